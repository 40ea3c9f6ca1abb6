/*
 * Loads a user's pending, past and completed payment activity into a TransactionView, and runs
 * cancellation of payment requests and split requests. The constructor asks the activity's app
 * component to inject the loader fields, and attachView must come before any load because several
 * callbacks use view directly. loadPendingTransactions picks one chain from
 * featureFlags.isDdaUser(): DDA users get pending then past items through historyLoader, while
 * others get pending results then the first completed page. pendingItems, pastItems and
 * pagingCursor carry data between callbacks. dispose cancels the loaders and detaches the view.
 */
package com.gartavio.zelle.ui.transaction;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.ActivityFilter;
import com.gartavio.zelle.model.PaymentDraft;
import com.gartavio.zelle.model.ActivityRecord;
import com.gartavio.zelle.model.PaymentRecordList;
import com.gartavio.zelle.model.PaymentSplit;
import com.gartavio.zelle.model.PaymentStatus;
import com.gartavio.zelle.model.TransferType;
import com.gartavio.zelle.ui.deposit_account.DepositAccountActivity;
import com.gartavio.zelle.ui.enternote.EnterNoteActivity;
import com.gartavio.zelle.ui.split.SplitContact;
import com.gartavio.zelle.util.ConnectivityUtil;
import com.gartavio.zelle.util.AppLogger;

import app.action.ActivityListAction;
import app.action.ActivityListTask;
import app.action.CancelPaymentRequestTask;
import app.action.DeclinePaymentRequestAction;
import app.action.GetPaymentActivityTask;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.observers.DisposableSingleObserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.HttpException;

public class TransactionPresenter {
    /**
     * Starts empty, so if the pending call fails on a DDA account, the past callback still shows
     * an empty pending summary.
     */
    private List<ActivityRecord> pendingItems = new ArrayList<>();
    private List<ActivityRecord> pastItems = new ArrayList<>();
    /**
     * Date millis of the last completed item shown. It stays 0 until a full completed page
     * arrives, and loadCompletedTransactions sends it as the previous payment time.
     */
    private long pagingCursor;
    /**
     * One task instance serves both the PENDING and PAST filters. Each load sets the filter right
     * before subscribing, so the pending callback can safely reuse it for the past page.
     */
    GetPaymentActivityTask historyLoader;
    DeclinePaymentRequestAction cleaner;
    CancelPaymentRequestTask cancelService;
    ActivityListAction completedLoader;
    ActivityListTask pendingLoader;

    AppState featureFlags;

    private TransactionView view;
    private ZelleBaseActivity activity;

    public TransactionPresenter(ZelleBaseActivity a) {
        this.activity = a;
        // The loader fields stay null until this injection runs, so it must precede any load.
        a.getAppComponent().inject(this);
    }

    private void showPendingItems(List<PaymentDraft> items) {
        view.showPendingTransactions(items);
    }

    private void loadPastTransactions() {
        GetPaymentActivityTask t = this.historyLoader;
        t.setFilter(ActivityFilter.PAST);
        // Past items are requested 21 at a time, but the past callback keeps no cursor and always
        // reports the page as the last one.
        t.setPageSize(21);
        t.subscribe(new PastTransactionsCallback());
    }

    private void applyDualToken(boolean dualToken) {
        view.setDualToken(dualToken);
    }

    /**
     * Callback for the non-DDA path. A successful pending load goes on to request the first
     * completed page.
     */
    private final class PendingTransactionsLoadCallback extends DisposableSingleObserver<PendingTransactionsResult> {
        @Override
        public void onError(Throwable throwable) {
            CrashlyticsHelper.recordExceptionExcept(throwable, HttpException.class, IOException.class);
            AppLogger.errorThrowable("Error loading pending transactions", throwable);
            if (view != null) {
                view.hideLoading();
            }
            // Unlike the DDA callback, this one loads nothing further after an error, so completed
            // items stay unloaded.
            if (ConnectivityUtil.isConnectivityError(throwable)) {
                ConnectivityUtil.showConnectivityAlert(activity);
            }
        }

        @Override
        public void onSuccess(PendingTransactionsResult pendingTransactionsResult) {
            showPendingItems(pendingTransactionsResult.getTransactions());
            applyDualToken(pendingTransactionsResult.isDualToken());
            ActivityListAction t = completedLoader;
            // This first-page request sets no previous payment time here, while
            // loadCompletedTransactions does.
            t.setStatus("COMPLETED");
            t.setLimit(21);
            t.subscribe(new CompletedTransactionsCallback());
        }
    }

