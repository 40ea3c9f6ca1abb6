/*
 * Drives a screen that shows a pending list and a past list of transactions, plus an empty layout
 * shown when both lists have no rows. onResume builds a fresh presenter and the pending adapters,
 * wires both RecyclerViews, then asks the presenter to load; the presenter answers through the
 * TransactionView show* methods, which fill adapters and recompute the empty or loaded layout. Row
 * callbacks from the adapters open an OverlayDialogFragment, and accepting it runs one of the
 * rescind or cancel helpers. Subscriptions made here go into one CompositeDisposable, which is
 * released together with the presenter in onDestroy.
 */
package com.gartavio.zelle.ui.transaction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.HeaderCounterDecoration;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.ActivityRecord;
import com.gartavio.zelle.model.PaymentRequestSent;
import com.gartavio.zelle.model.PaymentSent;
import com.gartavio.zelle.model.PaymentSplit;
import com.gartavio.zelle.model.PaymentSplitSent;
import com.gartavio.zelle.model.PaymentDraft;
import com.gartavio.zelle.model.TransactionType;
import com.gartavio.zelle.ui.dialog.OverlayDialogFragment;
import com.gartavio.zelle.ui.split.ActivitySplitAdapter;
import com.gartavio.zelle.ui.split.SplitContact;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

/**
 * Transaction history screen. One of two list setups is used, chosen by the presenter's
 * featureFlags.isDdaUser() (the same test it loads by): the ActivityRecord adapters or the
 * PaymentDraft adapters.
 * Callbacks from either adapter family land here.
 */
