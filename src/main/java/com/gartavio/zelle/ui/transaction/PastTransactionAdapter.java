/*
 * Feeds a RecyclerView with completed payments and picks a card for each item by its
 * TransactionType. Split payments get a card with a nested contact list that can expand and
 * collapse, sent and received payments get single-contact cards, and any other type gets an empty
 * fallback. The view type is the enum ordinal, which onCreateViewHolder maps back to choose a
 * layout and holder, and every holder implements ItemBinder so onBindViewHolder only casts and
 * calls bind. Annotated fields are filled when a holder's constructor calls ButterKnife.bind. The
 * single-contact holders then capture the card title's look so bind can restore it on recycled
 * views.
 */
package com.gartavio.zelle.ui.transaction;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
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
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.exception.InvalidOperationException;
import com.gartavio.zelle.model.PaymentDraft;
import com.gartavio.zelle.model.TransactionType;
import com.gartavio.zelle.ui.findcontact.RecipientContact;
import com.gartavio.zelle.ui.split.ActivitySplitAdapter;
import com.gartavio.zelle.ui.split.SplitContact;
import com.gartavio.zelle.util.CircleTransformation;
import com.gartavio.zelle.util.RotationTransition;
import com.gartavio.zelle.util.ZelleTextUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class PastTransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list for all positions; setItems may replace it with the caller's own list object.
     */
    private List<PaymentDraft> items = new ArrayList<>();

    /**
     * Merges rather than replaces. While the current list is empty, the given list object itself
     * becomes the backing list, with no copy. Otherwise only payments not already present by
     * equals are appended, in order. Example: holding [A, B], setItems([B, C]) leaves [A, B, C].
     * Items are never removed here, and every row is redrawn.
     */
    public void setItems(List<PaymentDraft> items) {
        if (this.items.size() == 0) {
            this.items = items;
        } else {
            for (PaymentDraft item : items) {
                if (!this.items.contains(item)) {
                    this.items.add(item);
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
    public int getItemViewType(final int position) {
        // The ordinal doubles as the view type, and onCreateViewHolder turns it back into a
        // TransactionType with ofOrdinal; rows of the same type share recycled holders.
        return items.get(position).getTransactionType().ordinal();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Every holder made by onCreateViewHolder implements ItemBinder, so the cast holds for
        // each view type, the fallback included.
        PaymentDraft item = items.get(position);
        ((ItemBinder) holder).bind(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // viewType comes from getItemViewType, so it is an ordinal of TransactionType.
        TransactionType type = TransactionType.ofOrdinal(viewType);
        switch (type) {
            // Each case inflates with attachToRoot false, letting RecyclerView attach the row
            // itself while the parent still supplies its layout params.
            case SPLIT: {
                // parent here provides context to inflater
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_history_split, parent, false);
                return new MultipleDoneViewHolder(view);
            }
            case SEND: {
                // parent here provides context to inflater
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_history_done_payment, parent, false);
                return new SendDoneViewHolder(view);
            }
            case RECEIVE: {
                // parent here provides context to inflater
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_history_done_request, parent, false);
                return new RequestDoneViewHolder(view);
            }
            // Types without a card are logged through CrashlyticsHelper and shown as a bare, empty
            // TextView instead of stopping the list.
            default:
                CrashlyticsHelper.logException(new InvalidOperationException(type.name()));
                TextView placeHolderTextView = new TextView(parent.getContext());
                return new ErrorViewHolder(placeHolderTextView);
        }
    }

    /**
     * Common bind contract that lets onBindViewHolder treat all holders alike.
     */
    interface ItemBinder {
        void bind(PaymentDraft payment);
    }

    /**
     * Displays the detail of a completed sent payment.
     */
    public class SendDoneViewHolder extends RecyclerView.ViewHolder implements ItemBinder {
        @BindView(R.id.send_name_from) TextView nameFrom;
        @BindView(R.id.send_token) TextView token;
        @BindView(R.id.send_note) TextView note;
        @BindView(R.id.send_amount) TextView amount;
        @BindView(R.id.send_time_text) TextView timeText;
        @BindView(R.id.send_icon) ImageView contactIcon;
        @BindView(R.id.send_activity_card_title) TextView cardTitle;
        @BindDimen(R.dimen.activity_card_place_holder_text_size) int placeholderTextSize;
        @BindColor(R.color.initials_placeholder_color) int contactPlaceholderColor;
        @BindDrawable(R.drawable.ic_notification_orange) Drawable failureIcon;
        @BindColor(R.color.notification_failed_title) int failureColor;
        @BindString(R.string.activity_card_failed_title) String failureTitle;

        /**
         * Title text, colours and compound drawables as inflated, captured once so a recycled
         * holder can undo the failure styling.
         */
        private CharSequence defaultTitle;
        private ColorStateList defaultTitleColors;
        private Drawable[] defaultTitleDrawables;

        public SendDoneViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Captured after ButterKnife.bind, since cardTitle is null until then.
            defaultTitle = cardTitle.getText();
            defaultTitleColors = cardTitle.getTextColors();
            defaultTitleDrawables = cardTitle.getCompoundDrawables();
        }

        /**
         * Requires at least one split contact, since the status, name, token and photo all come
         * from the first one; an empty list throws at the status check.
         */
        @Override
        public void bind(final PaymentDraft item) {
            // The failure title, colour and icon are applied only when the status is FAILED.
            // Other statuses restore the title, colour and icon the card had when created.
            if ("FAILED".equals(item.getSplitContacts().get(0).getToken())) {
                cardTitle.setText(failureTitle);
                cardTitle.setTextColor(failureColor);
                // setCompoundDrawables draws with the drawable's current bounds, so they are set
                // to its intrinsic size first; with empty bounds the icon would not show.
                failureIcon.setBounds(0, 0, failureIcon.getIntrinsicWidth(), failureIcon.getIntrinsicHeight());
                cardTitle.setCompoundDrawables(failureIcon, null, null, null);
            } else {
                cardTitle.setText(defaultTitle);
                cardTitle.setTextColor(defaultTitleColors);
                // getCompoundDrawables returns four entries in left, top, right, bottom order, and
                // they are put back in that same order.
                cardTitle.setCompoundDrawables(defaultTitleDrawables[0], defaultTitleDrawables[1],
                        defaultTitleDrawables[2], defaultTitleDrawables[3]);
            }
            amount.setText(ZelleTextUtils.AMOUNT_FORMAT.format(item.getAmount()));
            final RecipientContact contact = item.getSplitContacts().get(0).getContact();
            nameFrom.setText(contact.getName());
            token.setText(contact.getToken());
            note.setText(item.getMemo());
            timeText.setText(ZelleTextUtils.relativeTime(itemView.getContext(), item.getDate()));

            // Loads the contact photo as a 180 by 180 circle. The drawable from getContactDrawable
            // is passed to placeholder.
            RequestCreator request = Picasso.get().load(item.getSplitContacts().get(0).getContact().getPhotoUri());
            request.transform(new CircleTransformation());
            // centerCrop needs a target size, which the resize call supplies; the photo is scaled
            // to cover the square and the excess is cut off.
            request.centerCrop();
            request.resize(180, 180);
            request.placeholder(ZelleTextUtils.getContactDrawable(itemView.getContext(), item.getSplitContacts().get(0).getContact()));
            // into cancels any earlier request for the same ImageView, so a recycled holder does
            // not later receive the previous payment's photo.
            request.into(contactIcon);
        }
    }

    /**
     * Displays the detail of a completed received payment.
     */
    public class RequestDoneViewHolder extends RecyclerView.ViewHolder implements ItemBinder {
        @BindView(R.id.request_name_from) TextView nameFrom;
        @BindView(R.id.request_token) TextView token;
        @BindView(R.id.request_note) TextView note;
        @BindView(R.id.request_amount) TextView amount;
        @BindView(R.id.request_time_text) TextView timeText;
        @BindView(R.id.request_icon) ImageView contactIcon;
        @BindView(R.id.request_activity_card_title) TextView cardTitle;
        @BindDimen(R.dimen.activity_card_place_holder_text_size) int placeholderTextSize;
        @BindColor(R.color.initials_placeholder_color) int contactPlaceholderColor;
        @BindDrawable(R.drawable.ic_notification_orange) Drawable failureIcon;
        @BindColor(R.color.notification_failed_title) int failureColor;
        @BindString(R.string.activity_card_failed_title) String failureTitle;

        private CharSequence defaultTitle;
        private ColorStateList defaultTitleColors;
        private Drawable[] defaultTitleDrawables;

        /**
         * Same capture as on the sent card: the inflated title look is kept for bind to restore.
         */
        public RequestDoneViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            defaultTitle = cardTitle.getText();
            defaultTitleColors = cardTitle.getTextColors();
            defaultTitleDrawables = cardTitle.getCompoundDrawables();
        }

        /**
         * Same flow as the sent card, reading everything from the first split contact, so at least
         * one must exist.
         */
        @Override
        public void bind(final PaymentDraft item) {
            // The failure styling is applied only for FAILED; other statuses restore the original styling.
            if ("FAILED".equals(item.getSplitContacts().get(0).getToken())) {
                cardTitle.setText(failureTitle);
                cardTitle.setTextColor(failureColor);
                // Bounds are set before attaching because setCompoundDrawables keeps whatever
                // bounds the drawable already has.
                failureIcon.setBounds(0, 0, failureIcon.getIntrinsicWidth(), failureIcon.getIntrinsicHeight());
                cardTitle.setCompoundDrawables(failureIcon, null, null, null);
            } else {
                cardTitle.setText(defaultTitle);
                cardTitle.setTextColor(defaultTitleColors);
                cardTitle.setCompoundDrawables(defaultTitleDrawables[0], defaultTitleDrawables[1],
                        defaultTitleDrawables[2], defaultTitleDrawables[3]);
            }
            amount.setText(ZelleTextUtils.AMOUNT_FORMAT.format(item.getAmount()));
            final RecipientContact contact = item.getSplitContacts().get(0).getContact();
            nameFrom.setText(contact.getName());
            token.setText(contact.getToken());
            note.setText(item.getMemo());
            timeText.setText(ZelleTextUtils.relativeTime(itemView.getContext(), item.getDate()));

            // Photo loading matches the sent card, with the contact drawable shown until the image
            // arrives.
            RequestCreator request = Picasso.get().load(item.getSplitContacts().get(0).getContact().getPhotoUri());
            request.transform(new CircleTransformation());
            request.centerCrop();
            request.resize(180, 180);
            request.placeholder(ZelleTextUtils.getContactDrawable(itemView.getContext(), item.getSplitContacts().get(0).getContact()));
            request.into(contactIcon);
        }
    }

    /**
     * Fallback holder for unsupported view types.
     */
    public static class ErrorViewHolder extends RecyclerView.ViewHolder implements ItemBinder {
        /**
         * Holds the bare TextView made for an unknown type; bind leaves it blank.
         */
        public ErrorViewHolder(final View itemView) {
            super(itemView);
        }

        @Override
        public void bind(PaymentDraft payment) {
        }
    }

    /**
     * Card for a split payment. It shows a nested list of the split contacts that starts
     * collapsed, with a button that switches the list height between the saved layout height and
     * MATCH_PARENT through an animated change.
     */
    public static class MultipleDoneViewHolder extends RecyclerView.ViewHolder implements ItemBinder {
        @BindString(R.string.activity_card_split_subheader) String groupTitleFormat;
        @BindString(R.string.activity_card_split_amount) String splitTotalFormat;
        @BindString(R.string.accessibility_activity_split_arrow_expand) String expandStr;
        @BindString(R.string.accessibility_activity_split_arrow_collapse) String collapseStr;

        /**
         * The list's layout height read during bind, restored when the list collapses.
         */
        private int savedHeight;
        /**
         * Starts true to match the collapsed layout; each button tap flips it.
         */
        private boolean isCollapsed = true;

        @BindDimen(R.dimen.split_activity_card_fading_edge) int fadingEdgeLength;
        @BindDimen(R.dimen.activity_card_place_holder_text_size) int placeholderTextSize;
        @BindView(R.id.activity_history_split_contact_list) RecyclerView activitySplitView;
        @BindView(R.id.activity_history_contact_collapse_button) FloatingActionButton contactCollapseButton;
        @BindView(R.id.group_title) TextView groupTitle;
        @BindView(R.id.memo_text) TextView memoText;
        @BindView(R.id.split_total) TextView splitTotal;

        public MultipleDoneViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The button starts flipped vertically; onContactButtonClicked later sets its rotation
            // to 180 or 0 degrees on top of that flip.
            contactCollapseButton.setScaleY(-1.0f);
        }

        /**
         * Counts contacts whose status is not CANCELLED. With one such contact or none, the button
         * is hidden and the list height is set to WRAP_CONTENT.
         */
        public void updateCollapseVisibility(final PaymentDraft item) {
            // Example: one CANCELLED contact and one with another token give a count of 1, so the
            // button hides and the list wraps its content; two non-cancelled contacts give 2 and
            // neither the button nor the height is touched here.
            int cancelledContactCount = 0;
            for (SplitContact contact : item.getSplitContacts()) {
                if (!"CANCELLED".equals(contact.getToken())) {
                    cancelledContactCount++;
                }
            }
            if (cancelledContactCount <= 1) {
                contactCollapseButton.hide();
                // The height is changed on the existing params object without setLayoutParams, so
                // it takes effect when the list is next laid out.
                activitySplitView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }

        @Override
        public void bind(final PaymentDraft item) {
            // A fresh adapter per bind, built from this payment with a null second argument, so
            // nothing from a previously bound payment is reused.
            RecyclerView.Adapter<ActivitySplitAdapter.SplitViewHolder> adapter = new ActivitySplitAdapter(item, null);
            activitySplitView.setAdapter(adapter);
            activitySplitView.setVerticalFadingEdgeEnabled(true);
            // Vertical fading edges of fadingEdgeLength pixels are drawn at the list's top and
            // bottom where content extends past them.
            activitySplitView.setFadingEdgeLength(fadingEdgeLength);
            // The anonymous manager overrides canScrollVertically to return false.
            activitySplitView.setLayoutManager(new LinearLayoutManager(itemView.getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            activitySplitView.setNestedScrollingEnabled(false);
            activitySplitView.setItemAnimator(new DefaultItemAnimator());
            // Read before updateCollapseVisibility, so savedHeight holds the height from the
            // layout or an earlier bind, not the WRAP_CONTENT that may be set below in this call.
            savedHeight = activitySplitView.getLayoutParams().height;

            memoText.setText(item.getMemo());
            // The format string takes the contact count, cancelled contacts included; splitTotal
            // gets the amount already formatted by formatAmount.
            groupTitle.setText(String.format(groupTitleFormat, item.getSplitContacts().size()));
            splitTotal.setText(String.format(splitTotalFormat, ZelleTextUtils.formatAmount(item.getAmount())));

            updateCollapseVisibility(item);

            adapter.notifyDataSetChanged();
        }

        @OnClick(R.id.activity_history_contact_collapse_button)
        public void onContactButtonClicked() {
            // The transition runs only if the item view is a ViewGroup; the height and rotation
            // changes below happen either way, just without animation otherwise.
            if (itemView instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) itemView;
                TransitionSet transitionSet = new TransitionSet();

                Transition changeBounds = new ChangeBounds();
                changeBounds.addTarget(activitySplitView);
                transitionSet.addTransition(changeBounds);

                Transition rotate = new RotationTransition();
                rotate.addTarget(contactCollapseButton);
                transitionSet.addTransition(rotate);

                // beginDelayedTransition must come before the layout and rotation changes so it
                // records the starting state now and animates to the new one on the next frame.
                TransitionManager.beginDelayedTransition(parent, transitionSet);
            }

            ViewGroup.LayoutParams params = activitySplitView.getLayoutParams();
            // Accessibility is turned off for the button while its description and rotation
            // change, then turned back on at the end.
            contactCollapseButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            // Example: the first tap after bind finds isCollapsed true, grows the list to
            // MATCH_PARENT and turns the button to 180 degrees; the next tap restores savedHeight
            // and 0 degrees.
            if (isCollapsed) {
                contactCollapseButton.setContentDescription(collapseStr);
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                isCollapsed = false;
                contactCollapseButton.setRotation(180.0f);
            } else {
                contactCollapseButton.setContentDescription(expandStr);
                isCollapsed = true;
                contactCollapseButton.setRotation(0.0f);
                params.height = savedHeight;
            }
            // setLayoutParams requests a new layout for the edited height; changing the params
            // object alone would not re-measure the list.
            activitySplitView.setLayoutParams(params);
            contactCollapseButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }
}
