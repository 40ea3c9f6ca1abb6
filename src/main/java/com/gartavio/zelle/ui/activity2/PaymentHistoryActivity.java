/*
 * Shows pending and completed payment groups in two recycler lists, along with an info overlay
 * that the help icon toggles. onCreate binds the views and injects the dependencies. It then
 * subscribes the activity count action, whose tally decides between the empty state and the lists
 * and sets the pending header count. Finally it wires each list to its view model's loading,
 * history and error streams. onResume asks both view models to reload, so every return to the
 * screen refreshes the lists while the header decorations are rebuilt as counts arrive.
 */
package com.gartavio.zelle.ui.activity2;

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

import app.action.ActivityCountAction;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.view.HeaderCounterDecoration;
import com.gartavio.zelle.common.presentation.view.LoadingView;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.Tally;
import com.gartavio.zelle.model.transaction.TransactionGroup;
import com.gartavio.zelle.model.transaction.TransactionHistory;
import com.gartavio.zelle.ui.findcontact.recipient.ErrorView;
import com.gartavio.zelle.util.StringUtil;
import com.gartavio.zelle.util.AppLogger;

import java.io.IOException;
import java.util.List;

import retrofit2.HttpException;

public class PaymentHistoryActivity extends ZelleBaseActivity implements LoadingView, ErrorView {

    @BindView(R.id.pending_transactions)
    RecyclerView pendingPaymentsRecyclerView;

    @BindView(R.id.past_transactions)
    RecyclerView completedPaymentsRecyclerView;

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

    @BindString(R.string.pending)
    String pending;

    @BindString(R.string.past)
    String completed;

    @BindString(R.string.overlay_cancel_message)
    String overlayCancelMessage;

    @BindString(R.string.activity_help_message)
    String activityHelpMessageString;

    @BindString(R.string.transfer_response_not_received_title)
    String transferResponseNotReceivedTitle;

    ActivityCountAction activityCountAction;

    PaymentHistoryViewModel completedViewModel;

    PendingPaymentViewModel pendingViewModel;

    /**
     * Both adapters exist before any view is bound, so setup can attach them right away and
     * setItems can fill them later.
     */
    PaymentsAdapter completedAdapter = new PaymentsAdapter();
    PaymentsAdapter pendingAdapter = new PaymentsAdapter();

    /**
     * Stays null until the first non-zero tally arrives; until then setPendingHeader appends an
     * empty string, so the header shows only the pending label.
     */
    private String pendingCount;

    /**
     * Holds the current pending header so it can be removed before a replacement is added; without
     * it every tally would stack another header over the list.
     */
    private RecyclerView.ItemDecoration pendingHeader;

    /**
     * Cleared by either show method once it receives a non-empty list; onCreate only reads it for
     * a debug log.
     */
    private boolean noPaymentsLoaded = true;


    private void showTransactionsList() {
        emptyTransactions.setVisibility(View.GONE);
        loadedTransactions.setVisibility(View.VISIBLE);
    }

    private void setupCompletedList() {
        completedPaymentsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        completedPaymentsRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The completed header has fixed text and is added once, unlike the pending header, which
        // is replaced whenever the count changes.
        completedPaymentsRecyclerView.addItemDecoration(new HeaderCounterDecoration(completed, false, this, completedPaymentsRecyclerView, R.layout.view_activity_header));
        completedPaymentsRecyclerView.setNestedScrollingEnabled(false);
        completedPaymentsRecyclerView.setAdapter(completedAdapter);

        // Observing with the activity as lifecycle owner delivers values only while the screen is
        // active and drops the observers when it is destroyed.
        completedViewModel.getLoading().observe(this, this::onCompletedLoadingChanged);
        completedViewModel.getPaymentHistory().observe(this, this::onCompletedLoaded);
        completedViewModel.getError().observe(this, this::onCompletedError);
    }

    private void setupPendingList() {
        pendingPaymentsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        pendingPaymentsRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The header is rebuilt when a tally arrives later, so the count follows pendingCount.
        setPendingHeader();
        pendingPaymentsRecyclerView.setNestedScrollingEnabled(false);
        pendingPaymentsRecyclerView.setAdapter(pendingAdapter);

        pendingViewModel.getLoading().observe(this, this::onPendingLoadingChanged);
        pendingViewModel.getPaymentHistory().observe(this, this::onPendingLoaded);
        pendingViewModel.getError().observe(this, this::onPendingError);
    }

    private void setPendingHeader() {
        // The old decoration must go first, because RecyclerView keeps every added decoration and
        // would draw both headers.
        if (pendingHeader != null) {
            pendingPaymentsRecyclerView.removeItemDecoration(pendingHeader);
        }
        // The label and count are joined with no separator: a pending label L and a count of 3
        // give L followed by "3", while a null count gives just L.
        pendingHeader = new HeaderCounterDecoration(pending + (pendingCount == null ? "" : pendingCount), false, this, pendingPaymentsRecyclerView, R.layout.view_activity_header);
        pendingPaymentsRecyclerView.addItemDecoration(pendingHeader);
    }