public class TransactionHistoryActivity extends ZelleBaseActivity implements TransactionView,
        PendingTransactionAdapter.PendingActionListener,
        PendingPaymentActivityTransactionAdapter.HistoryActionListener {

    /**
     * Holds the subscriptions from rescindTransaction; disposing it in onDestroy stops a late
     * cancel result from touching an adapter after the screen is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The bound fields stay package-visible because TransactionHistoryActivity_ViewBinding assigns
     * them directly during ButterKnife.bind.
     */
    @BindView(R.id.pending_transactions)
    RecyclerView pendingTransactionsView;

    @BindView(R.id.past_transactions)
    RecyclerView pastTransactionsView;

    @BindView(R.id.load_more_cta)
    TextView loadMoreCta;

    @BindView(R.id.view_info_overlay)
    View viewInfoOverlay;

    @BindView(R.id.half_arrow)
    View halfArrow;

    @BindView(R.id.dual_token_indicator)
    ImageView activityHelpIcon;

    @BindView(R.id.overlay_message)
    TextView activityHelpMessage;

    @BindView(R.id.empty_transactions)
    RelativeLayout emptyTransactions;

    @BindView(R.id.loaded_transactions)
    LinearLayout loadedTransactions;

    /**
     * pending and past are the header labels for the two HeaderCounterDecoration instances;
     * overlayCancelMessage is a format pattern that every cancel dialog fills with the recipient
     * name as its only argument.
     */
    @BindString(R.string.pending)
    String pending;

    @BindString(R.string.past)
    String past;

    @BindString(R.string.overlay_cancel_message)
    String overlayCancelMessage;

    @BindString(R.string.activity_help_message)
    String activityHelpMessageString;

    @BindString(R.string.transfer_response_not_received_title)
    String transferResponseNotReceivedTitle;

    /**
     * The presenter and both pending adapters are replaced on every onResume, so no reference to
     * them should be kept across a pause.
     */
    TransactionPresenter presenter;
    PendingTransactionAdapter pendingTransactionsAdapter;
    PastTransactionAdapter pastTransactionsAdapter;
    PendingPaymentActivityTransactionAdapter pendingPaymentsAdapter;
    PastPaymentActivityTransactionAdapter pastPaymentsAdapter;

    /**
     * Keeps only the most recent split-cancel dialog, from showPendingCancelDialog or
     * showSplitCancelDialog; the other dialogs are held in locals.
     */
    private OverlayDialogFragment overlayDialog;

    @Override
    public boolean hasHomeButton() {
        return true;
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.transactions_screen;
    }

    public static Intent createIntent(final Context context) {
        return new Intent(context, TransactionHistoryActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before ButterKnife.bind looks up views in it,
        // and injection follows once the views exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transactions);
        ButterKnife.bind(this);
        getAppComponent().inject(this);
    }

    @Override
    public void onDestroy() {
        // presenter is first assigned in onResume, so it is still null if the activity is
        // destroyed before it ever resumed.
        super.onDestroy();
        if (presenter != null) {
            presenter.dispose();
        }
        disposables.dispose();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The adapters must exist before setupTransactionLists, which attaches them and calls
        // attachView. Loading starts last, so the results always land in adapters that are already
        // wired.
        this.presenter = new TransactionPresenter(this);

        this.pendingTransactionsAdapter = new PendingTransactionAdapter(this);
        this.pendingPaymentsAdapter = new PendingPaymentActivityTransactionAdapter(this);
        setupTransactionLists();
        presenter.loadPendingTransactions();
    }

    @Override
    public void showPendingTransactions(List<PaymentDraft> transactions) {
        // A null list leaves the adapter untouched but still recomputes the layout. An empty list
        // hides the pending RecyclerView, for example 0 drafts gives GONE and 3 gives VISIBLE. The
        // split listener is registered again on every delivery.
        if (transactions != null) {
            this.pendingTransactionsView.setVisibility(transactions.size() > 0 ? View.VISIBLE : View.GONE);
            this.pendingTransactionsAdapter.setTransactions(transactions);
            this.pendingTransactionsAdapter.setSplitListener((paymentSplitSent, split, adapter) -> {
                showSplitCancelDialog(paymentSplitSent, split, adapter);
            });
        }
        updateViewState();
    }

    @Override
    public void showPendingSummaries(List<ActivityRecord> summaries) {
        // This is the ActivityRecord counterpart of showPendingTransactions, with the same
        // visibility rule. Its split listener routes to showPendingCancelDialog instead of
        // showSplitCancelDialog.
        if (summaries != null) {
            this.pendingTransactionsView.setVisibility(summaries.size() > 0 ? View.VISIBLE : View.GONE);
            this.pendingPaymentsAdapter.setItems(summaries);
            this.pendingPaymentsAdapter.setSplitListener((paymentSplitSent, split, adapter) -> {
                showPendingCancelDialog(paymentSplitSent, split, adapter);
            });
        }
    }

    @Override
    public void setDualToken(boolean dualToken) {
        // The icon is the tap target for onIndicatorClicked, so hiding it also removes the only
        // way to open the help overlay.
        if (dualToken) {
            this.activityHelpIcon.setVisibility(View.VISIBLE);
        } else {
            this.activityHelpIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPastSummaries(List<ActivityRecord> summaries, boolean lastPage) {
        if (summaries != null) {
            // loadMoreCta is hidden on the last page and shown while more remain.
            this.loadMoreCta.setVisibility(lastPage ? View.GONE : View.VISIBLE);
            // addItems appends, so each page adds to the rows already shown. With lastPage false,
            // loadMoreCta stays visible and tapping it fetches the next page through
            // loadMoreTransactions.
            this.pastPaymentsAdapter.addItems(summaries);
        }
        updateViewState();
    }

    @Override
    public void showCompletedTransactions(List<PaymentDraft> transactions, boolean lastPage) {
        if (transactions != null) {
            this.loadMoreCta.setVisibility(lastPage ? View.GONE : View.VISIBLE);
            // setItems replaces the whole past list, unlike the appending addItems used for
            // ActivityRecord pages.
            this.pastTransactionsAdapter.setItems(transactions);
        }
        updateViewState();
    }

    @Override
    public void onSendPayment(PaymentDraft paymentDraft) {
        presenter.openEnterNote(paymentDraft);
    }

    @Override
    public void onAddAccountClicked() {
        presenter.openDepositAccount();
    }

    @Override
    public void onCancelTransaction(PaymentDraft transaction) {
        OverlayDialogFragment.OverlayDialogFragmentBuilder builder =
                new OverlayDialogFragment.OverlayDialogFragmentBuilder();

        // The dialog names only the draft's first contact (index 0). A REQUEST_SENT draft gets the
        // request-specific button texts, and any other type gets the generic cancel texts.
        String recipient = transaction.getContactName(0);
        String overlayMessage = String.format(overlayCancelMessage, recipient);
        int confirmMessage, rescindMessage;

        if (transaction.getTransactionType() == TransactionType.REQUEST_SENT) {
            confirmMessage = R.string.overlay_cancel_request_confirmation;
            rescindMessage = R.string.overlay_cancel_request_rescind;
        } else {
            confirmMessage = R.string.overlay_cancel_confirmation;
            rescindMessage = R.string.overlay_cancel_rescind;
        }

        builder.withMessage(overlayMessage);
        builder.withAcceptanceTextRes(confirmMessage);
        builder.withRescindTextRes(rescindMessage);

        OverlayDialogFragment overlay = builder.build();

        // Accepting the dialog has the adapter cancel the transaction on the server; the row goes
        // once the cancel succeeds.
        overlay.setAcceptanceListener(() -> rescindPendingTransaction(transaction));
        // All four cancel dialogs share this fragment tag.
        overlay.showWithTag(getSupportFragmentManager(), "TransactionHistoryFragment");
    }

    /**
     * Fills the message with the split's responder name and always uses the generic cancel texts;
     * acceptance runs rescindTransaction with the split and its owning adapter.
     */
    private void showPendingCancelDialog(PaymentSplitSent splitSent,
                                          PaymentSplit split, ZTBActivitySplitAdapter adapter) {

        OverlayDialogFragment.OverlayDialogFragmentBuilder builder =
                new OverlayDialogFragment.OverlayDialogFragmentBuilder();

        String recipient = split.getResponderName();
        String overlayMessage = String.format(overlayCancelMessage, recipient);
        int messageRes = R.string.overlay_cancel_confirmation;
        int confirmationRes = R.string.overlay_cancel_rescind;

        builder.withMessage(overlayMessage);
        builder.withAcceptanceTextRes(messageRes);
        builder.withRescindTextRes(confirmationRes);

        overlayDialog = builder.build();

        overlayDialog.show(getSupportFragmentManager(), "TransactionHistoryFragment");
        overlayDialog.setAcceptanceListener(() -> rescindTransaction(split,adapter));

    }

    /**
     * Serves both onCancelRequestSent and onCancelSend, which differ only in which name they pass.
     * Acceptance runs cancelPaymentRequest on the record.
     */
    private void showRequestCancelDialog(ActivityRecord record, String recipient) {
        OverlayDialogFragment.OverlayDialogFragmentBuilder builder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
        String overlayMessage = String.format(overlayCancelMessage, recipient);
        builder.withMessage(overlayMessage);
        builder.withAcceptanceTextRes(R.string.overlay_cancel_request_confirmation);
        builder.withRescindTextRes(R.string.overlay_cancel_request_rescind);

        OverlayDialogFragment overlay = builder.build();
        overlay.setAcceptanceListener(() -> cancelPaymentRequest(record));
        overlay.show(getSupportFragmentManager(), "TransactionHistoryFragment");
    }

    /**
     * Names the split contact in the message; acceptance runs rescindSplit, which clears the row
     * before telling the presenter.
     */
    private void showSplitCancelDialog(PaymentDraft draft, SplitContact contract, ActivitySplitAdapter adapter) {
        OverlayDialogFragment.OverlayDialogFragmentBuilder builder =
                new OverlayDialogFragment.OverlayDialogFragmentBuilder();

        String recipient = contract.getContact().getName();
        String overlayMessage = String.format(overlayCancelMessage, recipient);
        int confirmMessage = R.string.overlay_cancel_confirmation;
        int rescindMessage = R.string.overlay_cancel_rescind;

        builder.withMessage(overlayMessage);
        builder.withAcceptanceTextRes(confirmMessage);
        builder.withRescindTextRes(rescindMessage);

        overlayDialog = builder.build();

        overlayDialog.show(getSupportFragmentManager(), "TransactionHistoryFragment");
        overlayDialog.setAcceptanceListener(() -> rescindSplit(adapter, contract, draft));
    }

    private void setupTransactionLists() {

        this.activityHelpMessage.setText(this.activityHelpMessageString);
        // The presenter is attached before the branch, because the branch reads
        // presenter.featureFlags.
        presenter.attachView(this);

        // pastPaymentsAdapter and pastTransactionsAdapter are injected in onCreate.
        if(presenter.featureFlags.isDdaUser()){
            this.pendingTransactionsView.setItemAnimator(new DefaultItemAnimator());
            this.pendingTransactionsView.setLayoutManager(
                    new LinearLayoutManager(getApplicationContext()));
            this.pendingTransactionsView.addItemDecoration(new HeaderCounterDecoration(this.pending, true, this,
                    this.pendingTransactionsView, R.layout.view_header_counter));
            this.pendingTransactionsView.setNestedScrollingEnabled(false);
            this.pendingTransactionsView.setAdapter(this.pendingPaymentsAdapter);
            this.pendingPaymentsAdapter.setListener(this);

            this.pastTransactionsView.setItemAnimator(new DefaultItemAnimator());
            this.pastTransactionsView.setLayoutManager(
                    new LinearLayoutManager(getApplicationContext()));
            this.pastTransactionsView.addItemDecoration(new HeaderCounterDecoration(this.past, false, this,
                    this.pastTransactionsView, R.layout.view_header_counter));
            this.pastTransactionsView.setNestedScrollingEnabled(false);
            this.pastTransactionsView.setAdapter(this.pastPaymentsAdapter);

        }
        else{
            this.pendingTransactionsView.setItemAnimator(new DefaultItemAnimator());
            this.pendingTransactionsView.setLayoutManager(
                    new LinearLayoutManager(getApplicationContext()));
            this.pendingTransactionsView.addItemDecoration(new HeaderCounterDecoration(this.pending, true, this,
                    this.pendingTransactionsView, R.layout.view_header_counter));
            this.pendingTransactionsView.setNestedScrollingEnabled(false);
            this.pendingTransactionsView.setAdapter(this.pendingTransactionsAdapter);
            this.pendingTransactionsAdapter.setListener(this);

            this.pastTransactionsView.setItemAnimator(new DefaultItemAnimator());
            this.pastTransactionsView.setLayoutManager(
                    new LinearLayoutManager(getApplicationContext()));
            this.pastTransactionsView.addItemDecoration(new HeaderCounterDecoration(this.past, false, this,
                    this.pastTransactionsView, R.layout.view_header_counter));
            this.pastTransactionsView.setNestedScrollingEnabled(false);
            this.pastTransactionsView.setAdapter(this.pastTransactionsAdapter);
        }

    }

    @OnClick(R.id.load_more_cta)
    public void loadMoreTransactions() {
        // The next page comes back through showCompletedTransactions or showPastSummaries,
        // depending on the presenter.
        presenter.loadCompletedTransactions();
    }

    @OnClick(R.id.dual_token_indicator)
    public void onIndicatorClicked() {
        // A second tap hides the overlay. Otherwise it is moved under the help icon before it is
        // shown.
        if (this.viewInfoOverlay.getVisibility() == View.VISIBLE) {
            this.viewInfoOverlay.setVisibility(View.INVISIBLE);
        } else {
            int[] indicatorLocation = new int[2];
            this.activityHelpIcon.getLocationOnScreen(indicatorLocation);
            int indicatorX = indicatorLocation[0];
            int indicatorY = indicatorLocation[1];

            int[] overlayLocation = new int[2];
            this.viewInfoOverlay.getLocationOnScreen(overlayLocation);
            // This is the overlay's screen Y minus its Y within its parent, which gives the
            // parent's screen offset. For example, the overlay at screen Y 300 with getY 100 gives
            // an offset of 200.
            float overlayMessageLowerY = overlayLocation[1] - this.viewInfoOverlay.getY();
            // Converts the icon's screen Y into the parent's coordinates and pushes the overlay
            // 1.5 arrow heights lower. For example, icon Y 400, offset 200 and arrow height 20
            // give 400 - 200 + 30 = 230.
            this.viewInfoOverlay.setY((float) (indicatorY - overlayMessageLowerY + this.halfArrow.getHeight() * 1.5));
            // Moves the arrow left of the icon's screen X by two thirds of the icon width. For
            // example, X 600 and width 48 give 600 - 32 = 568.
            this.halfArrow.setX((float) (indicatorX - this.activityHelpIcon.getWidth() / 1.5));

            this.viewInfoOverlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCancelledTransaction(PaymentDraft paymentDraft) {
        // The presenter calls this after a draft is cancelled; it only removes the row from the
        // non-DDA pending adapter.
        this.pendingTransactionsAdapter.removeTransaction(paymentDraft);
    }

    /**
     * The row is removed only when cancelRequest completes. An error is swallowed, so the row
     * stays and nothing is shown.
     */
    private void rescindTransaction(PaymentSplit split,ZTBActivitySplitAdapter adapter) {
        this.disposables.add(
            this.presenter.cancelRequest(split).subscribe(()->{
                adapter.removeItem(split);
                    },throwable->{}
            )
        );
    }

    /**
     * The row is removed before the presenter is asked to cancel, so it disappears whatever the
     * outcome of cancelSplit.
     */
    private void rescindSplit(ActivitySplitAdapter adapter, SplitContact splitContact, PaymentDraft paymentDraft) {
        adapter.removeItem(splitContact);
        presenter.cancelSplit(paymentDraft, splitContact);
    }

    /**
     * Removes the row locally; nothing is sent to the presenter here.
     */
    private void rescindPendingTransaction(PaymentDraft paymentDraft) {
        this.pendingTransactionsAdapter.removeTransaction(paymentDraft);
    }

    @Override
    public void onCancelRequestSent(PaymentRequestSent requestSent) {
        showRequestCancelDialog(requestSent, requestSent.getResponderName());
    }

    @Override
    public void onCancelSend(PaymentSent sent) {
        showRequestCancelDialog(sent, sent.getRecipientName());
    }

    @Override
    public void onSendRequest(PaymentDraft requestSent) {
        presenter.openEnterNote(requestSent);
    }

    @Override
    public void onCancelPending(ActivityRecord pending) {
        // Hands the record to pendingPaymentsAdapter; the adapter decides what cancelling
        // involves.
        pendingPaymentsAdapter.cancelPending(pending);
    }

    /**
     * Lets request-cancel dialog acceptance reuse the same path as a direct onCancelPending
     * callback.
     */
    private void cancelPaymentRequest(ActivityRecord pending) {
        onCancelPending(pending);
    }

    @Override
    public void onRescindRequest(PaymentDraft pending) {
        // Forwards to the non-DDA pending adapter's completeTransaction.
        pendingTransactionsAdapter.completeTransaction(pending);
    }

    /**
     * Reports empty only when both adapters of the active branch exist and hold zero rows. A null
     * adapter counts as not empty: with pendingPaymentsAdapter empty but pastPaymentsAdapter null,
     * this returns false and the loaded layout is shown.
     */
    private boolean hasNoTransactions() {
        if(presenter.featureFlags.isDdaUser()){
            return (this.pendingPaymentsAdapter != null
                    && this.pendingPaymentsAdapter.getItemCount() == 0)
                    && (this.pastPaymentsAdapter != null
                    && this.pastPaymentsAdapter.getItemCount() == 0);
        }
        else{
            return (this.pendingTransactionsAdapter != null
                    && this.pendingTransactionsAdapter.getItemCount() == 0)
                    && (this.pastTransactionsAdapter
                    != null
                    && this.pastTransactionsAdapter.getItemCount() == 0);
        }

    }

    /**
     * Recomputes the layout from the current adapter counts, so it must run after an adapter
     * changes. The two states are exact opposites, and exactly one container is visible at a time.
     */
    private void updateViewState() {
        if (hasNoTransactions()) {
            showEmptyState();
        } else {
            showLoadedState();
        }
    }

    private void showEmptyState() {
        this.emptyTransactions.setVisibility(View.VISIBLE);
        this.loadedTransactions.setVisibility(View.GONE);
    }

    private void showLoadedState() {
        this.emptyTransactions.setVisibility(View.GONE);
        this.loadedTransactions.setVisibility(View.VISIBLE);
    }
}
