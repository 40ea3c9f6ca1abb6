/*
 * Draws a divider above each visible row whose section key differs from the row before it, so the
 * groups of the list are visually separated. Rows report their keys through SectionedItem; every
 * holder created by ContactsListAdapter implements it, and the casts in onDraw rely on that.
 */
package com.gartavio.zelle.ui.findcontact;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SectionDividerDecoration extends RecyclerView.ItemDecoration {

    public interface SectionedItem {

        String sectionKey();
    }

    private final Drawable divider;
    private final int leftInset;
    private final int rightInset;
    private final int dividerHeight;

    SectionDividerDecoration(Drawable divider, int leftInset, int rightInset, int dividerHeight) {
        this.divider = divider;
        this.leftInset = leftInset;
        this.rightInset = rightInset;
        this.dividerHeight = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A single row has no neighbour to compare with.
        if (parent.getChildCount() < 2) {
            return;
        }
        for (int i = 1; i < parent.getChildCount(); i++) {
            String preceding = ((SectionedItem) parent
                    .getChildViewHolder(parent.getChildAt(i - 1))).sectionKey();
            String succeeding = ((SectionedItem) parent
                    .getChildViewHolder(parent.getChildAt(i)))
                    .sectionKey();
            View child2 = parent.getChildAt(i);
            // TextUtils.equals treats two nulls as equal, so rows with no key draw no divider
            // between them.
            if (!TextUtils.equals(preceding, succeeding)) {
                drawDivider(c, child2);
            }
        }
    }

    private void drawDivider(Canvas c, View child) {
        int top = child.getTop();
        // Spans the canvas width minus the insets, starting at the row's top edge and reaching
        // dividerHeight pixels down into it.
        divider.setBounds(leftInset, top, c.getWidth() - rightInset, top + dividerHeight);
        divider.draw(c);
    }
}
