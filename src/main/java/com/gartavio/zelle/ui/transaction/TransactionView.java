package com.gartavio.zelle.ui.transaction;

import com.gartavio.zelle.common.presentation.view.LoadingView;
import com.gartavio.zelle.model.PaymentDraft;
import com.gartavio.zelle.model.ActivityRecord;
import com.gartavio.zelle.ui.findcontact.recipient.ErrorView;

import java.util.List;

/**
 * Screen contract for transaction lists, loading state and errors.
 */
public interface TransactionView extends LoadingView, ErrorView {
    void showPendingTransactions(List<PaymentDraft> item);
    void setDualToken(boolean dualToken);
    /**
     * lastPage is always true from the presenter.
     */
    void showPastSummaries(List<ActivityRecord> item, boolean lastPage);
    /**
     * lastPage is true when this is the last page and false when more remain.
     */
    void showCompletedTransactions(List<PaymentDraft> item, boolean lastPage);

    void showCancelledTransaction(PaymentDraft item);

    void showPendingSummaries(List<ActivityRecord> items);
}
