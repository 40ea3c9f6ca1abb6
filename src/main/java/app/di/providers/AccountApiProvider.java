package app.di.providers;

import app.api.services.AccountApi;

/**
 * Builds AccountApi from the current retrofit2.t each time get() is called. No instance is kept
 * between calls here.
 */
public final class AccountApiProvider implements f.b.d_2<AccountApi> {
    private final h.a.a<retrofit2.t> retrofitProvider;

    public AccountApiProvider(h.a.a<retrofit2.t> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static AccountApiProvider create(h.a.a<retrofit2.t> retrofitProvider) {
        return new AccountApiProvider(retrofitProvider);
    }

    public static AccountApi provideAccountApi(retrofit2.t retrofit) {
        AccountApi api = ApiServiceModule.provideAccountApi(retrofit);
        f.b.f_2.c(api);
        return api;
    }

    @Override
    public AccountApi get() {
        return provideAccountApi(retrofitProvider.get());
    }

}
