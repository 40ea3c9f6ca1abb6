package app.di.providers;

import app.api.services.ForgotPasswordApi;

/**
 * Builds ForgotPasswordApi from the injected retrofit2.t each time get() is called. This provider
 * keeps no cached instance.
 */
public final class ForgotPasswordApiProvider implements f.b.d_2<ForgotPasswordApi> {
    private final h.a.a<retrofit2.t> retrofitProvider;

    public ForgotPasswordApiProvider(h.a.a<retrofit2.t> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static ForgotPasswordApiProvider create(h.a.a<retrofit2.t> retrofitProvider) {
        return new ForgotPasswordApiProvider(retrofitProvider);
    }

    public static ForgotPasswordApi provideForgotPasswordApi(retrofit2.t retrofit) {
        ForgotPasswordApi api = ApiServiceModule.provideForgotPasswordApi(retrofit);
        f.b.f_2.c(api);
        return api;
    }

    @Override
    public ForgotPasswordApi get() {
        return provideForgotPasswordApi(retrofitProvider.get());
    }

}
