/*
 * Dagger factory for FirstRunPrefs. Each get asks the Context provider and builds a new instance,
 * and since every instance opens the same preferences file by name, they all see the same stored
 * values.
 */
package com.gartavio.zelle.common.presentation;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirstRunPrefsFactory implements Factory<FirstRunPrefs> {
    private final Provider<Context> contextProvider;

    public FirstRunPrefsFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static FirstRunPrefsFactory create(Provider<Context> contextProvider) {
        return new FirstRunPrefsFactory(contextProvider);
    }

    public static FirstRunPrefs newInstance(Context context) {
        return new FirstRunPrefs(context);
    }

    @Override
    public FirstRunPrefs get() {
        return newInstance(contextProvider.get());
    }
}
