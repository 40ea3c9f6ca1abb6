package app.di.providers;

import app.api.services.PaymentRequestStatusApi;

/**
 * Builds PaymentRequestStatusApi from the injected retrofit2.t each time get() is called. This
 * provider holds no state.
 */
public final class PaymentRequestStatusApiProvider implements f.b.d_2<PaymentRequestStatusApi> {
    private final h.a.a<retrofit2.t> retrofitProvider;

    public PaymentRequestStatusApiProvider(h.a.a<retrofit2.t> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static PaymentRequestStatusApiProvider create(h.a.a<retrofit2.t> retrofitProvider) {
        return new PaymentRequestStatusApiProvider(retrofitProvider);
    }

    public static PaymentRequestStatusApi providePaymentRequestStatusApi(retrofit2.t retrofit) {
        PaymentRequestStatusApi api = ApiServiceModule.providePaymentRequestStatusApi(retrofit);
        f.b.f_2.c(api);
        return api;
    }

    @Override
    public PaymentRequestStatusApi get() {
        return providePaymentRequestStatusApi(retrofitProvider.get());
    }

}
