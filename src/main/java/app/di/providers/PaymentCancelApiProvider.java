package app.di.providers;

import app.api.services.PaymentCancelApi;

/**
 * Builds PaymentCancelApi from the injected retrofit2.t. That instance is fetched again on every
 * get() call.
 */
public final class PaymentCancelApiProvider implements f.b.d_2<PaymentCancelApi> {
    private final h.a.a<retrofit2.t> retrofitProvider;

    public PaymentCancelApiProvider(h.a.a<retrofit2.t> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static PaymentCancelApiProvider create(h.a.a<retrofit2.t> retrofitProvider) {
        return new PaymentCancelApiProvider(retrofitProvider);
    }

    public static PaymentCancelApi providePaymentCancelApi(retrofit2.t retrofit) {
        PaymentCancelApi api = ApiServiceModule.providePaymentCancelApi(retrofit);
        f.b.f_2.c(api);
        return api;
    }

    @Override
    public PaymentCancelApi get() {
        return providePaymentCancelApi(retrofitProvider.get());
    }

}
