/*
 * Renders a transaction's events as chat bubbles in a RecyclerView, followed by one final row that
 * shows the transaction ID. setItems copies the given events and setTransactionId stores the ID,
 * and both trigger a full rebind. getItemViewType gives the last position to the ID row and each
 * other position a left or right bubble, based on the event's direction. onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder casts the holder by the same type.
 * LastItemSpacingDecoration gives the last row a top gap, so rows shorter than the list sit
 * against its bottom edge.
 */
package com.gartavio.zelle.ui.activity2;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.model.transaction.TransactionEvent;
import com.gartavio.zelle.model.transaction.TransferDirection;
import com.gartavio.zelle.util.ZelleTextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int VIEW_TYPE_CHAT_LEFT = 0;
    private final static int VIEW_TYPE_CHAT_RIGHT = 1;
    private final static int VIEW_TYPE_TRANSACTION_ID = 2;

    /**
     * Adapter-owned copy of the events: positions 0 to size-1 map straight onto it, and position
     * size is the ID row.
     */
    private final List<TransactionEvent> items = new ArrayList<>();

    private String transactionId;

    public ChatAdapter() {
    }

    /**
     * Replaces the contents instead of keeping the caller's list, so later changes to that list
     * don't reach the adapter until setItems is called again.
     */
    public void setItems(List<TransactionEvent> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count is never zero: with no events, the single row is the ID row.
        return items.size() + 1; // +1 for transactionId
    }

    @Override
    public int getItemViewType(int position) {
        // Put Transaction bubble on left if transfer direction is IN
        boolean isTransactionId = position == getItemCount() - 1;
        // With 3 events the count is 4, so position 3 is the ID row and positions 0 to 2 index
        // items.
        if (isTransactionId) {
            return VIEW_TYPE_TRANSACTION_ID;
        } else {
            // Only IN goes left; every other direction, null included, goes right.
            return items.get(position).getDirection() == TransferDirection.IN ? VIEW_TYPE_CHAT_LEFT : VIEW_TYPE_CHAT_RIGHT;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, so the casts below depend on
        // onCreateViewHolder having built the holder for that same type.
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_CHAT_LEFT || viewType == VIEW_TYPE_CHAT_RIGHT) {
            TransactionEvent item = items.get(position);
            ChatBubbleViewHolder bubbleViewHolder = (ChatBubbleViewHolder) holder;
            bubbleViewHolder.bind(item);
        } else if (viewType == VIEW_TYPE_TRANSACTION_ID) {
            TransactionIdViewHolder transactionIdViewHolder = (TransactionIdViewHolder) holder;
            transactionIdViewHolder.bind(transactionId);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_CHAT_LEFT:
                return new ChatBubbleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_bubble_left, parent, false));
            case VIEW_TYPE_CHAT_RIGHT:
                return new ChatBubbleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_bubble_right, parent, false));
            case VIEW_TYPE_TRANSACTION_ID:
                return new TransactionIdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction_id, parent, false));
            default:
                return null;
        }
    }

    public static class TransactionIdViewHolder extends RecyclerView.ViewHolder {

        private TextView transactionIdText;

        public TransactionIdViewHolder(View itemView) {
            super(itemView);
            transactionIdText = itemView.findViewById(R.id.transaction_id);
        }

        public void bind(String transactionId) {
            transactionIdText.setText(String.format("Transaction ID: %s", transactionId));
        }
    }

    public static class ChatBubbleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView bodyText;
        private ImageView avatarImage;

        public ChatBubbleViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.chat_bubble_title);
            bodyText = itemView.findViewById(R.id.chat_bubble_text);
            avatarImage = itemView.findViewById(R.id.chat_bubble_image);
        }

        public void bind(TransactionEvent event) {
            // The title uses the abbreviated memo, and the body shows the event's ID.
            String abbreviatedName = ZelleTextUtils.abbreviateName(event.getMemo());
            String capitalizedStatus = event.getId();

            // Events from the current calendar year drop the year and show month and day only;
            // older ones add the year after a comma.
            int year = Calendar.getInstance().get(Calendar.YEAR);
            String formattedDate = event.getTimestamp().toString("MMM d, YYYY");
            if (year == event.getTimestamp().getYear()) {
                formattedDate = event.getTimestamp().toString("MMM d");
            }

            titleText.setText(String.format("%s, %s", abbreviatedName, formattedDate));
            bodyText.setText(capitalizedStatus);
        }

    }

    /**
     * Pads the last adapter row from above by the list height minus the height of the rows on
     * screen, clamped at zero, which pushes short content to the bottom.
     */
    public static class LastItemSpacingDecoration extends RecyclerView.ItemDecoration {

        /**
         * The result becomes the last row's top offset. For example, a 1000 px list with rows
         * summing to 600 px gives 400, and rows summing to 1200 px give 0.
         */
        private int computeBottomSpacing(RecyclerView parent, View view, int itemCount) {
            int sum = sumItemHeights(parent, view, itemCount);

            int bottomSpacing = parent.getHeight() - sum;
            if (bottomSpacing < 0) {
                bottomSpacing = 0;
            }
            return bottomSpacing;
        }

        private void applyScrollHack(Rect outRect, View view, RecyclerView parent) {
            // Used while the last row has no measured height. It applies a fixed top offset of
            // 5000, then posts a full rebind after the current pass, so getItemOffsets runs again
            // and can compute the real gap.
            outRect.set(0, 5000, 0, 0);
            view.post(() -> parent.getAdapter().notifyDataSetChanged());
        }

        private boolean isLastItem(RecyclerView parent, View view, int itemCount) {
            return parent.getChildAdapterPosition(view) == itemCount - 1;
        }

        private int sumItemHeights(RecyclerView parent, View view, int itemCount) {
            int n = Math.min(parent.getChildCount(), itemCount);

            int sum = 0;
            // Adds the first n-1 attached children, then this view's own height in place of the
            // last. For example, children of 120, 80 and 60 px with the view at 60 px sum to 260.
            for (int i = 0; i < n - 1; i++) {
                sum += parent.getChildAt(i).getHeight();
            }

            sum += view.getHeight();
            return sum;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int itemCount = parent.getAdapter().getItemCount();
            if (isLastItem(parent, view, itemCount)) {
                // A zero height during a structure change means the row is not laid out yet, so
                // its height can't be used.
                if (view.getHeight() == 0 && state.didStructureChange()) {
                    applyScrollHack(outRect, view, parent);
                } else {
                    outRect.set(0, computeBottomSpacing(parent, view, itemCount), 0, 0);
                }
            }
        }

    }

}
