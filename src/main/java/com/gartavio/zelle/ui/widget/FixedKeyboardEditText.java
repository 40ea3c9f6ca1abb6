/*
 * Shows the soft keyboard through a pending flag: requestKeyboardFocus sets it and tries at once,
 * and onWindowFocusChanged tries again, so a request made before the window gains focus is served
 * once it does.
 */
package com.gartavio.zelle.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit text that shows the soft keyboard once it has window focus, and reports
 * back presses to an optional listener.
 */
public class FixedKeyboardEditText extends AppCompatEditText {
    public interface OnBackListener {
        void onBack();
    }

    /**
     * Cleared at the first check made while the window has focus, even if the view is not focused
     * then, so each request is served at most once.
     */
    private boolean keyboardPending;
    private OnBackListener backListener;

    public FixedKeyboardEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.keyboardPending = false;
    }

    private void showKeyboard() {
        final InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }

    private void showKeyboardIfPending() {
        if (hasWindowFocus() && this.keyboardPending) {
            if (isFocused()) {
                // Posted so showSoftInput runs after the current message on the view's queue.
                post(FixedKeyboardEditText.this::showKeyboard);
            }

            this.keyboardPending = false;
        }
    }

    public void requestKeyboardFocus() {
        requestFocus();

        this.keyboardPending = true;

        showKeyboardIfPending();
    }

    @Override
    public boolean onKeyPreIme(final int keyCode, final KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode && this.backListener != null) {
            // While a listener is set, both the down and up events of the back key are consumed
            // before the keyboard sees them, but onBack fires only on up, once per press.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                this.backListener.onBack();
            }

            return true;
        }

        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(final boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // when focus changes, if our keyboard display is pending, show it
        showKeyboardIfPending();
    }

    public void setBackListener(@Nullable final OnBackListener backListener) {
        this.backListener = backListener;
    }
}
