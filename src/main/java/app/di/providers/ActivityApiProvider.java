package app.di.providers;

import app.api.services.ActivityApi;

/**
 * Builds ActivityApi from the current retrofit2.t each time get() is called. Nothing is cached in
 * this provider.
 */
public final class ActivityApiProvider implements f.b.d_2<ActivityApi> {
    private final h.a.a<retrofit2.t> retrofitProvider;

    public ActivityApiProvider(h.a.a<retrofit2.t> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static ActivityApiProvider create(h.a.a<retrofit2.t> retrofitProvider) {
        return new ActivityApiProvider(retrofitProvider);
    }

    public static ActivityApi provideActivityApi(retrofit2.t retrofit) {
        ActivityApi api = ApiServiceModule.provideActivityApi(retrofit);
        f.b.f_2.c(api);
        return api;
    }

    @Override
    public ActivityApi get() {
        return provideActivityApi(retrofitProvider.get());
    }

}
