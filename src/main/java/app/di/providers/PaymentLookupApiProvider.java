/*
 * Adapts ApiServiceModule.providePaymentLookupApi to a Dagger factory in which get() passes the
 * injected Retrofit to a static method that creates and null-checks the service.
 */
package app.di.providers;

import app.api.services.PaymentLookupApi;

/**
 * Builds PaymentLookupApi from the injected retrofit2.Retrofit. The instance is fetched again on every
 * get() call.
 */
public final class PaymentLookupApiProvider implements dagger.internal.Factory<PaymentLookupApi> {
    /**
     * Only the binding behind this supplier decides whether every get() sees the same Retrofit.
     */
    private final javax.inject.Provider<retrofit2.Retrofit> retrofitProvider;

    public PaymentLookupApiProvider(javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static PaymentLookupApiProvider create(javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        return new PaymentLookupApiProvider(retrofitProvider);
    }

    /**
     * A null service from the module makes checkNotNull throw NullPointerException.
     */
    public static PaymentLookupApi providePaymentLookupApi(retrofit2.Retrofit retrofit) {
        PaymentLookupApi api = ApiServiceModule.providePaymentLookupApi(retrofit);
        dagger.internal.Preconditions.checkNotNull(api);
        return api;
    }

    @Override
    public PaymentLookupApi get() {
        return providePaymentLookupApi(retrofitProvider.get());
    }

}
