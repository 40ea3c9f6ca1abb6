/*
 * Dagger factory for RetrofitErrorChecker: get builds a new instance with the package-private
 * constructor, then injects a Retrofit taken from the provider, so every call yields a separate
 * checker.
 */
package com.gartavio.zelle.exception;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RetrofitErrorChecker_Factory implements Factory<RetrofitErrorChecker> {

  private final Provider<Retrofit> provider;

  public RetrofitErrorChecker_Factory(Provider<Retrofit> provider) {

    this.provider = provider;
  }

  public static RetrofitErrorChecker_Factory create(Provider<Retrofit> provider) {
    return new RetrofitErrorChecker_Factory(provider);
  }

  public static RetrofitErrorChecker newRetrofitErrorChecker() {

    return new RetrofitErrorChecker();
  }

  @Override
  public RetrofitErrorChecker get() {

    RetrofitErrorChecker instance = newRetrofitErrorChecker();
    // The field must be set before use, since the checker calls retrofit.responseBodyConverter on
    // it.
    RetrofitErrorChecker_MembersInjector.injectRetrofit(instance, provider.get());
    return instance;
  }
}
