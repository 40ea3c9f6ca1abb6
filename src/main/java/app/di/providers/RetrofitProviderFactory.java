package app.di.providers;

import com.gartavio.zelle.util.RetrofitProvider;

/**
 * Wraps gson in a new RetrofitProvider on every get() call. Any sharing depends on the injected
 * gson provider, not on this factory.
 */
public final class RetrofitProviderFactory implements f.b.d_2<RetrofitProvider> {
    private final h.a.a<com.google.gson.f_2> gsonProvider;

    public RetrofitProviderFactory(h.a.a<com.google.gson.f_2> gsonProvider) {
        this.gsonProvider = gsonProvider;
    }

    public static RetrofitProviderFactory create(h.a.a<com.google.gson.f_2> gsonProvider) {
        return new RetrofitProviderFactory(gsonProvider);
    }

    public static RetrofitProvider provideRetrofitProvider(com.google.gson.f_2 gson) {
        RetrofitProvider retrofitProvider = ApiServiceModule.provideRetrofitProvider(gson);
        f.b.f_2.c(retrofitProvider);
        return retrofitProvider;
    }

    @Override
    public RetrofitProvider get() {
        return provideRetrofitProvider(gsonProvider.get());
    }

}
