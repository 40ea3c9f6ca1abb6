/*
 * Builds an EwsSdkSyncWrapper around a lazy handle to the SDK interface. get wraps the provider
 * with DoubleCheck.lazy, so the SDK provider is not called until the wrapper first reads the
 * handle, and then at most once for that handle. Each get still creates a new wrapper with a fresh
 * handle.
 */
package com.gartavio.wrapper;

import com.gartavio.sdk.EwsMobileSdkInterface;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class EwsServiceFactory implements Factory<EwsSdkSyncWrapper> {
    private final Provider<EwsMobileSdkInterface> provider;

    public EwsServiceFactory(Provider<EwsMobileSdkInterface> aVar) {
        this.provider = aVar;
    }

    public static EwsServiceFactory create(Provider<EwsMobileSdkInterface> aVar) {
        return new EwsServiceFactory(aVar);
    }

    public static EwsSdkSyncWrapper proxyProvideService(Lazy<EwsMobileSdkInterface> sdkProvider) {
        return new EwsSdkSyncWrapper(sdkProvider);
    }

    @Override // javax.inject.Provider
    public EwsSdkSyncWrapper get() {
        return proxyProvideService(DoubleCheck.lazy(this.provider));
    }
}