    private void showEmptyState() {
        emptyTransactions.setVisibility(View.VISIBLE);
        loadedTransactions.setVisibility(View.GONE);
    }

    private void updateTransactionState(Tally tally) {
        // A zero tally shows the empty state and leaves pendingCount and the header unchanged. Any
        // other tally shows the lists and rebuilds the header; for example, getFirst() returning 3
        // sets pendingCount to "3".
        if (tally.isZero()) {
            showEmptyState();
        } else {
            showTransactionsList();
            pendingCount = String.valueOf(tally.getFirst());
            setPendingHeader();
        }
    }

    /**
     * The loading flag itself is ignored; each change only writes a debug log line.
     */
    private void onCompletedLoadingChanged(Boolean aBoolean) {
        logLoading();
    }

    private void onCompletedLoaded(TransactionHistory transactionHistory) {
        // Passing true for promoVisible hides the load-more call to action whenever history
        // arrives through the view model.
        showCompletedPayments(transactionHistory.getGroups(), true);
    }

    private void onCompletedError(String aString) {
        // A blank message is ignored, so clearing the error value does not raise the generic error
        // display.
        if (!StringUtil.isBlank(aString)) {
            showGenericError();
        }
    }

    private void onPendingLoadingChanged(Boolean aBoolean) {
        logLoading();
    }

    private void onPendingLoaded(TransactionHistory transactionHistory) {
        showPendingPayments(transactionHistory.getGroups(), true);
    }

    private void onPendingError(String aString) {
        if (!StringUtil.isBlank(aString)) {
            showGenericError();
        }
    }

    void logLoading() {
        AppLogger.debug(">>>>>>>>> processIsLoading");
    }

    public void showCompletedPayments(List<TransactionGroup> payments, boolean promoVisible) {
        // A null or empty list leaves the adapter's previous items and the call to action
        // untouched, so an empty reload does not wipe what is already shown.
        if (payments != null && payments.size() != 0) {
            noPaymentsLoaded = false;
            // promoVisible set to true hides the load-more view; false shows it.
            loadMoreCta.setVisibility(promoVisible ? View.GONE : View.VISIBLE);
            completedAdapter.setItems(payments);
        }
    }

    public void showPendingPayments(List<TransactionGroup> payments, boolean promoVisible) {
        if (payments != null && payments.size() != 0) {
            noPaymentsLoaded = false;
            loadMoreCta.setVisibility(promoVisible ? View.GONE : View.VISIBLE);
            pendingAdapter.setItems(payments);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history);
        // Binding has to come first, because the setup methods and the setText call below all use
        // the bound views.
        ButterKnife.bind(this);

        // Injection fills activityCountAction and both view models, which are used in the very
        // next lines, so it must come before them.
        getAppComponent().inject(this);

        activityCountAction.setStatus(null);
        activityCountAction.setType(null);

        // A successful tally goes to updateTransactionState. Failures are sent to crash reporting
        // except HttpException and IOException, so network failures are not recorded.
        activityCountAction.subscribeWithCallbacks(this::updateTransactionState, error ->
                CrashlyticsHelper.recordExceptionExcept(
                        error,
                        HttpException.class,
                        IOException.class));

        activityHelpMessage.setText(activityHelpMessageString);
        setupCompletedList();
        setupPendingList();

        if (noPaymentsLoaded) {
            AppLogger.debug("pendingPaymentsAdapter is empty");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.dual_token_indicator)
    public void onIndicatorClicked() {
        // A visible overlay is made INVISIBLE and keeps its layout space. Otherwise it is
        // positioned under the icon and then shown.
        if (viewInfoOverlay.getVisibility() == View.VISIBLE) {
            viewInfoOverlay.setVisibility(View.INVISIBLE);
        } else {
            int[] location = new int[2];
            activityHelpIcon.getLocationOnScreen(location);

            int xPos = location[0];
            int yPos = location[1];
            // The same array is reused for the overlay's screen position, so the icon's
            // coordinates have to be copied out first.
            viewInfoOverlay.getLocationOnScreen(location);
            float cachedYPos = viewInfoOverlay.getY();
            // Subtracting getY from the overlay's screen y leaves the screen offset of its parent.
            // For example, a screen y of 300 with getY 100 gives an offset of 200.
            cachedYPos = location[1] - cachedYPos;


            // Converts the icon's screen y back into parent coordinates and adds one and a half
            // arrow heights. Continuing the example, an icon at y 400 with an arrow height of 20
            // gives 400 - 200 + 30 = 230.
            viewInfoOverlay.setY((float) (yPos - cachedYPos + (halfArrow.getHeight() * 1.5)));
            // Places the arrow at the icon's screen x minus two thirds of the icon's width; an
            // icon at x 600 with width 48 puts the arrow at 568.
            halfArrow.setX((float) (xPos - activityHelpIcon.getWidth() / 1.5));
            viewInfoOverlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so both lists load
        // each time the screen comes to the front.
        pendingViewModel.loadPendingPayments();
        completedViewModel.loadPaymentHistory();
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.transactions_screen;
    }

    @Override
    public boolean hasHomeButton() {
        return true;
    }


}
