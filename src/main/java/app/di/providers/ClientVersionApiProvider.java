/*
 * Turns ApiServiceModule.provideClientVersionApi into a Dagger factory: get() passes the Retrofit
 * from the injected provider to a static method that creates the service and null-checks it.
 */
package app.di.providers;

import app.api.services.ClientVersionApi;

/**
 * Builds ClientVersionApi from the injected retrofit2.Retrofit. A fresh lookup of that instance happens
 * on every get() call.
 */
public final class ClientVersionApiProvider implements dagger.internal.Factory<ClientVersionApi> {
    private final javax.inject.Provider<retrofit2.Retrofit> retrofitProvider;

    public ClientVersionApiProvider(javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static ClientVersionApiProvider create(javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        return new ClientVersionApiProvider(retrofitProvider);
    }

    /**
     * Can be called directly with any Retrofit; checkNotNull makes a null module result fail at
     * once with NullPointerException rather than later at a call site.
     */
    public static ClientVersionApi provideClientVersionApi(retrofit2.Retrofit retrofit) {
        ClientVersionApi api = ApiServiceModule.provideClientVersionApi(retrofit);
        dagger.internal.Preconditions.checkNotNull(api);
        return api;
    }

    @Override
    public ClientVersionApi get() {
        return provideClientVersionApi(retrofitProvider.get());
    }

}
