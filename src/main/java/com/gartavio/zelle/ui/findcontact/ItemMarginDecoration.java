/*
 * Adds an equal margin, read once from the item_margin dimension, on all four sides of every item;
 * the recent contacts grid uses it to space its cells, so neighbouring cells sit two margins
 * apart.
 */
package com.gartavio.zelle.ui.findcontact;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.cts.zellepay.zelle.R;

public class ItemMarginDecoration extends RecyclerView.ItemDecoration {

    private int itemMargin;

    public ItemMarginDecoration(Context context) {
        itemMargin = context.getResources().getDimensionPixelSize(R.dimen.item_margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
            RecyclerView parent, RecyclerView.State state) {
        outRect.set(itemMargin, itemMargin, itemMargin, itemMargin);
    }
}