    /**
     * Callback for the DDA path. Success and non-connectivity failures both go on to load past
     * items, so the past list can still appear when pending items fail.
     */
    private final class PendingTransactionsCallback extends DisposableSingleObserver<PaymentRecordList> {
        @Override
        public void onError(Throwable throwable) {
            CrashlyticsHelper.recordExceptionExcept(throwable, HttpException.class, IOException.class);
            AppLogger.errorThrowable("Error retrieving pending transactions", throwable);
            if (view != null) {
                view.hideLoading();
            }
            if (ConnectivityUtil.isConnectivityError(throwable)) {
                ConnectivityUtil.showConnectivityAlert(activity);
            } else {
                loadPastTransactions();
            }
        }

        @Override
        public void onSuccess(PaymentRecordList paymentList) {
            // Replaces the list reference. The items are held until the past callback shows them
            // together with past items.
            pendingItems = paymentList.getItems();
            loadPastTransactions();
        }
    }

    private final class PastTransactionsCallback extends DisposableSingleObserver<PaymentRecordList> {
        @Override
        public void onError(Throwable throwable) {
            CrashlyticsHelper.recordExceptionExcept(throwable, HttpException.class, IOException.class);
            AppLogger.errorThrowable("Error retrieving past transactions", throwable);
            if (view != null) {
                view.hideLoading();
            }
            if (ConnectivityUtil.isConnectivityError(throwable)) {
                ConnectivityUtil.showConnectivityAlert(activity);
            } else {
                view.showGenericError();
            }
        }

        @Override
        public void onSuccess(PaymentRecordList pastList) {
            // After dispose, view is null, and the result is dropped without updating pastItems.
            if (view == null) {
                return;
            }
            view.hideLoading();
            pastItems = pastList.getItems();
            // Pending summaries wait until past items arrive, so both lists reach the view
            // together.
            view.showPendingSummaries(pendingItems);
            view.showPastSummaries(pastItems, true);
        }
    }


    private final class CompletedTransactionsCallback extends DisposableSingleObserver<List<PaymentDraft>> {
        @Override
        public void onError(Throwable throwable) {
            CrashlyticsHelper.recordExceptionExcept(throwable, HttpException.class, IOException.class);
            if (view != null) {
                view.hideLoading();
            }
            if (ConnectivityUtil.isConnectivityError(throwable)) {
                ConnectivityUtil.showConnectivityAlert(activity);
            } else {
                view.showGenericError();
            }
        }

        @Override
        public void onSuccess(List<PaymentDraft> transactions) {
            view.hideLoading();
            // The list is copied so that removing the extra item does not modify the emitted list.
            List<PaymentDraft> items = new ArrayList<>(transactions);
            // A full page holds one extra item that only signals more results
            if (items.size() == 21) {
                // Offset comes from item 19, the last one shown, and item 20 is dropped; a page of
                // 21 shows 20 and keeps "load more". Any other size is treated as the last page.
                pagingCursor = items.get(19).getDateMillis();
                // remove(int) removes by index, so this drops the 21st item.
                items.remove(20);
                view.showCompletedTransactions(items, false);
            } else {
                view.showCompletedTransactions(items, true);
            }
        }
    }

    /**
     * Marking the split INACTIVE lets the split adapter draw it as sent when it is bound again.
     * Completing the emitter then lets the cancelRequest subscriber continue.
     */
    private void onCancelRequestSuccess(PaymentSplit split, CompletableEmitter emitter, String s) {
        split.setStatus(PaymentStatus.INACTIVE);
        if (view != null) {
            view.hideLoading();
        }
        emitter.onComplete();
    }

    /**
     * Shows any connectivity alert first, then passes the error to the cancelRequest subscriber.
     */
    private void onCancelRequestFailure(CompletableEmitter emitter, Throwable throwable) {
        CrashlyticsHelper.recordExceptionExcept(throwable, HttpException.class, IOException.class);
        AppLogger.errorThrowable("Error in cancelRequestPaymentAction", throwable);
        if (view != null) {
            view.hideLoading();
        }
        if (ConnectivityUtil.isConnectivityError(throwable)) {
            ConnectivityUtil.showConnectivityAlert(activity);
        }

        emitter.onError(throwable);
    }

