/*
 * Dagger factory for PendingNotificationTracker with one lazily created shared factory instance;
 * get and newTracker each return a new tracker, so trackers made here never share a stored tag.
 */
package com.gartavio.zelle.service.repository;

import dagger.internal.Factory;

public final class PendingNotificationTrackerFactory implements Factory<PendingNotificationTracker> {
  private static final class SingletonHolder {
    private static final PendingNotificationTrackerFactory INSTANCE = new PendingNotificationTrackerFactory();
  }

  public static PendingNotificationTrackerFactory getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static PendingNotificationTracker newTracker() {
    return new PendingNotificationTracker();
  }

  @Override
  public PendingNotificationTracker get() {
    return newTracker();
  }
}
