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

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.model.PaymentDraft;
import com.gartavio.zelle.ui.findcontact.RecipientContact;
import com.gartavio.zelle.util.CircleTransformation;
import com.gartavio.zelle.util.StringUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the splits of one payment draft, leaving out cancelled ones, and reports row taps together
 * with the draft and this adapter so the listener can remove the row.
 */
public class ActivitySplitAdapter extends RecyclerView.Adapter<ActivitySplitAdapter.SplitViewHolder> {

    @BindColor
    int contactPlaceholderColor;
    private final List<SplitContact> items;
    private final ItemClickListener itemClickListener;
    private final PaymentDraft transaction;

    public ActivitySplitAdapter(PaymentDraft transaction, ItemClickListener itemClickListener) {
        this.transaction = transaction;
        // The filtered list is a new copy, so removeItem never changes the draft's own split list.
        items = withoutCancelled(transaction.getSplits());
        this.itemClickListener = itemClickListener;
    }

    private void notifyItemClicked(int adapterPosition) {
        if (itemClickListener != null) {
            // The position comes from the holder when cancel is tapped; it indexes the filtered
            // list, not the draft's splits.
            SplitContact split = items.get(adapterPosition);
            itemClickListener.onItemClick(transaction, split, ActivitySplitAdapter.this);
        }
    }

    private List<SplitContact> withoutCancelled(List<SplitContact> list) {
        List<SplitContact> result = new ArrayList<>();
        for (SplitContact item : list) {
            // Constant-first equals keeps a split with a null token in the list instead of
            // throwing here.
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
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_activity_history_split_contact, viewGroup, false);
        // The holder's cancel tap is routed to notifyItemClicked, so the cancel button is what
        // reports an item click.
        return new SplitViewHolder(itemView, this::notifyItemClicked);
    }

    /**
     * A null or absent split is ignored; the index is read before removal so the removal notice
     * names the row that was dropped.
     */
    public void removeItem(SplitContact splitContact) {
        if (splitContact == null) {
            return;
        }

        int removePosition = items.indexOf(splitContact);
        if (removePosition > -1) {
            items.remove(splitContact);
            q(removePosition);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds one split row; colours, sizes, drawables and strings are bound once per holder when it
     * is created.
     */
    public static class SplitViewHolder extends RecyclerView.ViewHolder {

        @BindDimen
        int itemSentMarginSide;
        @BindDimen
        int itemSentMarginTopBottom;
        @BindString
        String sentFormat;
        @BindString
        String requestFormat;
        @BindDimen
        int placeholderTextSize;
        @BindColor
        int activityCardTextColor;
        @BindColor
        int moneyReceivedColor;
        @BindColor
        int contactPlaceholderColor;

        @BindView
        ImageView contactIcon;
        @BindView
        TextView contactName;
        @BindView
        TextView detailLine1;
        @BindView
        TextView detailLine2;
        @BindView
        TextView cancelButton;
        @BindDrawable
        Drawable sentBackground;
        @BindDrawable
        Drawable checkMarkDrawable;

        private CancelListener cancelListener;

        public SplitViewHolder(View itemView, CancelListener cancelListener) {
            super(itemView);
            this.cancelListener = cancelListener;
            ButterKnife.bind(this, itemView);
        }

        public void bind(SplitContact split) {
            RecipientContact contact = split.getContact();
            // Name and display text share one view, split over two lines.
            contactName.setText(contact.getName() + "\n" + contact.getDisplayText());
            e.a.a.a.d_2 placeholderConfig = e.a.a.a.a().g();
            placeholderConfig.f(placeholderTextSize);
            // The placeholder shows up to two initials of the contact name on the placeholder
            // colour and stands in while the photo loads or if it fails.
            e.a.a.a drawable = placeholderConfig.a().b(StringUtil.initials(contact.getName(), 2), contactPlaceholderColor);

            RequestCreator load = Picasso.get().load(contact.getPhotoUri());
            load.transform(new CircleTransformation());
            load.a();
            // The photo is requested at 160 by 160 pixels before the circle transform is applied.
            load.l(160, 160);
            load.k(drawable);
            load.m("contactItemTag");
            load.into(contactIcon);

            // Calling equals on the token throws for a null token; the adapter's filter lets such
            // a split through.
            if (split.getToken().equals("SENT")) {
                detailLine2.setVisibility(View.GONE);
                detailLine1.setText(String.format(sentFormat, split.getAmount()));
                detailLine1.setTextColor(activityCardTextColor);

                // sentBackground is one drawable per holder, so its colour filter is set again on
                // every bind; the other branch resets it so a recycled row does not keep the sent
                // tint.
                sentBackground.setColorFilter(moneyReceivedColor, PorterDuff.Mode.MULTIPLY);
                detailLine1.setBackground(sentBackground);

                // setCompoundDrawables needs explicit bounds, unlike the intrinsic-size variant.
                checkMarkDrawable.setBounds(0, 0, checkMarkDrawable.getIntrinsicWidth(), checkMarkDrawable.getIntrinsicHeight());
                detailLine1.setCompoundDrawablePadding(itemSentMarginTopBottom);
                detailLine1.setCompoundDrawables(checkMarkDrawable, null, null, null);
                detailLine1.setPadding(itemSentMarginSide, itemSentMarginTopBottom, itemSentMarginSide, itemSentMarginTopBottom);
                // INVISIBLE rather than GONE keeps the row's layout the same width as request
                // rows.
                cancelButton.setVisibility(View.INVISIBLE);
            } else {
                detailLine2.setVisibility(View.VISIBLE);
                detailLine1.setText(String.format(requestFormat, split.getAmount()));
                detailLine1.setTextColor(Color.DKGRAY);

                sentBackground.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.MULTIPLY);
                detailLine1.setBackgroundColor(Color.TRANSPARENT);

                // Every property set in the sent branch is reset here, because holders are reused
                // between sent and unsent splits.
                detailLine1.setCompoundDrawables(null, null, null, null);
                detailLine1.setPadding(0, 0, 0, 0);
                cancelButton.setVisibility(View.VISIBLE);
            }
        }

        @OnClick
        public void onCancelClicked() {
            if (cancelListener != null) {
                // Reports the holder's current position at tap time, which stays right after
                // earlier rows have been removed.
                cancelListener.onCancel(m());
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
