/*
 * Gives empty bodies for all three TextWatcher callbacks; it holds no state, so the one static
 * instance can be shared by any number of text fields.
 */
package com.gartavio.zelle.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A text watcher that ignores every callback. Subclasses override only the callbacks they need;
 * the shared INSTANCE does nothing at all.
 */
public class SimpleTextWatcher implements TextWatcher {

    public static final SimpleTextWatcher INSTANCE = new SimpleTextWatcher();

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
