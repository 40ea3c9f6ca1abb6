/* Stand-in for the SDK's absent native core (libXFA, behind com.gartavio.sdk.EwsCore's native methods):
 * not the real core. It has no server and holds no licence key. */
package standin.sdk;

import android.app.Application;

import com.gartavio.sdk.EwsCore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import standin.rest.RestStandIn;

/**
 * Robolectric shadow for EwsCore. It stands in only for the natives the app's path reaches:
 * starting the core, the licence check (unlockSdk), the device state, the push id, the user-state
 * query, adding the device, risk sessions, credentials, signing and deleting the device or user. Natives not
 * listed here keep Robolectric's default for an unshadowed native: they do nothing and return 0,
 * false or null.
 *
 * The licence check always fails: unlockSdk keeps nothing and unlocks nothing, so the core stays
 * locked and answers every request it would send to its server with DEVICE_MSG_STATUS_INVALID_SDK_CODE
 * (the SDK reads that as EWS_SDK_STATUS_INVALID_SDK_CODE).
 *
 * A test's own setup may call {@link #passLicenceCheck()} to put the core into the state a passed
 * check leaves. The core then works as a device-authentication core with no server: what it would
 * learn from its server it makes from the request (a relationship for the phone number, a fresh risk
 * session and risk URL per request), and it keeps the device and user state, like the real core's
 * files, across app starts in the same test.
 */
@Implements(className = "com.gartavio.sdk.EwsCore", isInAndroidSdk = false)
public class ShadowEwsCore {

    // callback events the core sends to EwsCore.routerCoreCallback (EwsCore's CBE_* values)
    private static final int CBE_CREDENTIAL_RESULT = 0;
    private static final int CBE_CONFIG_RESULT = 1;
    private static final int CBE_ROUTER_STARTED = 4;
    private static final int CBE_USER_STATE_RESULT = 15;
    private static final int CBE_DEL_DEVICE_RESULT = 16;
    private static final int CBE_DEL_USER_RESULT = 18;
    private static final int CBE_PUBLISH_LOCAL_AUTH_RESULT = 20;
    private static final int CBE_START_RISK_RESULT = 25;
    private static final int CBE_START_RISK_ADD_DEVICE_RESULT = 27;

    /** The server's user state for a user whose device is added (EwsSdk reads 1 as enrolled). */
    private static final int USER_STATE_ENROLLED = 1;
    private static final int USER_STATE_FRESH = 0;
    private static final String DELIMITER = "&:delimiter:&";
    /** checkCreds context of a risk session: the context string is the risk URL. */
    private static final int CONTEXT_RISK = 7;
    /** setLocalEnrolledCreds flag for the Android fingerprint. */
    private static final int LOCAL_CRED_FINGERPRINT = 16;

    /**
     * What the core keeps in its files on this install: the device state, the enrolled user and
     * credentials. Each test's application is a new install; restarting the app keeps them.
     */
    private static final class Device {
        final Application install = RuntimeEnvironment.getApplication();
        /** Set only by a test's own call; unlockSdk never sets it. */
        boolean licencePassed;
        int deviceState = EwsCore.DEV_STATE_FRESH_INSTALL;
        String enrolledUser;
        String password;
        String pendingPassword;
        String oldPassword;
        int localEnrolledCreds;
        String notificationId;
    }

    private static Device device;

    @RealObject
    private EwsCore core;

    private static Device device() {
        if (device == null || device.install != RuntimeEnvironment.getApplication()) {
            device = new Device();
        }
        return device;
    }

    /** The test's own call: the core is left as a passed licence check leaves it. */
    public static void passLicenceCheck() {
        device().licencePassed = true;
    }

    /** The push id the app last handed to the core (the core sends it to its server); null before. */
    public static String notificationId() {
        return device().notificationId;
    }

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

