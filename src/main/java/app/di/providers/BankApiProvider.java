package app.di.providers;

import app.api.services.BankApi;

/**
 * Builds BankApi from the current retrofit2.t each time get() is called. This provider holds no
 * cached instance.
 */
public final class BankApiProvider implements f.b.d_2<BankApi> {
    private final h.a.a<retrofit2.t> retrofitProvider;

    public BankApiProvider(h.a.a<retrofit2.t> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static BankApiProvider create(h.a.a<retrofit2.t> retrofitProvider) {
        return new BankApiProvider(retrofitProvider);
    }

    public static BankApi provideBankApi(retrofit2.t retrofit) {
        BankApi api = ApiServiceModule.provideBankApi(retrofit);
        f.b.f_2.c(api);
        return api;
    }

    @Override
    public BankApi get() {
        return provideBankApi(retrofitProvider.get());
    }

}
