/*
 * Bridges ApiServiceModule.provideBankApi into Dagger: get() fetches a Retrofit from the injected
 * provider and passes it to a static method that null-checks the created service.
 */
package app.di.providers;

import app.api.services.BankApi;

/**
 * Builds BankApi from the current retrofit2.Retrofit each time get() is called. This provider holds no
 * cached instance.
 */
public final class BankApiProvider implements dagger.internal.Factory<BankApi> {
    private final javax.inject.Provider<retrofit2.Retrofit> retrofitProvider;

    public BankApiProvider(javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static BankApiProvider create(javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        return new BankApiProvider(retrofitProvider);
    }

    /**
     * The static form lets generated components skip the factory instance; checkNotNull turns a
     * null module result into a NullPointerException.
     */
    public static BankApi provideBankApi(retrofit2.Retrofit retrofit) {
        BankApi api = ApiServiceModule.provideBankApi(retrofit);
        dagger.internal.Preconditions.checkNotNull(api);
        return api;
    }

    @Override
    public BankApi get() {
        return provideBankApi(retrofitProvider.get());
    }

}
