/*
 * Wraps ApiServiceModule.providePaymentRequestDeclineApi for Dagger, with get() passing the
 * injected Retrofit to a static method that creates the service and throws if it is null.
 */
package app.di.providers;

import app.api.services.PaymentRequestDeclineApi;

/**
 * Builds PaymentRequestDeclineApi from the injected retrofit2.Retrofit. A new lookup happens on each
 * get() call, and this provider keeps no state.
 */
public final class PaymentRequestDeclineApiProvider implements dagger.internal.Factory<PaymentRequestDeclineApi> {
    /**
     * Whether successive calls see one shared Retrofit rests on the binding behind this supplier.
     */
    private final javax.inject.Provider<retrofit2.Retrofit> retrofitProvider;

    public PaymentRequestDeclineApiProvider(javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static PaymentRequestDeclineApiProvider create(javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        return new PaymentRequestDeclineApiProvider(retrofitProvider);
    }

    /**
     * checkNotNull throws NullPointerException on a null module result, so a misbehaving module
     * shows up at injection time.
     */
    public static PaymentRequestDeclineApi providePaymentRequestDeclineApi(retrofit2.Retrofit retrofit) {
        PaymentRequestDeclineApi api = ApiServiceModule.providePaymentRequestDeclineApi(retrofit);
        dagger.internal.Preconditions.checkNotNull(api);
        return api;
    }

    @Override
    public PaymentRequestDeclineApi get() {
        return providePaymentRequestDeclineApi(retrofitProvider.get());
    }

}