    /**
     * The bank payment request id is used as the cancellation uuid.
     */
    private void startCancelRequest(PaymentSplit s, CompletableEmitter emitter) {
        view.showLoading();
        CancelPaymentRequestTask t = cancelService;
        t.setUuid(s.getBankPaymentRequestId());
        t.subscribeWithCallbacks((success) -> onCancelRequestSuccess(s, emitter, success),
                (throwable) -> onCancelRequestFailure(emitter, throwable)
        );
    }

    /**
     * The request starts only when the Completable is subscribed, and each subscription starts a
     * new cancellation on the shared cancelService.
     */
    public Completable cancelRequest(PaymentSplit s) {
        return Completable.create((emitter) -> startCancelRequest(s, emitter));
    }

    /**
     * Changes the caller's draft in place into a SEND stamped with the current time, then opens
     * the note screen with a slide-left transition.
     */
    void openEnterNote(PaymentDraft request) {
        request.setTransferType(TransferType.SEND);
        request.setDateMillis(new Date().getTime());
        activity.startActivity(EnterNoteActivity.createIntentFromTransaction(activity, request));
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public void attachView(TransactionView v) {
        this.view = v;
    }

    /**
     * cancelService is not cancelled here. Clearing view last means callbacks that arrive late see
     * null and skip the UI work they guard.
     */
    public void dispose() {
        pendingLoader.cancel();
        completedLoader.cancel();
        historyLoader.cancel();
        cleaner.cancel();
        view = null;
    }

    void openDepositAccount() {
        activity.startActivity(DepositAccountActivity.createIntent(activity));
    }

    /**
     * The loading indicator shows only when a view is attached, but the load runs either way.
     */
    public void loadPendingTransactions() {
        if (view != null) {
            view.showLoading();
        }
        if (featureFlags.isDdaUser()) {
            GetPaymentActivityTask t = historyLoader;
            t.setFilter(ActivityFilter.PENDING);
            t.subscribe(new PendingTransactionsCallback());
        } else {
            ActivityListTask t = pendingLoader;
            t.subscribe(new PendingTransactionsLoadCallback());
        }
    }

    /**
     * Requests the next completed page before pagingCursor. Example: the first page returns 21
     * items, the cursor becomes item 19's date, 20 items are shown, and this call asks for up to
     * 21 items before that time.
     */
    void loadCompletedTransactions() {
        view.showLoading();
        ActivityListAction t = completedLoader;
        t.setStatus("COMPLETED");
        t.setLimit(21);
        t.setPreviousPaymentTime(pagingCursor);
        t.subscribe(new CompletedTransactionsCallback());
    }

    /**
     * Unlike cancelRequest, this runs immediately and reports back through the view instead of
     * through a Completable.
     */
    void cancelSplit(PaymentDraft request, SplitContact c) {
        view.showLoading();
        CancelPaymentRequestTask t = cancelService;
        // A split read back from activity holds its payment request id as the contact's display name.
        t.setUuid(c.getDisplayName());
        t.subscribeWithCallbacks((success) -> onCancelSplitSuccess(c, request, success),
                (throwable) -> onCancelSplitFailure(throwable)
        );
    }

    /**
     * The contact's token becomes "CANCELLED" only while a view is attached. Otherwise the contact
     * is left unchanged.
     */
    private void onCancelSplitSuccess(SplitContact c, PaymentDraft request, String uuid) {
        if (view != null) {
            view.hideLoading();
            c.setToken("CANCELLED");
            view.showCancelledTransaction(request);
        }
    }

    /**
     * Alerts and errors appear only when a view is attached, and nothing is passed back to the
     * caller.
     */
    private void onCancelSplitFailure(Throwable throwable) {
        CrashlyticsHelper.recordExceptionExcept(throwable, HttpException.class, IOException.class);
        AppLogger.errorThrowable("Error in cancelRequestPaymentAction", throwable);
        if (view != null) {
            view.hideLoading();
            if (ConnectivityUtil.isConnectivityError(throwable)) {
                ConnectivityUtil.showConnectivityAlert(activity);
            } else {
                view.showGenericError();
            }
        }
    }
}
