/*
 * Sets AppStateImpl's package-private scheduler provider and executor fields after construction;
 * AppStateFactory.get calls both, and skipping them leaves the fields null.
 */
package com.gartavio.zelle.common.presentation;

import java.util.concurrent.Executor;

public final class AppStateInjector {
    public static void injectExecutor(AppStateImpl instance, Executor Executor) {
        instance.executor = Executor;
    }

    public static void injectSchedulerProvider(AppStateImpl instance, SchedulerProvider schedulerProvider) {
        instance.schedulerProvider = schedulerProvider;
    }
}
