package com.gartavio.zelle.ui.transaction;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.exception.InvalidOperationException;
import com.gartavio.zelle.model.PaymentDraft;
import com.gartavio.zelle.model.TransactionType;
import com.gartavio.zelle.ui.findcontact.RecipientContact;
import com.gartavio.zelle.ui.split.ActivitySplitAdapter;
import com.gartavio.zelle.ui.split.SplitContact;
import com.gartavio.zelle.util.AppLogger;
import com.gartavio.zelle.util.CircleTransformation;
import com.gartavio.zelle.util.ConnectivityUtil;
import com.gartavio.zelle.util.ZelleTextUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.action.CancelPaymentRequestTask;
import app.action.DeclinePaymentRequestAction;
import app.action.DeclineRequestPaymentAction;
import app.action.CancelPaymentTask;
import app.common.ContactAlerts;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;

/**
 * Pending activity of users who are not DDA users, as payment drafts: received requests (pay or
 * decline), sent requests and sent payments (cancel), received payments waiting for a deposit
 * account, and split requests with a cancel per participant. The cancel and decline calls are made
 * here; the screen only asks the user to confirm them first.
 */
public class PendingTransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    CancelPaymentRequestTask cancelRequestPaymentAction;
    CancelPaymentTask cancelSendPaymentAction;
    ContactAlerts contactRepository;
    DeclineRequestPaymentAction receivePresenter;
    DeclinePaymentRequestAction declineRequestPaymentAction;
    AppState userSession;

    private final TransactionHistoryActivity activity;
    private List<PaymentDraft> items = new ArrayList<>();
    private PendingActionListener listener;
    private ActivitySplitAdapter.ItemClickListener splitListener;

    public PendingTransactionAdapter(TransactionHistoryActivity activity) {
        this.activity = activity;
        // Fills the cancel and decline tasks and the session.
        activity.getAppComponent().inject(this);
    }

    /**
     * Replaces the whole list.
     */
    public void setTransactions(List<PaymentDraft> transactions) {
        this.items = new ArrayList<>(transactions);
        notifyDataSetChanged();
    }

    public void setSplitListener(ActivitySplitAdapter.ItemClickListener splitListener) {
        this.splitListener = splitListener;
        notifyDataSetChanged();
    }

    public void setListener(PendingActionListener listener) {
        this.listener = listener;
    }

    /**
     * Called once the user confirmed a cancel. A sent request is cancelled through the request
     * cancel call and a sent payment through the payment cancel call; the row goes once the call
     * succeeds. A split has already had its participant cancelled, so its row is only redrawn, and
     * dropped when no participant is left.
     */
    public void removeTransaction(PaymentDraft transaction) {
        switch (transaction.getTransactionType()) {
            case REQUEST_SENT:
                activity.showLoading();
                cancelRequestPaymentAction.setUuid(transaction.getDisplayName(0));
                cancelRequestPaymentAction.subscribeWithCallbacks(uuid -> onActionDone(transaction),
                        this::onActionFailed);
                break;
            case SEND:
                activity.showLoading();
                cancelSendPaymentAction.setUuid(transaction.getPhotoUrl(0));
                cancelSendPaymentAction.subscribeWithCallbacks(uuid -> onActionDone(transaction),
                        this::onActionFailed);
                break;
            case SPLIT:
                int index = items.indexOf(transaction);
                if (index > -1) {
                    if (hasOpenSplits(transaction)) {
                        notifyItemChanged(index);
                    } else {
                        items.remove(index);
                        notifyItemRemoved(index);
                    }
                }
                break;
            default:
                CrashlyticsHelper.logException(new InvalidOperationException(transaction.getTransactionType().name()));
                break;
        }
    }

    /**
     * Declines a received request; the row goes once the call succeeds.
     */
    public void completeTransaction(PaymentDraft transaction) {
        activity.showLoading();
        declineRequestPaymentAction.setUuid(transaction.getDisplayName(0));
        declineRequestPaymentAction.subscribeWithCallbacks(uuid -> onActionDone(transaction),
                this::onActionFailed);
    }

    private void onActionDone(PaymentDraft transaction) {
        activity.hideLoading();
        int index = items.indexOf(transaction);
        if (index > -1) {
            items.remove(index);
            notifyItemRemoved(index);
        }
        // Reload both lists so the closed item shows in the past list.
        activity.presenter.loadPendingTransactions();
    }

    private void onActionFailed(Throwable throwable) {
        CrashlyticsHelper.recordExceptionExcept(throwable, HttpException.class, IOException.class);
        AppLogger.errorThrowable("Error cancelling pending transaction", throwable);
        activity.hideLoading();
        if (ConnectivityUtil.isConnectivityError(throwable)) {
            ConnectivityUtil.showConnectivityAlert(activity);
        } else {
            activity.showGenericError();
        }
    }

    private static boolean hasOpenSplits(PaymentDraft transaction) {
        for (SplitContact contact : transaction.getSplitContacts()) {
            if (!"CANCELLED".equals(contact.getToken())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getTransactionType().ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (TransactionType.ofOrdinal(viewType) == TransactionType.SPLIT) {
            return new SplitViewHolder(inflater.inflate(R.layout.item_activity_history_split, parent, false));
        }
        return new PendingViewHolder(inflater.inflate(R.layout.item_activity_history_pending, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PaymentDraft item = items.get(position);
        if (holder instanceof SplitViewHolder) {
            ((SplitViewHolder) holder).bind(item);
        } else {
            ((PendingViewHolder) holder).bind(item);
        }
    }

    /**
     * One pending payment or request with up to two actions.
     */
    class PendingViewHolder extends RecyclerView.ViewHolder {
        private final ImageView contactIcon;
        private final TextView nameFrom;
        private final TextView token;
        private final TextView note;
        private final TextView amount;
        private final TextView timeText;
        private final Button primaryCta;
        private final Button secondaryCta;

        PendingViewHolder(View itemView) {
            super(itemView);
            contactIcon = itemView.findViewById(R.id.pending_icon);
            nameFrom = itemView.findViewById(R.id.pending_name_from);
            token = itemView.findViewById(R.id.pending_token);
            note = itemView.findViewById(R.id.pending_note);
            amount = itemView.findViewById(R.id.pending_amount);
            timeText = itemView.findViewById(R.id.pending_time_text);
            primaryCta = itemView.findViewById(R.id.pending_primary_cta);
            secondaryCta = itemView.findViewById(R.id.pending_secondary_cta);
        }

        void bind(PaymentDraft item) {
            amount.setText(ZelleTextUtils.AMOUNT_FORMAT.format(item.getAmount()));
            note.setText(item.getMemo());
            timeText.setText(item.getDate() == null ? null : ZelleTextUtils.relativeTime(itemView.getContext(), item.getDate()));

            RecipientContact contact = item.getSplitContacts().isEmpty() ? new RecipientContact()
                    : item.getSplitContacts().get(0).getContact();
            nameFrom.setText(contact.getName());
            token.setText(contact.getDisplayText());

            RequestCreator request = Picasso.get().load(contact.getPhotoUri());
            request.transform(new CircleTransformation());
            request.centerCrop();
            request.resize(180, 180);
            request.placeholder(ZelleTextUtils.getContactDrawable(itemView.getContext(), contact));
            request.into(contactIcon);

            itemView.setOnClickListener(null);
            primaryCta.setVisibility(View.GONE);
            secondaryCta.setVisibility(View.GONE);
            switch (item.getTransactionType()) {
                case REQUEST_RECEIVED:
                    itemView.setOnClickListener(v -> listener.onSendRequest(item));
                    show(primaryCta, R.string.activity_pending_pay, () -> listener.onSendPayment(item));
                    show(secondaryCta, R.string.decline, () -> listener.onRescindRequest(item));
                    break;
                case REQUEST_SENT:
                case SEND:
                    show(secondaryCta, R.string.activity_pending_cancel, () -> listener.onCancelTransaction(item));
                    break;
                case RECEIVE:
                    // A payment waiting to be received needs a deposit account to land in.
                    if (userSession.getDeviceRelationship() == null) {
                        show(primaryCta, R.string.activity_pending_add_account, () -> listener.onAddAccountClicked());
                    }
                    break;
                default:
                    break;
            }
        }

        private void show(Button cta, int textRes, Runnable action) {
            cta.setVisibility(View.VISIBLE);
            cta.setText(textRes);
            cta.setOnClickListener(v -> action.run());
        }
    }

    /**
     * A split request with one row per participant; each open participant can be cancelled.
     */
    class SplitViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView activitySplitView;
        private final View contactCollapseButton;
        private final TextView groupTitle;
        private final TextView memoText;
        private final TextView splitTotal;

        SplitViewHolder(View itemView) {
            super(itemView);
            activitySplitView = itemView.findViewById(R.id.activity_history_split_contact_list);
            contactCollapseButton = itemView.findViewById(R.id.activity_history_contact_collapse_button);
            groupTitle = itemView.findViewById(R.id.group_title);
            memoText = itemView.findViewById(R.id.memo_text);
            splitTotal = itemView.findViewById(R.id.split_total);
        }

        void bind(PaymentDraft item) {
            activitySplitView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            activitySplitView.setNestedScrollingEnabled(false);
            activitySplitView.setAdapter(new ActivitySplitAdapter(item, splitListener));
            // Open requests are always shown in full.
            contactCollapseButton.setVisibility(View.GONE);

            groupTitle.setText(itemView.getContext().getString(R.string.activity_card_split_subheader, item.getSplitContacts().size()));
            memoText.setText(item.getMemo());
            splitTotal.setText(itemView.getContext().getString(R.string.activity_card_split_amount, ZelleTextUtils.formatAmount(item.getAmount())));
        }
    }

    /**
     * Implemented by the history screen: what the buttons of a pending row ask for.
     */
    public interface PendingActionListener {
        void onSendPayment(PaymentDraft paymentDraft);

        void onAddAccountClicked();

        void onCancelTransaction(PaymentDraft transaction);

        void onSendRequest(PaymentDraft requestSent);

        void onRescindRequest(PaymentDraft pending);
    }
}
