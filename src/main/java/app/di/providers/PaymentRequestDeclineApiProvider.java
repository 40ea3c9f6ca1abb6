package app.di.providers;

import app.api.services.PaymentRequestDeclineApi;

/**
 * Builds PaymentRequestDeclineApi from the injected retrofit2.t. A new lookup happens on each
 * get() call, and this provider keeps no state.
 */
public final class PaymentRequestDeclineApiProvider implements f.b.d_2<PaymentRequestDeclineApi> {
    private final h.a.a<retrofit2.t> retrofitProvider;

    public PaymentRequestDeclineApiProvider(h.a.a<retrofit2.t> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static PaymentRequestDeclineApiProvider create(h.a.a<retrofit2.t> retrofitProvider) {
        return new PaymentRequestDeclineApiProvider(retrofitProvider);
    }

    public static PaymentRequestDeclineApi providePaymentRequestDeclineApi(retrofit2.t retrofit) {
        PaymentRequestDeclineApi api = ApiServiceModule.providePaymentRequestDeclineApi(retrofit);
        f.b.f_2.c(api);
        return api;
    }

    @Override
    public PaymentRequestDeclineApi get() {
        return providePaymentRequestDeclineApi(retrofitProvider.get());
    }

}
