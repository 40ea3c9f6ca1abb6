/*
 * Paints section header text behind a RecyclerView's rows, with the adapter supplying each
 * position's header through HeaderProvider. onDraw draws the first visible row's header pinned to
 * the list's top while the next row shares it, and otherwise at that row's own top so it scrolls
 * away. It then draws a header on each later row whose header differs from the row before it.
 * Empty or null headers draw nothing, and setHeadersEnabled turns all drawing off.
 */
package com.gartavio.zelle.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    /**
     * The attached adapter must implement this; onDraw casts it without a check.
     */
    public interface HeaderProvider {
        String getHeader(int position);
    }

    private final Paint textPaint;
    /**
     * Horizontal text anchor in pixels; with the default CENTER alignment it is the text's
     * midpoint, not its left edge.
     */
    private final float textX;
    private boolean headersEnabled = true;

    public StickyHeaderDecoration(final Context context,
                                  final int textXDp,
                                  final int textSizeSp,
                                  final int textColor,
                                  final Typeface typeface) {
        this(context, textXDp, textSizeSp, textColor, typeface, Paint.Align.CENTER);
    }

    public StickyHeaderDecoration(final Context context,
                                  final int textXDp,
                                  final int textSizeSp,
                                  final int textColor,
                                  final Typeface typeface,
                                  final Paint.Align align) {
        final Resources resources = context.getResources();

        this.textX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textXDp, resources.getDisplayMetrics());

        final float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, resources.getDisplayMetrics());

        this.textPaint = new Paint();
        this.textPaint.setColor(textColor);
        this.textPaint.setTextSize(textSize);
        this.textPaint.setTextAlign(align);
        this.textPaint.setTypeface(typeface);
    }

    private void drawTopHeader(final Canvas canvas,
                               final String header,
                               final View child) {
        if (TextUtils.isEmpty(header)) {
            return;
        }

        final int top = child.getTop() + (int) child.getTranslationY();
        final int bottom = child.getBottom();

        final Rect headerBounds = new Rect();
        // Only the first character is measured, so the height comes from it alone, not from the
        // whole header.
        this.textPaint.getTextBounds(header, 0, 1, headerBounds);

        final int headerHeight = headerBounds.height();
        // The baseline sits half the spare space above the row bottom: top 200, bottom 300 and
        // text height 20 give extra 80 and baseline 260. The top includes translation; the bottom
        // does not.
        final int headerExtra = bottom - top - headerHeight;

        canvas.drawText(header, this.textX, bottom - headerExtra / 2, this.textPaint);
    }

    private void drawCenteredHeader(final Canvas canvas,
                                    final String header,
                                    final View child) {
        if (TextUtils.isEmpty(header)) {
            return;
        }

        // Measures from y 0 using the row's height, so the text stays at the list top whatever the
        // scroll: height 100 and text height 20 give baseline 60.
        final int bottom = child.getHeight();
        final int top = 0;

        final Rect headerBounds = new Rect();
        this.textPaint.getTextBounds(header, 0, 1, headerBounds);

        final int headerHeight = headerBounds.height();
        final int headerExtra = bottom + top - headerHeight;

        canvas.drawText(header, this.textX, bottom - headerExtra / 2, this.textPaint);
    }

    @Override
    public void onDraw(final Canvas canvas, final RecyclerView parent, final RecyclerView.State state) {
        if (!this.headersEnabled) {
            return;
        }

        // Lists with two or fewer visible rows get no headers.
        if (parent.getChildCount() <= 2) {
            return;
        }

        final View child0 = parent.getChildAt(0);
        final int child0Position = parent.getChildAdapterPosition(child0);
        final String header0 = ((StickyHeaderDecoration.HeaderProvider) parent.getAdapter()).getHeader(child0Position);

        final int child1Position = parent.getChildAdapterPosition(parent.getChildAt(1));

        // If the next row has the same header, the section continues below, so the header is
        // pinned; otherwise it rides the last row of its section.
        if (TextUtils.equals(header0, ((StickyHeaderDecoration.HeaderProvider) parent.getAdapter()).getHeader(child1Position))) {
            drawCenteredHeader(canvas, header0, child0);
        } else {
            drawTopHeader(canvas, header0, child0);
        }

        final int countMax = parent.getChildCount();

        for (int i = 1; i < countMax; i++) {
            final View child = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(child);

            final String header = ((StickyHeaderDecoration.HeaderProvider) parent.getAdapter()).getHeader(position);
            final int previousPosition = parent.getChildAdapterPosition(parent.getChildAt(i - 1));

            if (!TextUtils.equals(header, ((StickyHeaderDecoration.HeaderProvider) parent.getAdapter()).getHeader(previousPosition))) {
                drawTopHeader(canvas, header, child);
            }
        }
    }

    public void setHeadersEnabled(final boolean enabled) {
        this.headersEnabled = enabled;
    }
}
