/*
 * Callback through which contact rows report the contact a user tapped.
 */
package com.gartavio.zelle.ui.findcontact;

interface ContactSelectionListener {

    void onContactSelected(RecipientContact recipientContact);
}
