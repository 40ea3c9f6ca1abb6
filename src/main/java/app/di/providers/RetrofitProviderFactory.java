/*
 * Dagger factory for RetrofitProvider: get() pulls a Gson from the injected provider and the
 * static method wraps it in a new RetrofitProvider through ApiServiceModule, rejecting null.
 */
package app.di.providers;

import com.gartavio.zelle.util.RetrofitProvider;

public final class RetrofitProviderFactory implements dagger.internal.Factory<RetrofitProvider> {
    /**
     * Read on every get(), so each RetrofitProvider receives whatever Gson that binding yields,
     * new or shared.
     */
    private final javax.inject.Provider<com.google.gson.Gson> gsonProvider;

    public RetrofitProviderFactory(javax.inject.Provider<com.google.gson.Gson> gsonProvider) {
        this.gsonProvider = gsonProvider;
    }

    public static RetrofitProviderFactory create(javax.inject.Provider<com.google.gson.Gson> gsonProvider) {
        return new RetrofitProviderFactory(gsonProvider);
    }

    /**
     * checkNotNull throws NullPointerException if the module returns null.
     */
    public static RetrofitProvider provideRetrofitProvider(com.google.gson.Gson gson) {
        RetrofitProvider retrofitProvider = ApiServiceModule.provideRetrofitProvider(gson);
        dagger.internal.Preconditions.checkNotNull(retrofitProvider);
        return retrofitProvider;
    }

    @Override
    public RetrofitProvider get() {
        return provideRetrofitProvider(gsonProvider.get());
    }

}
