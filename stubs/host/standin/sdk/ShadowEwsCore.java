/* Stand-in for the SDK's absent native core (libXFA, behind com.gartavio.sdk.EwsCore's native methods):
 * not the real core. It has no server and holds no licence key. */
package standin.sdk;

import com.gartavio.sdk.EwsCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Robolectric shadow for EwsCore. It stands in only for the natives the app's path reaches:
 * starting the core, the licence check (unlockSdk), the device state, the user-state query, adding
 * the device, risk sessions and the local queries a not-ready SDK still makes. Natives not listed
 * here keep Robolectric's default for an unshadowed native: they do nothing and return 0, false or
 * null.
 *
 * The licence check always fails: unlockSdk keeps nothing and unlocks nothing, so the core stays
 * locked and answers every request it would send to its server with DEVICE_MSG_STATUS_INVALID_SDK_CODE
 * (the SDK reads that as EWS_SDK_STATUS_INVALID_SDK_CODE).
 */
@Implements(className = "com.gartavio.sdk.EwsCore", isInAndroidSdk = false)
public class ShadowEwsCore {

    // callback events the core sends to EwsCore.routerCoreCallback (EwsCore's CBE_* values)
    private static final int CBE_ROUTER_STARTED = 4;
    private static final int CBE_USER_STATE_RESULT = 15;
    private static final int CBE_START_RISK_RESULT = 25;
    private static final int CBE_START_RISK_ADD_DEVICE_RESULT = 27;

    @RealObject
    private EwsCore core;

    private int deviceState = EwsCore.DEV_STATE_FRESH_INSTALL;

    /** Replaces System.loadLibrary("XFA"): there is no native library on this host. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /** The config name ends with the licence key; the stand-in keeps none of it. */
    @Implementation
    protected void setConfigName(String authenticatorName) {
    }

    /** The core's router is local, so it is up at once; the start is reported like the real core does. */
    @Implementation
    protected void startWithResource(String pathToInternalMemory) {
        core.routerCoreCallback(CBE_ROUTER_STARTED, "", EwsCore.DEVICE_MSG_STATUS_SUCCESS);
    }

    /** The licence check: refused whatever the code. Nothing is kept and the core stays locked. */
    @Implementation
    protected void unlockSdk(String codeEnteredByUser) {
    }

    /** A locked core gets no user state from the server. */
    @Implementation
    protected void doQueryUserState() {
        core.routerCoreCallback(CBE_USER_STATE_RESULT, "", EwsCore.DEVICE_MSG_STATUS_INVALID_SDK_CODE);
    }

    /** Adding the device is a request to the server: a locked core answers "invalid SDK code". */
    @Implementation
    protected void startAddDevice(String accessCode, boolean addDeviceNeedsRisk) {
        core.routerCoreCallback(CBE_START_RISK_ADD_DEVICE_RESULT, "", EwsCore.DEVICE_MSG_STATUS_INVALID_SDK_CODE);
    }

    /** A risk session (device profiling) is a request to the server too: answered the same way. */
    @Implementation
    protected void startRiskSession(String riskSessionId, boolean resetUserNeedsRisk) {
        core.routerCoreCallback(CBE_START_RISK_RESULT, "", EwsCore.DEVICE_MSG_STATUS_INVALID_SDK_CODE);
    }

    @Implementation
    protected int getDeviceState() {
        return deviceState;
    }

    @Implementation
    protected void setDeviceState(int newState) {
        deviceState = newState;
    }

    /** Nothing is ever enrolled through a locked core. */
    @Implementation
    protected boolean isCredentialEnrolled(int credType) {
        return false;
    }

    /** The signing secret comes from the server, which a locked core never reaches. */
    @Implementation
    protected String getHmac(String transactionXml, long hmacKey) {
        return null;
    }
}
