/*
 * RecyclerView adapter for the splits of one PaymentSplitSent, keeping only splits whose status is
 * not INACTIVE when it is built. Each row shows the responder's name and token, a round avatar
 * loaded through Picasso with an initials placeholder, and either a requested layout with a cancel
 * button or a sent layout with a check mark. A cancel tap goes from the holder to dispatchCancel
 * through a position callback, then to OnItemActionListener with the parent, the split and this
 * adapter. After a successful cancellation, callers can drop the row with removeItem.
 */
package com.gartavio.zelle.ui.transaction;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amulyakhare.textdrawable.TextDrawable;
import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.model.PaymentSplit;
import com.gartavio.zelle.model.PaymentSplitSent;
import com.gartavio.zelle.model.PaymentStatus;
import com.gartavio.zelle.ui.findcontact.RecipientContact;
import com.gartavio.zelle.util.CircleTransformation;
import com.gartavio.zelle.util.StringUtil;
import com.gartavio.zelle.util.ZelleTextUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays open splits
 */
public class ZTBActivitySplitAdapter extends RecyclerView.Adapter<ZTBActivitySplitAdapter.SplitViewHolder> {
    /**
     * Filled by ZTBActivitySplitAdapter_ViewBinding from the initials placeholder color.
     */
    @BindColor(R.color.initials_placeholder_color)
    int contactPlaceholderColor;

    /**
     * Stays null when the adapter is built with a null activity, and getItemCount, binding and
     * removeItem all read it.
     */
    private List<PaymentSplit> items = null;
    private final PaymentSplitSent activity;
    private final OnItemActionListener listener;

    /**
     * The list is filtered once here, so later status changes do not add or remove rows. Only
     * removeItem does that.
     */
    public ZTBActivitySplitAdapter(PaymentSplitSent activity, OnItemActionListener listener) {
        this.activity = activity;
        if (activity != null) {
            items = filterActive(activity.getPaymentSplits());
        }

        this.listener = listener;
    }

    /**
     * Called with the holder's adapter position at tap time. NO_POSITION, which a holder reports
     * when it is not bound to a position, is ignored.
     */
    private void dispatchCancel(int position) {
        if (listener != null && position != RecyclerView.NO_POSITION) {
            PaymentSplit split = items.get(position);
            // A null split reaches the listener only when the parent activity is non-null. A
            // non-null split is always passed on.
            if (split != null) {
                listener.onItemAction(activity, split, this);
            } else {
                if (this.activity != null) {
                    listener.onItemAction(this.activity, split, this);
                }
            }
        }
    }

    /**
     * The input list must be non-null. The result is a new list, so removeItem never touches the
     * parent's splits.
     */
    private List<PaymentSplit> filterActive(List<PaymentSplit> splits) {
        List<PaymentSplit> filtered = new ArrayList<>();
        for (PaymentSplit s : splits) {
            if (s.getStatus() != PaymentStatus.INACTIVE) {
                filtered.add(s);
            }
        }
        return filtered;
    }

    @Override
    public void onBindViewHolder(final SplitViewHolder holder, final int i) {
        holder.bind(items.get(i));
    }

