/*
 * Dagger factory that builds AppStateImpl from a Context and then sets its scheduler provider and
 * executor fields through AppStateInjector. Each get() asks every provider again and returns a new
 * instance. Any scoping to a single shared instance has to come from the component that uses this
 * factory.
 */
package com.gartavio.zelle.common.presentation;

import android.content.Context;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class AppStateFactory implements Factory<AppStateImpl> {
    private final Provider<Context> contextProvider;

    private final Provider<SchedulerProvider> schedulerProviderSource;
    private final Provider<Executor> executorProvider;

    public AppStateFactory(Provider<Context> contextProvider,
                           Provider<SchedulerProvider> schedulerProviderSource,
                           Provider<Executor> executorProvider) {
        this.contextProvider = contextProvider;
        this.schedulerProviderSource = schedulerProviderSource;
        this.executorProvider = executorProvider;
    }

    public static AppStateFactory create(Provider<Context> contextProvider,
                                         Provider<SchedulerProvider> schedulerProviderSource,
                                         Provider<Executor> executorProvider) {
        return new AppStateFactory(contextProvider, schedulerProviderSource, executorProvider);
    }

    /**
     * Builds the object with only its Context; the scheduler provider and executor fields stay
     * null until injected.
     */
    public static AppStateImpl newInstance(Context context) {
        return new AppStateImpl(context);
    }

    @Override
    public AppStateImpl get() {
        // Field injection runs after the constructor, so these fields are not usable inside it.
        AppStateImpl appState = newInstance(contextProvider.get());
        AppStateInjector.injectSchedulerProvider(appState, schedulerProviderSource.get());
        AppStateInjector.injectExecutor(appState, executorProvider.get());
        return appState;
    }
}
