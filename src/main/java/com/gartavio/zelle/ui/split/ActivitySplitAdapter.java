/*
 * Lists a payment draft's split contacts, skipping cancelled ones, and lets the user cancel a
 * pending request from its row. Each row holder renders one split: a name with contact detail, a
 * circular photo loaded over an initials placeholder, and either a sent badge or a request line
 * with a cancel button. A cancel tap goes from the holder's listener to notifyItemClicked. That
 * method looks up the split and hands the draft, the split and this adapter to the
 * ItemClickListener, which can then call removeItem to drop the row.
 */
package com.gartavio.zelle.ui.split;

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
import com.gartavio.zelle.model.PaymentDraft;
import com.gartavio.zelle.ui.findcontact.RecipientContact;
import com.gartavio.zelle.util.CircleTransformation;
import com.gartavio.zelle.util.StringUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class ActivitySplitAdapter extends RecyclerView.Adapter<ActivitySplitAdapter.SplitViewHolder> {

    @BindColor(R.color.initials_placeholder_color)
    int contactPlaceholderColor;
    /**
     * A private filtered copy, so removals here do not change the draft's own list.
     */
    private final List<SplitContact> items;
    private final ItemClickListener itemClickListener;
    private final PaymentDraft transaction;

    public ActivitySplitAdapter(PaymentDraft transaction, ItemClickListener itemClickListener) {
        this.transaction = transaction;
        items = withoutCancelled(transaction.getSplitContacts());
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the holder's cancel position. NO_POSITION arrives when the row is no longer bound,
     * for example during a removal, and is ignored rather than used to index the list with -1.
     */
    private void notifyItemClicked(int adapterPosition) {
        if (itemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
            SplitContact split = items.get(adapterPosition);
            itemClickListener.onItemClick(transaction, split, ActivitySplitAdapter.this);
        }
    }

    /**
     * The constant-first equals lets a split with a null token through as pending. Example: tokens
     * SENT, CANCELLED and null keep the first and the third.
     */
    private List<SplitContact> withoutCancelled(List<SplitContact> list) {
        List<SplitContact> result = new ArrayList<>();
        for (SplitContact item : list) {
            if (!"CANCELLED".equals(item.getToken())) {
                result.add(item);
            }
        }
        return result;
    }

    @Override
    public void onBindViewHolder(SplitViewHolder holder, int position) {
        SplitContact splitContact = items.get(position);
        holder.bind(splitContact);
    }

    @Override
    public SplitViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_activity_history_split_contact, viewGroup, false);
        // The method reference makes this adapter the holder's CancelListener, so every row's
        // cancel tap lands in notifyItemClicked.
        return new SplitViewHolder(itemView, this::notifyItemClicked);
    }

    /**
     * A null split, or one not in the list, is ignored. indexOf and remove both match with equals
     * and act on the first match. The index is taken before removal so the removal notification
     * targets the row that disappeared.
     */
    public void removeItem(SplitContact splitContact) {
        if (splitContact == null) {
            return;
        }

        int removePosition = items.indexOf(splitContact);
        if (removePosition > -1) {
            items.remove(splitContact);
            notifyItemRemoved(removePosition);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class SplitViewHolder extends RecyclerView.ViewHolder {

        @BindDimen(R.dimen.split_activity_item_sent_margin_side)
        int itemSentMarginSide;
        @BindDimen(R.dimen.split_activity_item_sent_margin_top_bottom)
        int itemSentMarginTopBottom;
        @BindString(R.string.activity_card_split_sent_you)
        String sentFormat;
        @BindString(R.string.activity_card_sent_message)
        String requestFormat;
        @BindDimen(R.dimen.activity_card_place_holder_text_size)
        int placeholderTextSize;
        @BindColor(R.color.activity_card_text_color)
        int activityCardTextColor;
        @BindColor(R.color.info_state)
        int moneyReceivedColor;
        @BindColor(R.color.initials_placeholder_color)
        int contactPlaceholderColor;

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
        @BindDrawable(R.drawable.background_rounded_white_rectangle)
        Drawable sentBackground;
        @BindDrawable(R.drawable.ic_check_mark)
        Drawable checkMarkDrawable;

        /**
         * Called with this row's adapter position and never replaced after construction.
         */
        private CancelListener cancelListener;

        public SplitViewHolder(View itemView, CancelListener cancelListener) {
            super(itemView);
            this.cancelListener = cancelListener;
            // Binding follows super so that itemView exists. It fills the view, color, dimension,
            // drawable and string fields before any bind call.
            ButterKnife.bind(this, itemView);
        }

        public void bind(SplitContact split) {
            RecipientContact contact = split.getContact();
            // The name and the contact detail share one view, shown on two lines.
            contactName.setText(contact.getName() + "\n" + contact.getDisplayText());
            TextDrawable.IConfigBuilder placeholderConfig = TextDrawable.builder().beginConfig();
            placeholderConfig.fontSize(placeholderTextSize);
            // Up to two initials of the contact name are drawn in a round badge in the placeholder
            // color and shown while the photo loads.
            TextDrawable drawable = placeholderConfig.endConfig().buildRound(StringUtil.initials(contact.getName(), 2), contactPlaceholderColor);

            // Photos are center-cropped to 160 by 160 pixels and clipped to a circle. The tag
            // groups these requests so Picasso can pause or cancel them together.
            RequestCreator load = Picasso.get().load(contact.getPhotoUri());
            load.transform(new CircleTransformation());
            load.centerCrop();
            load.resize(160, 160);
            load.placeholder(drawable);
            load.tag("contactItemTag");
            load.into(contactIcon);

            // Constant-first equals keeps a null token from throwing; the adapter's filter lets
            // such a split through.
            if ("SENT".equals(split.getToken())) {
                detailLine2.setVisibility(View.GONE);
                detailLine1.setText(String.format(sentFormat, split.getAmount()));
                detailLine1.setTextColor(activityCardTextColor);

                // Tints the sent background by multiplying it with the received-money color.
                sentBackground.setColorFilter(moneyReceivedColor, PorterDuff.Mode.MULTIPLY);
                detailLine1.setBackground(sentBackground);

                // setCompoundDrawables needs explicit bounds; using the intrinsic size keeps the
                // check mark at its natural size, left of the text.
                checkMarkDrawable.setBounds(0, 0, checkMarkDrawable.getIntrinsicWidth(), checkMarkDrawable.getIntrinsicHeight());
                detailLine1.setCompoundDrawablePadding(itemSentMarginTopBottom);
                detailLine1.setCompoundDrawables(checkMarkDrawable, null, null, null);
                detailLine1.setPadding(itemSentMarginSide, itemSentMarginTopBottom, itemSentMarginSide, itemSentMarginTopBottom);
                // INVISIBLE keeps the button's space, so sent rows and pending rows lay out the
                // same way.
                cancelButton.setVisibility(View.INVISIBLE);
            } else {
                // Rows are recycled, so this branch undoes each change the sent branch makes:
                // visibility, text color, background, check mark, padding and the hidden cancel
                // button.
                detailLine2.setVisibility(View.VISIBLE);
                detailLine1.setText(String.format(requestFormat, split.getAmount()));
                detailLine1.setTextColor(Color.DKGRAY);

                sentBackground.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.MULTIPLY);
                detailLine1.setBackgroundColor(Color.TRANSPARENT);

                detailLine1.setCompoundDrawables(null, null, null, null);
                detailLine1.setPadding(0, 0, 0, 0);
                cancelButton.setVisibility(View.VISIBLE);
            }
        }

        @OnClick
        public void onCancelClicked() {
            // getAdapterPosition may return NO_POSITION here; the adapter's handler filters it
            // out.
            if (cancelListener != null) {
                cancelListener.onCancel(getAdapterPosition());
            }
        }

        interface CancelListener {
            void onCancel(int position);
        }
    }

    public interface ItemClickListener {
        void onItemClick(PaymentDraft transaction, SplitContact splitContact, ActivitySplitAdapter activitySplitAdapter);
    }
}
