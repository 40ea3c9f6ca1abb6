/*
 * Dagger factory for EligibilityChecker. Its single shared instance lives in a holder class, so it
 * is created on the first getInstance call. get() and createChecker() return a new checker on
 * every call.
 */
package com.gartavio.zelle.model;

import dagger.internal.Factory;

public final class EligibilityCheckerProvider implements Factory<EligibilityChecker> {

    public static EligibilityCheckerProvider getInstance() {
        return InstanceHolder.instance;
    }

    public static EligibilityChecker createChecker() {
        return new EligibilityChecker();
    }

    @Override
    public EligibilityChecker get() {
        return createChecker();
    }

    private static final class InstanceHolder {
        private static final EligibilityCheckerProvider instance = new EligibilityCheckerProvider();

        private InstanceHolder() {
        }
    }

}
