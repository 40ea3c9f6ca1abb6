/*
 * Pads only the final adapter item's bottom edge by a fixed pixel count; other items get no
 * offset.
 */
package com.gartavio.zelle.ui.split;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds space below the last row only, so it can scroll clear of what overlaps the list's bottom.
 */
public class LastItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int bottomOffset;

    public LastItemSpacingDecoration(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets nothing; the count
        // comes from the current layout state.
        if (position != RecyclerView.NO_POSITION && position == state.getItemCount() - 1) {
            outRect.bottom = bottomOffset;
        }
    }
}
