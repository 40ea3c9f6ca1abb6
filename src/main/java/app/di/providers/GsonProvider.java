/*
 * Hands out a single stateless factory via a holder class that is loaded on first getInstance(),
 * while each get() asks ApiServiceModule for a Gson and null-checks it.
 */
package app.di.providers;

public final class GsonProvider implements dagger.internal.Factory<com.google.gson.Gson> {

    public static GsonProvider getInstance() {
        return GsonProvider.InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final GsonProvider INSTANCE = new GsonProvider();
    }

    /**
     * createGson builds a new Gson on every call, so repeated get() calls return distinct
     * instances.
     */
    public static com.google.gson.Gson provideGson() {
        com.google.gson.Gson gson = ApiServiceModule.createGson();
        dagger.internal.Preconditions.checkNotNull(gson);
        return gson;
    }

    @Override
    public com.google.gson.Gson get() {
        return provideGson();
    }

}
