/*
 * Called directly from the key's click handler, once per tap on a String-tagged key.
 */
package com.gartavio.zelle.ui.split;

import android.view.View;

/**
 * Told about every key pressed on the split keypad, with the key's view.
 */
public interface KeypadListener {
    void onKey(KeypadInput input, View view);
}
