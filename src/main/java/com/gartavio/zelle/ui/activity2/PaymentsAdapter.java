/*
 * Recycler adapter that shows payment groups as rows, each filled from the group's amount and its
 * first transaction; tapping a row opens the detail screen. setItems replaces the list and redraws
 * every row. Every position reports the same view type, so onCreateViewHolder inflates one row
 * layout. onBindViewHolder then casts the holder to PaymentItemBinder to fill it.
 */
package com.gartavio.zelle.ui.activity2;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.model.TransactionType;
import com.gartavio.zelle.model.transaction.TransactionGroup;
import com.gartavio.zelle.util.CircleTransformation;
import com.gartavio.zelle.util.StringUtil;
import com.gartavio.zelle.util.ZelleTextUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class PaymentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Lets onBindViewHolder fill a row without knowing the holder class; any holder this adapter
     * creates must implement it, or the cast fails.
     */
    interface PaymentItemBinder {
        void bind(TransactionGroup transaction);
    }

    private List<TransactionGroup> items = new ArrayList<>();

    public PaymentsAdapter() {

    }

    public void setItems(List<TransactionGroup> items) {
        // The list is stored as given, not copied, and notifyDataSetChanged redraws all rows
        // instead of computing a diff.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the ordinal of SEND, so viewType never varies.
        final TransactionType type = TransactionType.SEND;
        return type.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TransactionGroup transaction = items.get(position);

        final PaymentItemBinder holderExtended = (PaymentItemBinder) holder;
        holderExtended.bind(transaction);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PaymentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_history, parent, false));
    }

    public static class PaymentViewHolder extends RecyclerView.ViewHolder implements PaymentItemBinder {
        @BindView(R.id.send_name_from)
        TextView nameFrom;

        @BindView(R.id.send_token)
        TextView token;

        @BindView(R.id.send_amount)
        TextView amount;

        @BindView(R.id.send_time_text)
        TextView timeText;

        @BindView(R.id.send_icon)
        ImageView contactIcon;

        @BindColor(R.color.initials_placeholder_color)
        int contactPlaceholderColor;

        @BindDimen(R.dimen.activity_card_place_holder_text_size)
        int placeholderTextSize;

        public PaymentViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        private void openPaymentDetail(TransactionGroup transaction, View view) {
            Intent intent = PaymentHistoryDetailActivity.createIntent(itemView.getContext(), transaction);
            itemView.getContext().startActivity(intent);
        }

        @Override
        public void bind(TransactionGroup transaction) {
            // The listener is replaced on every bind, so a recycled row opens the group it
            // currently shows.
            itemView.setOnClickListener((view) -> openPaymentDetail(transaction, view));

            amount.setText(ZelleTextUtils.AMOUNT_FORMAT.format(transaction.getAmount()));
            // Every field comes from the first transaction, so a group with no transactions throws
            // IndexOutOfBoundsException here.
            nameFrom.setText(transaction.getTransactions().get(0).getReferenceNumber());
            token.setText(transaction.getTransactions().get(0).getRecipient().getDisplayValue());
            timeText.setText(ZelleTextUtils.relativeTimeSince(itemView.getContext(), transaction.getTransactions().get(0).getDate()));

            // The first transaction's note is what gets loaded as the image source.
            String photoUri = transaction.getTransactions().get(0).getNote();

            String name = transaction.getTransactions().get(0).getReferenceNumber();

            RequestCreator picassoRequest = Picasso.get()
                    .load(photoUri);

            // The photo is resized to a 180-pixel square and center-cropped before the circle
            // transformation draws it.
            int contactPhotoSize = 180;
            picassoRequest.transform(new CircleTransformation());
            picassoRequest.centerCrop();
            picassoRequest.resize(contactPhotoSize, contactPhotoSize);

            // The placeholder is an icon built from the reference number with a limit of 2, and it
            // shows until the image loads.
            picassoRequest.placeholder(ZelleTextUtils.createInitialsIcon(itemView.getContext(), StringUtil.initials(name, 2)));

            // Starting the load into contactIcon makes Picasso cancel any earlier request for that
            // view, so a recycled row does not show a previous row's photo.
            picassoRequest.into(contactIcon);

        }
    }
}
