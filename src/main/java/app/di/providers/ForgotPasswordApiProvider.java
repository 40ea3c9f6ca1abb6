/*
 * Wraps ApiServiceModule.provideForgotPasswordApi in Dagger's Factory interface: get() forwards
 * the injected Retrofit to a static method that creates the service and null-checks it.
 */
package app.di.providers;

import app.api.services.ForgotPasswordApi;

/**
 * Builds ForgotPasswordApi from the injected retrofit2.Retrofit each time get() is called. This provider
 * keeps no cached instance.
 */
public final class ForgotPasswordApiProvider implements dagger.internal.Factory<ForgotPasswordApi> {
    private final javax.inject.Provider<retrofit2.Retrofit> retrofitProvider;

    public ForgotPasswordApiProvider(javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static ForgotPasswordApiProvider create(javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        return new ForgotPasswordApiProvider(retrofitProvider);
    }

    /**
     * Usable without a factory instance; a null from the module becomes a NullPointerException
     * here, so no caller sees a null service.
     */
    public static ForgotPasswordApi provideForgotPasswordApi(retrofit2.Retrofit retrofit) {
        ForgotPasswordApi api = ApiServiceModule.provideForgotPasswordApi(retrofit);
        dagger.internal.Preconditions.checkNotNull(api);
        return api;
    }

    @Override
    public ForgotPasswordApi get() {
        return provideForgotPasswordApi(retrofitProvider.get());
    }

}
