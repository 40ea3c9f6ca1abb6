/*
 * Wraps ApiServiceModule.provideAccountApi as a Dagger factory: get() takes a Retrofit from the
 * injected provider and hands it to the static method, which null-checks the service.
 */
package app.di.providers;

import app.api.services.AccountApi;

/**
 * Builds AccountApi from the current retrofit2.Retrofit each time get() is called. No instance is kept
 * between calls here.
 */
public final class AccountApiProvider implements dagger.internal.Factory<AccountApi> {
    private final javax.inject.Provider<retrofit2.Retrofit> retrofitProvider;

    public AccountApiProvider(javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static AccountApiProvider create(javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        return new AccountApiProvider(retrofitProvider);
    }

    /**
     * Static so generated code can call it without an instance; checkNotNull throws
     * NullPointerException if the module returns null, so callers never receive null.
     */
    public static AccountApi provideAccountApi(retrofit2.Retrofit retrofit) {
        AccountApi api = ApiServiceModule.provideAccountApi(retrofit);
        dagger.internal.Preconditions.checkNotNull(api);
        return api;
    }

    @Override
    public AccountApi get() {
        return provideAccountApi(retrofitProvider.get());
    }

}
