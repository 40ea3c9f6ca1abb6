/*
 * Connects ApiServiceModule.provideDeviceEnrollmentApi to Dagger: get() obtains a Retrofit from
 * the injected provider and the static method creates and null-checks the service.
 */
package app.di.providers;

import app.api.services.DeviceEnrollmentApi;

/**
 * Builds DeviceEnrollmentApi from the injected retrofit2.Retrofit. That instance is read again on every
 * get() call.
 */
public final class DeviceEnrollmentApiProvider implements dagger.internal.Factory<DeviceEnrollmentApi> {
    /**
     * The injected supplier decides whether successive get() calls share one Retrofit; this class
     * only reads it.
     */
    private final javax.inject.Provider<retrofit2.Retrofit> retrofitProvider;

    public DeviceEnrollmentApiProvider(javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static DeviceEnrollmentApiProvider create(javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        return new DeviceEnrollmentApiProvider(retrofitProvider);
    }

    /**
     * checkNotNull raises NullPointerException on a null module result, so get() only returns a
     * usable service.
     */
    public static DeviceEnrollmentApi provideDeviceEnrollmentApi(retrofit2.Retrofit retrofit) {
        DeviceEnrollmentApi api = ApiServiceModule.provideDeviceEnrollmentApi(retrofit);
        dagger.internal.Preconditions.checkNotNull(api);
        return api;
    }

    @Override
    public DeviceEnrollmentApi get() {
        return provideDeviceEnrollmentApi(retrofitProvider.get());
    }

}
