/*
 * Static setters that fill the fields of ContactsListSplitActivity with its dependencies. Each
 * setter is a plain assignment, so the fields hold nothing until these calls have run.
 */
package com.gartavio.zelle.ui.findcontact;

import com.gartavio.zelle.model.EligibilityChecker;
import com.gartavio.zelle.service.repository.ContactRepository;

import app.common.ContactAlerts;
import app.action.RecipientStatusTask;

/**
 * Assigns injected dependencies directly to fields of ContactsListSplitActivity, so those fields
 * must stay visible within this package.
 */
public final class ContactsListSplitActivityInjector {

  public static void injectRecipientStatusTask(ContactsListSplitActivity instance,
      RecipientStatusTask recipientStatusTask) {
    // The RecipientStatusTask goes into the field named recipientLookup.
    instance.recipientLookup = recipientStatusTask;
  }

  public static void injectEligibilityChecker(ContactsListSplitActivity instance,
      EligibilityChecker eligibilityChecker) {
    instance.eligibilityChecker = eligibilityChecker;
  }

  public static void injectContactRepository(ContactsListSplitActivity instance,
      ContactRepository contactRepository) {
    instance.contactRepository = contactRepository;
  }

  public static void injectContactAlerts(ContactsListSplitActivity instance,
      ContactAlerts contactAlerts) {
    // The ContactAlerts instance is stored in the field named contactPhotoLoader.
    instance.contactPhotoLoader = contactAlerts;
  }

  public static void injectRegisteredTokenChecker(ContactsListSplitActivity instance,
      RegisteredTokenChecker registeredTokenChecker) {
    // The RegisteredTokenChecker is stored as selfTokenChecker.
    instance.selfTokenChecker = registeredTokenChecker;
  }
}
