package app.di.providers;

import com.gartavio.sdk.EwsMobileSdkInterface;

/**
 * Supplies the shared SDK interface from EwsSdkModule. It has no state, so one holder instance
 * serves every caller.
 */
public final class MobileSdkProvider implements dagger.internal.Factory<EwsMobileSdkInterface> {

    public static MobileSdkProvider getInstance() {
        return MobileSdkProvider.InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final MobileSdkProvider INSTANCE = new MobileSdkProvider();
    }

    public static EwsMobileSdkInterface provideSdk() {
        // Every call goes back to EwsSdkModule and does not cache the result here.
        EwsMobileSdkInterface sdk = EwsSdkModule.getEwsSdk();
        dagger.internal.Preconditions.checkNotNull(sdk);
        return sdk;
    }

    @Override
    public EwsMobileSdkInterface get() {
        return provideSdk();
    }

}
