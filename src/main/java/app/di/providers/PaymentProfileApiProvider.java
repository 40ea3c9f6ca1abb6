package app.di.providers;

import app.api.services.PaymentProfileApi;

/**
 * Builds PaymentProfileApi from the injected retrofit2.t. That instance is fetched again on every
 * get() call.
 */
public final class PaymentProfileApiProvider implements f.b.d_2<PaymentProfileApi> {
    private final h.a.a<retrofit2.t> retrofitProvider;

    public PaymentProfileApiProvider(h.a.a<retrofit2.t> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static PaymentProfileApiProvider create(h.a.a<retrofit2.t> retrofitProvider) {
        return new PaymentProfileApiProvider(retrofitProvider);
    }

    public static PaymentProfileApi providePaymentProfileApi(retrofit2.t retrofit) {
        PaymentProfileApi api = ApiServiceModule.providePaymentProfileApi(retrofit);
        f.b.f_2.c(api);
        return api;
    }

    @Override
    public PaymentProfileApi get() {
        return providePaymentProfileApi(retrofitProvider.get());
    }

}
