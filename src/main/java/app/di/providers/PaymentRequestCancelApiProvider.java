package app.di.providers;

import app.api.services.PaymentRequestCancelApi;

/**
 * Builds PaymentRequestCancelApi from the injected retrofit2.t each time get() is called. This
 * provider holds no state of its own.
 */
public final class PaymentRequestCancelApiProvider implements f.b.d_2<PaymentRequestCancelApi> {
    private final h.a.a<retrofit2.t> retrofitProvider;

    public PaymentRequestCancelApiProvider(h.a.a<retrofit2.t> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static PaymentRequestCancelApiProvider create(h.a.a<retrofit2.t> retrofitProvider) {
        return new PaymentRequestCancelApiProvider(retrofitProvider);
    }

    public static PaymentRequestCancelApi providePaymentRequestCancelApi(retrofit2.t retrofit) {
        PaymentRequestCancelApi api = ApiServiceModule.providePaymentRequestCancelApi(retrofit);
        f.b.f_2.c(api);
        return api;
    }

    @Override
    public PaymentRequestCancelApi get() {
        return providePaymentRequestCancelApi(retrofitProvider.get());
    }

}
