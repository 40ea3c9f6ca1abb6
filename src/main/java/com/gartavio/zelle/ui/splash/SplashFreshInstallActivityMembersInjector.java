/*
 * Injects FirstRunPrefs into SplashFreshInstallActivity by writing its settings field, which
 * onAccept and onDecline rely on.
 */
package com.gartavio.zelle.ui.splash;

import com.gartavio.zelle.common.presentation.FirstRunPrefs;

public final class SplashFreshInstallActivityMembersInjector {
  public static void injectSettings(SplashFreshInstallActivity instance, FirstRunPrefs settings) {
    instance.settings = settings;
  }
}
