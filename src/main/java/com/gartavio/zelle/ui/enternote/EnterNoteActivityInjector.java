/*
 * Fills the injected fields of EnterNoteActivity one by one with static setters. Each setter
 * writes straight into a package-visible field, so it works only for classes in the enternote
 * package. None of the setters checks for null or for a second call: the later value simply
 * replaces the earlier one.
 */
package com.gartavio.zelle.ui.enternote;

import com.gartavio.zelle.model.account.AccountRepository;

import app.action.LoadSendingAccountsAction;
import app.action.SaveDefaultSendingAccountAction;
import app.common.ContactAlerts;

/**
 * Sets the injected fields of EnterNoteActivity, which are package-visible for this purpose.
 */
public final class EnterNoteActivityInjector {
    /**
     * The field names come from the activity; for example, the repository is stored in
     * transferRepository.
     */
    public static void setAlertHelper(EnterNoteActivity enterNoteActivity, ContactAlerts alertHelper) {
        enterNoteActivity.alertHelper = alertHelper;
    }

    public static void setSendingProfileService(EnterNoteActivity enterNoteActivity, LoadSendingAccountsAction sendingProfileService) {
        enterNoteActivity.sendingProfileService = sendingProfileService;
    }

    public static void setSendingAccountService(EnterNoteActivity enterNoteActivity, SaveDefaultSendingAccountAction sendingAccountService) {
        enterNoteActivity.sendingAccountService = sendingAccountService;
    }

    public static void setTransferRepository(EnterNoteActivity enterNoteActivity, AccountRepository transferRepository) {
        enterNoteActivity.transferRepository = transferRepository;
    }
}
