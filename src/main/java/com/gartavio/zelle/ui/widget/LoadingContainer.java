/*
 * Swaps a centered spinner with the layout's content: the constructor adds a hidden ProgressBar as
 * child 0, before any children declared in the layout are added.
 */
package com.gartavio.zelle.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class LoadingContainer extends FrameLayout {
    private ProgressBar progressBar;

    public LoadingContainer(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        initProgressBar();
    }

    void initProgressBar() {
        progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);

        final LayoutParams progressBarLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressBarLayoutParams.gravity = Gravity.CENTER;

        progressBar.setLayoutParams(progressBarLayoutParams);
        progressBar.setVisibility(View.GONE);

        addView(progressBar);
    }

    public void setLoading(final boolean isLoading) {
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        // Child 1 is the first child declared in the layout, so the container needs at least one;
        // each call shows exactly one of the spinner and that child.
        getChildAt(1).setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }
}
