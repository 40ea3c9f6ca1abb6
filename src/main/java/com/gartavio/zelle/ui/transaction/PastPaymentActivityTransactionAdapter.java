/*
 * Shows finished activity records in a RecyclerView, choosing one of three card layouts per
 * record. addItems merges records into the list and refreshes every row. getItemViewType turns
 * each record's TransactionType into its ordinal, onCreateViewHolder turns that number back into a
 * type to pick and inflate a layout, and onBindViewHolder casts the holder and the record to the
 * matching classes to fill the card. The create and bind switches must stay paired, because a type
 * routed to one holder class at creation is cast to that class at binding. Types with no layout
 * get a bare TextView holder whose binding only logs.
 */
package com.gartavio.zelle.ui.transaction;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.exception.InvalidOperationException;
import com.gartavio.zelle.model.PaymentReceived;
import com.gartavio.zelle.model.ActivityRecord;
import com.gartavio.zelle.model.PaymentRequestReceived;
import com.gartavio.zelle.model.PaymentRequestSent;
import com.gartavio.zelle.model.PaymentSent;
import com.gartavio.zelle.model.PaymentSplit;
import com.gartavio.zelle.model.PaymentSplitSent;
import com.gartavio.zelle.model.PaymentStatus;
import com.gartavio.zelle.model.TransactionType;
import com.gartavio.zelle.ui.findcontact.RecipientContact;
import com.gartavio.zelle.util.CircleTransformation;
import com.gartavio.zelle.util.RotationTransition;
import com.gartavio.zelle.util.ZelleTextUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lists completed payments, payment requests and split requests.
 */
