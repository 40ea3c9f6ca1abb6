/*
 * Keeps its own copy of the pending records and chooses a row per item from its TransactionType
 * ordinal: a nested participant list for SPLIT, a single pending row for everything else. Row
 * buttons only pass their record to the HistoryActionListener; cancelPending, called from outside,
 * starts the injected task for the record's type with its bank id and shows the activity's loading
 * state. Success removes the row and asks the presenter to reload, while failure hides loading and
 * shows an error. The split listener reaches each nested adapter at bind time.
 */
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
import com.gartavio.zelle.model.PaymentReceived;
import com.gartavio.zelle.model.ActivityRecord;
import com.gartavio.zelle.model.PaymentRequestReceived;
import com.gartavio.zelle.model.PaymentRequestSent;
import com.gartavio.zelle.model.PaymentSent;
import com.gartavio.zelle.model.PaymentSplitSent;
import com.gartavio.zelle.model.TransactionType;
import com.gartavio.zelle.ui.findcontact.RecipientContact;
import com.gartavio.zelle.util.AppLogger;
import com.gartavio.zelle.util.CircleTransformation;
import com.gartavio.zelle.util.ConnectivityUtil;
import com.gartavio.zelle.util.ZelleTextUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.joda.time.DateTime;

import app.action.CancelPaymentRequestTask;
import app.action.DeclinePaymentRequestAction;
import app.action.DeclineRequestPaymentAction;
import app.action.CancelPaymentTask;
import app.action.SaveDefaultSendingAccountAction;
import app.common.ContactAlerts;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;

/**
 * Pending activity of DDA users: received requests (decline), sent requests and sent payments
 * (cancel), received payments, and split requests with a cancel per participant. The cancel and
 * decline calls are made here; the screen asks the user to confirm a cancel first.
 */
