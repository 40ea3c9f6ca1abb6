/*
 * Assigns a Retrofit instance directly to RetrofitErrorChecker's package-private field; the
 * factory calls this after construction.
 */
package com.gartavio.zelle.exception;

import retrofit2.Retrofit;

public final class RetrofitErrorChecker_MembersInjector {

  public static void injectRetrofit(RetrofitErrorChecker instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
