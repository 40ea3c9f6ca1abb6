/*
 * Returns true for each event it is asked about, so the layout takes the touch stream from its
 * children and handles it in its own onTouchEvent.
 */
package com.gartavio.zelle.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchPassthroughLayout extends FrameLayout {
    public TouchPassthroughLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        return true;
    }
}
