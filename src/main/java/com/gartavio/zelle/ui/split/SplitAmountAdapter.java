/*
 * Adapts a list of SplitContact shares to rows inflated from item_split_amount. The list is held
 * by reference, not copied, so whoever changes it must call the notify methods themselves. Each
 * holder sets its amount click handler once and reports the position at tap time to whatever
 * OnAmountClickListener is current.
 */
package com.gartavio.zelle.ui.split;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.ui.findcontact.RecipientContact;
import com.gartavio.zelle.util.CircleTransformation;
import com.gartavio.zelle.util.StringUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

/**
 * One row per split share: the contact's photo or initials, the name and the amount. Tapping the
 * amount reports the row so its share can be edited; shares set by hand are marked.
 */
public class SplitAmountAdapter extends RecyclerView.Adapter<SplitAmountAdapter.SplitAmountViewHolder> {

    /**
     * The position indexes the list given to the constructor.
     */
    public interface OnAmountClickListener {
        void onAmountClick(int adapterPosition);
    }

    private final List<SplitContact> splits;
    /**
     * May be null or replaced at any time; taps read it when they happen and are dropped while it
     * is null.
     */
    private OnAmountClickListener listener;

    public SplitAmountAdapter(List<SplitContact> splits, OnAmountClickListener listener) {
        this.splits = splits;
        this.listener = listener;
    }

    public void setOnAmountClickListener(OnAmountClickListener listener) {
        this.listener = listener;
    }

    @Override
    public SplitAmountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_split_amount, parent, false);
        return new SplitAmountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SplitAmountViewHolder holder, int position) {
        holder.bind(splits.get(position));
    }

    @Override
    public int getItemCount() {
        return splits.size();
    }

    class SplitAmountViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView nameView;
        private final TextView amountView;

        SplitAmountViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.split_contact_icon);
            nameView = itemView.findViewById(R.id.split_contact_name);
            amountView = itemView.findViewById(R.id.split_contact_amount);
            amountView.setOnClickListener(view -> onAmountClicked());
        }

        private void onAmountClicked() {
            // NO_POSITION while the row is being removed or an update is not yet laid out; such
            // taps are dropped.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onAmountClick(position);
            }
        }

        void bind(SplitContact split) {
            RecipientContact contact = split.getContact();
            nameView.setText(contact.getName());
            // The stored amount string is shown unformatted after the currency_prefix string.
            amountView.setText(itemView.getContext().getString(R.string.currency_prefix) + split.getAmount());
            // Both branches set a background, so a recycled view never keeps the previous row's
            // marking.
            amountView.setBackgroundResource(split.isUpdated()
                    ? R.drawable.background_split_amount_updated
                    : R.drawable.background_split_amount_underline);

            // The round initials placeholder is rebuilt on every bind, sized by
            // split_amount_font_size and colored with initials_placeholder_color.
            TextDrawable.IConfigBuilder config = TextDrawable.builder().beginConfig();
            config.fontSize(itemView.getResources().getDimensionPixelSize(R.dimen.split_amount_font_size));
            TextDrawable placeholder = config.endConfig().buildRound(StringUtil.initials(contact.getName(), 2),
                    ContextCompat.getColor(itemView.getContext(), R.color.initials_placeholder_color));
            // Calling into() on the same ImageView cancels its earlier Picasso request, so a
            // recycled row never ends up with another contact's photo; the placeholder shows while
            // loading.
            RequestCreator creator = Picasso.get().load(contact.getPhotoUri());
            creator.transform(new CircleTransformation());
            creator.placeholder(placeholder);
            creator.into(iconView);
        }
    }
}
