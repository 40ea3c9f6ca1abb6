/*
 * Static setters that the dependency graph calls to fill ContactsListActivity's fields one by one.
 * Each is a plain assignment with no check, so a field stays null until its setter has run.
 */
package com.gartavio.zelle.ui.findcontact;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.ui.findcontact.recipient.FindContactPresenter;

import app.common.ContactAlerts;

/**
 * Assigns injected dependencies directly to fields of ContactsListActivity, so those fields must
 * stay visible within this package.
 */
public final class ContactsListActivityInjector {

  public static void injectPresenter(ContactsListActivity instance, FindContactPresenter presenter) {
    instance.presenter = presenter;
  }

  /**
   * An AppState instance is stored in the field named searchPresenter.
   */
  public static void injectSearchPresenter(ContactsListActivity instance, AppState searchPresenter) {
    instance.searchPresenter = searchPresenter;
  }

  public static void injectAnalyticsTracker(ContactsListActivity instance, ContactAlerts analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
