/*
 * Adapts ApiServiceModule.provideActivityApi to Dagger's Factory interface, pairing an injected
 * Retrofit supplier with a static method that builds and null-checks the service.
 */
package app.di.providers;

import app.api.services.ActivityApi;

/**
 * Builds ActivityApi from the current retrofit2.Retrofit each time get() is called. Nothing is cached in
 * this provider.
 */
public final class ActivityApiProvider implements dagger.internal.Factory<ActivityApi> {
    /**
     * Asked once per get(); whether it yields the same Retrofit every time depends on how that
     * provider was bound.
     */
    private final javax.inject.Provider<retrofit2.Retrofit> retrofitProvider;

    public ActivityApiProvider(javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static ActivityApiProvider create(javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        return new ActivityApiProvider(retrofitProvider);
    }

    /**
     * A null from the module fails here with NullPointerException instead of reaching the caller.
     */
    public static ActivityApi provideActivityApi(retrofit2.Retrofit retrofit) {
        ActivityApi api = ApiServiceModule.provideActivityApi(retrofit);
        dagger.internal.Preconditions.checkNotNull(api);
        return api;
    }

    @Override
    public ActivityApi get() {
        return provideActivityApi(retrofitProvider.get());
    }

}
