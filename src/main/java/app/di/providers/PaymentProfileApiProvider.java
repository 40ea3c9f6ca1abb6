/*
 * Bridges ApiServiceModule.providePaymentProfileApi into Dagger: get() takes a Retrofit from the
 * injected provider and a static method creates the service and rejects null.
 */
package app.di.providers;

import app.api.services.PaymentProfileApi;

/**
 * Builds PaymentProfileApi from the injected retrofit2.Retrofit. That instance is fetched again on every
 * get() call.
 */
public final class PaymentProfileApiProvider implements dagger.internal.Factory<PaymentProfileApi> {
    private final javax.inject.Provider<retrofit2.Retrofit> retrofitProvider;

    public PaymentProfileApiProvider(javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static PaymentProfileApiProvider create(javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        return new PaymentProfileApiProvider(retrofitProvider);
    }

    /**
     * Callable without a factory instance; checkNotNull throws NullPointerException if the module
     * returns null, so get() never yields null.
     */
    public static PaymentProfileApi providePaymentProfileApi(retrofit2.Retrofit retrofit) {
        PaymentProfileApi api = ApiServiceModule.providePaymentProfileApi(retrofit);
        dagger.internal.Preconditions.checkNotNull(api);
        return api;
    }

    @Override
    public PaymentProfileApi get() {
        return providePaymentProfileApi(retrofitProvider.get());
    }

}
