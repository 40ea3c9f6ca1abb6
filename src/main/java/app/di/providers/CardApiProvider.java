/*
 * Exposes ApiServiceModule.provideCardApi as a Dagger factory, with get() feeding the injected
 * Retrofit into a static method that rejects a null service.
 */
package app.di.providers;

import app.api.services.CardApi;

/**
 * Builds CardApi from the current retrofit2.Retrofit each time get() is called. Nothing is cached here.
 */
public final class CardApiProvider implements dagger.internal.Factory<CardApi> {
    /**
     * Queried on each get(); sharing of the Retrofit comes from the binding behind this provider.
     */
    private final javax.inject.Provider<retrofit2.Retrofit> retrofitProvider;

    public CardApiProvider(javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static CardApiProvider create(javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        return new CardApiProvider(retrofitProvider);
    }

    /**
     * Throws NullPointerException through checkNotNull if the module ever yields null.
     */
    public static CardApi provideCardApi(retrofit2.Retrofit retrofit) {
        CardApi api = ApiServiceModule.provideCardApi(retrofit);
        dagger.internal.Preconditions.checkNotNull(api);
        return api;
    }

    @Override
    public CardApi get() {
        return provideCardApi(retrofitProvider.get());
    }

}
