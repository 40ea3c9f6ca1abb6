package app.di.providers;

import app.api.services.UserApi;

/**
 * Builds UserApi from whatever retrofit2.t the injected provider gives at each get() call.
 */
public final class UserApiProvider implements f.b.d_2<UserApi> {
    private final h.a.a<retrofit2.t> retrofitProvider;

    /**
     * The provider is stored and only read when get() runs.
     */
    public UserApiProvider(h.a.a<retrofit2.t> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static UserApiProvider create(h.a.a<retrofit2.t> retrofitProvider) {
        return new UserApiProvider(retrofitProvider);
    }

    public static UserApi provideUserApi(retrofit2.t retrofit) {
        UserApi api = ApiServiceModule.provideUserApi(retrofit);
        f.b.f_2.c(api);
        return api;
    }

    @Override
    public UserApi get() {
        return provideUserApi(retrofitProvider.get());
    }

}
