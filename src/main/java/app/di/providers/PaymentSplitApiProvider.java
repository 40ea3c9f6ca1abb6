/*
 * Adapts ApiServiceModule.providePaymentSplitApi to Dagger's Factory interface: get() forwards the
 * injected Retrofit to a static method that creates the service and null-checks it.
 */
package app.di.providers;

import app.api.services.PaymentSplitApi;

/**
 * Builds PaymentSplitApi from the current retrofit2.Retrofit each time get() is called. Nothing is cached
 * in this provider.
 */
public final class PaymentSplitApiProvider implements dagger.internal.Factory<PaymentSplitApi> {
    private final javax.inject.Provider<retrofit2.Retrofit> retrofitProvider;

    public PaymentSplitApiProvider(javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static PaymentSplitApiProvider create(javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        return new PaymentSplitApiProvider(retrofitProvider);
    }

    /**
     * Static so generated code can skip the factory instance; a null module result raises
     * NullPointerException through checkNotNull.
     */
    public static PaymentSplitApi providePaymentSplitApi(retrofit2.Retrofit retrofit) {
        PaymentSplitApi api = ApiServiceModule.providePaymentSplitApi(retrofit);
        dagger.internal.Preconditions.checkNotNull(api);
        return api;
    }

    @Override
    public PaymentSplitApi get() {
        return providePaymentSplitApi(retrofitProvider.get());
    }

}
