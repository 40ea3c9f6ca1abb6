/*
 * Injects the notification tracker into SplashActivity by writing its package-visible
 * deepLinkHandler field, which navigateToGetStarted reads.
 */
package com.gartavio.zelle.ui.splash;

import com.gartavio.zelle.service.repository.PendingNotificationTracker;

public final class SplashActivityMembersInjector {
  public static void injectDeepLinkHandler(SplashActivity instance,
      PendingNotificationTracker deepLinkHandler) {
    instance.deepLinkHandler = deepLinkHandler;
  }
}