    /** The user's state on the server: enrolled once a device was added for a user, else fresh. */
    @Implementation
    protected void doQueryUserState() {
        if (!device().licencePassed) {
            core.routerCoreCallback(CBE_USER_STATE_RESULT, "", EwsCore.DEVICE_MSG_STATUS_INVALID_SDK_CODE);
            return;
        }
        int state = device().enrolledUser != null ? USER_STATE_ENROLLED : USER_STATE_FRESH;
        core.routerCoreCallback(CBE_USER_STATE_RESULT, String.valueOf(state), EwsCore.DEVICE_MSG_STATUS_SUCCESS);
    }

    /**
     * Adds this device for the user the access code (the phone number) names: a relationship for
     * that user and a fresh risk session.
     */
    @Implementation
    protected void startAddDevice(String accessCode, boolean addDeviceNeedsRisk) {
        if (!device().licencePassed) {
            core.routerCoreCallback(CBE_START_RISK_ADD_DEVICE_RESULT, "", EwsCore.DEVICE_MSG_STATUS_INVALID_SDK_CODE);
            return;
        }
        device().enrolledUser = accessCode;
        String relationship = "<relationships><relationship id=\"" + UUID.nameUUIDFromBytes(accessCode.getBytes(StandardCharsets.UTF_8))
                + "\" name=\"" + accessCode + "\" enabled=\"true\"/></relationships>";
        core.routerCoreCallback(CBE_START_RISK_ADD_DEVICE_RESULT, riskSession() + DELIMITER + relationship,
                EwsCore.DEVICE_MSG_STATUS_SUCCESS);
    }

    /** A risk session (device profiling): a fresh risk URL per request. */
    @Implementation
    protected void startRiskSession(String riskSessionId, boolean resetUserNeedsRisk) {
        if (!device().licencePassed) {
            core.routerCoreCallback(CBE_START_RISK_RESULT, "", EwsCore.DEVICE_MSG_STATUS_INVALID_SDK_CODE);
            return;
        }
        core.routerCoreCallback(CBE_START_RISK_RESULT, riskSession(), EwsCore.DEVICE_MSG_STATUS_SUCCESS);
    }

    /** Risk URL, credential type (none needed) and session id, as the core's risk results carry them. */
    private static String riskSession() {
        String session = UUID.randomUUID().toString();
        return "risk:" + session + DELIMITER + DELIMITER + session;
    }

    @Implementation
    protected int getDeviceState() {
        return device().deviceState;
    }

    @Implementation
    protected void setDeviceState(int newState) {
        device().deviceState = newState;
    }

    /** The device's push id, kept as the core keeps it for its server's notifications. */
    @Implementation
    protected void setNotificationId(String id) {
        device().notificationId = id;
    }

    @Implementation
    protected void setUserInfoVal(int infoType, String token) {
        if (infoType == EwsCore.CRED_TYPE_PWD) {
            device().pendingPassword = token;
        }
    }

    @Implementation
    protected void setOldPwd(String oldPwd) {
        device().oldPassword = oldPwd;
    }

    /**
     * Saves the password set for the user, as the core saves it on its server; a password already
     * saved is replaced only when the old password given with it (a change) matches. The result
     * carries risk URL, credential type, session id and user state; no risk step follows, so the URL
     * is empty.
     */
    @Implementation
    protected void saveUserInfo() {
        if (!device().licencePassed) {
            core.routerCoreCallback(CBE_CONFIG_RESULT, "", EwsCore.DEVICE_MSG_STATUS_INVALID_SDK_CODE);
            return;
        }
        Device d = device();
        boolean matches = password() == null || d.oldPassword == null || d.oldPassword.isEmpty()
                || d.password.equals(d.oldPassword);
        if (matches) {
            d.password = d.pendingPassword;
        }
        int state = d.enrolledUser != null ? USER_STATE_ENROLLED : USER_STATE_FRESH;
        core.routerCoreCallback(CBE_CONFIG_RESULT, DELIMITER + DELIMITER + DELIMITER + state,
                matches ? EwsCore.DEVICE_MSG_STATUS_SUCCESS : EwsCore.DEVICE_MSG_STATUS_PWD_MATCH_ERROR);
    }

