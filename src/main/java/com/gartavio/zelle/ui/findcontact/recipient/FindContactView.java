/*
 * Declares the callbacks a recipient-search screen implements: one call renders the whole list,
 * one pair starts and ends a lookup, and each lookup outcome has its own method. Most outcome
 * methods receive the contact that was looked up.
 */
package com.gartavio.zelle.ui.findcontact.recipient;

import com.gartavio.zelle.ui.findcontact.RecipientContact;

import java.util.List;

/**
 * Screen contract of the recipient search: the contact list, the lookup of a chosen recipient and
 * every outcome of that lookup.
 */
public interface FindContactView extends ErrorView {

    /**
     * The query is passed alongside both lists, the full contacts and the recent ones, so one call
     * can redraw the whole list.
     */
    void showContactList(List<RecipientContact> contacts, List<RecipientContact> recents, String query);

    /**
     * A lookup for this contact has started.
     */
    void showLoading(RecipientContact contact);

    void hideLoading();

    void showOffline();

    /**
     * The token belongs to the signed-in user.
     */
    void showInvalidInput();

    /**
     * The recipient is not enrolled and may be invited; selectedCommunication is true when the
     * recipient opted out of messages.
     */
    void showInvite(RecipientContact contact, boolean selectedCommunication);

    void showBankRestriction();

    /**
     * This is the only outcome that carries the error itself alongside the contact.
     */
    void showFailure(Throwable throwable, RecipientContact contact);

    void showRecipientRestricted(RecipientContact contact);

    void showBusinessProfileNotEligible(RecipientContact contact);

    void showSafeUserAlert(RecipientContact contact);

    void showRecipientNameAlert(RecipientContact contact);

    /**
     * The recipient can be paid or asked: the flow goes on to the amount.
     */
    void showRecipient(RecipientContact contact);
}
