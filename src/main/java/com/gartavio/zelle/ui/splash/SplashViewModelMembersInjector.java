/*
 * Injects the AppInitializer into SplashViewModel through its package-visible field.
 */
package com.gartavio.zelle.ui.splash;

public final class SplashViewModelMembersInjector {
  public static void injectInitializer(SplashViewModel instance,
      AppInitializer initializer) {
    instance.initializer = initializer;
  }
}
