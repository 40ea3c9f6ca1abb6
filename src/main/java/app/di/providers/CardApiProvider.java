package app.di.providers;

import app.api.services.CardApi;

/**
 * Builds CardApi from the current retrofit2.t each time get() is called. Nothing is cached here.
 */
public final class CardApiProvider implements f.b.d_2<CardApi> {
    private final h.a.a<retrofit2.t> retrofitProvider;

    public CardApiProvider(h.a.a<retrofit2.t> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static CardApiProvider create(h.a.a<retrofit2.t> retrofitProvider) {
        return new CardApiProvider(retrofitProvider);
    }

    public static CardApi provideCardApi(retrofit2.t retrofit) {
        CardApi api = ApiServiceModule.provideCardApi(retrofit);
        f.b.f_2.c(api);
        return api;
    }

    @Override
    public CardApi get() {
        return provideCardApi(retrofitProvider.get());
    }

}