public class PastPaymentActivityTransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty ArrayList. An addItems call made while it is empty replaces it with a
     * CopyOnWriteArrayList copy of the batch.
     */
    private List<ActivityRecord> items = new ArrayList<>();

    /**
     * Merges a batch into the list, skipping records that equals() finds already present, then
     * redraws all rows. Example: the list [A, B] and the batch [B, C, C] give [A, B, C], since the
     * first C is added before the second is checked. Into an empty list the whole batch is taken
     * as is, duplicates included.
     */
    public void addItems(List<ActivityRecord> items) {
        // Copying means later changes to the caller's list do not show up in the adapter.
        List<ActivityRecord> itemsFiltered = new CopyOnWriteArrayList<>();
        itemsFiltered.addAll(items);
        if (this.items.size() == 0) {
            this.items = itemsFiltered;
        } else {
            for (ActivityRecord record : itemsFiltered) {
                boolean contained = false;
                // contains is a linear scan, so a merge costs about batch size times list size
                // equality checks.
                if (this.items.contains(record)) {
                    contained = true;
                }
                if (!contained) {
                    this.items.add(record);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        final ActivityRecord item = items.get(position);
        // The enum ordinal is the view type, so records of the same TransactionType share recycled
        // holders. onCreateViewHolder maps the number back with TransactionType.ofOrdinal.
        return item.getTransactionType().ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each case casts the holder to the class onCreateViewHolder made for that type, and the
        // record to the subclass the type implies. A record whose class does not match its type
        // throws ClassCastException here.
        final ActivityRecord item = items.get(position);
        switch (item.getTransactionType()) {
            case RECEIVE:
                ((PastPaymentActivityTransactionAdapter.RequestDoneViewHolder) holder).bindReceivedPayment((PaymentReceived) item);
                break;
            case REQUEST_RECEIVED:
                ((PastPaymentActivityTransactionAdapter.RequestDoneViewHolder) holder).bindReceivedRequest((PaymentRequestReceived) item);
                break;
            case REQUEST_SENT:
                ((SendDoneViewHolder) holder).bindSentRequest((PaymentRequestSent) item);
                break;
            case SEND:
                ((PastPaymentActivityTransactionAdapter.SendDoneViewHolder) holder).bindSentPayment((PaymentSent) item);
                break;
            case SPLIT:
                ((MultipleDoneViewHolder) holder).bindSplit((PaymentSplitSent) item);
                break;
            default:
                // Types without a case only log, and their holder is the placeholder TextView,
                // which has nothing to fill.
                CrashlyticsHelper.logException(new InvalidOperationException(item.getTransactionType().name()));
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TransactionType type = TransactionType.ofOrdinal(viewType);
        // RECEIVE and REQUEST_RECEIVED share the request layout, SEND and REQUEST_SENT share the
        // payment layout, and SPLIT has its own.
        switch (type) {
            case RECEIVE:
            case REQUEST_RECEIVED:
                // Inflating with the parent but without attaching lets the layout params come from
                // the parent, while RecyclerView adds the view itself.
                return new PastPaymentActivityTransactionAdapter.RequestDoneViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_activity_history_done_request,
                                        parent, false));

            case SEND:
            case REQUEST_SENT:
                return new SendDoneViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_activity_history_done_payment,
                                parent, false));

            case SPLIT:
                return new MultipleDoneViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_activity_history_split,
                                parent, false));
            default:
                // NOT IMPLEMENTED
                CrashlyticsHelper.logException(new InvalidOperationException(type.name()));
        }
        // Reached only from the default case, since every other case returns. The empty TextView
        // gives RecyclerView a holder instead of failing on an unknown type.
        return new PastPaymentActivityTransactionAdapter.PlaceholderViewHolder(new TextView(parent.getContext()));
    }

    /**
     * Holder with no bound views, used for types that have no layout.
     */
    public static class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Card for incoming money and incoming requests. ButterKnife.bind in the constructor fills the
     * annotated fields from the request_ ids.
     */
    @SuppressWarnings("unused")
    public static class RequestDoneViewHolder extends RecyclerView.ViewHolder {

        @BindColor(R.color.initials_placeholder_color)
        int contactPlaceholderColor;

        @BindDimen(R.dimen.activity_card_place_holder_text_size)
        int placeholderTextSize;

        @BindView(R.id.request_name_from) TextView nameFrom;
        @BindView(R.id.request_token) TextView token;
        @BindView(R.id.request_note) TextView note;
        @BindView(R.id.request_amount) TextView amount;
        @BindView(R.id.request_time_text) TextView timeText;

        @BindView(R.id.request_icon) ImageView contactIcon;

        public RequestDoneViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A received payment has no token to show, so a dash fills the slot, and the contact is
         * given only the sender name.
         */
        public void bindReceivedPayment(PaymentReceived receivedPayment) {
            amount.setText(ZelleTextUtils.AMOUNT_FORMAT.format(receivedPayment.getAmount()));
            nameFrom.setText(receivedPayment.getSenderName());
            token.setText("-");
            note.setText(receivedPayment.getMemo());
            timeText.setText(ZelleTextUtils.relativeTimeSince(itemView.getContext(), receivedPayment.getNotificationDate()));

            final RecipientContact contact = new RecipientContact();
            contact.setName(receivedPayment.getSenderName());
            contact.setAlternativeText(null);

            // Picasso loads the contact photo cropped to a 180 by 180 circle. centerCrop needs the
            // resize call before into, and the placeholder drawable shows until the image arrives.
            RequestCreator request = Picasso.get().load(contact.getPhotoUri());
            request.transform(new CircleTransformation());
            request.centerCrop();
            request.resize(180, 180);
            request.placeholder(ZelleTextUtils.getContactDrawable(itemView.getContext(), contact));
            request.into(contactIcon);
        }

        public void bindReceivedRequest(PaymentRequestReceived receivedRequest) {
            amount.setText(ZelleTextUtils.AMOUNT_FORMAT.format(receivedRequest.getAmount()));
            nameFrom.setText(receivedRequest.getRequestorName());
            token.setText("-");
            note.setText(receivedRequest.getCustomerEventDescription());
            timeText.setText(ZelleTextUtils.relativeTimeSince(itemView.getContext(), receivedRequest.getNotificationDate()));

            final RecipientContact contact = new RecipientContact();
            contact.setName(receivedRequest.getRequestorName());
            // Unlike a received payment, the contact gets the requester's normalized pay-to token
            // as alternative text, so getPayToToken must not return null here.
            contact.setAlternativeText(receivedRequest.getPayToToken().getNormalizedValue());

            RequestCreator request = Picasso.get().load(contact.getPhotoUri());
            request.transform(new CircleTransformation());
            request.centerCrop();
            request.resize(180, 180);
            request.placeholder(ZelleTextUtils.getContactDrawable(itemView.getContext(), contact));
            request.into(contactIcon);
        }
    }

    /**
     * Card for outgoing money and outgoing requests, bound from the send_ ids.
     */
    @SuppressWarnings("unused")
    public static class SendDoneViewHolder extends RecyclerView.ViewHolder {

        @BindColor(R.color.initials_placeholder_color)
        int contactPlaceholderColor;

        @BindDimen(R.dimen.activity_card_place_holder_text_size)
        int placeholderTextSize;

        @BindView(R.id.send_name_from) TextView nameFrom;
        @BindView(R.id.send_token) TextView token;
        @BindView(R.id.send_note) TextView note;
        @BindView(R.id.send_amount) TextView amount;
        @BindView(R.id.send_time_text) TextView timeText;

        @BindView(R.id.send_icon) ImageView contactIcon;

        public SendDoneViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The contact is built before the text views because the token line shows
         * contact.getDisplayText(), which is read after the responder name and normalized token
         * are set on it.
         */
        public void bindSentRequest(PaymentRequestSent sentRequest) {
            amount.setText(ZelleTextUtils.AMOUNT_FORMAT.format(sentRequest.getAmount()));

            final RecipientContact contact = new RecipientContact();
            contact.setName(sentRequest.getResponderName());
            contact.setAlternativeText(sentRequest.getResponderToken().getNormalizedValue());

            nameFrom.setText(sentRequest.getResponderName());
            token.setText(contact.getDisplayText());
            note.setText(sentRequest.getDescription());
            // Sent requests are dated by the request date, while sent payments below use the
            // initiation date.
            timeText.setText(ZelleTextUtils.relativeTimeSince(itemView.getContext(), sentRequest.getRequestDate()));

            RequestCreator request = Picasso.get().load(contact.getPhotoUri());
            request.transform(new CircleTransformation());
            request.centerCrop();
            request.resize(180, 180);
            request.placeholder(ZelleTextUtils.getContactDrawable(itemView.getContext(), contact));
            request.into(contactIcon);
        }

        public void bindSentPayment(PaymentSent sentPayment) {
            amount.setText(ZelleTextUtils.AMOUNT_FORMAT.format(sentPayment.getAmount()));
            nameFrom.setText(sentPayment.getRecipientName());
            // Null clears any token text left by an earlier binding of this recycled holder.
            token.setText(null);
            note.setText(sentPayment.getMemo());
            timeText.setText(ZelleTextUtils.relativeTimeSince(itemView.getContext(), sentPayment.getInitiationDate()));

            final RecipientContact contact = new RecipientContact();
            contact.setName(sentPayment.getRecipientName());
            contact.setAlternativeText(null);

            RequestCreator request = Picasso.get().load(contact.getPhotoUri());
            request.transform(new CircleTransformation());
            request.centerCrop();
            request.resize(180, 180);
            request.placeholder(ZelleTextUtils.getContactDrawable(itemView.getContext(), contact));
            request.into(contactIcon);
        }
    }

    /**
     * Card for a split. An inner RecyclerView lists the participants and a floating button toggles
     * it. expanded, which starts true, tracks the state, and expandedHeight holds the height to
     * restore.
     */
    @SuppressWarnings("unused")
    public static class MultipleDoneViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.activity_history_contact_collapse_button) FloatingActionButton contactCollapseButton;
        @BindView(R.id.activity_history_split_contact_list) RecyclerView activitySplitView;
        @BindView(R.id.group_title) TextView groupTitle;
        @BindView(R.id.memo_text) TextView memoText;
        @BindView(R.id.split_total) TextView splitTotal;

        @BindDimen(R.dimen.split_activity_card_fading_edge)
        int fadingEdgeLength;
        @BindDimen(R.dimen.activity_card_place_holder_text_size)
        int placeholderTextSize;
        @BindString(R.string.activity_card_split_subheader)
        String groupTitleFormat;
        @BindString(R.string.activity_card_split_amount)
        String splitTotalFormat;
        @BindString(R.string.accessibility_activity_split_arrow_expand)
        String expandStr;
        @BindString(R.string.accessibility_activity_split_arrow_collapse)
        String collapseStr;

        private boolean expanded = true;
        /**
         * The list's layout-param height captured at bind time. It is restored when a click leaves
         * the MATCH_PARENT state.
         */
        private int expandedHeight;

        public MultipleDoneViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Flips the button vertically once for the holder's lifetime, so clicks change only
            // its rotation.
            contactCollapseButton.setScaleY(-1);
        }

        /**
         * Counts splits whose status is not INACTIVE. When there is at most one, it hides the
         * button and lets the list wrap its content. Example: three splits with two INACTIVE give
         * 1, so the button hides, while two active splits give 2 and nothing changes here.
         */
        public void updateCollapseVisibility(PaymentSplitSent split) {
            int nonRejected = 0;

            for (PaymentSplit ps : split.getPaymentSplits()) {
                if (ps.getStatus() != PaymentStatus.INACTIVE) {
                    ++nonRejected;
                }
            }

            if (nonRejected <= 1) {
                contactCollapseButton.hide();
                activitySplitView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }

        public void bindSplit(PaymentSplitSent split) {
            // A new adapter is made on every bind, so the inner list reflects this split.
            RecyclerView.Adapter<ZTBActivitySplitAdapter.SplitViewHolder> adapter = new ZTBActivitySplitAdapter(split, null);
            activitySplitView.setAdapter(adapter);
            activitySplitView.setVerticalFadingEdgeEnabled(true);
            activitySplitView.setFadingEdgeLength(fadingEdgeLength);

            // Vertical scrolling is turned off here and nested scrolling below, so the list's
            // height comes from its layout params rather than from scrolling inside the card.
            activitySplitView.setLayoutManager(new LinearLayoutManager(itemView.getContext()) {
                @Override public boolean canScrollVertically() {
                    return false;
                }
            });
            activitySplitView.setNestedScrollingEnabled(false);
            activitySplitView.setItemAnimator(new DefaultItemAnimator());

            // Read before updateCollapseVisibility may switch the height to WRAP_CONTENT, so it
            // holds the height the list had when binding began.
            expandedHeight = activitySplitView.getLayoutParams().height;

            memoText.setText(split.getDescription());
            // The amount is formatted by ZelleTextUtils.formatAmount, then placed into the string
            // resource with String.format in the default locale.
            splitTotal.setText(String.format(splitTotalFormat, ZelleTextUtils.formatAmount(split.getAmount())));
            updateCollapseVisibility(split);
            adapter.notifyDataSetChanged(); // update UI
        }

        @OnClick(R.id.activity_history_contact_collapse_button)
        public void onContactButtonClicked() {
            // Animate the split list together with the arrow rotation.
            if (itemView instanceof ViewGroup) {
                ViewGroup root = (ViewGroup) itemView;
                TransitionSet transitionGroup = new TransitionSet();
                Transition transition = new ChangeBounds();
                transition.addTarget(activitySplitView);
                transitionGroup.addTransition(transition);
                transition = new RotationTransition();
                transition.addTarget(contactCollapseButton);
                transitionGroup.addTransition(transition);
                // This must run before the params and rotation change, so the transition can
                // record the start state and animate the list bounds and the button rotation
                // together. Without a ViewGroup root the changes apply at once.
                TransitionManager.beginDelayedTransition(root, transitionGroup);
            }
            ViewGroup.LayoutParams params = activitySplitView.getLayoutParams();
            // Keep the button out of accessibility while its state changes.
            contactCollapseButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            // When expanded, the list grows to MATCH_PARENT, the arrow turns 180 degrees and the
            // description becomes collapseStr. The else branch restores expandedHeight, rotation 0
            // and expandStr.
            if (expanded) {
                contactCollapseButton.setContentDescription(collapseStr);
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                expanded = false;
                contactCollapseButton.setRotation(180);
            } else {
                contactCollapseButton.setContentDescription(expandStr);
                expanded = true;
                contactCollapseButton.setRotation(0);
                params.height = expandedHeight;
            }
            // Setting the params back is what requests a new layout, because editing the height
            // field alone does not.
            activitySplitView.setLayoutParams(params);
            contactCollapseButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }
}