    @Override
    public SplitViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_activity_history_split_contact, parent, false);
        // Each holder gets dispatchCancel as its OnCancelListener, so taps resolve against this
        // adapter's current list.
        return new SplitViewHolder(v, this::dispatchCancel);
    }

    public void removeItem(PaymentSplit target) {
        if (target == null) {
            return;
        }
        // indexOf and remove(Object) both use equals, so they find and remove the same first
        // matching split, and the notified index matches it.
        int index = items.indexOf(target);
        if (index > -1) {
            items.remove(target);
            notifyItemRemoved(index);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds one split row. Its resources are bound by the generated SplitViewHolder_ViewBinding.
     */
    public static class SplitViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_split_contact_icon)
        ImageView contactIcon;
        @BindView(R.id.activity_split_contact_name)
        TextView contactName;
        @BindView(R.id.activity_split_amount_row)
        TextView detailLine1;
        @BindView(R.id.activity_split_time_row)
        TextView detailLine2;
        @BindView(R.id.activity_split_cancel_cta)
        TextView cancelButton;

        @BindColor(R.color.activity_card_text_color)
        int activityCardTextColor;
        @BindColor(R.color.info_state)
        int moneyReceivedColor;
        @BindColor(R.color.initials_placeholder_color)
        int contactPlaceholderColor;

        @BindDimen(R.dimen.activity_card_place_holder_text_size)
        int placeholderTextSize;
        @BindDimen(R.dimen.split_activity_item_sent_margin_top_bottom)
        int itemSentMarginTopBottom;
        @BindDimen(R.dimen.split_activity_item_sent_margin_side)
        int itemSentMarginSide;
        @BindDrawable(R.drawable.background_rounded_white_rectangle)
        Drawable sentBackground;
        @BindDrawable(R.drawable.ic_check_mark)
        Drawable checkMarkDrawable;

        @BindString(R.string.activity_card_sent_message)
        String requestFormat;
        @BindString(R.string.activity_card_split_sent_you)
        String sentFormat;

        /**
         * Set once in the constructor. A null listener makes cancel taps do nothing.
         */
        private OnCancelListener cancelListener;

        public SplitViewHolder(View itemView, OnCancelListener cancelListener) {
            super(itemView);
            this.cancelListener = cancelListener;
            ButterKnife.bind(this, itemView);
        }

        /**
         * The responder token must be non-null, because its normalized value fills the second name
         * line.
         */
        public void bind(PaymentSplit item) {
            RecipientContact c = new RecipientContact();
            c.setName(item.getResponderName());
            c.setAlternativeText(item.getResponderToken().getNormalizedValue());

            // Shows "-" when the name is blank, then a newline and the contact's display text.
            contactName.setText((StringUtil.isBlank(c.getName()) ? "-" : c.getName()) + "\n" + c.getDisplayText());
            TextDrawable.IConfigBuilder builder = TextDrawable.builder().beginConfig();
            builder.fontSize(placeholderTextSize);
            // A round text drawable with the initials and the placeholder color appears while the
            // photo loads or when there is none.
            TextDrawable placeholder = builder.endConfig().buildRound(StringUtil.initials(c.getName(), 2), contactPlaceholderColor);

            RequestCreator requestCreator = Picasso.get().load(c.getPhotoUri());
            requestCreator.transform(new CircleTransformation());
            requestCreator.centerCrop();
            // Loads the photo at 160 by 160 pixels, center-cropped, and draws it through
            // CircleTransformation.
            requestCreator.resize(160, 160);
            requestCreator.placeholder(placeholder);
            // The shared tag lets Picasso pause or cancel all contact image requests at once.
            requestCreator.tag("contactItemTag");
            requestCreator.into(contactIcon);

            // Rows are recycled, so each branch sets every property the other changes: visibility,
            // text, color, background, compound drawables, padding and cancel button. Splits
            // marked INACTIVE after the adapter was built, such as by a successful cancellation,
            // take this branch.
            if (item.getStatus() == PaymentStatus.INACTIVE) {
                // sent
                detailLine2.setVisibility(View.GONE);
                detailLine1.setText(String.format(sentFormat, ZelleTextUtils.formatAmount(item.getAmount())));
                detailLine1.setTextColor(activityCardTextColor);
                // MULTIPLY tints the rounded white background with the money-received color.
                sentBackground.setColorFilter(moneyReceivedColor, PorterDuff.Mode.MULTIPLY);
                detailLine1.setBackground(sentBackground);
                // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
                // intrinsic size first.
                checkMarkDrawable.setBounds(0, 0, checkMarkDrawable.getIntrinsicWidth(), checkMarkDrawable.getIntrinsicHeight());

                detailLine1.setCompoundDrawablePadding(itemSentMarginTopBottom);
                detailLine1.setCompoundDrawables(checkMarkDrawable, null, null, null);
                detailLine1.setPadding(itemSentMarginSide, itemSentMarginTopBottom, itemSentMarginSide, itemSentMarginTopBottom);
                // INVISIBLE keeps the button's space, so the row keeps its layout.
                cancelButton.setVisibility(View.INVISIBLE);

            } else {
                // requested
                detailLine2.setVisibility(View.VISIBLE);
                detailLine1.setText(String.format(requestFormat, ZelleTextUtils.formatAmount(item.getAmount())));
                detailLine1.setTextColor(Color.DKGRAY);
                // Clears the tint applied by the sent branch on a recycled holder.
                sentBackground.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.MULTIPLY);
                detailLine1.setBackgroundColor(Color.TRANSPARENT);
                detailLine1.setCompoundDrawables(null, null, null, null);
                detailLine1.setPadding(0, 0, 0, 0);
                cancelButton.setVisibility(View.VISIBLE);
            }
        }

        @OnClick(R.id.activity_split_cancel_cta)
        public void onCancelClicked() {
            if (cancelListener != null) {
                // The position is read at tap time, not bind time, so it stays correct after
                // earlier rows are removed.
                cancelListener.onCancel(getAdapterPosition());
            }
        }

        interface OnCancelListener {
            void onCancel(int position);
        }
    }

    public interface OnItemActionListener {
        /**
         * The adapter is passed back, which lets the handler call removeItem on it.
         */
        void onItemAction(PaymentSplitSent parent, PaymentSplit item, ZTBActivitySplitAdapter paper);
    }
}
