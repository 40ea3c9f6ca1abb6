/*
 * Immutable pair of a KeyType and the key's text, built by KeypadClickBinder for each tap.
 */
package com.gartavio.zelle.ui.split;

/**
 * One key press on the split keypad: a digit with its text, the decimal point or delete.
 */
public class KeypadInput {

    /**
     * The binder picks KEY_DELETE and KEY_POINT by exact tag; any other tag becomes KEY_DIGIT.
     */
    public enum KeyType {
        KEY_DIGIT,
        KEY_POINT,
        KEY_DELETE
    }

    private final KeyType type;
    private final String text;

    public KeypadInput(KeyType type, String text) {
        this.type = type;
        this.text = text;
    }

    public KeyType getType() {
        return type;
    }

    /**
     * The digit typed; "." for the point and "" for delete.
     */
    public String getText() {
        return text;
    }
}
