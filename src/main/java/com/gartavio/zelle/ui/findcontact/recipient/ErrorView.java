/*
 * Declares the single callback a screen provides for showing its fallback error message.
 */
package com.gartavio.zelle.ui.findcontact.recipient;

/**
 * Implemented by screens that can report an unspecified failure to the user.
 */
public interface ErrorView {
    void showGenericError();
}
