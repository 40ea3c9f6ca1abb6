/*
 * A keypad layout that reports each tapped key as a single character to a listener. The
 * constructor inflates the key layout into this view, and onFinishInflate gives every direct child
 * the same click handler. The backspace view sends '\b', and the other views send the first
 * character of their String tag.
 */
package com.gartavio.zelle.keypadview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resource.ids.AppResourceIdsPrimary;
import app.resource.ids.AppResourceIdsSecondary;

public final class KeypadView extends ConstraintLayout {
    public interface KeyListener {
        void onKey(char key);
    }

    private final OnClickListener clickListener = this::onKeyClick;

    private KeyListener listener;

    public KeypadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateLayout();
    }

    private void onKeyClick(View view) {
        // Taps made before a listener is set are dropped.
        if (listener == null) {
            return;
        }
        // A zero char is sent when a view has no tag or an empty one; passed to Calculator.press,
        // it fails to parse and changes nothing.
        char key = 0;
        if (view.getId() == AppResourceIdsPrimary.resourceId) {
            key = '\b';
        } else {
            Object tag = view.getTag();
            if (!TextUtils.isEmpty((String) tag)) {
                key = ((String) tag).charAt(0);
            }
        }
        listener.onKey(key);
    }

    private void inflateLayout() {
        inflate(getContext(), AppResourceIdsSecondary.resourceId, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every direct child gets the handler, not only buttons, and nested views are not reached.
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View but = getChildAt(i);
            but.setOnClickListener(clickListener);
        }
    }

    public void setKeypadviewListener(KeyListener listener) {
        this.listener = listener;
    }
}
