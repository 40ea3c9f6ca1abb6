package app.di.providers;

import app.api.services.PaymentSplitApi;

/**
 * Builds PaymentSplitApi from the current retrofit2.t each time get() is called. Nothing is cached
 * in this provider.
 */
public final class PaymentSplitApiProvider implements f.b.d_2<PaymentSplitApi> {
    private final h.a.a<retrofit2.t> retrofitProvider;

    public PaymentSplitApiProvider(h.a.a<retrofit2.t> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static PaymentSplitApiProvider create(h.a.a<retrofit2.t> retrofitProvider) {
        return new PaymentSplitApiProvider(retrofitProvider);
    }

    public static PaymentSplitApi providePaymentSplitApi(retrofit2.t retrofit) {
        PaymentSplitApi api = ApiServiceModule.providePaymentSplitApi(retrofit);
        f.b.f_2.c(api);
        return api;
    }

    @Override
    public PaymentSplitApi get() {
        return providePaymentSplitApi(retrofitProvider.get());
    }

}
