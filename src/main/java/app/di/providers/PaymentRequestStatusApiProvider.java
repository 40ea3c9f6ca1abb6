/*
 * Turns ApiServiceModule.providePaymentRequestStatusApi into a Dagger factory: get() hands the
 * Retrofit from the injected provider to a static method that creates the service and null-checks
 * it.
 */
package app.di.providers;

import app.api.services.PaymentRequestStatusApi;

/**
 * Builds PaymentRequestStatusApi from the injected retrofit2.Retrofit each time get() is called. This
 * provider holds no state.
 */
public final class PaymentRequestStatusApiProvider implements dagger.internal.Factory<PaymentRequestStatusApi> {
    private final javax.inject.Provider<retrofit2.Retrofit> retrofitProvider;

    public PaymentRequestStatusApiProvider(javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static PaymentRequestStatusApiProvider create(javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        return new PaymentRequestStatusApiProvider(retrofitProvider);
    }

    /**
     * Also callable directly with any Retrofit; checkNotNull turns a null module result into an
     * immediate NullPointerException instead of a failure at the first request.
     */
    public static PaymentRequestStatusApi providePaymentRequestStatusApi(retrofit2.Retrofit retrofit) {
        PaymentRequestStatusApi api = ApiServiceModule.providePaymentRequestStatusApi(retrofit);
        dagger.internal.Preconditions.checkNotNull(api);
        return api;
    }

    @Override
    public PaymentRequestStatusApi get() {
        return providePaymentRequestStatusApi(retrofitProvider.get());
    }

}
