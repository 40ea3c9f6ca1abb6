package app.di.providers;

import app.api.services.VerificationApi;

/**
 * Builds VerificationApi on demand. The retrofit2.t instance is fetched again on every get() call.
 */
public final class VerificationApiProvider implements f.b.d_2<VerificationApi> {
    private final h.a.a<retrofit2.t> retrofitProvider;

    public VerificationApiProvider(h.a.a<retrofit2.t> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static VerificationApiProvider create(h.a.a<retrofit2.t> retrofitProvider) {
        return new VerificationApiProvider(retrofitProvider);
    }

    /**
     * This is static so the same check can be used without a factory instance.
     */
    public static VerificationApi provideVerificationApi(retrofit2.t retrofit) {
        VerificationApi api = ApiServiceModule.provideVerificationApi(retrofit);
        f.b.f_2.c(api);
        return api;
    }

    @Override
    public VerificationApi get() {
        return provideVerificationApi(retrofitProvider.get());
    }

}
