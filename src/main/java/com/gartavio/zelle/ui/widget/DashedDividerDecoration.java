/*
 * Draws a dashed line in a fixed color above each list row except the first, and pushes each such
 * row down by the line's thickness to make room.
 */
package com.gartavio.zelle.ui.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DashedDividerDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    private float dashWidth;
    private int startX, endInset;

    public DashedDividerDecoration(final Resources resources, final int startX, final int endInset) {
        this.startX = startX;
        this.endInset = endInset;
        // 1.5dp in pixels; it is used as the stroke thickness, the dash length and the top offset.
        this.dashWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, resources.getDisplayMetrics());

        this.paint = new Paint();
        this.paint.setColor(Color.parseColor("#cac7ce"));
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.paint.setStrokeWidth(this.dashWidth);
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        // The pattern is dashWidth on and three times dashWidth off, so at density 2 that is 3px
        // dashes with 9px gaps.
        this.paint.setPathEffect(new DashPathEffect(new float[]{this.dashWidth, this.dashWidth * 3}, 0));
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Position 0 gets no offset; NO_POSITION (-1) is also below 1, so a view with no adapter
        // position gets none either.
        if (parent.getChildAdapterPosition(view) < 1) {
            return;
        }

        // The cast truncates, so 1.5dp at density 1 reserves 1px.
        outRect.top = (int) this.dashWidth;
    }

    @Override
    public void onDraw(final Canvas canvas, final RecyclerView parent, final RecyclerView.State state) {
        // don't draw the divider above the first item
        for (int i = 1; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            // Adding the translation keeps the line on the row while it animates; i counts visible
            // children, not adapter positions.
            final int top = child.getTop() + (int) child.getTranslationY();

            // The line runs from startX to endInset pixels short of the canvas's right edge.
            canvas.drawLine(this.startX, top, canvas.getWidth() - this.endInset, top, this.paint);
        }
    }
}
