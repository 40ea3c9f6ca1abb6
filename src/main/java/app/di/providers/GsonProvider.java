package app.di.providers;

/**
 * Each get() builds a new gson configured by createGson. The holder keeps only this provider
 * itself as a single instance.
 */
public final class GsonProvider implements f.b.d_2<com.google.gson.f_2> {

    public static GsonProvider getInstance() {
        return GsonProvider.InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final GsonProvider INSTANCE = new GsonProvider();
    }

    public static com.google.gson.f_2 provideGson() {
        com.google.gson.f_2 gson = ApiServiceModule.createGson();
        f.b.f_2.c(gson);
        return gson;
    }

    @Override
    public com.google.gson.f_2 get() {
        return provideGson();
    }

}
