/*
 * Builds AppInitializer objects for dependency injection. get reads a FirstRunPrefs and an
 * ApprovalStatusTask from its two providers on every call and passes them to the constructor, so
 * each get returns a new AppInitializer.
 */
package com.gartavio.zelle.ui.splash;

import com.gartavio.zelle.common.presentation.FirstRunPrefs;

import app.action.ApprovalStatusTask;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppInitializerFactory implements Factory<AppInitializer> {
  private final Provider<FirstRunPrefs> settingsProvider;

  private final Provider<ApprovalStatusTask> versionServiceProvider;

  public AppInitializerFactory(Provider<FirstRunPrefs> settingsProvider,
      Provider<ApprovalStatusTask> versionServiceProvider) {
    this.settingsProvider = settingsProvider;
    this.versionServiceProvider = versionServiceProvider;
  }

  public static AppInitializerFactory create(Provider<FirstRunPrefs> settingsProvider,
      Provider<ApprovalStatusTask> versionServiceProvider) {
    return new AppInitializerFactory(settingsProvider, versionServiceProvider);
  }

  /**
   * Used by get; callers that already hold the two values can build an instance without providers.
   */
  public static AppInitializer newInstance(FirstRunPrefs settings,
      ApprovalStatusTask versionService) {
    return new AppInitializer(settings, versionService);
  }

  @Override
  public AppInitializer get() {
    AppInitializer instance = newInstance(settingsProvider.get(), versionServiceProvider.get());
    return instance;
  }
}
