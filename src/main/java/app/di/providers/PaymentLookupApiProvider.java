package app.di.providers;

import app.api.services.PaymentLookupApi;

/**
 * Builds PaymentLookupApi from the injected retrofit2.t. The instance is fetched again on every
 * get() call.
 */
public final class PaymentLookupApiProvider implements f.b.d_2<PaymentLookupApi> {
    private final h.a.a<retrofit2.t> retrofitProvider;

    public PaymentLookupApiProvider(h.a.a<retrofit2.t> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static PaymentLookupApiProvider create(h.a.a<retrofit2.t> retrofitProvider) {
        return new PaymentLookupApiProvider(retrofitProvider);
    }

    public static PaymentLookupApi providePaymentLookupApi(retrofit2.t retrofit) {
        PaymentLookupApi api = ApiServiceModule.providePaymentLookupApi(retrofit);
        f.b.f_2.c(api);
        return api;
    }

    @Override
    public PaymentLookupApi get() {
        return providePaymentLookupApi(retrofitProvider.get());
    }

}