    @Implementation
    protected void setLocalEnrolledCreds(int bitFlags) {
        device().localEnrolledCreds = bitFlags;
    }

    /** Publishing the local authentifiers (the fingerprint key) to the server. */
    @Implementation
    protected void doPublishLocalAuthentifiers() {
        core.routerCoreCallback(CBE_PUBLISH_LOCAL_AUTH_RESULT, "",
                device().licencePassed ? EwsCore.DEVICE_MSG_STATUS_SUCCESS : EwsCore.DEVICE_MSG_STATUS_INVALID_SDK_CODE);
    }

    /**
     * A password is checked against the one saved; a fingerprint passes once it is enrolled here and
     * the prompt was passed (the payload is the signed nonce, "signature:nonce"; a prompt the user
     * left sends "1"). A check for a risk session (context 7, the risk URL) is reported to the risk
     * server the REST stand-in consults, as the core reports it to its own.
     */
    @Implementation
    protected void checkCreds(int credType, String carrierName, int contextType, String contextStr) {
        boolean ok = credType == EwsCore.CRED_TYPE_PWD ? password() != null && password().equals(carrierName)
                : isCredentialEnrolled(credType) && carrierName != null && carrierName.matches("(?s).+:.+");
        if (ok && device().licencePassed && contextType == CONTEXT_RISK) {
            RestStandIn.credentialChecked(contextStr, credType == EwsCore.CRED_TYPE_PWD ? "VERIFY_PASSWORD" : "VERIFY_FINGER_PRINT");
        }
        core.routerCoreCallback(CBE_CREDENTIAL_RESULT, "", !device().licencePassed ? EwsCore.DEVICE_MSG_STATUS_INVALID_SDK_CODE
                : ok ? EwsCore.DEVICE_MSG_STATUS_SUCCESS : EwsCore.DEVICE_MSG_STATUS_PWD_MATCH_ERROR);
    }

    /** The user's saved password, after one set by the REST stand-in's forgot-password. */
    private static String password() {
        Device d = device();
        String reset = d.enrolledUser == null ? null : RestStandIn.takePasswordReset(d.enrolledUser);
        if (reset != null) {
            d.password = reset;
        }
        return d.password;
    }

    /** The user's credentials: the cloud password once saved, the fingerprint once published. */
    @Implementation
    protected boolean isCredentialEnrolled(int credType) {
        if (!device().licencePassed || device().enrolledUser == null) {
            return false;
        }
        if (credType == EwsCore.CRED_TYPE_PWD) {
            return password() != null;
        }
        return credType == EwsCore.CRED_TYPE_ANDROID_FINGER && (device().localEnrolledCreds & LOCAL_CRED_FINGERPRINT) != 0;
    }

    /** HMAC-SHA256 of the transaction with the key given, hex-encoded; a locked core has no secret. */
    @Implementation
    protected String getHmac(String transactionXml, long hmacKey) {
        if (!device().licencePassed) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(Long.toString(hmacKey).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(transactionXml.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Deleting the device: the device is fresh again and the user no longer has it. */
    @Implementation
    protected void doDeleteDevice() {
        forget(CBE_DEL_DEVICE_RESULT);
    }

    @Implementation
    protected void doDeleteUser() {
        forget(CBE_DEL_USER_RESULT);
    }

    /** Makes the device fresh again (once past the licence check) and reports it with the event given. */
    private void forget(int cbe) {
        Device d = device();
        if (d.licencePassed) {
            d.deviceState = EwsCore.DEV_STATE_FRESH_INSTALL;
            d.enrolledUser = null;
            d.password = null;
            d.localEnrolledCreds = 0;
        }
        core.routerCoreCallback(cbe, "",
                d.licencePassed ? EwsCore.DEVICE_MSG_STATUS_SUCCESS : EwsCore.DEVICE_MSG_STATUS_INVALID_SDK_CODE);
    }
}
