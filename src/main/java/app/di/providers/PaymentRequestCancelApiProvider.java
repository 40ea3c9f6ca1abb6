/*
 * Presents ApiServiceModule.providePaymentRequestCancelApi as a Dagger factory: get() reads the
 * Retrofit from the injected provider and passes it to a static method that creates the service
 * and null-checks it.
 */
package app.di.providers;

import app.api.services.PaymentRequestCancelApi;

/**
 * Builds PaymentRequestCancelApi from the injected retrofit2.Retrofit each time get() is called. This
 * provider holds no state of its own.
 */
public final class PaymentRequestCancelApiProvider implements dagger.internal.Factory<PaymentRequestCancelApi> {
    private final javax.inject.Provider<retrofit2.Retrofit> retrofitProvider;

    public PaymentRequestCancelApiProvider(javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static PaymentRequestCancelApiProvider create(javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        return new PaymentRequestCancelApiProvider(retrofitProvider);
    }

    /**
     * Static entry for generated components that already hold a Retrofit; a null module result
     * fails here with NullPointerException instead of surfacing later in a request.
     */
    public static PaymentRequestCancelApi providePaymentRequestCancelApi(retrofit2.Retrofit retrofit) {
        PaymentRequestCancelApi api = ApiServiceModule.providePaymentRequestCancelApi(retrofit);
        dagger.internal.Preconditions.checkNotNull(api);
        return api;
    }

    @Override
    public PaymentRequestCancelApi get() {
        return providePaymentRequestCancelApi(retrofitProvider.get());
    }

}
