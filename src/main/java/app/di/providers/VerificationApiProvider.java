/*
 * Bridges ApiServiceModule.provideVerificationApi into Dagger: get() takes a Retrofit from the
 * injected supplier and a static method creates the service and rejects null.
 */
package app.di.providers;

import app.api.services.VerificationApi;

/**
 * Builds VerificationApi on demand. The retrofit2.Retrofit instance is fetched again on every get() call.
 */
public final class VerificationApiProvider implements dagger.internal.Factory<VerificationApi> {
    /**
     * Whether calls share one Retrofit depends on the binding behind this supplier.
     */
    private final javax.inject.Provider<retrofit2.Retrofit> retrofitProvider;

    public VerificationApiProvider(javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static VerificationApiProvider create(javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        return new VerificationApiProvider(retrofitProvider);
    }

    /**
     * checkNotNull raises NullPointerException on a null module result, so get() only returns a
     * built service.
     */
    public static VerificationApi provideVerificationApi(retrofit2.Retrofit retrofit) {
        VerificationApi api = ApiServiceModule.provideVerificationApi(retrofit);
        dagger.internal.Preconditions.checkNotNull(api);
        return api;
    }

    @Override
    public VerificationApi get() {
        return provideVerificationApi(retrofitProvider.get());
    }

}
