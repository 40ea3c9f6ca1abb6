package app.di.providers;

import com.gartavio.sdk.EwsMobileSdkInterface;

/**
 * Supplies the shared SDK interface from MobileSdkModule. It has no state, so one holder instance
 * serves every caller.
 */
public final class MobileSdkProvider implements f.b.d_2<EwsMobileSdkInterface> {

    public static MobileSdkProvider getInstance() {
        return MobileSdkProvider.InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final MobileSdkProvider INSTANCE = new MobileSdkProvider();
    }

    public static EwsMobileSdkInterface provideSdk() {
        // Every call goes back to MobileSdkModule and does not cache the result here.
        EwsMobileSdkInterface sdk = MobileSdkModule.getMobileSdk();
        f.b.f_2.c(sdk);
        return sdk;
    }

    @Override
    public EwsMobileSdkInterface get() {
        return provideSdk();
    }

}
