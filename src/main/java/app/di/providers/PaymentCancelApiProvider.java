/*
 * Exposes ApiServiceModule.providePaymentCancelApi through Dagger: get() sends the injected
 * Retrofit to a static method that creates the service and null-checks it.
 */
package app.di.providers;

import app.api.services.PaymentCancelApi;

/**
 * Builds PaymentCancelApi from the injected retrofit2.Retrofit. That instance is fetched again on every
 * get() call.
 */
public final class PaymentCancelApiProvider implements dagger.internal.Factory<PaymentCancelApi> {
    private final javax.inject.Provider<retrofit2.Retrofit> retrofitProvider;

    public PaymentCancelApiProvider(javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static PaymentCancelApiProvider create(javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        return new PaymentCancelApiProvider(retrofitProvider);
    }

    /**
     * Static so generated code can skip the instance; checkNotNull turns a null module result into
     * a NullPointerException before it reaches callers.
     */
    public static PaymentCancelApi providePaymentCancelApi(retrofit2.Retrofit retrofit) {
        PaymentCancelApi api = ApiServiceModule.providePaymentCancelApi(retrofit);
        dagger.internal.Preconditions.checkNotNull(api);
        return api;
    }

    @Override
    public PaymentCancelApi get() {
        return providePaymentCancelApi(retrofitProvider.get());
    }

}
