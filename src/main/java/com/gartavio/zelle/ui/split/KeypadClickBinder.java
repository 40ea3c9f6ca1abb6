/*
 * Sets one shared click handler on each direct child of a GridLayout and turns the tapped key's
 * String tag into a KeypadInput, passed with the tapped view to the single attached
 * KeypadListener. attachTo must run first, since it stores the pad that unregister walks.
 */
package com.gartavio.zelle.ui.split;

import android.view.View;
import android.widget.GridLayout;

/**
 * Turns taps on the keys of a calculator grid into KeypadInput events. Each key is a direct child
 * whose String tag is its digit, "." for the point or "delete" for delete.
 */
public class KeypadClickBinder {

    private GridLayout pad;
    private KeypadListener listener;

    public void attachTo(GridLayout pad, KeypadListener listener) {
        this.pad = pad;
        this.listener = listener;
        for (int i = 0; i < pad.getChildCount(); i++) {
            // Only children present at this moment get the handler; keys added later stay silent.
            pad.getChildAt(i).setOnClickListener(this::onKeyClicked);
        }
    }

    /**
     * Stops reporting to the listener and releases the keys, if it is the one attached.
     */
    public void unregister(KeypadListener listener) {
        // Compared by reference, so any other listener leaves the keys bound.
        if (this.listener != listener) {
            return;
        }
        this.listener = null;
        for (int i = 0; i < pad.getChildCount(); i++) {
            pad.getChildAt(i).setOnClickListener(null);
        }
        pad = null;
    }

    private void onKeyClicked(View key) {
        if (!(key.getTag() instanceof String)) {
            return;
        }
        String tag = (String) key.getTag();
        KeypadInput input;
        if ("delete".equals(tag)) {
            input = new KeypadInput(KeypadInput.KeyType.KEY_DELETE, "");
        } else if (".".equals(tag)) {
            input = new KeypadInput(KeypadInput.KeyType.KEY_POINT, tag);
        } else {
            // Every other String tag is reported as a digit.
            input = new KeypadInput(KeypadInput.KeyType.KEY_DIGIT, tag);
        }
        listener.onKey(input, key);
    }
}
