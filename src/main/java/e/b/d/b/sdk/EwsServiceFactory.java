package e.b.d.b.sdk;

import com.gartavio.sdk.EwsMobileSdkInterface;

import f.b.c_2;
import f.b.d_2;

import h.a.a;

/**
 * Supplies an EwsSdkSyncWrapper built around a source of the SDK, not around the SDK object
 * itself.
 */
public final class EwsServiceFactory implements d_2<EwsSdkSyncWrapper> {
    private final a<EwsMobileSdkInterface> provider;

    public EwsServiceFactory(a<EwsMobileSdkInterface> aVar) {
        this.provider = aVar;
    }

    public static EwsServiceFactory create(a<EwsMobileSdkInterface> aVar) {
        return new EwsServiceFactory(aVar);
    }

    public static EwsSdkSyncWrapper proxyProvideService(f.a<EwsMobileSdkInterface> sdkProvider) {
        return new EwsSdkSyncWrapper(sdkProvider);
    }

    /**
     * Builds a new wrapper on every call. The SDK is not fetched here; only its source is handed
     * on.
     */
    @Override // h.a.a
    public EwsSdkSyncWrapper get() {
        return proxyProvideService(c_2.a(this.provider));
    }
}
