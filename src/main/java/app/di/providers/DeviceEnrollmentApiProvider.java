package app.di.providers;

import app.api.services.DeviceEnrollmentApi;

/**
 * Builds DeviceEnrollmentApi from the injected retrofit2.t. That instance is read again on every
 * get() call.
 */
public final class DeviceEnrollmentApiProvider implements f.b.d_2<DeviceEnrollmentApi> {
    private final h.a.a<retrofit2.t> retrofitProvider;

    public DeviceEnrollmentApiProvider(h.a.a<retrofit2.t> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static DeviceEnrollmentApiProvider create(h.a.a<retrofit2.t> retrofitProvider) {
        return new DeviceEnrollmentApiProvider(retrofitProvider);
    }

    public static DeviceEnrollmentApi provideDeviceEnrollmentApi(retrofit2.t retrofit) {
        DeviceEnrollmentApi api = ApiServiceModule.provideDeviceEnrollmentApi(retrofit);
        f.b.f_2.c(api);
        return api;
    }

    @Override
    public DeviceEnrollmentApi get() {
        return provideDeviceEnrollmentApi(retrofitProvider.get());
    }

}
