package app.di.providers;

import app.api.services.ClientVersionApi;

/**
 * Builds ClientVersionApi from the injected retrofit2.t. A fresh lookup of that instance happens
 * on every get() call.
 */
public final class ClientVersionApiProvider implements f.b.d_2<ClientVersionApi> {
    private final h.a.a<retrofit2.t> retrofitProvider;

    public ClientVersionApiProvider(h.a.a<retrofit2.t> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static ClientVersionApiProvider create(h.a.a<retrofit2.t> retrofitProvider) {
        return new ClientVersionApiProvider(retrofitProvider);
    }

    public static ClientVersionApi provideClientVersionApi(retrofit2.t retrofit) {
        ClientVersionApi api = ApiServiceModule.provideClientVersionApi(retrofit);
        f.b.f_2.c(api);
        return api;
    }

    @Override
    public ClientVersionApi get() {
        return provideClientVersionApi(retrofitProvider.get());
    }

}
