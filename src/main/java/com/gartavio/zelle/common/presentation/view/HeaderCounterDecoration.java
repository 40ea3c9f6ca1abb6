package com.gartavio.zelle.common.presentation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.amulyakhare.textdrawable.TextDrawable;
import com.android.cts.zellepay.zelle.R;

/**
 * Draws a fixed header view above item 0 and can show the item count as a badge on the right of
 * the header text.
 */
public class HeaderCounterDecoration extends RecyclerView.ItemDecoration {

    @BindView(R.id.header_decoration)
    TextView headerDecoration;

    @BindColor(R.color.white)
    int textColor;

    @BindColor(R.color.transactions_counter)
    int counterColor;

    @BindDimen(R.dimen.transactions_title_height)
    int height;

    @BindDimen(R.dimen.header_transaction_counter_size)
    int headerCounterSize;

    @BindDimen(R.dimen.activity_card_margin_bottom)
    int cardMargin;

    private View headerView;
    private boolean showCounter;

    /**
     * Constructor
     *
     * headerText    The text to show on the header
     * showTransactionsCounter    A boolean to indicate if the transactions counter should be shown
     * context    The context used to inflate the header
     * parent    The RecyclerView that the decorator should be attached to
     * layoutId    The header's layout resource
     */
    public HeaderCounterDecoration(String headerText, boolean showTransactionsCounter, Context context, RecyclerView parent, int layoutId) {
        // The other constructor inflates and binds first, so headerDecoration exists before the
        // text is set.
        this(context, parent, layoutId);
        showCounter = showTransactionsCounter;
        setHeaderText(headerText);
    }

    /**
     * Constructor
     *
     * context    The context used to inflate the header
     * parent    The RecyclerView that the decorator should be attached to
     * layoutId    The header's layout resource
     */
    public HeaderCounterDecoration(Context context, RecyclerView parent, int layoutId) {
        // Measured first against the parent's size at this moment and measured again on each draw,
        // since a parent not laid out yet gives a width of 0.
        headerView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        ButterKnife.bind(this, headerView);
        headerView.measure(
                View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED));
    }

    private void updateCounter(RecyclerView parent) {
        // Counts adapter items; with no children or the counter off, the previous badge stays.
        if (parent != null && (parent.getChildCount() >= 1) && showCounter) {
            String counter = String.valueOf(parent.getAdapter().getItemCount());
            TextDrawable.IConfigBuilder builder = TextDrawable.builder().beginConfig();

            builder.bold();
            builder.width(headerCounterSize);
            builder.height(headerCounterSize);
            builder.useFont(Typeface.DEFAULT_BOLD);
            builder.toUpperCase();

            TextDrawable textDrawable = builder.endConfig().buildRound(counter, counterColor);
            // Compound drawables need bounds before they are drawn.
            textDrawable.setBounds(0, 0, textDrawable.getIntrinsicWidth(), textDrawable.getIntrinsicHeight());

            headerDecoration.setCompoundDrawables(null, null, textDrawable, null);
        }
    }

    private void setHeaderText(String headerText) {
        if (headerText != null) {
            headerDecoration.setText(headerText);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only item 0 gets space reserved above it, header height plus card margin.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.set(0, height + cardMargin, 0, 0);
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Calls a different super method than this override; the header is drawn whatever that
        // call does.
        super.onDraw(c, parent, state);

        // Measured and laid out again on each draw at the parent's current left and right edges.
        headerView.measure(
                View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED));
        headerView.layout(parent.getLeft(), 0, parent.getRight(), height);
        updateCounter(parent);
        int adapterChildCount = parent.getChildCount();

        for (int i = 0; i < adapterChildCount; i++) {
            View child = parent.getChildAt(i);

            int position = parent.getChildAdapterPosition(child);
            // The header is drawn only while item 0 is on screen, so it scrolls away with the
            // first item.
            if (position == 0) {
                c.save();
                headerView.draw(c);
                c.restore();
                break;
            }
        }
    }
}
