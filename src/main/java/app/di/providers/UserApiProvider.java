/*
 * Exposes ApiServiceModule.provideUserApi as a Dagger factory, pairing an injected Retrofit
 * supplier with a static method that creates the service and null-checks it.
 */
package app.di.providers;

import app.api.services.UserApi;

/**
 * Builds UserApi from whatever retrofit2.Retrofit the injected provider gives at each get() call.
 */
public final class UserApiProvider implements dagger.internal.Factory<UserApi> {
    private final javax.inject.Provider<retrofit2.Retrofit> retrofitProvider;

    public UserApiProvider(javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static UserApiProvider create(javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        return new UserApiProvider(retrofitProvider);
    }

    /**
     * Static for direct calls from generated code; checkNotNull makes a null module result throw
     * NullPointerException, so callers never hold a null service.
     */
    public static UserApi provideUserApi(retrofit2.Retrofit retrofit) {
        UserApi api = ApiServiceModule.provideUserApi(retrofit);
        dagger.internal.Preconditions.checkNotNull(api);
        return api;
    }

    @Override
    public UserApi get() {
        return provideUserApi(retrofitProvider.get());
    }

}