public class PendingPaymentActivityTransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package-private so the component's field injection can assign them; the constructor's inject
     * call fills them.
     */
    CancelPaymentRequestTask cancelRequestPaymentAction;
    CancelPaymentTask cancelSendPaymentAction;
    ContactAlerts imageLoader;
    DeclineRequestPaymentAction requestAction;
    DeclinePaymentRequestAction declineRequestPaymentAction;
    SaveDefaultSendingAccountAction saveDefaultAccountAction;
    AppState activityHelper;

    private final TransactionHistoryActivity activity;
    /**
     * Always a private copy: setItems copies its argument, so the removals in onActionDone never
     * change the caller's list.
     */
    private List<ActivityRecord> items = new ArrayList<>();
    private HistoryActionListener listener;
    /**
     * Passed to each ZTBActivitySplitAdapter created in SplitViewHolder.bind, as it is at that
     * moment.
     */
    private ZTBActivitySplitAdapter.OnItemActionListener splitListener;

    public PendingPaymentActivityTransactionAdapter(TransactionHistoryActivity activity) {
        this.activity = activity;
        // Fills the cancel and decline tasks.
        activity.getAppComponent().inject(this);
    }

    /**
     * Replaces the whole list.
     */
    public void setItems(List<ActivityRecord> items) {
        // No diff is computed, so every row rebinds and no change is animated.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void setSplitListener(ZTBActivitySplitAdapter.OnItemActionListener splitListener) {
        this.splitListener = splitListener;
        // Every row is rebound so split rows rebuild their nested adapters with the new listener.
        notifyDataSetChanged();
    }

    public void setListener(HistoryActionListener listener) {
        this.listener = listener;
    }

    /**
     * Cancels a sent request or a sent payment, or declines a received request; the row goes once
     * the call succeeds.
     */
    public void cancelPending(ActivityRecord record) {
        // The type chooses the task and the id getter, and the record is cast to the class that
        // type implies.
        switch (record.getTransactionType()) {
            case REQUEST_SENT:
                activity.showLoading();
                // The id is set on the shared task before subscribing, so the call carries this
                // record's id.
                cancelRequestPaymentAction.setUuid(((PaymentRequestSent) record).getBankPaymentRequestId());
                // The result is ignored; the captured record is what onActionDone removes.
                cancelRequestPaymentAction.subscribeWithCallbacks(uuid -> onActionDone(record),
                        this::onActionFailed);
                break;
            case SEND:
                activity.showLoading();
                cancelSendPaymentAction.setUuid(((PaymentSent) record).getBankPaymentId());
                cancelSendPaymentAction.subscribeWithCallbacks(uuid -> onActionDone(record),
                        this::onActionFailed);
                break;
            case REQUEST_RECEIVED:
                activity.showLoading();
                declineRequestPaymentAction.setUuid(((PaymentRequestReceived) record).getBankPaymentRequestId());
                declineRequestPaymentAction.subscribeWithCallbacks(uuid -> onActionDone(record),
                        this::onActionFailed);
                break;
            // RECEIVE and SPLIT have no cancel here: the type name is logged and no loading is
            // shown.
            default:
                CrashlyticsHelper.logException(new InvalidOperationException(record.getTransactionType().name()));
                break;
        }
    }

    private void onActionDone(ActivityRecord record) {
        activity.hideLoading();
        // Found again by equality rather than by a position, since the list may have been replaced
        // while the call ran; if it is gone, only the reload runs.
        int index = items.indexOf(record);
        if (index > -1) {
            items.remove(index);
            // A single removal keeps the row's removal animation, unlike setItems.
            notifyItemRemoved(index);
        }
        // Reload both lists so the closed item shows in the past list.
        activity.presenter.loadPendingTransactions();
    }

    private void onActionFailed(Throwable throwable) {
        CrashlyticsHelper.recordExceptionExcept(throwable, HttpException.class, IOException.class);
        AppLogger.errorThrowable("Error cancelling pending payment", throwable);
        activity.hideLoading();
        // Connectivity failures get their own alert; any other error, HTTP errors included, shows
        // the generic error.
        if (ConnectivityUtil.isConnectivityError(throwable)) {
            ConnectivityUtil.showConnectivityAlert(activity);
        } else {
            activity.showGenericError();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal doubles as the view type, e.g. every REQUEST_SENT row shares one type, and
        // onCreateViewHolder turns it back with TransactionType.ofOrdinal.
        return items.get(position).getTransactionType().ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only SPLIT gets the split layout; all other types, including ones onBindViewHolder does
        // not handle, get a pending row.
        if (TransactionType.ofOrdinal(viewType) == TransactionType.SPLIT) {
            return new SplitViewHolder(inflater.inflate(R.layout.item_activity_history_split, parent, false));
        }
        return new PendingViewHolder(inflater.inflate(R.layout.item_activity_history_pending, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class follows from the same type as getItemViewType, so the casts below match
        // the layout chosen in onCreateViewHolder.
        ActivityRecord item = items.get(position);
        switch (item.getTransactionType()) {
            // A missing pay-to token is passed as null; the button hands the record to
            // onCancelPending at tap time, reading listener then.
            case REQUEST_RECEIVED:
                PaymentRequestReceived received = (PaymentRequestReceived) item;
                ((PendingViewHolder) holder).bind(received.getRequestorName(), received.getPayToToken() == null ? null
                                : received.getPayToToken().getNormalizedValue(), received.getCustomerEventDescription(),
                        received.getAmount(), received.getNotificationDate());
                ((PendingViewHolder) holder).showAction(R.string.decline, () -> listener.onCancelPending(received));
                break;
            case REQUEST_SENT:
                PaymentRequestSent requestSent = (PaymentRequestSent) item;
                ((PendingViewHolder) holder).bind(requestSent.getResponderName(), requestSent.getResponderToken() == null ? null
                                : requestSent.getResponderToken().getNormalizedValue(), requestSent.getDescription(),
                        requestSent.getAmount(), requestSent.getRequestDate());
                ((PendingViewHolder) holder).showAction(R.string.activity_pending_cancel, () -> listener.onCancelRequestSent(requestSent));
                break;
            // Sent payments pass no token, so the row shows "-".
            case SEND:
                PaymentSent sent = (PaymentSent) item;
                ((PendingViewHolder) holder).bind(sent.getRecipientName(), null, sent.getMemo(),
                        sent.getAmount(), sent.getInitiationDate());
                ((PendingViewHolder) holder).showAction(R.string.activity_pending_cancel, () -> listener.onCancelSend(sent));
                break;
            // No action is shown: bind has already hidden both buttons, so a recycled holder drops
            // any earlier row's button.
            case RECEIVE:
                PaymentReceived paymentReceived = (PaymentReceived) item;
                ((PendingViewHolder) holder).bind(paymentReceived.getSenderName(), null, paymentReceived.getMemo(),
                        paymentReceived.getAmount(), paymentReceived.getNotificationDate());
                break;
            case SPLIT:
                ((SplitViewHolder) holder).bind((PaymentSplitSent) item);
                break;
            default:
                CrashlyticsHelper.logException(new InvalidOperationException(item.getTransactionType().name()));
                break;
        }
    }

    /**
     * One pending payment or request with at most one action.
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

        /**
         * Builds a throwaway RecipientContact from the name and token only to derive the display
         * text, photo URI and placeholder drawable.
         */
        void bind(String name, String tokenValue, String memo, BigDecimal value, DateTime date) {
            RecipientContact contact = new RecipientContact();
            contact.setName(name);
            contact.setAlternativeText(tokenValue);

            nameFrom.setText(name);
            // A null token shows "-"; otherwise the contact's display text, built from the token
            // set as its alternative text.
            token.setText(tokenValue == null ? "-" : contact.getDisplayText());
            note.setText(memo);
            amount.setText(ZelleTextUtils.AMOUNT_FORMAT.format(value));
            // A null date clears the text, so a recycled row never shows the previous time.
            timeText.setText(date == null ? null : ZelleTextUtils.relativeTimeSince(itemView.getContext(), date));

            RequestCreator request = Picasso.get().load(contact.getPhotoUri());
            request.transform(new CircleTransformation());
            request.centerCrop();
            // Picasso needs a resize before centerCrop; the image is decoded at 180 by 180 pixels,
            // cropped and then made round.
            request.resize(180, 180);
            request.placeholder(ZelleTextUtils.getContactDrawable(itemView.getContext(), contact));
            request.into(contactIcon);

            // Both buttons are hidden on every bind, so showAction must follow bind for the row to
            // keep its button.
            primaryCta.setVisibility(View.GONE);
            secondaryCta.setVisibility(View.GONE);
        }

        void showAction(int textRes, Runnable action) {
            secondaryCta.setVisibility(View.VISIBLE);
            secondaryCta.setText(textRes);
            // Replacing the listener on each call means a recycled holder runs only the latest
            // row's action.
            secondaryCta.setOnClickListener(v -> action.run());
        }
    }

    /**
     * A split request with one row per open participant; each can be cancelled.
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

        void bind(PaymentSplitSent split) {
            // A new layout manager and adapter are made on every bind, so a recycled holder never
            // shows another split's participants.
            activitySplitView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            // Turns off nested scrolling for the inner list, so it does not pass its scrolls up to
            // the outer list.
            activitySplitView.setNestedScrollingEnabled(false);
            activitySplitView.setAdapter(new ZTBActivitySplitAdapter(split, splitListener));
            // Open requests are always shown in full.
            contactCollapseButton.setVisibility(View.GONE);

            // The count is the number of payment splits, e.g. a request split among three contacts
            // gives 3 in the subheader.
            groupTitle.setText(itemView.getContext().getString(R.string.activity_card_split_subheader, split.getPaymentSplits().size()));
            memoText.setText(split.getDescription());
            splitTotal.setText(itemView.getContext().getString(R.string.activity_card_split_amount, ZelleTextUtils.formatAmount(split.getAmount())));
        }
    }

    /**
     * Implemented by the history screen: what the buttons of a pending row ask for.
     */
    public interface HistoryActionListener {
        /**
         * Called with the sent request whose cancel button was tapped.
         */
        void onCancelRequestSent(PaymentRequestSent requestSent);

        void onCancelSend(PaymentSent sent);

        /**
         * Called for received requests, whose row button reads decline.
         */
        void onCancelPending(ActivityRecord pending);
    }
}
