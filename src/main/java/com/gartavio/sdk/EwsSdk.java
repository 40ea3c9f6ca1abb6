package com.gartavio.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.util.xml.XmlElement;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class EwsSdk implements EwsMobileSdkInterface {
    /**
     * The single instance, created on the first call to getImplementation and then kept for the
     * rest of the process. instance() and the internal callers reach the SDK through it, including
     * the getImplementation() calls inside this class's own methods.
     */
    private static EwsSdk globalInstance;
    private Map<String, EwsMobileSdkEventInterface> mCallbackMap;
    /**
     * Receiver for the one request that is currently pending. Each public request stores its
     * argument here. Each callback handler clears it to null after delivering a response, so a
     * later core callback finds null and posts nothing to the application.
     */
    private EwsMobileSdkEventInterface mSdkCallbackObject = null;
    /**
     * Holds one of the EWS_SDK_STATE_ values. Request methods set a WAITING_FOR value just before
     * calling EwsCore, and the handleEws callbacks read it to decide which receiver method
     * answers. doSdkStatusChecks admits a new request only while this equals EWS_SDK_STATE_READY.
     */
    private int mCurrentSdkState = 0;
    /**
     * Set by appInit directly, or by initSdk from the Application context. postOnAppThread returns
     * without posting while this is null, so any response produced before either call is dropped.
     */
    public Context mAppContext = null;
    private Application mParentApplication = null;
    /**
     * Set by setCallbackHandler. While it is null, postOnAppThread builds a new Handler on the
     * main looper for each post, so responses then run on the UI thread.
     */
    private Handler mConsumerThreadHandler = null;
    /**
     * Held from initSdk until handleEwsRouterStartedCallback passes it to EwsCore.unlockSdk. That
     * method then clears it to null, so the key is not kept after the core is unlocked.
     */
    private String mSdkLicenseKey = null;
    /**
     * Becomes true in handleEwsRouterStartedCallback, handleEwsUserStateCallback or
     * completeInitSDK. It becomes false on shutdown, on a failed user-state answer, or while an
     * extension registration is pending. doSdkStatusChecks returns 21 while it is false.
     */
    private boolean mSdkInitialized = false;
    /**
     * Copy of the environment number from the last accepted initSdk config;
     * getCurrentAuthentifyEnvironment returns it unchanged.
     */
    public int mEnvironment = 0;
    public String mEnvironmentForDebugging = "";
    /**
     * Config from the last initSdk call. It is stored before the remaining checks, so a call that
     * later returns 1 still replaces it. startBackgroundOnDeviceData reads the location setting
     * from it.
     */
    private EwsConfig mSdkConfig = null;
    private boolean mNeedCredsForAddDevice = false;
    /**
     * Authentifier string from the most recent handleEwsCodeCheckCallback. handleEwsLoginCallback
     * uses it to look up the relationship that is reported after a successful login.
     */
    private String mLastAssnForOperation = null;
    private boolean mLastVbEnrollmentType = false;
    /**
     * Last phrase from getNewVoiceBioPhrase, with all spaces removed. enrollCloudVoiceSignature
     * and verifyCloudVoiceSignature send this value, so getNewVoiceBioPhrase must run first; until
     * then it is null.
     */
    private String mLastBioPhraseStr = null;
    /**
     * Code from the last addRelationship, confirmLogin or queryOtc call. If the next call repeats
     * the same code, the code query is skipped and the request goes straight to doAssociation or
     * doLogin. A failed code check clears it, so the same code is queried again next time.
     */
    private String mLastOneTimeCode = null;
    /**
     * Set by a successful handleEwsCodeCheckCallback: true on the login and query paths, false on
     * the relationship path. When a repeated code was last checked for the other kind of
     * operation, addRelationship and confirmLogin return 1.
     */
    private boolean mLastOneTimeCodeIsLogin = false;
    /**
     * Relationship built or updated by extractRelationship from a colon-separated authentifier.
     * The same object is reused between parses, and it is passed to queryOtcRsp.
     */
    private EwsRelationship mLastRelationship = null;

    /**
     * Created in the constructor only on API 18 and later, so on older systems it stays null. The
     * biometric methods test for null before they use it.
     */
    private EwsBiometrics mEwsBiometricsHandler;

    /**
     * Created by initSdk from the Application. It stays null when only appInit has been called,
     * and then each caller that needs it logs and skips data collection.
     */
    private EwsDeviceProfilingDataManager mDataManager;

    /**
     * Built on the core's looper in handleEwsRouterStartedCallback. While it is null, the
     * on-device-data timer still fires but each tick posts nothing.
     */
    private Handler mOnDeviceDataTimerHandler = null;
    /**
     * Timer and task for the periodic on-device-data job. startOnDeviceDataTimer replaces both on
     * each start, after cancelling the earlier timer.
     */
    private Timer mOnDeviceDataTimer;
    private TimerTask mOnDeviceDataTimerTask;

    /**
     * The newest location thread started by startLocationUpdates. shutdownSdk stops it and clears
     * the reference.
     */
    private EwsLocationThread mLocationThread = null;
    /**
     * While this is false, startAddDevice and continueDeviceProfiling set mNeedToResumeRiskMoment
     * and return 0 without starting a risk session. It is volatile so a write made on another
     * thread is seen by the next read here.
     */
    public volatile boolean mFinishedOnDeviceData = false;
    /**
     * Created on the first register call after initialization. unregisterUiListener and
     * shutdownSdk unregister it and drop the reference, so the next register call builds a new
     * one.
     */
    private EwsUiListener mUiListener = null;


    /**
     * Device payload from the extension's generatePayload with EWS_DATA_TYPE_DEVICE.
     * continueDeviceProfiling hands it to EwsCore.setOpaqueObject when it is present; getDeviceLog
     * and setDeviceLog also expose it.
     */
    private byte[] mDeviceInfoLog = null;

    /**
     * Timer, task and core-looper handler for the five-minute update job. startMrdUpdateTimer
     * creates a new Timer and task on each call.
     */
    private Timer mMalwareRootUpdateTimer;
    private TimerTask mMalwareRootUpdateTimerTask;
    private Handler mMalwareRootUpdateHandler = null;


    /**
     * Set true when a risk start is put off because on-device data is not finished yet. This class
     * never resets it.
     */
    public boolean mNeedToResumeRiskMoment = false;

    /**
     * Holds the token passed to startAddDevice, or the line-1 number read by getMobileNumber.
     * Mobile-number responses fall back to it when the core supplies no number.
     */
    private String mUserToken = null;

    /**
     * Messages queued by writeTempLog while no core exists. handleEwsRouterStartedCallback sends
     * them through EwsCore.sdkLog and empties the string.
     */
    public String mTempLogs = "";

    /**
     * Only tested for null in this class. While it is null, init, startAddDevice and
     * continueDeviceProfiling call startLocationUpdates again.
     */
    public Location mLastKnownOddLocation = null;

    /**
     * Credential type saved by isAuthentifierCached. The user-state callback reads it when the
     * cache query is answered.
     */
    private int mCurrentAuthType;

    private XmlElement mUiTheme = null;

    private Activity mUiSecureMessage = null;
    private String mUserData = "";

    /**
     * Static copy of the shared-secret flag from the last startDeviceProfiling or startAddDevice
     * call; getGenerateSecret returns it.
     */
    private static boolean mGenerateSharedSecret;

    /**
     * Reason and context that sendOidcToken passes to the core. verifyLocalBioAuthentifier sets
     * them, and so do the device-profiling branches of handleEwsCodeCheckCallback.
     * handleEwsCredCheckCallback also reports mReasonType in queryOtcRsp.
     */
    public int mReasonType;
    public String mReasonContext;

    private String mReasonText;
    /**
     * Optional extension taken from the config. When it is present, start-up and add-device flows
     * also register with it, collect device payloads from it, and run the update timer.
     */
    private static EwsExtensionInterface mExtension;

    /**
     * Label of the current session. startDeviceProfiling fills it with the authentifier reference
     * and startAddDevice with "addDevice"; the risk-session and registration answers empty it
     * again.
     */
    public static StringBuilder mSessionType;

    static public final boolean PROD_BUILD = true;


    /**
     * Data-type flags passed to the extension. Of these, this class passes only
     * EWS_DATA_TYPE_REGISTRATION to handlePayload and EWS_DATA_TYPE_DEVICE to generatePayload.
     */
    static public int EWS_DATA_TYPE_ROOT_LIST = 0x00000040;
    static public int EWS_DATA_TYPE_MALWARE_LIST = 0x00000020;
    static public int EWS_DATA_TYPE_ROOT = 0x00000002;
    static public int EWS_DATA_TYPE_MALWARE = 0x00000001;
    static public int EWS_DATA_TYPE_REGISTRATION = 0x00000008;
    static public int EWS_DATA_TYPE_UPDATE_MALWARE_ROOT = 0x00000010;
    static public int EWS_DATA_TYPE_DEVICE = 0x00000004;
    /**
     * Zero first delay and 300000 ms (five minutes) between runs. Both Timer-based jobs in this
     * class schedule with these two values.
     */
    private static final int MALWARE_ROOT_UPDATE_DELAY = 0;
    private static final int MALWARE_ROOT_UPDATE_INTERVAL = 300000;

    /**
     * Set true by initSdk when the environment number is not −1; nothing in this class resets it.
     */
    public static boolean bEnvironmentFlag = false;
    /** Set by EwsGoogleApiClient while activity recognition updates are requested. */
    public static boolean mActivityRecognitionStarted = false;

    private static final String mEmptyStr = "";
    /**
     * Values of mCurrentSdkState. STOPPED is both the starting value and the value after shutdown,
     * and READY is the only value doSdkStatusChecks accepts. Most of the others name the core
     * answer that a request is waiting for.
     */
    private static final int EWS_SDK_STATE_STOPPED = 0;
    public static final int EWS_SDK_STATE_READY = 1;
    private static final int EWS_SDK_STATE_STARTING = 2;
    private static final int EWS_SDK_STATE_WAITING_FOR_SERVER_RSP = 3;
    private static final int EWS_SDK_STATE_WAITING_FOR_CHECK_RELATIONSHIP_CODE = 4;
    private static final int EWS_SDK_STATE_WAITING_FOR_VERIFY_PWD = 5;
    private static final int EWS_SDK_STATE_WAITING_FOR_VERIFY_PTRN = 6;
    private static final int EWS_SDK_STATE_WAITING_FOR_VERIFY_VOICE_BIO = 7;
    public static final int EWS_SDK_STATE_WAITING_FOR_VERIFY_FINGERPRINT = 8;
    public static final int EWS_SDK_STATE_WAITING_FOR_ENROLL_PWD = 9;
    private static final int EWS_SDK_STATE_WAITING_FOR_ENROLL_PTRN = 10;
    private static final int EWS_SDK_STATE_WAITING_FOR_ENROLL_VOICE_BIO = 11;
    public static final int EWS_SDK_STATE_WAITING_FOR_ENROLL_FINGERPRINT = 12;
    private static final int EWS_SDK_STATE_WAITING_FOR_SET_AUTH_EXPIRY = 13;
    private static final int EWS_SDK_STATE_WAITING_FOR_TOGGLE_DEBUG = 14;
    /**
     * Held from initStarter until start-up completes. The router-started, user-state and
     * registration callbacks act only while the state has this value during start-up.
     */
    private static final int EWS_SDK_STATE_STARTING_WAITING_FOR_SERVER_RSP = 15;

    private static final int EWS_SDK_STATE_WAITING_FOR_CHECK_AUTH_CACHE = 16;
    private static final int EWS_SDK_STATE_WAITING_FOR_ENROLL_NFC = 17;
    private static final int EWS_SDK_STATE_WAITING_FOR_VERIFY_NFC = 18;
    private static final int EWS_SDK_STATE_WAITING_FOR_SAVE_BIOLANG = 19;
    private static final int EWS_SDK_STATE_WAITING_FOR_GET_BIOLANG_LIST = 20;
    private static final int EWS_SDK_STATE_WAITING_FOR_CHECK_LOGIN_CODE = 21;
    private static final int EWS_SDK_STATE_WAITING_TO_ENROLL_VB_SAVING_LANG = 22;
    private static final int EWS_SDK_STATE_WAITING_FOR_TRANS_RSP = 23;
    private static final int EWS_SDK_STATE_WAITING_FOR_UNENROLL_FINGERPRINT = 24;
    public static final int EWS_SDK_STATE_APP_RESUMED = 25;
    private static final int EWS_SDK_STATE_WAITING_PUBLISH_ON_ADD_DEVICE = 26;
    public static final int EWS_SDK_STATE_WAITING_FOR_START_RISK_SESSION = 27;
    public static final int EWS_SDK_STATE_WAITING_FOR_START_RISK_ADD_DEVICE = 28;
    public static final int EWS_SDK_STATE_APP_INIT = 29;
    public static final int EWS_SDK_STATE_WAITING_FOR_QUERY_CODE_RESPONSE = 30;
    public static final int EWS_SDK_STATE_WAITING_FOR_OTC_RESPONSE = 31;
    public static final int EWS_SDK_STATE_WAITING_FOR_OIDC_TOKEN_RESPONSE = 32;
    public static final int EWS_SDK_STATE_WAITING_FOR_MOBILE_AUTH = 33;

    public static final int ANDROID_LOCATION_MINIMUM_DISTANCE = 0;
    public static final int ANDROID_LOCATION_UPDATE_INTERVAL = 60000;
    public static final int ANDROID_ACTIVITY_UPDATE_INTERVAL = 3000;
    public static final int EWS_SDK_DEFAULT_AUTHENTIFIER_CACHE = 10;
    /**
     * Reason values. sendOtcResult treats LOGIN and LOGIN_WITH_DEVICE_PROFILING alike, and
     * ADD_RELATIONSHIP and its profiling variant alike. handleEwsCodeCheckCallback branches on
     * four of these reasons.
     */
    public static final int EWS_AUTHENTIFIER_REASON_SECURE_MSG = 0x00000001;
    public static final int EWS_AUTHENTIFIER_REASON_LOGIN = 0x00000002;
    public static final int EWS_AUTHENTIFIER_REASON_LOGIN_WITH_DEVICE_PROFILING = 0x00000009;

    public static final int EWS_AUTHENTIFIER_REASON_ADD_RELATIONSHIP = 0x00000003;
    public static final int EWS_AUTHENTIFIER_REASON_ADD_RELATIONSHIP_WITH_DEVICE_PROFILING = 0x00000008;
    public static final int EWS_AUTHENTIFIER_REASON_ADD_EWS_DEVICE = 0x00000004;
    public static final int EWS_AUTHENTIFIER_REASON_RISK = 0x00000007;
    /**
     * 0xE10 is 3600 seconds, the largest value assignAuthentifierCacheExpiration accepts.
     */
    private static final int EWS_AUTHENTIFIER_CACHE_EXPIRATION_INTERVAL = 0x00000E10;
    /**
     * 4 and 0x40 (64) characters. enrollCloudPassword applies both limits; the minimum also
     * applies to the authentifiers for addRelationship, addDevice and confirmLogin.
     */
    public static final int EWS_SDK_MIN_PASSWORD_LENGTH = 0x00000004;
    public static final int EWS_SDK_MAX_PASSWORD_LENGTH = 0x00000040;
    /**
     * Short tags sent through EwsCore.sdkLog. This class itself uses only EMPTY_VFP_DUE_TO_STATE
     * and EMPTY_VFP_DUE_TO_STATUS, each followed by a number; their trailing space separates that
     * number from the tag.
     */
    public static final String EWS_SDK_LOG_MOBILE_AUTH_NO_CONNECTIVITY_MANAGER = "mancm";
    public static final String EWS_SDK_LOG_MOBILE_AUTH_NO_CONNECTION = "manc";
    public static final String EWS_SDK_LOG_MOBILE_AUTH_THREAD_NOT_STARTED = "matns";
    public static final String EWS_SDK_LOG_MOBILE_AUTH_NETWORK_CALLBACK_IS_UNREGISTERED = "mancunreg";
    public static final String EWS_SDK_LOG_MOBILE_AUTH_FOUND_VFP = "mavfp";
    public static final String EWS_SDK_LOG_MOBILE_AUTH_NOT_FOUND_VFP = "manvfp";
    public static final String EWS_SDK_LOG_MOBILE_AUTH_FAILED_TO_READ_SOCKET = "mafrs";
    public static final String EWS_SDK_LOG_MOBILE_AUTH_FAILED_TO_GET_JSON = "mafjson";
    public static final String EWS_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_TO_NULL_NETWORK_OBJECT = "maevfpnno";
    public static final String EWS_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_TO_STATE = "maevfpstate ";
    public static final String EWS_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_TO_STATUS = "maevfps ";
    public static final String EWS_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_CELL_NETWORK_NOT_AVAILABLE = "maevfpnocell";
    public static final String EWS_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_NULL_CONTEXT = "maevfpnc";
    public static final String EWS_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_TO_MALFORMED_URL = "maevfpmurl";
    public static final String EWS_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_TO_IO_EXCEPTION = "maevfpioe";
    public static final String EWS_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_TO_JAVA_SOCKET_TIMEOUT = "maevfpjsto";
    public static final String EWS_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_TO_SECURITY_EXCEPTION = "maevfpse";
    public static final String EWS_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_TO_FAILED_JSON_PARSING = "maevfpjp";
    public static final String EWS_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_TO_RESPONSE_CODE = "maevfprc";

    /**
     * Private so that only getImplementation creates the instance. It starts in STOPPED and
     * replaces the static mSessionType with an empty builder.
     */
    private EwsSdk()
    {
        mCurrentSdkState = EWS_SDK_STATE_STOPPED;
        // The biometrics helper and its keystore are set up only from API 18 (JELLY_BEAN_MR2),
        // before any request can use them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            if (mEwsBiometricsHandler == null)
            {
                mEwsBiometricsHandler = new EwsBiometrics(this);
                if (mEwsBiometricsHandler != null)
                {
                    mEwsBiometricsHandler.initializeKeystore();
                }
            }
        }
        mSessionType = new StringBuilder();
    }

    /**
     * Package-private lazy accessor that creates the instance on first use. The public entry point
     * is instance(), which returns the same object typed as the interface.
     */
    static EwsSdk getImplementation()
    {
        if (null == globalInstance)
        {
            globalInstance = new EwsSdk();
        }
        return globalInstance;
    }

    /***
     * Debug logging hook; does nothing in this build.
     * @param fmt : the string to print
     */
    public void debugAndroidLog(String fmt)
    {
    }

    public static EwsMobileSdkInterface instance()
    {
        return getImplementation();
    }

    /**
     * Starts a device-profiling risk session. It returns 1 for a null receiver or an empty
     * reference, otherwise the result of the standard checks. On success the reference is copied
     * into mSessionType, the shared-secret flag is saved for getGenerateSecret, and
     * continueDeviceProfiling does the rest; its return value becomes this method's result.
     */
    @Override
    public int startDeviceProfiling(String authentifierRef, boolean generateSharedSecret, EwsMobileSdkEventInterface callbackReceiver)
    {
        if (callbackReceiver == null) return 1;

        mSdkCallbackObject = callbackReceiver;

        debugAndroidLog("startDeviceProfiling() type: " + authentifierRef);

        // The receiver is already stored by this point, so a call refused here for being not ready
        // or not enrolled still replaces the pending receiver.
        int statusCode = doStandardFunctionChecks();
        if (statusCode != 0) {
            debugAndroidLog("startDeviceProfiling() status: " + statusCode);
            return statusCode;
        }

        if (authentifierRef.isEmpty())
        {
            return 1;
        }

        if (mSessionType != null)
        {
            mSessionType.setLength(0);
            mSessionType.append(authentifierRef);
        }
        mGenerateSharedSecret = generateSharedSecret;
        return continueDeviceProfiling(authentifierRef, generateSharedSecret);
    }


    /**
     * Each call creates and starts a new EwsLocationThread and keeps only the newest one in
     * mLocationThread, which shutdownSdk stops. Without a context nothing is started.
     */
    public void startLocationUpdates()
    {
        if (mAppContext != null)
        {
            mLocationThread = new EwsLocationThread(mAppContext);
            if (mLocationThread != null)
            {
                mLocationThread.start();
            }
        }
    }

    /**
     * Shared start path of initSdk. It returns 1 for missing arguments and 27 when
     * READ_PHONE_STATE is not granted. An SDK that is already initialized returns the device
     * status (4 enrolled, 5 not) instead of restarting. Otherwise it enters
     * STARTING_WAITING_FOR_SERVER_RSP, starts or reuses the core, and returns 0; the real answer
     * comes later through initSdkRsp.
     */
    private int initStarter(Context appCxt, String sdkLicenseID, String url, EwsMobileSdkEventInterface callbackObj)
    {
        int initStatus = 1;
        if ((callbackObj == null) || (sdkLicenseID == null) || (appCxt == null) || (sdkLicenseID.length() == 0))
        {
            return initStatus;
        }

        debugAndroidLog("initStarter() " + url);

        if (ContextCompat.checkSelfPermission(appCxt, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
        {
            return 27;
        }

        // Already initialized: location updates are restarted if no location is known, and the
        // caller gets the status directly, with no initSdkRsp to wait for.
        if (mSdkInitialized)
        {
            debugAndroidLog("initStarter() returning getDeviceStatus()");
            if (mLastKnownOddLocation == null)
            {
                startLocationUpdates();
            }
            return getDeviceStatus();
        }

        // A STOPPED SDK always starts a new core. In any other state a running core is reused by
        // asking it for the user state, which handleEwsUserStateCallback answers. With no core at
        // all, a new one is started, as in the STOPPED case.
        if (mCurrentSdkState == EWS_SDK_STATE_STOPPED) {
            mCurrentSdkState = EWS_SDK_STATE_STARTING_WAITING_FOR_SERVER_RSP;
            initHelper(url, sdkLicenseID);
        }
        else if (EwsCore.instance != null)
        {
            mCurrentSdkState = EWS_SDK_STATE_STARTING_WAITING_FOR_SERVER_RSP;
            EwsCore.instance.doQueryUserState();
            debugAndroidLog("initStarter() sending queryUserState ");
        }
        else {
            mCurrentSdkState = EWS_SDK_STATE_STARTING_WAITING_FOR_SERVER_RSP;
            initHelper(url, sdkLicenseID);
            debugAndroidLog("initStarter() initHelper() ");
        }

        if (appCxt != null) {
            initializeBiometrics();
        }

        return 0;
    }

    /**
     * Prefix test that also handles null: false when either argument is null or the prefix is
     * longer than the string. For example ("xfa:1234", "xfa:") gives true, and ("xf", "xfa:")
     * gives false through the length check.
     */
    private static boolean startsWith(String string, String prefix)
    {
        if (string == null || prefix == null)
        {
            return false;
        }

        if (prefix.length() > string.length())
        {
            return false;
        }

        for (int i = 0; i < prefix.length(); i++)
        {
            if (string.charAt(i) != prefix.charAt(i))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Removes a four-character prefix only when it is spelled xFA:, xfa: or XFA:. For example
     * "XFA:9876" becomes "9876", while "Xfa:9876" is returned unchanged. A null token fails every
     * startsWith test and comes back as null.
     */
    private String stripToken(String token)
    {
        if (startsWith(token, "xFA:"))
        {
            token = token.substring(4, token.length());
            debugAndroidLog("EwsSdk::stripToken() startsWith xFA, stripped: "+ token);
        }
        else if (startsWith(token, "xfa:"))
        {
            token = token.substring(4, token.length());
            debugAndroidLog("EwsSdk::stripToken() startsWith xfa, stripped: "+ token);
        }
        else if (startsWith(token, "XFA:"))
        {
            token = token.substring(4, token.length());
            debugAndroidLog("EwsSdk:stripToken() startsWith XFA, stripped: " + token);
        }
        return token;
    }

    /**
     * Turns null into "" and removes only the lower-case xfa: prefix. For example "xfa:5555"
     * becomes "5555", but "XFA:5555" is returned whole; confirmLogin and queryOtc use stripToken
     * instead, which removes all three spellings.
     */
    private String getCleanToken(String token)
    {
        String cleanToken = "";

        if (token == null)
        {
            cleanToken = "";
        }
        else
        {
            cleanToken = token;

            if (startsWith(cleanToken, "xfa:"))
            {
                cleanToken = cleanToken.substring(4, cleanToken.length());
            }
        }
        return cleanToken;
    }

    /**
     * Acts only when biometric hardware is detected. It sets the core's local available and
     * enrolled credential values to 16 and 0, and publishes them only when publish is true.
     * addDevice and startAddDevice pass false, so they only set the values.
     */
    private void publishLocalAuthentifiers(boolean publish)
    {
        if (mEwsBiometricsHandler != null && mEwsBiometricsHandler.isAndroidBiometricHardwareDetected())
        {
            if (EwsCore.instance != null)
            {
                EwsCore.instance.setLocalAvailableCreds(16);
                EwsCore.instance.setLocalEnrolledCreds(0);
                if (publish)
                {
                    EwsCore.instance.doPublishLocalAuthentifiers();
                }
            }
            return;
        }
        debugAndroidLog("publishLocalAuthentifiers() failure to detect biometric hardware");
    }


    /**
     * addRelationship
     * add a relationship to the current user
     *
     * @param authentifier carries the EWS authentifier reference
     * @param callbackReceiver    carries the SDK call-back receiver object. Result callback will be delivered in the eventHandler.
     * @return EwsReturnCode
     */

    @Override
    public int addRelationship(String authentifier, EwsMobileSdkEventInterface callbackReceiver)
    {
        // The authentifier must be at least EWS_SDK_MIN_PASSWORD_LENGTH (4) characters. A null or
        // shorter one returns 1 before the receiver is stored, so the pending receiver is left
        // alone.
        if ((authentifier == null) || (authentifier.length() < EWS_SDK_MIN_PASSWORD_LENGTH))
        {
            return 1;
        }

        if (callbackReceiver == null)
        {
            return 1;
        }
        else {
            mSdkCallbackObject = callbackReceiver;
        }

        int retcode = doStandardFunctionChecks();            // builds on doSdkStatusChecks
        if (retcode == 0) {

            String cleanToken = getCleanToken(authentifier);

            // The same code as last time skips the query and goes straight to doAssociation(0),
            // unless that code was last validated for login, which returns 1. For example
            // addRelationship("xfa:1234") after a successful relationship check of "1234" goes
            // straight to association.
            if ((mLastOneTimeCode != null) && (cleanToken != null) && (cleanToken.compareTo(mLastOneTimeCode) == 0))
            {
                if (mLastOneTimeCodeIsLogin)
                {
                    return 1;
                }
                else if (EwsCore.instance != null) {
                    mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_SERVER_RSP;
                    EwsCore.instance.doAssociation(0);
                }
                else {
                    retcode = 21;
                }
            }
            else {

                // Save this string we'll need it later
                mLastOneTimeCode = cleanToken;

                // A new code is validated first. handleEwsCodeCheckCallback sees
                // WAITING_FOR_CHECK_RELATIONSHIP_CODE and either continues with doAssociation(0)
                // or answers addRelationshipRsp with the failure.
                if (EwsCore.instance != null) {
                    mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_CHECK_RELATIONSHIP_CODE;
                    EwsCore.instance.doCodeQuery(cleanToken, false);
                } else {
                    retcode = 21;
                }
            }
        }
        return retcode;
    }

    /**
     * Uses its own checks instead of doStandardFunctionChecks, because here an enrolled device is
     * the error case. It returns 21 before initialization, 2 only while WAITING_FOR_SERVER_RSP,
     * and 4 when the device is already enrolled. It then flags NFC capability, sets the local
     * biometric values without publishing, and sends the cleaned code to the core through
     * addXfaDevice.
     */
    @Override
    public int addDevice(String authentifier, EwsMobileSdkEventInterface callbackReceiver)
    {
        if (authentifier == null || (authentifier.length() < EWS_SDK_MIN_PASSWORD_LENGTH))
        {
            return 1;
        }

        if (callbackReceiver == null)
        {
            return 1;
        }
        else {
            mSdkCallbackObject = callbackReceiver;
        }

        if (mSdkInitialized == false)
        {
            return 21;
        }
        else if (mCurrentSdkState == EWS_SDK_STATE_WAITING_FOR_SERVER_RSP)
        {
            return 2;
        }

        if (isDeviceEnrolled()) {
            return 4;
        }

        String cleanToken = getCleanToken(authentifier);

        // NfcAdapter.getDefaultAdapter returns null on devices without NFC, so device capability 1
        // is set only where an adapter exists.
        if (NfcAdapter.getDefaultAdapter(mAppContext) != null)
        {
            if (EwsCore.instance != null) {
                EwsCore.instance.setDeviceCapabilities(1);
            }
        }

        getImplementation().publishLocalAuthentifiers(false);

        if (EwsCore.instance != null) {
            mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_SERVER_RSP;           // state we'll verify for
            EwsCore.instance.addXfaDevice(cleanToken);
        }
        else {
            return 21;
        }

        return 0;
    }

    /**
     * Forces the state to READY first, so the standard checks pass even while a request is
     * pending. Reason 1 cancels a transaction, reason 2 sends a login, and reason 3 sends an
     * association, each with code 37 and after setting the matching wait state. Any other reason
     * leaves only the forced READY and returns the check result.
     */
    @Override
    public int cancelAuthentication(int reason, String authentifierRef)
    {
        mCurrentSdkState = EWS_SDK_STATE_READY;
        int retcode = doStandardFunctionChecks();
        if (retcode == 0)
        {
            if (EwsCore.instance != null)
            {
                if (reason == 1)
                {
                    mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_TRANS_RSP;
                    EwsCore.instance.doTransactionCancelOnQuit(authentifierRef, 37);
                }
                else if (reason == 2)
                {
                    mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_CHECK_LOGIN_CODE;
                    EwsCore.instance.doLogin(37);
                }
                else if (reason == 3)
                {
                    mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_CHECK_RELATIONSHIP_CODE;
                    EwsCore.instance.doAssociation(37);
                }
            }
            else {
                retcode = 21;
            }
        }
        return retcode;
    }

    public boolean checkCellularConnection()
    {
        String cellularIp = null;
        if (EwsCore.instance != null)
        {
            cellularIp = EwsCore.instance.getCellularV4IpAddr();
        }
        debugAndroidLog("checkCellularConnection() cellular ip " + cellularIp);
        return cellularIp == null || !cellularIp.isEmpty();
    }

    /**
     * True only when the active network is connected and of TYPE_WIFI. A missing context,
     * connectivity manager or active network gives false.
     */
    public boolean checkWiFiConnection()
    {
        boolean wifiConnected = false;
        if (mAppContext != null)
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) mAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null)
            {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()
                        && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                {
                    wifiConnected = true;
                }
            }
        }
        debugAndroidLog("checkWiFiConnection() WiFi is " + wifiConnected);
        return wifiConnected;
    }


    /**
     * confirmLogin
     * confirm the user wants to login after entering the OTC
     *
     * @param authentifier carries the EWS authentifier reference
     * @param callbackReceiver     the sdk instance object that has methods to override for async callback response
     * @return integer status code
     */
    @Override
    public int confirmLogin(String authentifier, EwsMobileSdkEventInterface callbackReceiver)
    {
        // Login counterpart of addRelationship, with the same length rule and receiver handling.
        // It cleans the code with stripToken, so all three prefix spellings are removed.
        if (authentifier == null || (authentifier.length() < EWS_SDK_MIN_PASSWORD_LENGTH))
        {
            return 1;
        }

        if (callbackReceiver == null)
        {
            return 1;
        }
        else {
            mSdkCallbackObject = callbackReceiver;
        }

        int retcode = doStandardFunctionChecks();
        if (retcode == 0)
        {

            String cleanToken = stripToken(authentifier);

            // A repeated code goes to doLogin(0) only if it was last validated for login. A code
            // last validated for a relationship returns 1 without contacting the core.
            if ((mLastOneTimeCode != null) && (cleanToken != null) && (cleanToken.compareTo(mLastOneTimeCode) == 0))
            {
                if (!mLastOneTimeCodeIsLogin)
                {
                    return 1;
                }
                if (EwsCore.instance != null) {
                    mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_SERVER_RSP;
                    EwsCore.instance.doLogin(0);
                }
                else {
                    retcode = 21;
                }
            }
            else {

                // Save this string we'll need it later
                mLastOneTimeCode = cleanToken;

                // A new code is validated first. On success handleEwsCodeCheckCallback continues
                // with doLogin(0); on failure it answers confirmLoginRsp with a null relationship.
                if (EwsCore.instance != null) {
                    mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_CHECK_LOGIN_CODE;
                    EwsCore.instance.doCodeQuery(cleanToken, false);
                } else {
                    retcode = 21;
                }
            }
        }
        return retcode;
    }


    /**
     * shutdownSdk
     * stops background work and quits the core
     *
     * @return integer status code
     */
    @Override
    public int shutdownSdk()
    {

        // Background work is torn down before the status checks. So a call that returns 21 or 2
        // has still stopped the Google client, location updates, the timers and the UI listener,
        // but only a READY, initialized SDK also quits the core.
        if (mDataManager != null) {
            mDataManager.shutdownGoogleClient();
        }

        if (mLocationThread != null) {
            mLocationThread.stopLocationUpdates();
            mLocationThread = null;
        }

        if (mOnDeviceDataTimer != null) {
            stopOnDeviceDataTimer();
        }

        if (mExtension != null)
        {
            if (mMalwareRootUpdateTimer != null) {
                stopMrdUpdateTimer();
            }
        }

        if (mUiListener != null) {
            mUiListener.unregisterUiListener();
            mUiListener = null;
        }

        // A busy SDK (not READY) keeps its core and its initialized flag, so a later shutdown call
        // can finish the job once the pending answer has arrived.
        if (mSdkInitialized == false)
        {
            return 21;
        }
        else if (mCurrentSdkState != EWS_SDK_STATE_READY)
        {
            return 2;
        }

        if (EwsCore.instance != null)
        {
            EwsCore.instance.quit();
        }


        mSdkInitialized = false;
        mCurrentSdkState = EWS_SDK_STATE_STOPPED;
        return 0;
    }

    /**
     * Needs only the init and READY checks, not enrollment. A null or empty token returns −1; a
     * valid one is handed to setNotificationId at once. No receiver or wait state is involved, so
     * there is no later callback.
     */
    @Override
    public int setPushId(String pushDeviceToken)
    {
        int retcode = 0;

        debugAndroidLog("setPushId() " + pushDeviceToken);

        retcode = doSdkStatusChecks();

        if (retcode == 0)
        {
            if (pushDeviceToken != null && !pushDeviceToken.isEmpty()) {
                if (EwsCore.instance != null) {
                    EwsCore.instance.setNotificationId(pushDeviceToken);
                }
                else
                {
                    return 21;
                }
            }
            else
            {
                retcode = -1;
                debugAndroidLog("setPushId() statusCode " + retcode);
            }
        }
        else
        {
            debugAndroidLog("setPushId() not success statusCode " + retcode);
        }
        return retcode;
    }

    /**
     * verifyCloudPassword
     *
     * @param password            password to check with the backend
     * @param reason              the operation the password is checked for
     * @param authentifierRef     authentifier reference assigned to this operation
     * @param callbackReceiver    the callback receiver object
     * @return integer status code
     */
    @Override
    public int verifyCloudPassword(String password, int reason, String authentifierRef, EwsMobileSdkEventInterface callbackReceiver)
    {
        // Rejects an empty password with 1. It then needs READY, an enrolled device (else 5) and
        // credential type 1 enrolled (else 11), and waits in WAITING_FOR_VERIFY_PWD.
        // handleEwsCredCheckCallback turns that state into verifyCloudPasswordRsp.
        if ((password == null) || (password.length() == 0))
        {
            return 1;
        }

        if (callbackReceiver == null)
        {
            return 1;
        }
        else {
            mSdkCallbackObject = callbackReceiver;
        }

        int retcode = doSdkStatusChecks();

        if (retcode == 0) {
            if (!mNeedCredsForAddDevice && !isDeviceEnrolled()) {
                return 5;
            }

            if (!isAuthentifierEnrolled(1)) {
                return 11;
            }

            // authentifierRef passes through getCleanToken, so a null reference becomes an empty
            // string instead of failing.
            String cleanToken = getCleanToken(authentifierRef);

            if (EwsCore.instance != null) {
                mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_VERIFY_PWD;           // state we'll verify for
                EwsCore.instance.checkCredentials(1, password, reason, cleanToken);
            } else {
                retcode = 21;
            }
        }

        return retcode;
    }

    /**
     * verifyCloudPattern
     *
     * @param pattern             pattern string to check
     * @param reason              the operation the pattern is checked for
     * @param authentifierRef     authentifier reference assigned to this operation
     * @param callbackReceiver    the callback receiver object
     * @return integer status code
     */
    @Override
    public int verifyCloudPattern(String pattern, int reason, String authentifierRef, EwsMobileSdkEventInterface callbackReceiver)
    {
        // Same flow as verifyCloudPassword, with credential type 3 and state
        // WAITING_FOR_VERIFY_PTRN; the answer arrives as verifyCloudPatternRsp.
        if ((pattern == null) || (pattern.length() == 0))
        {
            return 1;
        }

        if (callbackReceiver == null)
        {
            return 1;
        }
        else {
            mSdkCallbackObject = callbackReceiver;
        }

        int retcode = doSdkStatusChecks();

        if (retcode == 0) {
            if (!mNeedCredsForAddDevice && !isDeviceEnrolled()) {
                return 5;
            }

            if (!isAuthentifierEnrolled(3)) {
                return 11;
            }

            String cleanToken = getCleanToken(authentifierRef);

            if (EwsCore.instance != null) {
                mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_VERIFY_PTRN;           // state we'll verify for
                EwsCore.instance.checkCredentials(3, pattern, reason, cleanToken);
            } else {
                retcode = 21;
            }
        }

        return retcode;
    }


    /**
     * verifyCloudVoiceSignature
     *
     * @param reason              the operation the voice signature is checked for
     * @param authentifierRef     authentifier reference assigned to this operation
     * @param callbackReceiver    the callback receiver object
     * @return integer status code
     */
    @Override
    public int verifyCloudVoiceSignature(int reason, String authentifierRef, EwsMobileSdkEventInterface callbackReceiver)
    {
        // Voice check with credential type 2. There is no audio argument: samples are fed to the
        // core through addVoiceSample, and the phrase sent is the one getNewVoiceBioPhrase stored.
        // The answer arrives as verifyCloudVoiceSignatureRsp.
        if (callbackReceiver == null)
        {
            return 1;
        }
        else {
            mSdkCallbackObject = callbackReceiver;
        }

        int retcode = doSdkStatusChecks();

        if (retcode == 0) {

            if (!mNeedCredsForAddDevice && !isDeviceEnrolled()) {
                return 5;
            }

            if (!isAuthentifierEnrolled(2)) {
                return 11;
            }

            String cleanToken = getCleanToken(authentifierRef);
            String savedBioPhraseLang = null;
            if (EwsCore.instance != null) {
                savedBioPhraseLang = EwsCore.instance.getUserInfoVal(12);
            }

            // With a biometric language saved (user info key 12), the last generated phrase is
            // sent; without one, an empty phrase is sent. Both branches wait in the same state.
            if ((savedBioPhraseLang != null) && (!savedBioPhraseLang.isEmpty())) {
                if (EwsCore.instance != null) {
                    mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_VERIFY_VOICE_BIO;           // state we'll verify for
                    EwsCore.instance.checkCredentials(2, mLastBioPhraseStr, reason, cleanToken);
                } else {
                    retcode = 21;
                }
            }
            else
            {
                if (EwsCore.instance != null) {
                    mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_VERIFY_VOICE_BIO;
                    EwsCore.instance.checkCredentials(2, "", reason, cleanToken);
                }
                else {
                    retcode = 21;
                }

            }
        }
        return retcode;
    }

    /**
     * verifyLocalBioAuthentifier
     *
     * @param currentActivity     the activity hosting the fingerprint dialog
     * @param caption             the string shown in the fingerprint dialog
     * @param reason              the operation the biometric is checked for
     * @param authentifierRef     authentifier reference assigned to this operation
     * @param callbackReceiver    the callback receiver object
     * @return integer status code
     */
    @Override
    public int verifyLocalBioAuthentifier(Activity currentActivity, String caption, int reason, String authentifierRef, EwsMobileSdkEventInterface callbackReceiver)
    {
        // Local fingerprint check. After the standard checks it needs the biometrics helper, a
        // non-null activity and a non-empty caption, otherwise it returns 1. It then returns 30
        // while locked out, 26 without hardware, and 11 when credential 5 or the local token is
        // missing. Otherwise it starts checkFingerprint and returns 0; the outcome is not in the
        // return value.
        if (callbackReceiver == null)
        {
            return 1;
        }
        else {
            mSdkCallbackObject = callbackReceiver;
        }

        int statusCode = doStandardFunctionChecks();
        if (statusCode != 0) {
            return statusCode;
        }

        if (mEwsBiometricsHandler == null)
        {
            return 1;
        }

        if (null != currentActivity)
        {
            mEwsBiometricsHandler.setFingerprintActivity(currentActivity);

            if (!caption.isEmpty())
            {
                mEwsBiometricsHandler.setFingerprintDialogString(caption);

                if (authentifierRef != null) {
                    // The reference and reason are kept for sendOidcToken only when a reference is
                    // given; a null reference leaves the earlier values in place.
                    mReasonContext = authentifierRef;
                    mReasonType = reason;
                }
                // the lockout is lifted after 30 seconds
                if (mEwsBiometricsHandler.isAndroidBiometricRegistered()) {
                    // Both times are milliseconds reduced to whole seconds. For example a lockout
                    // stamped at 1,000,000 ms and a check at 1,031,000 ms give 1031 − 1000 = 31,
                    // which is more than 30, so the flag is cleared. This happens only when a
                    // biometric is registered.
                    if (((System.currentTimeMillis()/1000) - (mEwsBiometricsHandler.mAndroidFingerprintLockoutTimestamp/1000)) > 30)
                    {
                        mEwsBiometricsHandler.mAndroidFingerprintLockout = false;
                    }
                }

                // Tested after the possible clear above, so a lockout older than 30 seconds no
                // longer blocks the check.
                if (mEwsBiometricsHandler.mAndroidFingerprintLockout) {
                    return 30;
                }

                if (!mEwsBiometricsHandler.isAndroidBiometricHardwareDetected()) {
                    return 26;
                }

                if (EwsCore.instance != null && !EwsCore.instance.isCredentialEnrolled(5))
                {
                    return 11;
                }

                if (!mEwsBiometricsHandler.isFingerprintTokenAvailable())
                {
                    return 11;
                }

                if (mEwsBiometricsHandler != null) {
                    mEwsBiometricsHandler.checkFingerprint(mAppContext);
                }
                return statusCode;
            }
        }
        return 1;
    }

    @Override
    @Deprecated
    public String getUserData()
    {
        String userData = "";
        if (EwsCore.instance != null) {
            userData = EwsCore.instance.getUserData();
        }

        debugAndroidLog("EwsSdk::getUserData() userData:" + userData);
        return userData;
    }


    /**
     * Lighter start path that needs only a context and a receiver. It sets APP_INIT and starts an
     * EwsCore with an empty key and URL. handleEwsRouterStartedCallback then sends the app's
     * signing hash to EwsCore.appInit, and handleEwsAppSecretsCallback delivers appInitRsp.
     */
    @Override
    public int appInit(Context context, EwsMobileSdkEventInterface callbackObject)
    {
        if (context == null)
        {
            return 1;
        }
        // The context is stored before the receiver check, so a call with a null receiver still
        // replaces mAppContext.
        mAppContext = context;

        if (callbackObject != null)
        {
            mSdkCallbackObject = callbackObject;
        }
        else
        {
            return 1;
        }

        mCurrentSdkState = EWS_SDK_STATE_APP_INIT;
        debugAndroidLog("EwsSdk::appInit()");

        new EwsCore(mAppContext, "", "").start();


        return 0;
    }

    /**
     * Needs an initialized, READY SDK. It sets APP_RESUMED, tells the core, and queries the user
     * state. The answer reaches handleEwsUserStateCallback, which either validates the fingerprint
     * signature or ends the flow through finishAppResumed; handleEwsPublishLocalAuthCallback also
     * answers APP_RESUMED.
     */
    @Override
    public int appResumed(EwsMobileSdkEventInterface callbackReceiver)
    {
        if (callbackReceiver == null)
        {
            return 1;
        }
        else {
            mSdkCallbackObject = callbackReceiver;
        }

        int statusCode = 0;
        statusCode = doSdkStatusChecks();
        if (statusCode != 0)
        {
            return statusCode;
        }
        if (EwsCore.instance != null)
        {
            mCurrentSdkState = EWS_SDK_STATE_APP_RESUMED;
            EwsCore.instance.appResumed();
            EwsCore.instance.doQueryUserState();
        } else
        {
            return 21;
        }
        return 0;
    }

    /**
     * Answers only while the state is still APP_RESUMED, so a call after the state has moved on
     * does nothing. It resets to READY before posting appResumedRsp.
     */
    public void finishAppResumed(final int rspStatus)
    {
        if (mCurrentSdkState == EWS_SDK_STATE_APP_RESUMED)
        {
            mCurrentSdkState = EWS_SDK_STATE_READY;
            postOnAppThread(new Runnable() {
                @Override
                public void run() {
                    if (mSdkCallbackObject != null)
                    {
                        mSdkCallbackObject.appResumedRsp(rspStatus);
                        mSdkCallbackObject = null;
                    }
                }
            });
        }
    }


    /**
     * enrollCloudPassword
     *
     * @param pwd                  the password to enroll
     * @param oldPwd               the previous password
     * @param secondaryPhoneNumber stored as the client session id when not empty
     * @param callbackReceiver
     * @return integer status code
     */
    @Override
    public int enrollCloudPassword(String pwd, String oldPwd, String secondaryPhoneNumber, EwsMobileSdkEventInterface callbackReceiver)
    {
        // A null or empty password returns 1 first, before the receiver is stored.
        if ((pwd == null) || (pwd.isEmpty()))
        {
            return 1;
        }

        if (callbackReceiver == null)
        {
            return 1;
        }
        else {
            mSdkCallbackObject = callbackReceiver;
        }

        int retcode = doStandardFunctionChecks();

        if (retcode == 0) {

            // Length must be 4 to 64. For example "abc" (3 characters) or a 65-character password
            // returns 1 after the standard checks, with the receiver already stored.
            if ((pwd == null) || (pwd.length() < EWS_SDK_MIN_PASSWORD_LENGTH) || (pwd.length() > EWS_SDK_MAX_PASSWORD_LENGTH))
            {
                return 1;
            }

            if (EwsCore.instance != null) {
                // User info key 1 takes the new password. The old password and the optional
                // session id are set before saveUserInfo runs, so the save sees all of them. The
                // answer comes through the config-update, credential-check or on-device-data
                // callback for WAITING_FOR_ENROLL_PWD.
                EwsCore.instance.setUserInfoVal(1, pwd);
                EwsCore.instance.setOldPwd(oldPwd);

                // The client session id is set only for a non-empty number. A null number is
                // skipped.
                if ((secondaryPhoneNumber != null) && !secondaryPhoneNumber.isEmpty()) {
                    EwsCore.instance.setClientSessionId(secondaryPhoneNumber);
                }

                mCurrentSdkState = EwsSdk.EWS_SDK_STATE_WAITING_FOR_ENROLL_PWD;
                EwsCore.instance.saveUserInfo();
            } else {
                retcode = 21;
            }
        }

        return retcode;
    }

    /**
     * Accepts pattern strings of 4 to 9 characters; for example "1235789" passes and "123" returns
     * 1. The pattern is stored under user info key 8 and saved, and handleEwsConfigUpdateCallback
     * answers WAITING_FOR_ENROLL_PTRN with enrollCloudPatternRsp.
     */
    @Override
    public int enrollCloudPattern(String secureStr, EwsMobileSdkEventInterface callbackReceiver)   {
        if ((secureStr == null) || (secureStr.length() < 4) || (secureStr.length() > 9))
        {
            return 1;
        }

        if (callbackReceiver == null)
        {
            return 1;
        }
        else {
            mSdkCallbackObject = callbackReceiver;
        }

        int retcode = doStandardFunctionChecks();

        if (retcode == 0) {
            if (EwsCore.instance != null) {
                mCurrentSdkState = EwsSdk.EWS_SDK_STATE_WAITING_FOR_ENROLL_PTRN;
                EwsCore.instance.setUserInfoVal(8, secureStr);
                EwsCore.instance.saveUserInfo();
            } else {
                retcode = 21;
            }
        }

        return retcode;
    }

    @Override
    public int enrollCloudStaticNfc(String nfcData, String nfcAlias, EwsMobileSdkEventInterface callbackReceiver)
    {
        // NFC data must be 20 to 2000 characters long; for example a 19-character value returns 1.
        // The alias may be null but may not exceed 48 characters.
        if ((nfcData == null) || (nfcData.length() < 20) || (nfcData.length() > 2000))
        {
            return 1;
        }

        if ((nfcAlias != null) && (nfcAlias.length() > 48))
        {
            return 1;
        }

        if (callbackReceiver == null)
        {
            return 1;
        }
        else {
            mSdkCallbackObject = callbackReceiver;
        }

        int retcode = doStandardFunctionChecks();

        if (retcode == 0) {
            // An empty or null alias is simply not stored. The data goes to user info key 10 and
            // the alias to key 11, which getCloudStaticNfcAlias reads back.
            if ((nfcAlias != null) && (nfcAlias.length() > 0)) {
                if (EwsCore.instance != null) {
                    EwsCore.instance.setUserInfoVal(11, nfcAlias);
                }
            }

            if (EwsCore.instance != null) {
                EwsCore.instance.setUserInfoVal(10, nfcData);
                mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_ENROLL_NFC;
                EwsCore.instance.saveUserInfo();
            } else {
                retcode = 21;
            }
        }

        return retcode;
    }

    @Override
    public int assignBiometricLanguage(String language, EwsMobileSdkEventInterface callbackReceiver)
    {
        // Stores the language under user info key 12, the key that voice enrollment and
        // verification test. The answer arrives as assignBiometricLanguageRsp through the
        // config-update callback.
        if (callbackReceiver == null)
        {
            return 1;
        }
        else {
            mSdkCallbackObject = callbackReceiver;
        }

        int retcode = doStandardFunctionChecks();
        if (retcode == 0) {
            // A null language is checked only after the standard checks, so an SDK that is not
            // ready reports that code instead of 1.
            if (language == null)
            {
                return 1;
            }

            if (EwsCore.instance != null) {
                EwsCore.instance.setUserInfoVal(12, language);
                mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_SAVE_BIOLANG;
                EwsCore.instance.saveUserInfo();
            } else {
                retcode = 21;
            }
        }
        return retcode;
    }

    /**
     * enrollCloudVoiceSignature
     *
     * @param callbackReceiver is the receiver for the application listening for state
     * @return integer status code
     */
    @Override
    public int enrollCloudVoiceSignature(boolean lowAccuracy, EwsMobileSdkEventInterface callbackReceiver)
    {
        // Voice enrollment. It reads user info key 12 to see whether a biometric language is
        // saved, then starts doBioEnrollment with mLastBioPhraseStr and the accuracy flag. The
        // answer comes through handleEwsEnrollVoiceBioCallback or the config-update callback for
        // WAITING_FOR_ENROLL_VOICE_BIO.
        if (callbackReceiver == null)
        {
            return 1;
        }
        else {
            mSdkCallbackObject = callbackReceiver;
        }

        int retcode = doStandardFunctionChecks();          // builds on doSdkStatusChecks
        if (retcode == 0)
        {
            String savedBioPhraseLang = null;
            if (EwsCore.instance != null) {
                savedBioPhraseLang = EwsCore.instance.getUserInfoVal(12);
            }

            // Only with a saved language is the phrase also stored as user info key 2 before
            // enrollment. Without one, enrollment still starts.
            if ((savedBioPhraseLang != null) && !savedBioPhraseLang.isEmpty())
            {
                mLastVbEnrollmentType = lowAccuracy;

                if (EwsCore.instance != null) {
                    EwsCore.instance.setUserInfoVal(2, mLastBioPhraseStr);
                }

            }

            if (EwsCore.instance != null)
            {
                mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_ENROLL_VOICE_BIO;
                EwsCore.instance.doBioEnrollment(mLastBioPhraseStr, lowAccuracy);
            }
            else {
                retcode = 21;
            }
        }

        return retcode;
    }

    /**
     * enableLocation
     *
     * @return integer status code
     */
    @Override
    public int enableLocation() {
        // Answers at once. It returns 29 without ACCESS_FINE_LOCATION, otherwise asks the core to
        // enable location. A null context leaves 0 with nothing done.
        int retcode = 0;
        retcode = doSdkStatusChecks();

        if (retcode == 0) {
            if (mAppContext != null) {
                if (ContextCompat.checkSelfPermission(mAppContext, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    retcode = 29;
                } else {
                    if(EwsCore.instance != null) {
                        EwsCore.instance.enableLocationService(mAppContext);
                    }
                }
            }
        }
        return retcode;
    }

    /**
     * enableContacts
     *
     * @return integer status code
     */
    @Override
    public int enableContacts() {

        // Only checks READ_CONTACTS and returns 31 when it is denied; nothing else is done.
        int retcode = 0;
        retcode = doSdkStatusChecks();

        if (retcode == 0) {
            if (mAppContext != null) {
                if (ContextCompat.checkSelfPermission(mAppContext,
                        Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    retcode = 31;
                }
            }
        }
        return retcode;
    }


    /**
     * enrolls the locally available biometric authentifier
     *
     * @param callbackReceiver the callback object for EwsMobileSdkEventInterface
     */
    @Override
    public int enrollLocalBioAuthentifier(EwsMobileSdkEventInterface callbackReceiver)
    {
        // After the standard checks it returns 21 without the biometrics helper, 35 without
        // hardware, and 36 when no biometric is registered on the system. Enrollment then runs on
        // EwsBiometricEnrollTask.
        if (callbackReceiver == null)
        {
            return 1;
        }
        else {
            mSdkCallbackObject = callbackReceiver;
        }

        int retcode = doStandardFunctionChecks();          // builds on doSdkStatusChecks
        if (retcode == 0)
        {
            if (mEwsBiometricsHandler == null)
            {
                return 21;
            }

            if (!mEwsBiometricsHandler.isAndroidBiometricHardwareDetected())
            {
                return 35;
            }

            if (!mEwsBiometricsHandler.isAndroidBiometricRegistered())
            {
                return 36;
            }


            if (null != EwsCore.instance)
            {
                mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_ENROLL_FINGERPRINT;

                // WAITING_FOR_ENROLL_FINGERPRINT is answered by the publish-local-auth or
                // config-update callback, or by finishBiometricEnrollmentWithKeystoreError, each
                // with enrollLocalBioAuthentifierRsp.
                new EwsBiometricEnrollTask().execute();
            }
            else {
                retcode = 21;
            }
        }
        return retcode;
    }

    /**
     * unenrollLocalBioAuthentifier - deletes the local biometric key and republishes the local authentifiers
     *
     * @return integer status code
     */
    @Override
    public int unenrollLocalBioAuthentifier(EwsMobileSdkEventInterface callbackReceiver)
    {
        // Returns 11 when credential 5 is not enrolled. Otherwise it deletes the local key, resets
        // the local credential values to 16 and 0, and publishes them. The publish-local-auth or
        // config-update callback answers the UNENROLL state.
        if (callbackReceiver == null)
        {
            return 1;
        }
        else {
            mSdkCallbackObject = callbackReceiver;
        }

        int retcode = doStandardFunctionChecks();          // builds on doSdkStatusChecks
        if (retcode == 0) {
            if (mEwsBiometricsHandler != null) {
                if (EwsCore.instance != null) {
                    if (!EwsCore.instance.isCredentialEnrolled(5)) { // if user is not enrolled then this operation should be aborted
                        return 11;
                    }
                }
            }

            // The key is deleted before the core is consulted, so with no core the key is gone
            // even though 21 is returned.
            if (mEwsBiometricsHandler != null) {
                mEwsBiometricsHandler.deleteKey();
            }

            if (EwsCore.instance != null)
            {
                EwsCore.instance.setLocalAvailableCreds(16);
                EwsCore.instance.setLocalEnrolledCreds(0);

                mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_UNENROLL_FINGERPRINT;
                EwsCore.instance.doPublishLocalAuthentifiers();
            }
            else {
                retcode = 21;
            }
        }

        return retcode;
    }

    /**
     * assignAuthentifierCacheExpiration
     *
     * @param cacheExpiration specifies the time in secs within which credential checks are not performed again
     * @return integer status code
     */
    @Override
    public int assignAuthentifierCacheExpiration(int cacheExpiration, EwsMobileSdkEventInterface callbackReceiver)
    {
        // Accepts 0 to 3600 seconds inclusive; for example 3600 passes, while 3601 or −1 returns
        // 1. The range is checked before the status checks, with the receiver already stored.
        if (callbackReceiver == null)
        {
            return 1;
        }
        else {
            mSdkCallbackObject = callbackReceiver;
        }

        int retcode = 0;
        if (cacheExpiration < 0)
        {
            return 1;
        }
        else if (cacheExpiration > EwsSdk.EWS_AUTHENTIFIER_CACHE_EXPIRATION_INTERVAL)
        {
            return 1;
        }

        retcode = doStandardFunctionChecks();          // builds on doSdkStatusChecks
        if (retcode == 0) {
            if (EwsCore.instance != null) {
                EwsCore.instance.setCredentialExpiry(cacheExpiration);
                mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_SET_AUTH_EXPIRY;
                EwsCore.instance.saveUserInfo();
            }
            else {
                retcode = 21;
            }
        }

        return retcode;
    }

    /**
     * getAuthentifierCacheExpiration
     *
     * @return -1 on failure
     */
    @Override
    public int getAuthentifierCacheExpiration() {
        // Returns −1 when the standard checks fail, otherwise the core's stored expiry.
        int cacheExpiration = -1;
        int retcode = 0;
        retcode = doStandardFunctionChecks();          // builds on doSdkStatusChecks
        if (retcode == 0) {
            if (EwsCore.instance != null) {
                cacheExpiration = EwsCore.instance.getCredentialExpiry();
            }
            else {
                cacheExpiration = EWS_SDK_DEFAULT_AUTHENTIFIER_CACHE;
            }
        }
        return cacheExpiration;
    }

    /**
     * Deprecated mapping of the core's debug flag: 0 when debug is on, 1 when off, and −1 when not
     * READY or without a core.
     */
    @Deprecated
    public int getAuthentifyEnvironment()
    {
        if (doSdkStatusChecks() != 0)
        {
            return -1;
        }
        if (EwsCore.instance != null)
        {
            if (EwsCore.instance.getConfigDebug())
            {
                return 0;
            }
            return 1;
        }
        return -1;
    }

    /**
     * Asks the core for system info. handleEwsGetSystemInfoCallback splits the comma-separated
     * language list; for example "en,fr" becomes {"en","fr"}, and an empty list becomes null.
     */
    @Override
    public int getAvailableBiometricLanguages(EwsMobileSdkEventInterface callbackReceiver)
    {
        if (callbackReceiver == null)
        {
            return 1;
        }
        else {
            mSdkCallbackObject = callbackReceiver;
        }

        int retcode = doStandardFunctionChecks();
        if (retcode == 0) {
            if (EwsCore.instance != null) {
                mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_GET_BIOLANG_LIST;
                EwsCore.instance.getSystemInfo();
            } else {
                retcode = 21;
            }
        }
        return retcode;
    }

    /**
     * The order decides the answer: lockout (30) first, then available but not enrolled (36), no
     * hardware (35), not ready (47), and registered (34). A READY SDK that falls through every
     * test returns 0. Without the helper it returns the status-check result.
     */
    @Override
    public int getBiometricSupportStatus()
    {
        int retcode = doSdkStatusChecks();
        if (retcode == 0 && mEwsBiometricsHandler != null)
        {
            // Refreshes the lockout flag before it is read, instead of relying on the value left
            // by the last check.
            mEwsBiometricsHandler.checkFingerprintLockout();
            if (mEwsBiometricsHandler.mAndroidFingerprintLockout)
            {
                return 30;
            }
            if (mEwsBiometricsHandler.isAndroidBiometricAvailableNotEnrolled())
            {
                retcode = 36;
            }
            else if (!mEwsBiometricsHandler.isAndroidBiometricHardwareDetected())
            {
                retcode = 35;
            }
            else if (!mEwsBiometricsHandler.isAndroidBiometricReady())
            {
                retcode = 47;
            }
            else if (mEwsBiometricsHandler.isAndroidBiometricRegistered())
            {
                retcode = 34;
            }
            else
            {
                debugAndroidLog("getBiometricSupportStatus() unsupported case");
            }
        }
        return retcode;
    }

    /**
     * Returns null when the standard checks fail or there is no core; otherwise the alias stored
     * under user info key 11.
     */
    @Override
    public String getCloudStaticNfcAlias()
    {
        if (doStandardFunctionChecks() != 0)
        {
            return null;
        }
        return EwsCore.instance != null ? EwsCore.instance.getUserInfoVal(11) : null;
    }

    /**
     * Needs only READY, not enrollment; returns the language stored under user info key 12.
     */
    @Override
    public String getConfiguredBiometricLanguage()
    {
        if (doSdkStatusChecks() != 0)
        {
            return null;
        }
        return EwsCore.instance != null ? EwsCore.instance.getUserInfoVal(12) : null;
    }

    @Override
    public int getCurrentAuthentifyEnvironment()
    {
        return mEnvironment;
    }

    /**
     * −1 when not READY, otherwise the core's count of failed credential attempts.
     */
    @Override
    public int getCurrentFailedCredentialCount() {
        int attempts = -1;

        int retcode = 0;
        retcode = doSdkStatusChecks();
        if (retcode == 0) {
            if (EwsCore.instance != null) {
                attempts = EwsCore.instance.getCredentialAttempts();
            } else {
                attempts = 0;
            }
        }
        return attempts;
    }

    public int getCurrentSdkState()
    {
        return mCurrentSdkState;
    }

    public EwsDeviceProfilingDataManager getDataManager()
    {
        return mDataManager;
    }

    public EwsBiometrics getFingerprintHandler()
    {
        return mEwsBiometricsHandler;
    }

    boolean getGenerateSecret()
    {
        return mGenerateSharedSecret;
    }

    /**
     * Sets WAITING_FOR_MOBILE_AUTH and calls the two-argument overload, passing the status code 0
     * as the request id, which that overload returns. The number arrives through
     * handleEwsGetMobileNumberCallback or the mobile-auth branch of handleEwsCredCheckCallback.
     */
    @Override
    public int getMobileNumber(EwsMobileSdkEventInterface callbackReceiver)
    {
        if (callbackReceiver == null)
        {
            return 1;
        }
        else {
            mSdkCallbackObject = callbackReceiver;
        }

        int retcode = doSdkStatusChecks();
        if (retcode == 0)
        {
            mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_MOBILE_AUTH;
            retcode = getMobileNumber(true, retcode);
        }
        return retcode;
    }

    /**
     * Returns the phrase exactly as the core gives it, but keeps a copy without spaces for later
     * enrollment or verification. For example "blue seven river" is returned unchanged and stored
     * as "bluesevenriver".
     */
    @Override
    public String getNewVoiceBioPhrase()
    {
        String bioPhrase = null;
        if (doSdkStatusChecks() == 0)
        {
            if (EwsCore.instance != null)
            {
                bioPhrase = EwsCore.instance.getNewBioPhrase();
            }
            if (bioPhrase != null)
            {
                mLastBioPhraseStr = bioPhrase.replace(" ", "");
            }
        }
        return bioPhrase;
    }

    /**
     * 0 when no core exists.
     */
    @Override
    public int getNumberOfRelationships()
    {
        return EwsCore.instance != null ? EwsCore.instance.getNumAssns() : 0;
    }

    public int getReasonType()
    {
        return mReasonType;
    }

    /**
     * Null for a null or empty id or a missing core; otherwise whatever the core finds for that
     * id.
     */
    @Override
    public EwsRelationship getRelationship(String relationshipId)
    {
        EwsRelationship relationship = null;
        if (relationshipId != null && relationshipId.length() != 0)
        {
            if (EwsCore.instance != null)
            {
                relationship = EwsCore.instance.getAssociation(relationshipId);
            }
        }
        return relationship;
    }

    /**
     * Null without a core; otherwise the core's relationship at that index.
     */
    @Override
    public EwsRelationship getRelationshipAtIndex(int index)
    {
        return EwsCore.instance != null ? EwsCore.instance.getAssociationAtIndex(index) : null;
    }

    /**
     * Current session label; it is empty after a risk session has answered.
     */
    public String getSessionType()
    {
        return mSessionType.toString();
    }

    @Override
    public XmlElement getUiTheme()
    {
        debugAndroidLog("EwsSdk::getUiTheme()");
        return mUiTheme;
    }

    /**
     * The add-device token or the locally read phone number, whichever was stored last.
     */
    String getUserToken()
    {
        return mUserToken;
    }

    /**
     * isAuthentifierCached
     *
     * @param authentifierId ID type of the authentifier
     * @return integer status code; the result arrives in isAuthentifierCachedRsp
     */
    @Override
    public int isAuthentifierCached(int authentifierId, EwsMobileSdkEventInterface callbackReceiver)
    {
        // Valid ids are 1 to 7; anything else returns 1 after the receiver is stored.
        if (callbackReceiver == null)
        {
            return 1;
        }
        else {
            mSdkCallbackObject = callbackReceiver;
        }

        if ((authentifierId < 1) || (authentifierId > 7))
        {
            return 1;
        }

        int retcode = doStandardFunctionChecks();
        // builds on doSdkStatusChecks
        if (retcode == 0) {
            // Save the last provided authentifierId
            mCurrentAuthType = authentifierId;

            // Sends a user-state query. handleEwsUserStateCallback, seeing
            // WAITING_FOR_CHECK_AUTH_CACHE, reports the credential as cached only if it is also
            // enrolled.
            if (EwsCore.instance != null) {
                mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_CHECK_AUTH_CACHE;
                EwsCore.instance.doQueryUserState();
            }
            else {
                retcode = 21;
            }
        }

        return retcode;
    }

    /**
     * Checks the config in order, storing parts as it goes: config, Application (which also
     * creates the data manager), license key, environment, then receiver. The extension and theme
     * are then taken, and initStarter does the rest and provides the return value.
     */
    @Override
    public int initSdk(EwsConfig sdkConfig, EwsMobileSdkEventInterface callbackReceiver)
    {
        if (sdkConfig == null)
        {
            return 1;
        }
        else {
            // Stored before the other checks, so a config rejected later with 1 has still replaced
            // the previous one.
            mSdkConfig = sdkConfig;
        }

        debugAndroidLog("iniSdk: enum: "+sdkConfig.getEnvironmentEnum() + " url: "+ sdkConfig.getEnvironmentUrlForDebugging());

        if (sdkConfig.getApplicationContext() != null)
        {
            mParentApplication = sdkConfig.getApplicationContext();
            mAppContext = mParentApplication.getApplicationContext();
            mDataManager = new EwsDeviceProfilingDataManager(mParentApplication);
        }
        else
        {
            return 1;
        }

        if ((mSdkConfig.getSdkLicenseKey() != null) && (!mSdkConfig.getSdkLicenseKey().isEmpty()))
        {
            mSdkLicenseKey = sdkConfig.getSdkLicenseKey();
        }
        else {
            return 1;
        }

        int env = sdkConfig.getEnvironmentEnum();

        // Environment −1, or any value outside −1 to 2, needs a debugging URL. For example 3 with
        // no URL returns 1, while 1 with no URL is accepted.
        if ((env == -1) && (sdkConfig.getEnvironmentUrlForDebugging() == null || sdkConfig.getEnvironmentUrlForDebugging().isEmpty()))
        {
            return 1;
        }

        if (((env > 2) || (env < -1)) && (sdkConfig.getEnvironmentUrlForDebugging() == null || sdkConfig.getEnvironmentUrlForDebugging().isEmpty())) {
            return 1;
        }

        mEnvironment = sdkConfig.getEnvironmentEnum();

        // Any number other than −1 sets the static flag.
        if (sdkConfig.getEnvironmentEnum() != -1)
        {
            bEnvironmentFlag = true;
        }

        if (callbackReceiver == null)
        {
            return 1;
        }
        else {
            mSdkCallbackObject = callbackReceiver;
        }

        // The extension is replaced only when the new config has one, so an extension from an
        // earlier config stays when the new one supplies none.
        if (sdkConfig.getSdkMobileHealthExtension() != null)
        {
            mExtension = sdkConfig.getSdkMobileHealthExtension();
        }

        if (sdkConfig.getUiTheme() != null)
        {
            mUiTheme = sdkConfig.getUiTheme();
        }

        // The debugging URL is passed even for the numbered environments; initHelper uses it only
        // when it is not empty.
        return initStarter(mAppContext, mSdkLicenseKey, sdkConfig.getEnvironmentUrlForDebugging(), mSdkCallbackObject);
    }

    /**
     * Gives the helper the application context when both exist, then initializes it. initStarter
     * calls this on each fresh start.
     */
    public void initializeBiometrics()
    {
        if (mEwsBiometricsHandler != null && mAppContext != null)
        {
            mEwsBiometricsHandler.setContext(mAppContext);
        }
        if (mEwsBiometricsHandler != null)
        {
            mEwsBiometricsHandler.initializeBiometrics();
        }
    }

    /**
     * isDeviceEnrolled
     *
     * @return true if the device is enrolled
     */
    @Override
    public boolean isDeviceEnrolled()
    {
        // Enrolled means getDeviceStatus returned 4, which happens only when the core reports
        // device state 0; no core counts as not enrolled.
        return (4 == getDeviceStatus());
    }

    /**
     * isAuthentifierEnrolled indicates if the credential is enrolled
     *
     * @param credentialType
     * @return true if enrolled
     */
    @Override
    public boolean isAuthentifierEnrolled(int credentialType)
    {
        // False for types outside 1 to 7, when not READY, or without a core.
        boolean retCredState = false;
        int retcode = 0;
        if ((credentialType < 1) || (credentialType > 7))
        {
            return retCredState;
        }
        retcode = doSdkStatusChecks();

        if (retcode == 0)
        {

            if (EwsCore.instance != null) {
                retCredState = EwsCore.instance.isCredentialEnrolled(credentialType);
            }
        }
        return retCredState;
    }

    @Override
    public int deleteUser(EwsMobileSdkEventInterface callbackReceiver)
    {
        // Waits in WAITING_FOR_SERVER_RSP. handleEwsDelUserCallback answers, and on 0 it sets
        // device state 1, so the device then reads as not enrolled.
        if (callbackReceiver == null)
        {
            return 1;
        }
        else {
            mSdkCallbackObject = callbackReceiver;
        }

        int retcode = doStandardFunctionChecks();          // builds on doSdkStatusChecks
        if (retcode == 0)
        {
            if (EwsCore.instance != null)
            {
                mCurrentSdkState = EwsSdk.EWS_SDK_STATE_WAITING_FOR_SERVER_RSP;
                EwsCore.instance.doDeleteUser();
            }
            else {
                retcode = 21;
            }

        }
        return retcode;
    }

    /**
     * deleteDevice
     *
     * @return integer status code
     */
    @Override
    public int deleteDevice(EwsMobileSdkEventInterface callbackReceiver)
    {
        // Same shape as deleteUser. handleEwsDelDeviceCallback answers and, on 0, sets device
        // state 1.
        if (callbackReceiver == null)
        {
            return 1;
        }
        else {
            mSdkCallbackObject = callbackReceiver;
        }

        int retcode = doStandardFunctionChecks();          // builds on doSdkStatusChecks
        if (retcode == 0)
        {
            if (EwsCore.instance != null)
            {
                mCurrentSdkState = EwsSdk.EWS_SDK_STATE_WAITING_FOR_SERVER_RSP;
                EwsCore.instance.doDeleteDevice();
            }
            else {
                retcode = 21;
            }

        }
        return retcode;
    }

    @Override
    public int deleteRelationship(String relationshipId, EwsMobileSdkEventInterface callbackReceiver)
    {
        // An empty id returns 1. The answer comes through handleEwsDelRelationshipCallback as
        // delRelationshipRsp.
        if ((relationshipId == null) || (relationshipId.length() == 0))
        {
            return 1;
        }

        if (callbackReceiver == null)
        {
            return 1;
        }
        else {
            mSdkCallbackObject = callbackReceiver;
        }

        int retcode = doStandardFunctionChecks();
        if (retcode == 0)
        {
            if (EwsCore.instance != null)
            {
                mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_SERVER_RSP;
                EwsCore.instance.doDeleteAssociation(relationshipId);
            }
            else {
                retcode = 21;
            }
        }
        return retcode;
    }


    /**
     * addVoiceSample, starting a new recording when initWaveForm is set
     */
    @Override
    public void addVoiceSample(ByteBuffer frame, boolean initWaveForm)
    {
        // Frames are dropped without notice when the SDK is not READY, since there is no return
        // value.
        int retcode = doSdkStatusChecks();
        if (retcode == 0) {
            if (EwsCore.instance != null) {
                // With initWaveForm true a new recording is started before the frame is added, so
                // the first frame of each recording should set it.
                if (initWaveForm)
                {
                    EwsCore.instance.initNewRecording();
                }
                EwsCore.instance.addRecordingData(frame, 0);
            }
        }

    }

    @Override
    public boolean isMrdVersionUpgraded() {
        // False without a core; otherwise the core's flag.
        Boolean mrdVersionUpgraded = false;
        if (EwsCore.instance != null) {
            mrdVersionUpgraded = EwsCore.instance.isMrdVersionUpgraded();
        }
        debugAndroidLog("EwsSdk::isMrdVersionUpgraded() :"+mrdVersionUpgraded);
        return  mrdVersionUpgraded;
    }

    @Override
    public void setMrdVersionUpgraded(boolean isVersionUpgraded) {
        if (EwsCore.instance != null) {
            EwsCore.instance.setMrdVersionUpgraded(isVersionUpgraded);
        }
        debugAndroidLog("EwsSdk::setMrdVersionUpgraded(): " + isVersionUpgraded);
    }

    @Override
    public String getXidConfig() {

        // "" without a core. Like getEnrolledUserToken below, this needs no status check.
        String xidConfig = "";
        if (EwsCore.instance != null) {
            xidConfig = EwsCore.instance.getXidConfig();
        }
        debugAndroidLog("EwsSdk::getXidConfig() xid config:" + xidConfig);
        return  xidConfig;
    }

    @Override
    public String getEnrolledUserToken() {

        String enrolledUserToken = "";
        if (EwsCore.instance != null) {
            enrolledUserToken = EwsCore.instance.getEnrolledUserToken();
        }
        debugAndroidLog("EwsSdk::getEnrolledUserToken() :" + enrolledUserToken);
        return enrolledUserToken;
    }

    /**
     * Maps core device state 0 to 4, and any other state or a missing core to 5. initSdkRsp,
     * initStarter and isDeviceEnrolled rely on these two values.
     */
    private int getDeviceStatus()
    {
        if (EwsCore.instance != null) {
            if (EwsCore.instance.getDeviceState() == 0)
            {
                return 4;
            }
            else
            {
                debugAndroidLog("EwsSdk::getDeviceStatus() device not enrolled  " + EwsCore.instance.getDeviceState());
                return 5;
            }
        }
        else
        {
            return 5;
        }
    }

    /**
     * 21 before initialization, 2 when the state is not READY, else 0. The order matters: an SDK
     * that is both uninitialized and busy reports 21.
     */
    private int doSdkStatusChecks()
    {
        if (!mSdkInitialized) {
            return 21;
        }

        if (mCurrentSdkState != EWS_SDK_STATE_READY) {
            return 2;
        }

        return 0;
    }

    /**
     * Adds the enrollment test on top of doSdkStatusChecks: an unenrolled device gives 5.
     */
    private int doStandardFunctionChecks()
    {
        int retcode = doSdkStatusChecks();

        if (retcode != 0) {
            return retcode;
        }

        if (isDeviceEnrolled() == false) {
            retcode = 5;
        }

        return retcode;
    }

    /**
     * Reads the line-1 number from TelephonyManager; a SecurityException leaves "". It returns
     * requestId unchanged, or −1 when there is no context.
     */
    public int getMobileNumber(boolean uiAllowed, int requestId)
    {
        debugAndroidLog("EwsSdk::getMobileNumber() mCurrentSdkState: " + mCurrentSdkState + " statusCode: " + requestId);
        String retToken = "";

        if (mAppContext != null) {
            TelephonyManager telephony = (TelephonyManager) mAppContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null){
                try {
                    retToken = telephony.getLine1Number();
                }
                catch (SecurityException ex) {
                    retToken = "";
                    debugAndroidLog("getMobileNumber() security exception: "+ex.getMessage());
                }
            }
        }
        else {
            debugAndroidLog("getMobileNumber() mAppContext is null");
            return -1;
        }

        // Stored as the fallback that getMobileNumberRsp falls back to when the core returns no
        // number.
        mUserToken = retToken;

        if (EwsCore.instance != null)
        {
            // Connectivity is prepared before the core request that uses the carrier name.
            EwsCore.instance.prepareConnectivityForMobileAuth(true);
            EwsCore.instance.getMobileNumber(EwsCore.instance.getCarrierName());
        }
        else {
            debugAndroidLog("getMobileNumber() core is null");
        }

        return (requestId);
    }

    /**
     * Start an add device cycle. Requires core to have started.
     *
     * @param token - one time code for the device
     * @return integer status code
     */
    @Override
    public int startAddDevice(String token, boolean generateSharedSecret, EwsMobileSdkEventInterface callbackObj)
    {
        // Returns 21 before initialization, 1 for an empty token or null receiver, 2 while an
        // add-device risk start is pending, and 4 when already enrolled. Unlike most requests it
        // does not require READY. The other steps are recording consent, labelling the session,
        // setting NFC and local-biometric values, and starting data collection before the risk
        // start.
        if (!mSdkInitialized)
        {
            return 21;

        }
        if (token.isEmpty())
        {
            return 1;
        }

        if (callbackObj == null)
        {
            return 1;
        }
        else
        {
            this.mSdkCallbackObject = callbackObj;
        }

        if (mCurrentSdkState == EWS_SDK_STATE_WAITING_FOR_START_RISK_ADD_DEVICE)
        {
            return 2;
        }


        // An enrolled device still restarts location updates when none are known, then returns 4.
        if (isDeviceEnrolled()) {
            if (mLastKnownOddLocation == null)
            {
                startLocationUpdates();
            }
            return 4;
        }

        // Writes consent only when the core's consent string is empty. setConsentData applies its
        // own READY check.
        checkMnoConsent();

        if (mSessionType != null)
        {
            mSessionType.setLength(0);
            mSessionType.append("addDevice");
        }

        mGenerateSharedSecret = generateSharedSecret;
        mUserToken = token;

        if (NfcAdapter.getDefaultAdapter(mAppContext) != null)
        {
            if (EwsCore.instance != null) {
                EwsCore.instance.setDeviceCapabilities(1);
            }
        }

        getImplementation().publishLocalAuthentifiers(false);

        if (mDataManager != null) {
            mDataManager.startDynamicDataCollection(false);
        } else
        {
            debugAndroidLog("startAddDevice() data manager is null");
        }

        // While on-device data is unfinished, the method only sets mNeedToResumeRiskMoment and
        // returns 0. No wait state is set and no response is posted from here.
        if (!mFinishedOnDeviceData)
        {
            mNeedToResumeRiskMoment = true;
            return 0;
        }

        // WAITING_FOR_START_RISK_ADD_DEVICE is answered by handleEwsStartRiskSessionCallback,
        // which may go on to an extension registration before startAddDeviceRsp.
        if (EwsCore.instance != null)
        {
            mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_START_RISK_ADD_DEVICE;
            EwsCore.instance.startAddDevice(token, generateSharedSecret);
        }
        else
        {
            return 21;
        }

        return 0;
    }


    /**
     * verifyCloudStaticNfc
     *
     * @param nfcID               the static NFC identifier to check
     * @param reason              the operation the identifier is checked for
     * @param authentifierRef     authentifier reference assigned to this operation
     * @param callbackReceiver    the callback receiver object
     * @return integer status code
     */
    @Override
    public int verifyCloudStaticNfc(String nfcID, int reason, String authentifierRef, EwsMobileSdkEventInterface callbackReceiver)
    {
        // Credential type 7 with state WAITING_FOR_VERIFY_NFC; the answer arrives as
        // verifyCloudStaticNfcRsp. The same enrollment tests as the other cloud checks apply.
        if ((nfcID == null) || (nfcID.length() == 0))
        {
            return 1;
        }

        if (callbackReceiver == null)
        {
            return 1;
        }
        else {
            mSdkCallbackObject = callbackReceiver;
        }

        int retcode = doSdkStatusChecks();

        if (retcode == 0) {
            if (!mNeedCredsForAddDevice && !isDeviceEnrolled()) {
                return 5;
            }

            if (!isAuthentifierEnrolled(7)) {
                return 11;
            }

            String cleanToken = getCleanToken(authentifierRef);

            if (EwsCore.instance != null) {
                mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_VERIFY_NFC;           // state we'll verify for
                EwsCore.instance.checkCredentials(7, nfcID, reason, cleanToken);
            } else {
                retcode = 21;
            }
        }

        return retcode;
    }

    /**
     * The static extension from the last config that supplied one; it may be null.
     */
    EwsExtensionInterface getExtension()
    {
        return mExtension;
    }

    /**
     * Hashes the app's signing certificate. It looks up the app's uid, takes the first package for
     * that uid, reads its first signature as an X.509 certificate, and returns the Base64 of its
     * SHA-1 digest. The parameter named mAppContext hides the field of the same name.
     */
    public String getFacetId(Context mAppContext) {
        int appInfoUid = 0;
        String[] appPkgName = null;

        try {
            if(mAppContext != null) {
                ApplicationInfo appInfo = mAppContext.getPackageManager().getApplicationInfo(mAppContext.getPackageName(), PackageManager.GET_META_DATA);

                if (appInfo != null) {
                    appInfoUid = appInfo.uid;
                }
            }
        }
        catch(PackageManager.NameNotFoundException e) {
            debugAndroidLog("getFacetId() e: "+e.toString());
        }

        debugAndroidLog("getFacetid() appInfoUid: "+appInfoUid);
         if (mAppContext != null) {
             appPkgName = mAppContext.getPackageManager().getPackagesForUid(appInfoUid);
         }

        // No package list gives null; a failure in any later step leaves "" to be returned.
        if (appPkgName == null)
        {
            return null;
        }

        PackageInfo sinfo = null;
        String appHash = "";

        try {
            if (mAppContext != null) {
                sinfo = mAppContext.getPackageManager().getPackageInfo(appPkgName[0], PackageManager.GET_SIGNATURES);
            }

            if (sinfo != null) {
                if (sinfo.signatures[0] != null) {
                    byte[] bytesSignature = sinfo.signatures[0].toByteArray();
                    if (bytesSignature != null) {
                        ByteArrayInputStream stream = new ByteArrayInputStream(bytesSignature);
                        CertificateFactory certFactory = CertificateFactory.getInstance("X509");
                        if (certFactory != null) {
                            X509Certificate certObj = (X509Certificate) certFactory.generateCertificate(stream);
                            if (certObj != null) {
                                MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
                                if (messageDigest != null) {
                                    byte[] single = messageDigest.digest(certObj.getEncoded());
                                    // NO_PADDING and NO_WRAP give one line without '='. The
                                    // 20-byte SHA-1 digest encodes to 27 characters, since 160
                                    // bits / 6 rounds up to 27.
                                    appHash = Base64.encodeToString(single, Base64.NO_PADDING | Base64.NO_WRAP);
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            debugAndroidLog("getFacetId() e: "+ e.toString());
        }
        catch(CertificateException e) {
            debugAndroidLog("getFacetId() e: "+ e.toString());
        }
        catch(NoSuchAlgorithmException e) {
            debugAndroidLog("getFacetId() e: "+ e.toString());
        }

        // handleEwsRouterStartedCallback treats an empty result as failure and answers appInitRsp
        // with 20.
        return appHash;
    }


    /**
     * Byte payloads exchanged with the extension. The registration request comes from
     * mExtension.register() and is sent through doInAuthRegistration.
     */
    public byte[] getMalwareRootRegistrationRequest() { return this.mMalwareRootRegistrationRequest; }
    public byte[] getMalwareRootUpdateRequest() { return this.mMalwareRootUpdateRequest; }
    private byte[] mMalwareRootRegistrationRequest = null;


    private byte[] mMalwareRootUpdateRequest = null;

    public byte[] getDeviceLog() { return this.mDeviceInfoLog; }

    public void setDeviceLog(byte[] opaqueObj) { this.mDeviceInfoLog = opaqueObj; }

    public void setMalwareRootRegistrationRequest(byte[] registrationRequest) { this.mMalwareRootRegistrationRequest = registrationRequest; }

    public void setMalwareRootUpdateRequest(byte[] updateRequest) { this.mMalwareRootUpdateRequest = updateRequest; }


    /**
     * Each call creates a new Timer that fires at once and then every 300000 ms. Every tick posts
     * to the core-looper handler, which starts an EwsMrdUpdateThread when an extension exists.
     */
    private void startMrdUpdateTimer()
    {
        debugAndroidLog("startMrdUpdateTimer() ");
        mMalwareRootUpdateTimer = new Timer();
        mMalwareRootUpdateTimerTask = new TimerTask() {
            @Override
            public void run()
            {
                // If the handler has not been built yet (before the router-started callback), the
                // tick does nothing.
                if (mMalwareRootUpdateHandler != null) {
                    mMalwareRootUpdateHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mExtension != null) {
                                new EwsMrdUpdateThread().start();
                            }
                        }
                    });
                }
            }
        };

        if (mMalwareRootUpdateTimer != null) {
            try {
                mMalwareRootUpdateTimer.schedule(mMalwareRootUpdateTimerTask, MALWARE_ROOT_UPDATE_DELAY, MALWARE_ROOT_UPDATE_INTERVAL);
            } catch (Exception e) {
                getImplementation().debugAndroidLog("startMrdUpdateTimer() cant schedule timer exception");
            }
        }
    }

    /**
     * cancel stops future runs and purge removes cancelled tasks. A cancelled java.util.Timer
     * cannot schedule again, so a restart relies on startMrdUpdateTimer creating a new one.
     */
    private void stopMrdUpdateTimer()
    {
        if (mMalwareRootUpdateTimer != null) {
            mMalwareRootUpdateTimer.cancel();
            mMalwareRootUpdateTimer.purge();
        }
    }

    /**
     * Runs EwsOnDeviceDataTask every five minutes, starting at once, by posting onto the
     * core-looper handler.
     */
    private void startOnDeviceDataTimer()
    {
        // Stops any earlier timer first, so repeated starts from handleEwsUserStateCallback do not
        // stack timers.
        stopOnDeviceDataTimer();
        mOnDeviceDataTimer = new Timer();
        mOnDeviceDataTimerTask = new TimerTask() {
            @Override
            public void run()
            {
                if (mOnDeviceDataTimerHandler != null) {
                    mOnDeviceDataTimerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            new EwsOnDeviceDataTask().execute();
                        }
                    });
                }
            }
        };

        if (mOnDeviceDataTimer != null) {
            try {
                mOnDeviceDataTimer.schedule(mOnDeviceDataTimerTask, MALWARE_ROOT_UPDATE_DELAY, MALWARE_ROOT_UPDATE_INTERVAL);
            } catch (Exception e) {
                getImplementation().debugAndroidLog("startOnDeviceDataTimer() cant schedule timer exception");
            }
        }
    }

    /**
     * Registers job id 0 for EwsMrdUpdateJobScheduler with a one-day period (86,400,000 ms) and a
     * one-second flex. Scheduling the same id again replaces the earlier job.
     */
    public void scheduleMrdJob(Context ctx)
    {
        debugAndroidLog("scheduleMrdJob() ");

        ComponentName service = new ComponentName(ctx, com.gartavio.sdk.EwsMrdUpdateJobScheduler.class);
        JobInfo.Builder builder = new JobInfo.Builder(0, service);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Only on API 24 (N) and later, where the setPeriodic overload with a flex value
            // exists; older systems get no job.
            builder.setPeriodic(86400000L, 1000L);

            if (ctx != null)
            {
                JobScheduler jobScheduler = ctx.getSystemService(JobScheduler.class);

                if (jobScheduler != null) {
                    jobScheduler.schedule(builder.build());
                }
            }
        }
    }

    private void stopOnDeviceDataTimer()
    {
        if (mOnDeviceDataTimer != null) {
            mOnDeviceDataTimer.cancel();
            mOnDeviceDataTimer.purge();
        }
    }

    /**
     * Location updates start only once the SDK is initialized and the config allows it; the
     * on-device-data timer starts either way.
     */
    public void startBackgroundOnDeviceData()
    {
        if (mSdkInitialized) {
            if (getImplementation().getConfig().getDeviceProfilingLocation() == true) {
                    startLocationUpdates();
            } else {
                getImplementation().debugAndroidLog("startBackgroundOnDeviceData() location collection is disabled");
            }
        }
        startOnDeviceDataTimer();
    }

    public void startBackgroundThreads()
    {
        getImplementation().startBackgroundOnDeviceData();
    }

    public EwsConfig getConfig()
    {
        return mSdkConfig;
    }



    /**
     * Starts a new EwsCore with the key, and passes the URL only when it is non-empty; a null URL
     * becomes "". The core answers through handleEwsRouterStartedCallback.
     */
    private void initHelper(String url, String key)
    {
        if ((url != null) && (!url.isEmpty()))
        {
            debugAndroidLog("initHelper(url) starting core service");
            new EwsCore(mAppContext, key, url).start();
        }
        else
        {
            debugAndroidLog("initHelper() starting core service");
            new EwsCore(mAppContext, key, "").start();
        }

    }

    /**
     * Posts verifyLocalBioAuthentifierRsp with reason 0 and clears the receiver. It leaves
     * mCurrentSdkState unchanged.
     */
    public void finishBiometricFlow(final int statusCode) {
        postOnAppThread(new Runnable() {
            @Override
            public void run()
            {
                if (mSdkCallbackObject != null)
                {
                    debugAndroidLog("EwsSdk::finishBiometricFlow()");

                    mSdkCallbackObject.verifyLocalBioAuthentifierRsp(statusCode, 0);
                    mSdkCallbackObject = null;
                }
            }
        });
    }

    /**
     * Resets to READY only if the state is still waiting for fingerprint enrollment, then posts
     * enrollLocalBioAuthentifierRsp with the given status.
     */
    public void finishBiometricEnrollmentWithKeystoreError(final int statusCode) {
        if (mCurrentSdkState == EWS_SDK_STATE_WAITING_FOR_ENROLL_FINGERPRINT) {
            mCurrentSdkState = EWS_SDK_STATE_READY;
        }
        postOnAppThread(new Runnable() {
            @Override
            public void run()
            {
                if (mSdkCallbackObject != null)
                {
                    debugAndroidLog("EwsSdk::EnrollBiometricFlow()");
                    mSdkCallbackObject.enrollLocalBioAuthentifierRsp(statusCode);
                    mSdkCallbackObject = null;
                }
            }
        });
    }


    /**
     * Final start-up step. It marks the SDK initialized and READY, rechecks the fingerprint
     * signature when credential 5 is enrolled, and posts initSdkRsp with the device status.
     */
    public void completeInitSDK()
    {
        mSdkInitialized = true;
        mCurrentSdkState = EWS_SDK_STATE_READY;

        if (EwsCore.instance != null) {
            if (EwsCore.instance.isCredentialEnrolled(5)) {
                if (mEwsBiometricsHandler != null) {
                    mEwsBiometricsHandler.validateFingerprintSignature();
                }
            }
        }


        postOnAppThread(new Runnable() {
            @Override
            public void run() {
                if (mSdkCallbackObject != null) {
                    // The receiver is copied and cleared before the call. A request the
                    // application starts from inside initSdkRsp can then store its own receiver
                    // without it being wiped straight afterwards.
                    EwsMobileSdkEventInterface receiver = mSdkCallbackObject;
                    mSdkCallbackObject = null;
                    receiver.initSdkRsp(getDeviceStatus());
                }
            }
        });
    }

    /**
     * Parses "id:name:icon". For example "42:Bank:aWNvbg==" sets the id to 42, the name to Bank
     * and the icon string. "42:" splits to just {"42"} and sets only the id. Input without a colon
     * leaves mLastRelationship untouched. Because the object is reused, missing parts keep their
     * values from an earlier parse.
     */
    public void extractRelationship(String relationshipStr)
    {
        if (relationshipStr.contains(":"))
        {
            String[] parts = relationshipStr.split(":");
            // A string made only of colons, such as "::", splits to an empty array and takes this
            // check's else branch.
            if (parts.length > 0)
            {
                if (mLastRelationship == null)
                {
                    mLastRelationship = new EwsRelationship();
                }
                if (mLastRelationship != null)
                {
                    mLastRelationship.setId(parts[0]);
                }
                if (parts.length > 1)
                {
                    if (mLastRelationship != null)
                    {
                        mLastRelationship.setName(parts[1]);
                    }
                    if (parts.length > 2)
                    {
                        if (mLastRelationship != null)
                        {
                            mLastRelationship.setEncodedIconStr(parts[2]);
                        }
                    }
                }
                debugAndroidLog("EwsSdk::extractRelationship(add rel or add rel + dev profile) relationship id:" + parts[0]);
            }
            else
            {
                debugAndroidLog("EwsSdk::extractRelationship(add rel or add rel + dev profile) no relationship found");
            }
        }
        else
        {
            debugAndroidLog("EwsSdk::extractRelationship(add rel, for extension) no relationship found");
        }
    }


    /**
     * First callback after a core starts; it branches on which start path is active. On the
     * initSdk path the core is unlocked with the license key, the SDK is marked initialized, and
     * timer handlers are built on the core looper. Data collection starts and queued logs are
     * flushed. On the appInit path the app hash is sent to the core.
     */
    public void handleEwsRouterStartedCallback(final int retcode)
    {
        if (mCurrentSdkState == EWS_SDK_STATE_STARTING_WAITING_FOR_SERVER_RSP) {
            if ((EwsCore.instance != null) && (mSdkLicenseKey != null))
            {
                // The key is passed once and then cleared below, whether or not the unlock could
                // be sent.
                EwsCore.instance.unlockSdk(mSdkLicenseKey);
            }
            else {
                debugAndroidLog("handleEwsRouterStartedCallback() null unlock key");
            }
            // Set here while an enrolled device's state stays STARTING_WAITING_FOR_SERVER_RSP.
            // doSdkStatusChecks therefore reports 2 rather than 21 until the user state arrives.
            mSdkInitialized = true;
            mSdkLicenseKey = null;
            debugAndroidLog("handleEwsRouterStartedCallback() ");

            if (EwsCore.instance != null) {
                // Both handlers use the core's looper, so periodic work posted by the timers runs
                // on the core's thread, not the timer thread.
                mOnDeviceDataTimerHandler = new Handler(EwsCore.instance.getCoreLooper());
                mMalwareRootUpdateHandler = new Handler(EwsCore.instance.getCoreLooper());
            }
            else
            {
                debugAndroidLog("handleEwsRouterStartedCallback() core is null");
            }


            if (mDataManager != null) {
                mDataManager.startDynamicDataCollection(false);
            } else
            {
                debugAndroidLog("handleEwsRouterStartedCallback() data manager is null");
            }

            if (EwsCore.instance != null) {
                // Messages written by writeTempLog before a core existed are sent once and the
                // buffer is emptied.
                if (!mTempLogs.isEmpty()) {
                    EwsCore.instance.sdkLog(mTempLogs);
                    mTempLogs = "";
                }
            }


            // An unenrolled device is finished at once with initSdkRsp(5) and background work
            // starts. An enrolled one queries the user state, so handleEwsUserStateCallback
            // completes the start-up.
            if (isDeviceEnrolled() == false)
            {
                mCurrentSdkState = EWS_SDK_STATE_READY;
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSdkCallbackObject != null) {
                            mSdkCallbackObject.initSdkRsp(5);
                            mSdkCallbackObject = null;
                        }
                    }
                });

                getImplementation().startBackgroundThreads();
            }
            else
            {
                if (mLastKnownOddLocation == null)
                {
                    startLocationUpdates();
                }
                if (EwsCore.instance != null)
                {
                    EwsCore.instance.doQueryUserState();
                }
                else
                {
                    mCurrentSdkState = EWS_SDK_STATE_READY;
                }
            }


        } else if (mCurrentSdkState == EWS_SDK_STATE_APP_INIT) {
            // Hash of the app's signing certificate; if it is not empty and a core exists, the
            // answer comes later through handleEwsAppSecretsCallback.
            String appHash = getFacetId(mAppContext);

            if (!appHash.isEmpty()) {
                if (EwsCore.instance != null)
                {
                    EwsCore.instance.appInit(appHash);
                    return;
                }
            }

            // With an empty hash the flow ends here: READY and appInitRsp(20, "").
            debugAndroidLog("handleEwsRouterStarted() appHash empty, setting state to ready");
            mCurrentSdkState = EWS_SDK_STATE_READY;
            postOnAppThread(new Runnable() {
                @Override
                public void run() {
                    if (mSdkCallbackObject != null) {
                        mSdkCallbackObject.appInitRsp(20, "");
                        mSdkCallbackObject = null;
                    }
                }
            });
        }
    }

    /**
     * Acts only in APP_INIT. It returns to READY if initSdk had already completed, otherwise to
     * STOPPED, so appInit does not by itself make the SDK accept other requests.
     */
    public void handleEwsAppSecretsCallback(final int sdkStatus, final String appSecrets)
    {
        if (mCurrentSdkState == EWS_SDK_STATE_APP_INIT)
        {
            if (mSdkInitialized)
            {
                mCurrentSdkState = EWS_SDK_STATE_READY;
            }
            else
            {
                mCurrentSdkState = EWS_SDK_STATE_STOPPED;
            }
            postOnAppThread(new Runnable() {
                @Override
                public void run() {
                    if (mSdkCallbackObject != null) {
                        mSdkCallbackObject.appInitRsp(sdkStatus, appSecrets);
                        mSdkCallbackObject = null;
                    }
                }
            });
            debugAndroidLog("handleEwsAppSecretsCallback() mCurrentSdkState: " + mCurrentSdkState);
        }
    }


    /**
     * Answer to a user-state query. Its handling depends on which flow asked: start-up, the
     * auth-cache query, app resume, or any other state.
     */
    public void handleEwsUserStateCallback(final int retcode)
    {
        // Runs on every call. The on-device-data timer is stopped and rebuilt each time, so
        // repeats do not stack timers.
        getImplementation().startBackgroundThreads();

        // During start-up, status 0 loads relationships and finishes, possibly through an
        // extension registration. Status 5 marks the device fresh and reports 5, and any other
        // status leaves the SDK uninitialized in STARTING.
        if (mCurrentSdkState == EWS_SDK_STATE_STARTING_WAITING_FOR_SERVER_RSP) {
            mCurrentSdkState = EWS_SDK_STATE_READY;
            if (retcode == 0)
            {
                mSdkInitialized = true;

                if (EwsCore.instance != null) {
                    EwsCore.instance.loadAssociations();

                    // Any server state other than 1 sets the core's device state to 1 before
                    // start-up continues.
                    if (EwsCore.instance.getLastServerState() != 1) {
                        debugAndroidLog("handleEwsUserStateCallback() setting dev state to fresh install");
                        EwsCore.instance.setDeviceState(1);
                    }

                }

                // Without an extension, start-up finishes straight away through completeInitSDK.
                if (mExtension != null) {
                    debugAndroidLog("handleEwsUserStateCallback() calling initExtension.");
                    mExtension.initExtension(mParentApplication, EwsCore.instance.getInauthServerKeys(), EwsCore.instance.getInauthAccount());


                    // A registered extension supplies a device payload now, so
                    // continueDeviceProfiling can attach it. The five-minute timer and the daily
                    // job start before completeInitSDK.
                    if (mExtension.isRegistered()) {
                        mDeviceInfoLog = mExtension.generatePayload("", EWS_DATA_TYPE_DEVICE);
                        startMrdUpdateTimer();
                        scheduleMrdJob(mAppContext);
                        completeInitSDK();
                    }
                    else {
                        debugAndroidLog("handleEwsUserStateCallback() not registered with MRD Service, registering...");
                        // Start-up is rolled back to uninitialized
                        // STARTING_WAITING_FOR_SERVER_RSP, so handleEwsMrdRegistrationCallback can
                        // complete it once the registration answers.
                        mSdkInitialized = false;
                        mCurrentSdkState = EWS_SDK_STATE_STARTING_WAITING_FOR_SERVER_RSP;

                        if (mExtension != null)
                        {
                            debugAndroidLog("handleEwsUserStateCallback() initExtension()");
                            mExtension.initExtension(mParentApplication, EwsCore.instance.getInauthServerKeys(), EwsCore.instance.getInauthAccount());
                            mMalwareRootRegistrationRequest = mExtension.register();
                        }

                        // An empty or null registration request skips registration and finishes
                        // start-up at once.
                        if ((mMalwareRootRegistrationRequest != null) && (mMalwareRootRegistrationRequest.length > 0)) {
                            if (EwsCore.instance != null) {
                                EwsCore.instance.doInAuthRegistration(mMalwareRootRegistrationRequest);
                            }
                        } else {
                            completeInitSDK();
                        }
                    }
                } else {
                    completeInitSDK();
                }

            } else if (retcode == 5) {
                // Status 5 marks the device as state 1 and still counts as initialized, so
                // requests that do not need enrollment are accepted.
                if (EwsCore.instance != null) {
                    EwsCore.instance.setDeviceState(1);
                }
                debugAndroidLog("handleEwsUserStateCallback() setting device state to FRESH INSTALL");

                mSdkInitialized = true;

                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSdkCallbackObject != null) {
                            mSdkCallbackObject.initSdkRsp(retcode);
                            mSdkCallbackObject = null;
                        }
                    }
                });
            } else {
                // STARTING fails doSdkStatusChecks with 21, since the SDK is also marked
                // uninitialized. A later initSdk reaches initStarter's user-state branch while a
                // core exists.
                mCurrentSdkState = EWS_SDK_STATE_STARTING;
                mSdkInitialized = false;

                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSdkCallbackObject != null) {
                            mSdkCallbackObject.initSdkRsp(retcode);
                            mSdkCallbackObject = null;
                        }
                    }
                });
                debugAndroidLog("handleEwsUserStateCallback() mCurrentSdkState = EWS_SDK_STATE_STARTING");

                // The fingerprint signature is still validated when credential 5 is enrolled, even
                // though start-up failed.
                if (EwsCore.instance != null) {
                    if (EwsCore.instance.isCredentialEnrolled(5)) {
                        if (mEwsBiometricsHandler != null) {
                            mEwsBiometricsHandler.validateFingerprintSignature();
                        }
                    }
                }
            }
        } else if (mCurrentSdkState == EWS_SDK_STATE_WAITING_FOR_CHECK_AUTH_CACHE) {
            // Answer for isAuthentifierCached. The cache flag is read on the app thread when the
            // post runs, using the saved credential type.
            mCurrentSdkState = EWS_SDK_STATE_READY;
            postOnAppThread(new Runnable() {
                @Override
                public void run() {
                    boolean isCredCached = false;

                    if (EwsCore.instance != null) {
                        if (EwsCore.instance.isCredentialEnrolled(mCurrentAuthType)) {
                            isCredCached = EwsCore.instance.isAuthentifierCached(mCurrentAuthType);
                        }
                    }

                    if (mSdkCallbackObject != null) {
                        mSdkCallbackObject.isAuthentifierCachedRsp(retcode, isCredCached);
                        mSdkCallbackObject = null;
                    }
                }
            });
        }
        else if (mCurrentSdkState == EWS_SDK_STATE_APP_RESUMED)
        {
            // Status 0 validates the fingerprint signature and stays in APP_RESUMED for a later
            // finishAppResumed or publish callback. Any other status ends the resume at once.
            if (retcode == 0) {
                if (mEwsBiometricsHandler != null) {
                    mEwsBiometricsHandler.validateFingerprintSignature();
                }
            }
            else
            {
                finishAppResumed(retcode);
            }
        }
        else if ((mCurrentSdkState != EWS_SDK_STATE_WAITING_FOR_START_RISK_SESSION) && (mCurrentSdkState != EWS_SDK_STATE_WAITING_FOR_START_RISK_ADD_DEVICE))
        {
            // Any other state returns to READY, except while a risk-session start is waiting, so a
            // user-state answer during that wait does not overwrite the state.
            mCurrentSdkState = EWS_SDK_STATE_READY;
        }

    }


    /**
     * Builds consent data from today's date (yyyy-MM-dd), a random UUID, and a label with the app
     * version and package name. setConsentData joins them as "date,uuid,label".
     */
    public void checkMnoConsent()
    {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();

        String consentData = null;

        if (EwsCore.instance != null)
        {
            consentData = EwsCore.instance.getConsentData();
        }
        else {
            debugAndroidLog("checkMnoConsent() EwsCore.instance is null");
        }

        String appName = null;

        try
        {
            PackageInfo pInfo = mAppContext.getPackageManager().getPackageInfo(mAppContext.getPackageName(), 0);

            appName = "Electronic Service Agreement v";

            if ((pInfo != null) && (pInfo.versionName != null) && !TextUtils.isEmpty(pInfo.versionName)) {
                appName += (pInfo.versionName + " - ");
            }

            appName += pInfo.packageName;
        }
        catch(PackageManager.NameNotFoundException e) {
        }

        String guid = UUID.randomUUID().toString();

        // Only an empty string from the core triggers a write; a null value (no core) or existing
        // data is only logged.
        if ((consentData != null) && consentData.isEmpty())
        {
            setConsentData(dateFormat.format(date), guid, appName);
        }
        else {
            debugAndroidLog("checkMnoConsent() consentData from core: " + consentData);
        }
    }

    /**
     * Every receiver call in this class is posted through here. It uses the consumer handler if
     * one is set, else a new main-looper Handler. Nothing is posted while mAppContext is null.
     */
    private void postOnAppThread(Runnable rb)
    {
        Handler appThreadHandler = null;

        if (mAppContext == null)
        {
            return;
        }

        if (mConsumerThreadHandler == null)
        {
            appThreadHandler = new Handler(mAppContext.getMainLooper());
        }
        else {
            appThreadHandler = mConsumerThreadHandler;
        }

        if (appThreadHandler != null)
        {
            appThreadHandler.post(rb);
        }
    }

    /**
     * Answer to sendSecureMessageResult. It resets to READY whatever the state was, then posts
     * sendSecureMessageResultRsp.
     */
    public void handleEwsTransactionRspCallback(final int statusCode)
    {
        mCurrentSdkState = EWS_SDK_STATE_READY;

        postOnAppThread(new Runnable() {
            @Override
            public void run() {
                if (mSdkCallbackObject != null) {
                    mSdkCallbackObject.sendSecureMessageResultRsp(statusCode);
                    mSdkCallbackObject = null;
                }
            }
        });

    }

    /**
     * Answer to retrieveSecureMessage. It resets to READY and delivers the status, the needed
     * credential types and the message.
     */
    public void handleEwsGetTransactionCallback(final int statusCode, final int neededCredTypes, final EwsSecureMessage secureMsg) {
        debugAndroidLog("handleEwsGetTransactionCallback() message:");
        mCurrentSdkState = EWS_SDK_STATE_READY;

        postOnAppThread(new Runnable() {
            @Override
            public void run() {
                if (mSdkCallbackObject != null) {
                    mSdkCallbackObject.retrieveSecureMessageRsp(statusCode, neededCredTypes, secureMsg);
                    mSdkCallbackObject = null;
                }
            }
        });
    }

    /**
     * Association result. When it came from sendOtcResult (OTC_RESPONSE state) it is reported
     * through sendOtcResultRsp. During WAITING_FOR_TRANS_RSP the callback is ignored and the state
     * is kept. In any other state addRelationshipRsp is sent.
     */
    public void handleEwsAddRelationshipCallback(final int retcode, final int credType, final EwsRelationship relationship)
    {
        if (EWS_SDK_STATE_WAITING_FOR_OTC_RESPONSE == mCurrentSdkState) {
            if (null != relationship) {
                debugAndroidLog("EwsSdk::handleEwsAddRelationshipCallback() relationship id" + relationship.getRelationshipId());
            }

            mCurrentSdkState = EWS_SDK_STATE_READY;

            final int tmpRetCode;
            // Only status 10 is remapped: 10 arrives at the receiver as 40, and every other status
            // passes unchanged.
            if (10 == retcode) {
                tmpRetCode = 40;
            } else {
                tmpRetCode = retcode;
            }

            postOnAppThread(new Runnable() {
                @Override
                public void run() {
                    if (mSdkCallbackObject != null) {
                        mSdkCallbackObject.sendOtcResultRsp(tmpRetCode, relationship);
                        mSdkCallbackObject = null;
                    }
                }
            });
        }
        else if(EWS_SDK_STATE_WAITING_FOR_TRANS_RSP != mCurrentSdkState) {
            mCurrentSdkState = EWS_SDK_STATE_READY;

            postOnAppThread(new Runnable() {
                @Override
                public void run() {
                    if (mSdkCallbackObject != null) {
                        mSdkCallbackObject.addRelationshipRsp(retcode, credType, relationship);
                        mSdkCallbackObject = null;
                    }
                }
            });
        }
    }

    /**
     * Result of doCodeQuery, routed by the request that started it. Relationship and login checks
     * go on to doAssociation(0) or doLogin(0) on success. The queryOtc path reports queryOtcRsp
     * directly, or starts a risk session for the two device-profiling reasons.
     */
    public void handleEwsCodeCheckCallback(final int retcode, final String authentifier, final int credType, final int reason)
    {
        debugAndroidLog("EwsSdk::handleCodeQueryCallback() status: "+retcode);

        // Saved before any branch, so handleEwsLoginCallback can look up the relationship even
        // when the state matched nothing here.
        mLastAssnForOperation = authentifier;
        if (mCurrentSdkState == EWS_SDK_STATE_WAITING_FOR_CHECK_RELATIONSHIP_CODE)
        {
            // Success marks the code as checked for a relationship, so a repeat in addRelationship
            // skips the query.
            if (retcode == 0)
            {
                mLastOneTimeCodeIsLogin = false;

                if (EwsCore.instance != null)
                {
                    mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_SERVER_RSP;
                    EwsCore.instance.doAssociation(0);
                }

            }
            else {
                // Failure clears the stored code, so calling again with the same code queries it
                // again instead of skipping ahead.
                mLastOneTimeCode = null;
                mCurrentSdkState = EWS_SDK_STATE_READY;
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSdkCallbackObject != null) {
                            mSdkCallbackObject.addRelationshipRsp(retcode, credType, null);
                            mSdkCallbackObject = null;
                        }
                    }
                });
            }
        }
        else if (mCurrentSdkState == EWS_SDK_STATE_WAITING_FOR_CHECK_LOGIN_CODE)
        {
            if (retcode == 0)
            {
                mLastOneTimeCodeIsLogin = true;
                if (EwsCore.instance != null)
                {
                    mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_SERVER_RSP;
                    EwsCore.instance.doLogin(0);
                }
            }
            else {
                mLastOneTimeCode = null;
                mCurrentSdkState = EWS_SDK_STATE_READY;
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSdkCallbackObject != null) {
                            mSdkCallbackObject.confirmLoginRsp(retcode, credType, null);
                            mSdkCallbackObject = null;
                        }
                    }
                });
            }

        }
        else if (mCurrentSdkState == EWS_SDK_STATE_WAITING_FOR_QUERY_CODE_RESPONSE)
        {
            debugAndroidLog("EwsSdk::handleCodeQueryCallback(for extension) status: "+retcode + " reason: "+reason);
            if (retcode == 0)
            {
                mLastOneTimeCodeIsLogin = true;

                if (EwsCore.instance != null) {
                   // The reason comes from the core, not from the caller, and picks the branch for
                   // the queryOtc answer.
                   if (reason == EWS_AUTHENTIFIER_REASON_LOGIN) {
                        mCurrentSdkState = EWS_SDK_STATE_READY;
                        debugAndroidLog("EwsSdk::handleCodeQueryCallback(login, for extension) ");
                        final EwsRelationship finalRelationship = getRelationship(authentifier);
                        postOnAppThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mSdkCallbackObject != null) {
                                    // The session context is the risk session id without its last
                                    // two characters. For example an id "abcdef12" gives "abcdef".
                                    String sessionContext = EwsCore.instance.getRiskSessionId().substring(0, EwsCore.instance.getRiskSessionId().length() - 2);

                                    if (finalRelationship != null) {
                                        mSdkCallbackObject.queryOtcRsp(retcode, 2, finalRelationship, sessionContext);
                                    } else {
                                        mSdkCallbackObject.queryOtcRsp(retcode, 2, null, sessionContext);
                                        debugAndroidLog("EwsSdk::handleCodeQueryCallback(for extension) sending empty relationship back");
                                    }
                                    mSdkCallbackObject = null;
                                }
                            }
                        });
                    }
                    else if (reason == EWS_AUTHENTIFIER_REASON_ADD_RELATIONSHIP) {
                        debugAndroidLog("EwsSdk::handleCodeQueryCallback(add rel, for extension) ");
                        // The authentifier carries "id:name:icon" text here, which
                        // extractRelationship parses into mLastRelationship.
                        extractRelationship(authentifier);
                        mCurrentSdkState = EWS_SDK_STATE_READY;

                        // Captured now because the post runs later, and mLastRelationship may be
                        // changed by then.
                        final EwsRelationship finalRelationship = mLastRelationship;
                        postOnAppThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mSdkCallbackObject != null) {
                                    String sessionContext = EwsCore.instance.getRiskSessionId().substring(0, EwsCore.instance.getRiskSessionId().length() - 2);

                                    if (finalRelationship != null) {
                                        mSdkCallbackObject.queryOtcRsp(retcode, 3, finalRelationship, sessionContext);
                                    } else {
                                        mSdkCallbackObject.queryOtcRsp(retcode, 3, null, sessionContext);
                                        debugAndroidLog("EwsSdk::handleCodeQueryCallback(for extension) sending empty relationship back");
                                    }
                                    mSdkCallbackObject = null;
                                }
                            }
                        });
                    }
                    else if (reason == EWS_AUTHENTIFIER_REASON_ADD_RELATIONSHIP_WITH_DEVICE_PROFILING)
                    {
                        debugAndroidLog("EwsSdk::handleCodeQueryCallback(add rel with device profiling, for extension) ");
                        extractRelationship(authentifier);
                        // For the profiling reasons the stripped code and a reason are kept for
                        // sendOidcToken. The state stays QUERY_CODE_RESPONSE, which
                        // continueDeviceProfiling keeps, so handleEwsCredCheckCallback later
                        // answers with queryOtcRsp.
                        mReasonContext = getCurrentOtcCode();
                        mReasonType = EWS_AUTHENTIFIER_REASON_ADD_RELATIONSHIP;
                        continueDeviceProfiling("none", false);
                    }
                    else if (reason == EWS_AUTHENTIFIER_REASON_LOGIN_WITH_DEVICE_PROFILING) {
                        debugAndroidLog("EwsSdk::handleCodeQueryCallback(login with device profiling, for extension) ");
                        extractRelationship(authentifier);
                        mReasonContext = getCurrentOtcCode();
                        mReasonType = EWS_AUTHENTIFIER_REASON_LOGIN_WITH_DEVICE_PROFILING;
                        continueDeviceProfiling("none", false);
                    }
                    else {
                        debugAndroidLog("EwsSdk::handleCodeQueryCallback(for extension) unhandled reason, not good ");
                    }
                }
            }
            else {
                // Failure clears the code and answers queryOtcRsp with a null relationship and the
                // credential type from the core.
                mLastOneTimeCode = null;
                mCurrentSdkState = EWS_SDK_STATE_READY;
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSdkCallbackObject != null) {
                            String sessionContext = "";
                            // Ids of two characters or fewer give an empty context, for example
                            // "ab" gives "".
                            if (EwsCore.instance.getRiskSessionId().length() > 2) {
                                sessionContext = EwsCore.instance.getRiskSessionId().substring(0, EwsCore.instance.getRiskSessionId().length() - 2);
                            }

                            mSdkCallbackObject.queryOtcRsp(retcode, credType, null, sessionContext);
                            mSdkCallbackObject = null;
                            debugAndroidLog("EwsSdk::handleCodeQueryCallback(for extension) sending empty relationship back 2");
                        }
                    }
                });
            }
        }
    }

    /**
     * Answer to deleteRelationship: READY and delRelationshipRsp.
     */
    public void handleEwsDelRelationshipCallback(final int retcode)
    {
        mCurrentSdkState = EWS_SDK_STATE_READY;
        postOnAppThread(new Runnable() {
            @Override
            public void run() {
                if (mSdkCallbackObject != null) {
                    mSdkCallbackObject.delRelationshipRsp(retcode);
                    mSdkCallbackObject = null;
                }
            }
        });
    }


    /**
     * Shared answer for credential checks and several other core results. The state before the
     * reset picks the receiver method.
     */
    public void handleEwsCredCheckCallback(final int retcode, final int reason)
    {
        // The prior state is kept locally because the field is reset to READY on the next line,
        // before the switch reads it.
        int ackState = mCurrentSdkState;
        mCurrentSdkState = EWS_SDK_STATE_READY;

        switch (ackState)
        {
            case EWS_SDK_STATE_WAITING_FOR_VERIFY_PWD:
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSdkCallbackObject != null) {
                            mSdkCallbackObject.verifyCloudPasswordRsp(retcode, reason);
                            mSdkCallbackObject = null;
                        }
                    }
                });
                break;
            case EWS_SDK_STATE_WAITING_FOR_VERIFY_PTRN:
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSdkCallbackObject != null) {
                            mSdkCallbackObject.verifyCloudPatternRsp(retcode, reason);
                            mSdkCallbackObject = null;
                        }
                    }
                });
                break;
            case EWS_SDK_STATE_WAITING_FOR_VERIFY_VOICE_BIO:
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSdkCallbackObject != null) {
                            mSdkCallbackObject.verifyCloudVoiceSignatureRsp(retcode, reason);

                        }
                        mSdkCallbackObject = null;
                    }
                });
                break;
            case EWS_SDK_STATE_WAITING_FOR_VERIFY_FINGERPRINT:
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSdkCallbackObject != null) {
                            mSdkCallbackObject.verifyLocalBioAuthentifierRsp(retcode, reason);
                            mSdkCallbackObject = null;
                        }
                    }
                });
                break;
            case EWS_SDK_STATE_WAITING_FOR_VERIFY_NFC:
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSdkCallbackObject != null) {
                            mSdkCallbackObject.verifyCloudStaticNfcRsp(retcode, reason);
                            mSdkCallbackObject = null;
                        }
                    }
                });
                break;

            // On success the ENROLL_PWD state is restored, so the config-update or on-device-data
            // callback can finish the enrollment later. On failure enrollCloudPasswordRsp reports
            // the status at once.
            case EWS_SDK_STATE_WAITING_FOR_ENROLL_PWD:
                if (retcode == 0)
                {
                    debugAndroidLog("handleEwsCredCheckCallback() enroll cloud password state, started ODD in EwsCore");
                    mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_ENROLL_PWD;
                }
                else
                {
                    mCurrentSdkState = EWS_SDK_STATE_READY;
                    postOnAppThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mSdkCallbackObject != null) {
                                mSdkCallbackObject.enrollCloudPasswordRsp(retcode, null);
                                mSdkCallbackObject = null;
                            }
                        }
                    });
                }
                break;

            // Mobile-auth check: it reports the status and the number read locally into
            // mUserToken.
            case EWS_SDK_STATE_WAITING_FOR_MOBILE_AUTH:
                if (EwsCore.instance != null)
                {
                    debugAndroidLog("handleEwsCredCheckCallback() finishing mobile auth ");
                }

                mCurrentSdkState = EWS_SDK_STATE_READY;
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSdkCallbackObject != null) {
                            mSdkCallbackObject.getMobileNumberRsp(retcode, mUserToken);
                            mSdkCallbackObject = null;
                        }
                    }
                });
                break;

            // Risk-session state: the session label is cleared, and startDeviceProfilingRsp
            // carries the core's risk URL, or 21 and null without a core.
            case EWS_SDK_STATE_WAITING_FOR_START_RISK_SESSION:
                if (mSessionType != null)
                {
                    debugAndroidLog("handleEwsCredCallback() stored risk moment: " + mSessionType.toString().toLowerCase() +
                            " or session type: " + mSessionType.toString().toLowerCase());
                    mSessionType.setLength(0);
                }

                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSdkCallbackObject != null) {
                            if (EwsCore.instance != null)
                            {
                                mSdkCallbackObject.startDeviceProfilingRsp(0, EwsCore.instance.getRiskUrl());
                            }
                            else
                            {
                                mSdkCallbackObject.startDeviceProfilingRsp(21, null);
                            }

                            mSdkCallbackObject = null;
                        }
                    }
                });
                break;

            // queryOtc profiling flow: queryOtcRsp carries the status, the saved reason, the
            // relationship from extractRelationship, and the risk URL.
            case EWS_SDK_STATE_WAITING_FOR_QUERY_CODE_RESPONSE:
                if (EwsCore.instance != null) {
                    debugAndroidLog("handleEwsCredCheckCallback() finishing mobile auth during query for extension, current otc: "
                            + mLastOneTimeCode + " session url: " + EwsCore.instance.getRiskUrl());
                }

                mCurrentSdkState = EWS_SDK_STATE_READY;
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSdkCallbackObject != null) {
                            mSdkCallbackObject.queryOtcRsp(retcode, mReasonType, mLastRelationship, EwsCore.instance.getRiskUrl());
                            mSdkCallbackObject = null;
                        }
                    }
                });
                break;

            // Unlisted states are only logged, but the state has already become READY above.
            default:
                debugAndroidLog("handleEwsCredCheckCallback() unhandled sdk state case");
                break;
        }
    }

    /**
     * Login results come from confirmLogin (SERVER_RSP state, answered with confirmLoginRsp) or
     * sendOtcResult (OTC_RESPONSE, answered with sendOtcResultRsp). Any other state also falls
     * back to confirmLoginRsp.
     */
    public void handleEwsLoginCallback(final int retcode, final int neededAuth)
    {
        debugAndroidLog("EwsSdk::handleEwsLoginCallback() status: " + retcode + " sdk state: " + mCurrentSdkState);

        boolean confirmRsp;
        if (mCurrentSdkState == EWS_SDK_STATE_WAITING_FOR_SERVER_RSP)
        {
            confirmRsp = true;
        }
        else if (mCurrentSdkState == EWS_SDK_STATE_WAITING_FOR_OTC_RESPONSE)
        {
            confirmRsp = false;
        }
        else
        {
            debugAndroidLog("EwsSdk::handleEwsLoginCallback() no callback: ");
            confirmRsp = true;
        }

        mCurrentSdkState = EWS_SDK_STATE_READY;
        final boolean finalConfirmRsp = confirmRsp;
        postOnAppThread(new Runnable() {
            @Override
            public void run() {
                // On success the relationship is looked up on the app thread from the authentifier
                // saved by the last code check; on failure null is sent.
                EwsRelationship relationship = null;
                if (retcode == 0)
                {
                    relationship = getRelationship(mLastAssnForOperation);
                }

                if (finalConfirmRsp)
                {
                    if (mSdkCallbackObject != null) {
                        mSdkCallbackObject.confirmLoginRsp(retcode, neededAuth, relationship);
                        mSdkCallbackObject = null;
                    }
                }
                else if (mSdkCallbackObject != null)
                {
                    if (relationship != null) {
                        mSdkCallbackObject.sendOtcResultRsp(retcode, relationship);
                    } else {
                        mSdkCallbackObject.sendOtcResultRsp(retcode, null);
                    }
                    mSdkCallbackObject = null;
                }
                else
                {
                    debugAndroidLog("EwsSdk::handleEwsLoginCallback() no callback: ");
                }
            }
        });
    }

    /**
     * Follows the redirect on a new EwsMobileAuthThread only when the status is 0 and the state is
     * one listed below. Otherwise it logs a tag with the state or status and tells the core to
     * finish with an empty value. It never changes the state.
     */
    public void handleEwsMobileAuthRedirectCallback(int retcode, String redirectUrl)
    {
        debugAndroidLog("handleEwsMobileAuthRedirectCallback() mCurrentSdkState: " + mCurrentSdkState);

        // mobile auth redirects are only followed in these states
        if (mCurrentSdkState != EWS_SDK_STATE_WAITING_FOR_START_RISK_SESSION
                && mCurrentSdkState != EWS_SDK_STATE_WAITING_FOR_START_RISK_ADD_DEVICE
                && mCurrentSdkState != EWS_SDK_STATE_WAITING_FOR_SERVER_RSP
                && mCurrentSdkState != EWS_SDK_STATE_WAITING_FOR_ENROLL_PWD
                && mCurrentSdkState != EWS_SDK_STATE_WAITING_FOR_QUERY_CODE_RESPONSE
                && mCurrentSdkState != EWS_SDK_STATE_WAITING_FOR_MOBILE_AUTH
                && mCurrentSdkState != EWS_SDK_STATE_READY)
        {
            debugAndroidLog("handleEwsMobileAuthRedirectCallback() received callback in an invalid msdk state, sending empty vfp");
            // The state number is appended to the tag, for example state 14 is logged as
            // "maevfpstate 14".
            if (EwsCore.instance != null)
            {
                EwsCore.instance.sdkLog(EWS_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_TO_STATE + mCurrentSdkState);
                EwsCore.instance.doMobileAuthFinish("");
            }
        }
        else if (retcode == 0)
        {
            // The thread gets the application context and the redirect URL; the core is not told
            // to finish from here on this path.
            new EwsMobileAuthThread(mAppContext, redirectUrl).start();
        }
        else
        {
            debugAndroidLog("handleEwsMobileAuthRedirectCallback() not sending redirect, sending empty vfp, status: " + retcode);
            if (EwsCore.instance != null)
            {
                EwsCore.instance.sdkLog(EWS_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_TO_STATUS + retcode);
                EwsCore.instance.doMobileAuthFinish("");
            }
        }
    }

    /**
     * Posts sendOidcTokenRsp only if the state is still waiting for the token answer; otherwise it
     * only logs.
     */
    public void handleEwsPublishOidcTokenCallback(final int retCode)
    {
        if (EWS_SDK_STATE_WAITING_FOR_OIDC_TOKEN_RESPONSE == mCurrentSdkState)
        {
            postOnAppThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (mSdkCallbackObject != null)
                    {
                        mSdkCallbackObject.sendOidcTokenRsp(retCode);
                        mSdkCallbackObject = null;
                    }
                }
            });

            debugAndroidLog("handleEwsPublishOidcTokenCallback() mCurrentSdkState: "+mCurrentSdkState + " clearing ...it");
        }
        else
        {
            debugAndroidLog("handleEwsPublishOidcTokenCallback() unhandled mCurrentSdkState: "+mCurrentSdkState);
        }

        // READY is set in both branches, so an unexpected token answer also ends whatever was
        // pending.
        mCurrentSdkState = EWS_SDK_STATE_READY;
    }

    /**
     * Needs only READY, not enrollment. The answer is handled by handleEwsCodeCheckCallback under
     * QUERY_CODE_RESPONSE, which sendOtcResult then follows up.
     */
    @Override
    public int queryOtc(String otc, EwsMobileSdkEventInterface callback)
    {
        debugAndroidLog("EwsSdk::queryOtc() "+otc);

        if (null == callback) {
            return 1;
        }
        else
        {
            mSdkCallbackObject = callback;
        }

        int retcode = doSdkStatusChecks();

        if (retcode == 0) {
            // Codes under 4 characters return 1 after the receiver is stored.
            if (otc == null || otc.length() < 4)
            {
                return 1;
            }
            // The raw code is kept with any prefix; getCurrentOtcCode strips it when the
            // device-profiling branches need it.
            mLastOneTimeCode = otc;

            String cleanToken = stripToken(otc);

            if (EwsCore.instance != null) {
                mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_QUERY_CODE_RESPONSE;           // state we'll verify for
                debugAndroidLog("EwsSdk::queryOtc() doCodeQuery");
                EwsCore.instance.doCodeQuery(cleanToken, false);
            } else {
                retcode = 21;
            }
        }

        return retcode;
    }

    /**
     * Creates the listener on first use. Before initialization it returns 21 and logs the failure
     * through the core, or queues it with writeTempLog when no core exists yet.
     */
    @Override
    public int registerFocusListener(View view, View.OnFocusChangeListener listener)
    {
        if (mSdkInitialized)
        {
            if (mUiListener == null)
            {
                mUiListener = new EwsUiListener();
            }
            return mUiListener.registerFocusListener(view, listener);
        }
        debugAndroidLog("registerFocusListener() msdk not initialized");
        if (EwsCore.instance != null)
        {
            EwsCore.instance.sdkLog("ipr-error-registerFocusListener-sdkNotInit");
        }
        else
        {
            // Queued text is sent once the core starts, by handleEwsRouterStartedCallback.
            writeTempLog("ipr-error-registerFocusListener-coreNotStarted");
        }
        return 21;
    }

    /**
     * Uses the default flag value 273.
     */
    @Override
    public int registerUiListener(Activity activity)
    {
        return registerUiListener(activity, 273);
    }

    /**
     * Same initialization rule as registerFocusListener; the result comes from the listener.
     */
    @Override
    public int registerUiListener(Activity activity, int flags)
    {
        if (mSdkInitialized)
        {
            if (mUiListener == null)
            {
                mUiListener = new EwsUiListener();
            }
            return mUiListener.registerUiListener(activity, flags);
        }
        debugAndroidLog("registerUiListener() msdk not initialized");
        if (EwsCore.instance != null)
        {
            EwsCore.instance.sdkLog("ipr-error-registerUiListener-sdkNotInit");
        }
        else
        {
            writeTempLog("ipr-error-registerUiListener-coreNotStarted");
        }
        return 21;
    }

    /**
     * Returns 0 when nothing was registered, and the listener's result otherwise; either way the
     * listener is dropped so the next register builds a new one.
     */
    @Override
    public int unregisterUiListener()
    {
        int retcode;
        if (mSdkInitialized)
        {
            if (mUiListener != null)
            {
                retcode = mUiListener.unregisterUiListener();
                mUiListener = null;
            }
            else
            {
                retcode = 0;
            }
        }
        else
        {
            debugAndroidLog("unregisterUiListener() msdk not initialized");
            if (EwsCore.instance != null)
            {
                EwsCore.instance.sdkLog("ipr-error-unregisterFocusListener-sdkNotInit");
            }
            else
            {
                writeTempLog("ipr-error-unregisterFocusListener-coreNotStarted");
            }
            retcode = 21;
        }
        return retcode;
    }

    /**
     * Retrieves a secure message. The answer comes through handleEwsGetTransactionCallback as
     * retrieveSecureMessageRsp.
     */
    @Override
    public int retrieveSecureMessage(String messageId, EwsMobileSdkEventInterface callbackReceiver)
    {
        debugAndroidLog("EwsSdk::retrieveSecureMessage(" + messageId + ") ");
        if ((messageId == null) || (messageId.length() == 0))
        {
            return 1;
        }

        if (callbackReceiver == null)
        {
            return 1;
        }
        else {
            mSdkCallbackObject = callbackReceiver;
        }

        int retcode = doStandardFunctionChecks();

        // Data collection starts before the check result is used, so it runs even when 21, 2 or 5
        // is returned.
        if (mDataManager != null) {
            mDataManager.startDynamicDataCollection(false);
        } else
        {
            debugAndroidLog("retrieveSecureMessage(" + messageId + ") cant start ODD, data manage is null, finished flag " + mFinishedOnDeviceData);
        }

        if (retcode == 0)
        {
            if (EwsCore.instance != null)
            {
                mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_SERVER_RSP;
                debugAndroidLog("retrieveSecureMessage(" + messageId + ") finished odd collection? " + mFinishedOnDeviceData);
                EwsCore.instance.getSecureMessageDetails(messageId);
            }
            else {
                retcode = 21;
            }
        }
        return retcode;
    }

    /**
     * Always returns 0; without a core the message is dropped.
     */
    @Override
    public int sdkLog(String message)
    {
        if (EwsCore.instance != null)
        {
            EwsCore.instance.sdkLog(message);
        }
        return 0;
    }

    /**
     * Sends the token with the reason and context saved by the last local biometric verify or
     * profiling code check. handleEwsPublishOidcTokenCallback posts the answer and returns the SDK
     * to READY.
     */
    @Override
    public int sendOidcToken(String token, EwsMobileSdkEventInterface callback)
    {
        debugAndroidLog("EwsSdk::sendOidcToken() token: " + token + " reason: " + mReasonType + " reasonContext/sessionContext: " + mReasonContext);

        if (null == callback) {
            return 1;
        }
        else
        {
            mSdkCallbackObject = callback;
        }

        int retcode = doSdkStatusChecks();
        if (retcode == 0)
        {
            mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_OIDC_TOKEN_RESPONSE;
            if (EwsCore.instance != null)
            {
                EwsCore.instance.sendOidcToken(token, mReasonContext, mReasonType);
            }
        }
        return retcode;
    }

    /**
     * Second step after queryOtc. Login reasons call doLogin and relationship reasons call
     * doAssociation, with 0 when confirmed, and 15 (login) or 2 (association) when declined. Other
     * reasons return 1.
     */
    @Override
    public int sendOtcResult(int reason, boolean confirmed, EwsMobileSdkEventInterface callback)
    {
        debugAndroidLog("EwsSdk::sendOtcResult() confirm: "+confirmed + " reason: "+reason);

        if (null == callback) {
            return 1;
        }
        else
        {
            mSdkCallbackObject = callback;
        }

        int retcode = doSdkStatusChecks();

        if (retcode == 0) {
            // The OTC_RESPONSE state makes handleEwsLoginCallback and
            // handleEwsAddRelationshipCallback answer with sendOtcResultRsp. For example a
            // confirmed LOGIN_WITH_DEVICE_PROFILING (9) ends in sendOtcResultRsp.
            if (confirmed) {
                if ((EWS_AUTHENTIFIER_REASON_LOGIN == reason) || (EWS_AUTHENTIFIER_REASON_LOGIN_WITH_DEVICE_PROFILING == reason))
                {
                    mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_OTC_RESPONSE;
                    if (EwsCore.instance != null)
                    {
                        EwsCore.instance.doLogin(0);
                    }
                }
                else if ((EWS_AUTHENTIFIER_REASON_ADD_RELATIONSHIP == reason) || (EWS_AUTHENTIFIER_REASON_ADD_RELATIONSHIP_WITH_DEVICE_PROFILING == reason))
                {
                    mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_OTC_RESPONSE;
                    if (EwsCore.instance != null) {
                        EwsCore.instance.doAssociation(0);
                    }
                }
                else
                {
                    return 1;
                }
            }
            else
            {
                // A declined result still waits in OTC_RESPONSE, so the application gets
                // sendOtcResultRsp for it as well.
                if ((EWS_AUTHENTIFIER_REASON_LOGIN == reason) || (EWS_AUTHENTIFIER_REASON_LOGIN_WITH_DEVICE_PROFILING == reason))
                {
                    mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_OTC_RESPONSE;
                    if (EwsCore.instance != null) {
                        debugAndroidLog("EwsSdk::sendOtcResult() confirm: " + confirmed + " reason: " + reason + " sending login_timeout to infra");
                        EwsCore.instance.doLogin(15);
                    }
                }
                else if ((EWS_AUTHENTIFIER_REASON_ADD_RELATIONSHIP == reason) || (EWS_AUTHENTIFIER_REASON_ADD_RELATIONSHIP_WITH_DEVICE_PROFILING == reason))
                {
                    mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_OTC_RESPONSE;
                    if (EwsCore.instance != null) {
                        debugAndroidLog("EwsSdk::sendOtcResult() confirm: " + confirmed + " reason: " + reason + " sending credential_failure to infra");
                        EwsCore.instance.doAssociation(2);
                    }
                }
                else
                {
                    return 1;
                }
            }
        }
        else
        {
            debugAndroidLog("EwsSdk::sendOtcResult() statusCode failed: "+ retcode);
        }

        return retcode;
    }

    /**
     * A null message returns 1 before the receiver is stored. The answer arrives through
     * handleEwsTransactionRspCallback.
     */
    @Override
    public int sendSecureMessageResult(EwsSecureMessage message, EwsMobileSdkEventInterface callbackReceiver)
    {
        if (message == null)
        {
            return 1;
        }

        if (callbackReceiver == null)
        {
            return 1;
        }
        else {
            mSdkCallbackObject = callbackReceiver;
        }

        int retcode = doStandardFunctionChecks();
        if (retcode == 0)
        {
            if (EwsCore.instance != null)
            {
                mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_TRANS_RSP;
                EwsCore.instance.doTransactionResponse(message.getSecureMsgId(), message.getRspStatus(), message.getRspData());
            }
            else {
                retcode = 21;
            }
        }
        return retcode;
    }

    /**
     * A null handler is accepted and makes postOnAppThread fall back to the main looper.
     */
    @Override
    public void setCallbackHandler(Handler threadHandler)
    {
        if (threadHandler == null)
        {
            debugAndroidLog("setCallbackHandler() threadHandler is null, defaulting to UI");
        }
        mConsumerThreadHandler = threadHandler;
    }

    /**
     * Needs READY. The parts are joined with commas, for example ("d", "g", "a") gives "d,g,a";
     * commas inside a part are not escaped.
     */
    @Override
    public int setConsentData(String date, String guid, String agreement)
    {
        int retcode = doSdkStatusChecks();
        if (retcode != 0)
        {
            return retcode;
        }
        if (EwsCore.instance != null)
        {
            EwsCore.instance.setConsentData(date + "," + guid + "," + agreement);
        }
        return 0;
    }

    /**
     * Sets the state directly, bypassing every check; handlers then act on whatever value is set.
     */
    public void setCurrentSdkState(int sdkState)
    {
        mCurrentSdkState = sdkState;
    }

    /**
     * A null activity is ignored and the previous one kept.
     */
    @Override
    public void setUiSecureMessage(Activity activity)
    {
        if (activity != null)
        {
            mUiSecureMessage = activity;
        }
    }

    /**
     * Replaces the theme from the config, and null is accepted; getUiTheme returns whatever was
     * set last.
     */
    @Override
    public void setUiTheme(XmlElement uiTheme)
    {
        debugAndroidLog("EwsSdk::setUiTheme()");
        mUiTheme = uiTheme;
    }

    /**
     * Null without a core; otherwise the core's HMAC of the payload and timestamp.
     */
    @Override
    public String signPayload(String payload, long timestamp)
    {
        return EwsCore.instance != null ? EwsCore.instance.getHmac(payload, timestamp) : null;
    }

    /**
     * Appends "message seconds;" using the current time in whole seconds. For example message "a"
     * at 5000 ms adds "a 5;".
     */
    public void writeTempLog(String message)
    {
        String entry = message + " " + Long.valueOf(System.currentTimeMillis() / 1000L).toString() + ";";
        mTempLogs = mTempLogs + entry;
    }

    /**
     * The last stored code with an xFA:, xfa: or XFA: prefix removed.
     */
    public String getCurrentOtcCode()
    {
        return stripToken(mLastOneTimeCode);
    }

    /**
     * Upper-case hex, two characters per byte, high nibble first. For example {0x0A, 0xFF} gives
     * "0AFF".
     */
    public String byteArrayToString(byte[] array) {
        char[] hexChars = null;
        if ((array != null))
        {
            final char[] hexArray = "0123456789ABCDEF".toCharArray();
            hexChars = new char[array.length * 2];
            for ( int j = 0; j < array.length; j++ ) {
                // Masking with 0xFF turns a negative byte such as −1 into 255, so it prints as
                // "FF" instead of indexing with a negative number.
                int v = array[j] & 0xFF;
                hexChars[j * 2] = hexArray[v >>> 4];
                hexChars[j * 2 + 1] = hexArray[v & 0x0F];
            }
        }
        return new String(hexChars);
    }

    /**
     * Returns "" without a core. Otherwise it reads the server blob as Base64, clears it in the
     * core, and decodes it into a string with the default charset.
     */
    public String decodeBlob()
    {
        debugAndroidLog("decodeBlob() ");
        String jsonBlob = "";

        if (EwsCore.instance != null)
        {
            // The blob is cleared right after reading, so a second call gets whatever the core
            // holds at that point.
            byte[] rawBytes = EwsCore.instance.getInauthServerBlob().getBytes();
            EwsCore.instance.clearInauthServerBlob();
            jsonBlob = new String(Base64.decode(rawBytes, Base64.DEFAULT));
        }

        return jsonBlob;
    }

    /**
     * Answer to doInAuthRegistration. It acts only during start-up or an add-device risk start,
     * and every path ends in READY.
     */
    public void handleEwsMrdRegistrationCallback(final int retcode)
    {
        debugAndroidLog("handleEwsMrdRegistrationCallback() mCurrentSdkState: " + mCurrentSdkState );

        if ((mCurrentSdkState == EWS_SDK_STATE_WAITING_FOR_START_RISK_ADD_DEVICE) || (mCurrentSdkState == EWS_SDK_STATE_STARTING_WAITING_FOR_SERVER_RSP))
        {
            if (retcode == 0)
            {
                // On success the decoded blob goes to the extension as a registration payload, and
                // a fresh device payload is taken for later profiling.
                String encodedBlob = getImplementation().decodeBlob();
                if (mExtension != null) {
                    debugAndroidLog("handleEwsMrdRegistrationCallback() calling handlePayload");
                    mExtension.handlePayload(encodedBlob, EWS_DATA_TYPE_REGISTRATION);
                    mDeviceInfoLog = mExtension.generatePayload("", EWS_DATA_TYPE_DEVICE);
                }
                else
                {
                    debugAndroidLog("handleEwsMrdRegistrationCallback() extension is null");
                }

                startMrdUpdateTimer();

                // An add-device start gets startAddDeviceRsp with the relationship and risk URL.
                // During start-up, completeInitSDK finishes instead.
                if (mCurrentSdkState == EWS_SDK_STATE_WAITING_FOR_START_RISK_ADD_DEVICE) {

                    postOnAppThread(new Runnable() {
                        @Override
                        public void run() {

                            if (mSessionType != null)
                            {
                                mSessionType.setLength(0);
                            }

                            if (mSdkCallbackObject != null) {
                                if (EwsCore.instance != null)
                                {
                                    debugAndroidLog("handleEwsMrdRegistrationCallback() startAddDeviceRsp() riskUrl: "+ EwsCore.instance.getRiskUrl());
                                    mSdkCallbackObject.startAddDeviceRsp(0, EwsCore.instance.getRelationship(), EwsCore.instance.getRiskUrl());
                                }
                                else
                                {
                                    mSdkCallbackObject.startAddDeviceRsp(21, null, null);
                                }

                                mSdkCallbackObject = null;
                            }
                        }
                    });
                }
                else if (mCurrentSdkState == EWS_SDK_STATE_STARTING_WAITING_FOR_SERVER_RSP) {
                    completeInitSDK();
                }
            }
            else if (mCurrentSdkState == EWS_SDK_STATE_STARTING_WAITING_FOR_SERVER_RSP)
            {
                // During start-up a failed registration still completes initialization.
                completeInitSDK();
            }
            else if ((mCurrentSdkState == EWS_SDK_STATE_WAITING_FOR_START_RISK_ADD_DEVICE) || (mCurrentSdkState == EWS_SDK_STATE_WAITING_FOR_START_RISK_SESSION))
            {
                if (retcode == 0) {
                    debugAndroidLog("Got a " + retcode + " during MRD registration");
                }
                else
                {
                    // During an add-device start a failed registration is logged with the tag
                    // "iregle" and the status, and the caller still gets startAddDeviceRsp with 0.
                    if (EwsCore.instance != null) {
                        EwsCore.instance.sdkLog("iregle " + retcode);
                    }

                    postOnAppThread(new Runnable() {
                        @Override
                        public void run() {

                            if (mSessionType != null)
                            {
                                mSessionType.setLength(0);
                            }

                            if (mSdkCallbackObject != null) {
                                if (EwsCore.instance != null) {
                                    mSdkCallbackObject.startAddDeviceRsp(0, EwsCore.instance.getRelationship(), EwsCore.instance.getRiskUrl());
                                } else {
                                    mSdkCallbackObject.startAddDeviceRsp(21, null, null);
                                }

                                mSdkCallbackObject = null;
                            }
                        }
                    });

                    debugAndroidLog("Got an error during MRD registration, telling UI to go forth..");
                }
            }
            else
            {
                debugAndroidLog("Got a " + retcode + " during MRD registration");
            }

            // Set after the branches above. completeInitSDK has already set READY, and a posted
            // startAddDeviceRsp runs later on the app thread.
            mCurrentSdkState = EWS_SDK_STATE_READY;
        }
        else
        {
            debugAndroidLog("handleEwsMrdRegistrationCallback() received callback in an invalid msdk state");
            mCurrentSdkState = EWS_SDK_STATE_READY;
        }

    }

    /**
     * Acts only during password enrollment. 38 reports the risk URL. 10 copies the risk URL into
     * the core's context and reports no URL. Any other status is reported alone. The state then
     * becomes READY.
     */
    public void handleEwsOnDeviceDataCallback(final int sdkStatusCode)
    {
        debugAndroidLog("handleEwsOnDeviceDataCallback() current sdk state " + mCurrentSdkState + " sdkStatus " + sdkStatusCode);

        if (mCurrentSdkState == EWS_SDK_STATE_WAITING_FOR_ENROLL_PWD) {
            if (sdkStatusCode == 38) {
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSdkCallbackObject != null) {
                            if (EwsCore.instance != null)
                            {
                                mSdkCallbackObject.enrollCloudPasswordRsp(sdkStatusCode, EwsCore.instance.getRiskUrl());
                            }
                            else
                            {
                                mSdkCallbackObject.enrollCloudPasswordRsp(21, null);
                            }

                            mSdkCallbackObject = null;
                        }
                    }
                });


            } else if (sdkStatusCode == 10) {
                // Status 10 saves the current risk URL as the core's context before reporting.
                if (EwsCore.instance != null) {
                    EwsCore.instance.setRiskUrlContext(EwsCore.instance.getRiskUrl());
                }

                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSdkCallbackObject != null) {
                            mSdkCallbackObject.enrollCloudPasswordRsp(sdkStatusCode, null);
                            mSdkCallbackObject = null;
                        }
                    }
                });
            } else {
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSdkCallbackObject != null) {
                            mSdkCallbackObject.enrollCloudPasswordRsp(sdkStatusCode, null);
                            mSdkCallbackObject = null;
                        }
                    }
                });
            }

            mCurrentSdkState = EWS_SDK_STATE_READY;
        }
    }


    /**
     * Answer to voice enrollment. It resets to READY whatever the state was and posts
     * enrollCloudVoiceSignatureRsp.
     */
    public void handleEwsEnrollVoiceBioCallback(final int sdkStatusCode) {
        mCurrentSdkState = EWS_SDK_STATE_READY;
        postOnAppThread(new Runnable() {
            @Override
            public void run() {
                if (mSdkCallbackObject != null) {
                    mSdkCallbackObject.enrollCloudVoiceSignatureRsp(sdkStatusCode);
                    mSdkCallbackObject = null;
                }
            }
        });
    }

    /**
     * Answer to deleteDevice. On 0 the core's device state becomes 1, so getDeviceStatus returns 5
     * and isDeviceEnrolled is false afterwards.
     */
    public void handleEwsDelDeviceCallback(final int sdkStatusCode) {
        mCurrentSdkState = EWS_SDK_STATE_READY;

        if (sdkStatusCode == 0)
        {
            if (EwsCore.instance != null)
            {
                EwsCore.instance.setDeviceState(1);
            }
            debugAndroidLog("handleEwsDelDeviceCallback() setting dev state to fresh install aka 1");
        }

        postOnAppThread(new Runnable() {
            @Override
            public void run() {
                if (mSdkCallbackObject != null) {
                    mSdkCallbackObject.deleteDeviceRsp(sdkStatusCode);
                    mSdkCallbackObject = null;
                }
            }
        });
    }

    /**
     * Answer to deleteUser, with the same device-state reset on 0 as device deletion.
     */
    public void handleEwsDelUserCallback(final int sdkStatusCode) {
        mCurrentSdkState = EWS_SDK_STATE_READY;

        if (sdkStatusCode == 0)
        {
            if (EwsCore.instance != null)
            {
                EwsCore.instance.setDeviceState(1);
            }
            debugAndroidLog("handleEwsDelUserCallback() setting dev state to fresh install aka 1");
        }

        postOnAppThread(new Runnable() {
            @Override
            public void run() {
                if (mSdkCallbackObject != null) {
                    mSdkCallbackObject.deleteUserRsp(sdkStatusCode);
                    mSdkCallbackObject = null;
                }
            }
        });
    }

    /**
     * Answers only in MOBILE_AUTH. An empty or null number from the core is replaced by the
     * locally read mUserToken. READY is set either way.
     */
    public void handleEwsGetMobileNumberCallback(final int sdkStatusCode, String phoneNumber) {

        if (mCurrentSdkState == EWS_SDK_STATE_WAITING_FOR_MOBILE_AUTH)
        {
            if (TextUtils.isEmpty(phoneNumber)) {
                phoneNumber = mUserToken;
                debugAndroidLog("handleEwsGetMobileNumberCallback() using default number: " + phoneNumber);
            }

            final String mobileNumber = phoneNumber;

            postOnAppThread(new Runnable() {
                @Override
                public void run() {
                    if (mSdkCallbackObject != null) {
                        mSdkCallbackObject.getMobileNumberRsp(sdkStatusCode, mobileNumber);
                        mSdkCallbackObject = null;
                    }
                }
            });

            debugAndroidLog("handleEwsGetMobileNumberCallback() mCurrentSdkState: " + mCurrentSdkState );

        }
        else
        {
            debugAndroidLog("handleEwsGetMobileNumberCallback() mobile auth finishing, mCurrentSdkState: " + mCurrentSdkState );
        }

        mCurrentSdkState = EWS_SDK_STATE_READY;
    }

    /**
     * Answer to publishing local authentifiers. Four states each reset to READY and post their own
     * response.
     */
    public void handleEwsPublishLocalAuthCallback(final int sdkStatusCode) {
        final int ackState = mCurrentSdkState;

        debugAndroidLog("handleEwsPublishLocalAuthCallback() lastState: " + ackState);


        switch (ackState)
        {
            case EWS_SDK_STATE_WAITING_FOR_ENROLL_FINGERPRINT:
                mCurrentSdkState = EWS_SDK_STATE_READY;

                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSdkCallbackObject != null) {
                            mSdkCallbackObject.enrollLocalBioAuthentifierRsp(sdkStatusCode);
                            mSdkCallbackObject = null;
                        }
                    }
                });
                break;
            case EWS_SDK_STATE_WAITING_FOR_VERIFY_FINGERPRINT:
                mCurrentSdkState = EWS_SDK_STATE_READY;

                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSdkCallbackObject != null) {
                            mSdkCallbackObject.verifyLocalBioAuthentifierRsp(sdkStatusCode, 0);
                            mSdkCallbackObject = null;
                            mSdkCallbackObject = null;
                        }
                    }
                });
                break;
            case EWS_SDK_STATE_WAITING_FOR_UNENROLL_FINGERPRINT:
                mCurrentSdkState = EWS_SDK_STATE_READY;
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSdkCallbackObject != null) {
                            mSdkCallbackObject.unenrollLocalBioAuthentifierRsp(sdkStatusCode);
                            mSdkCallbackObject = null;
                        }
                    }
                });
                break;
            case EWS_SDK_STATE_APP_RESUMED:
                mCurrentSdkState = EWS_SDK_STATE_READY;
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSdkCallbackObject != null) {
                            mSdkCallbackObject.appResumedRsp(sdkStatusCode);
                            mSdkCallbackObject = null;
                        }
                    }
                });
                break;
            // Unlisted states are only logged and, unlike the other handlers, keep their current
            // state.
            default:
                debugAndroidLog("handleEwsPublishLocalAuthCallback() default case, no sdk state handler");
                break;
        }
    }


    /**
     * Shared second half of startDeviceProfiling and of the profiling branches of the code check.
     * It hands any stored device payload to the core, restarts location if none is known, starts
     * data collection, and starts a risk session.
     */
    public int continueDeviceProfiling(String riskSessionTag, boolean generateSharedSecret)
    {
        if (mExtension != null)
        {
            // Only with an extension is the device payload handed over, and only if one was
            // generated.
            if (mDeviceInfoLog != null)
            {
                if (EwsCore.instance != null) {
                    EwsCore.instance.setOpaqueObject(mDeviceInfoLog);
                    EwsCore.instance.dbgPrint("startDeviceProfiling()  mDeviceInfoLog is set");
                }
                debugAndroidLog("startDeviceProfiling()  mDeviceInfoLog is set");
            }
            else
            {
                if (EwsCore.instance != null) {
                    EwsCore.instance.dbgPrint("startDeviceProfiling()  mDeviceInfoLog is null");
                }
                debugAndroidLog("startDeviceProfiling() mDeviceInfoLog is null");
            }
        }

        if (mLastKnownOddLocation == null)
        {
            startLocationUpdates();
        }
        else
        {
            debugAndroidLog("location has been updated periodically");
        }

        if (mDataManager != null) {
            mDataManager.startDynamicDataCollection(false);
        } else
        {
            debugAndroidLog("startDeviceProfiling() data manager is null");
        }

        // While on-device data is unfinished it returns 0 with only mNeedToResumeRiskMoment set:
        // no state, no risk session, and no response for the caller.
        if (!mFinishedOnDeviceData) {
            mNeedToResumeRiskMoment = true;
            debugAndroidLog("startDeviceProfiling() don't have all the ODD yet, not starting risk");
            return 0;
        }

        if (EwsCore.instance != null)
        {
            // A queryOtc flow keeps its state, so the answer comes back as queryOtcRsp through
            // handleEwsCredCheckCallback instead of startDeviceProfilingRsp.
            if (mCurrentSdkState == EWS_SDK_STATE_WAITING_FOR_QUERY_CODE_RESPONSE)
            {
                if (riskSessionTag == "none")
                {
                    riskSessionTag = "";
                }
                debugAndroidLog("startDeviceProfiling() not changing sdk state = " + mCurrentSdkState );
            }
            else
            {
                mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_START_RISK_SESSION;
            }

            EwsCore.instance.startRiskSession(riskSessionTag, generateSharedSecret);
        }
        else
        {
            return 21;
        }

        return 0;
    }

    /**
     * Answers the risk start from continueDeviceProfiling (START_RISK_SESSION) with
     * startDeviceProfilingRsp. It answers the one from startAddDevice (START_RISK_ADD_DEVICE) with
     * startAddDeviceRsp, possibly after an extension registration.
     */
    public void handleEwsStartRiskSessionCallback(final int retCode, final String sessionId, final String sessionUrl)
    {
        if (mCurrentSdkState == EWS_SDK_STATE_WAITING_FOR_START_RISK_SESSION)
        {
            mCurrentSdkState = EWS_SDK_STATE_READY;
            if (mSessionType != null)
            {
                mSessionType.setLength(0);
            }

            // Failure reports the status with an empty URL; success reports 0 and the core's risk
            // URL.
            if (retCode != 0) {
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSdkCallbackObject != null) {
                            mSdkCallbackObject.startDeviceProfilingRsp(retCode, "");
                            mSdkCallbackObject = null;
                        }
                    }
                });
            }
            else
            {
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSdkCallbackObject != null) {
                            if (EwsCore.instance != null)
                            {
                                mSdkCallbackObject.startDeviceProfilingRsp(0, EwsCore.instance.getRiskUrl());
                            }
                            else
                            {
                                mSdkCallbackObject.startDeviceProfilingRsp(21, null);
                            }

                            mSdkCallbackObject = null;
                        }
                    }
                });
            }
        }
        else if (mCurrentSdkState == EWS_SDK_STATE_WAITING_FOR_START_RISK_ADD_DEVICE)
        {
            // READY is set first; the registration branch below re-enters the add-device state if
            // it must wait.
            mCurrentSdkState = EWS_SDK_STATE_READY;

            if (retCode != 0) {
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSessionType != null)
                        {
                            mSessionType.setLength(0);
                        }

                        if (mSdkCallbackObject != null) {
                            mSdkCallbackObject.startAddDeviceRsp(retCode, null, "");
                            mSdkCallbackObject = null;
                        }
                    }
                });
            }
            else if (mExtension != null) {
                // Success with an extension: an unregistered one starts registration, and a
                // registered one refreshes its payload and timer before reporting.
                debugAndroidLog("handleEwsStartRiskSessionCallback(startAddDevice) initExtension()");
                mExtension.initExtension(mParentApplication, EwsCore.instance.getInauthServerKeys(), EwsCore.instance.getInauthAccount());

                // Registration puts the state back to START_RISK_ADD_DEVICE, so
                // handleEwsMrdRegistrationCallback delivers startAddDeviceRsp later.
                if (!mExtension.isRegistered())
                {
                    mMalwareRootRegistrationRequest = mExtension.register();
                    // An empty or null registration request reports success at once, with no
                    // registration step.
                    if ((mMalwareRootRegistrationRequest != null) && (mMalwareRootRegistrationRequest.length != 0)) {
                        debugAndroidLog("handleEwsStartRiskSessionCallback(addDevice) MRD registration starting");
                        mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_START_RISK_ADD_DEVICE;
                        if (EwsCore.instance != null) {
                            EwsCore.instance.doInAuthRegistration(mMalwareRootRegistrationRequest);
                        }
                    }
                    else
                    {
                        debugAndroidLog("handleEwsStartRiskSessionCallback(startAddDevice) didnt generate an MRD registration object");
                        postOnAppThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mSessionType != null)
                                {
                                    mSessionType.setLength(0);
                                }

                                if (mSdkCallbackObject != null) {
                                    if (EwsCore.instance != null) {
                                        mSdkCallbackObject.startAddDeviceRsp(0, EwsCore.instance.getRelationship(), EwsCore.instance.getRiskUrl());
                                    } else {
                                        mSdkCallbackObject.startAddDeviceRsp(21, null, null);
                                    }

                                    mSdkCallbackObject = null;
                                }
                            }
                        });

                    }
                }
                else
                {
                    // Already registered: a new device payload and the update timer come first,
                    // then success is reported.
                    debugAndroidLog("handleEwsStartRiskSessionCallback(addDevice) MRD registered, get a device log");

                    mDeviceInfoLog = mExtension.generatePayload("", EWS_DATA_TYPE_DEVICE);

                    startMrdUpdateTimer();
                    postOnAppThread(new Runnable() {
                        @Override
                        public void run() {

                            if (mSessionType != null)
                            {
                                mSessionType.setLength(0);
                            }

                            if (mSdkCallbackObject != null) {
                                if (EwsCore.instance != null) {
                                    mSdkCallbackObject.startAddDeviceRsp(0, EwsCore.instance.getRelationship(), EwsCore.instance.getRiskUrl());
                                } else {
                                    mSdkCallbackObject.startAddDeviceRsp(21, null, null);
                                }

                                mSdkCallbackObject = null;
                            }
                        }
                    });
                }
            } else {
                // Without an extension success is reported directly with the relationship and risk
                // URL.
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {

                        if (mSessionType != null)
                        {
                            mSessionType.setLength(0);
                        }

                        if (mSdkCallbackObject != null) {
                            if (EwsCore.instance != null) {
                                mSdkCallbackObject.startAddDeviceRsp(0, EwsCore.instance.getRelationship(), EwsCore.instance.getRiskUrl());
                            } else {
                                mSdkCallbackObject.startAddDeviceRsp(21, null, null);
                            }

                            mSdkCallbackObject = null;
                        }
                    }
                });
                debugAndroidLog("handleEwsStartRiskSessionCallback(startAddDevice) ");

            }
        }
        else
        {
            // Any other state is only logged and left unchanged.
            debugAndroidLog("handleEwsStartRiskSessionCallback() default sdk state case, should never get here");
        }

    }

    /**
     * Answer to getAvailableBiometricLanguages. It resets to READY, splits the core's
     * comma-separated list, and reports null when the list is empty or there is no core.
     */
    public void handleEwsGetSystemInfoCallback(final int statusCode)
    {
        mCurrentSdkState = EWS_SDK_STATE_READY;

        String biometricLanguageString;
        final String[] biometricLanguageList;

        if (EwsCore.instance != null)
        {
            biometricLanguageString = EwsCore.instance.getBioLanguageList();
        }
        else
        {
            biometricLanguageString = null;
        }

        // For example "en,fr" becomes {"en", "fr"}, while "" or null becomes a null array.
        if (biometricLanguageString != null && !biometricLanguageString.isEmpty())
        {
            biometricLanguageList = biometricLanguageString.split(",");
        }
        else
        {
            biometricLanguageList = null;
        }

        postOnAppThread(new Runnable() {
            @Override
            public void run() {
                if (mSdkCallbackObject != null) {
                    mSdkCallbackObject.getAvailableBiometricLanguagesRsp(statusCode, biometricLanguageList);
                    mSdkCallbackObject = null;
                }
            }
        });
    }

    /**
     * Result of saveUserInfo and similar core updates. It resets to READY and then picks the
     * answer by the prior state; password enrollment has the most cases.
     */
    public void handleEwsConfigUpdateCallback(final int statusCode) {
        int ackState = mCurrentSdkState;
        mCurrentSdkState = EWS_SDK_STATE_READY;
        switch (ackState)
        {
            case EWS_SDK_STATE_WAITING_FOR_ENROLL_FINGERPRINT:
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSdkCallbackObject != null) {
                            mSdkCallbackObject.enrollLocalBioAuthentifierRsp(statusCode);
                            mSdkCallbackObject = null;
                        }
                    }
                });
                break;
            case EWS_SDK_STATE_WAITING_FOR_ENROLL_PTRN:
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSdkCallbackObject != null) {
                            mSdkCallbackObject.enrollCloudPatternRsp(statusCode);
                            mSdkCallbackObject = null;
                        }
                    }
                });
                break;
            case EWS_SDK_STATE_WAITING_FOR_ENROLL_VOICE_BIO:
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSdkCallbackObject != null) {
                            mSdkCallbackObject.enrollCloudVoiceSignatureRsp(statusCode);
                            mSdkCallbackObject = null;
                        }
                    }
                });
                break;
            case EWS_SDK_STATE_WAITING_FOR_ENROLL_NFC:
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSdkCallbackObject != null) {
                            mSdkCallbackObject.enrollCloudStaticNfcRsp(statusCode);
                            mSdkCallbackObject = null;
                        }
                    }
                });
                break;
            case EWS_SDK_STATE_WAITING_FOR_UNENROLL_FINGERPRINT:
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSdkCallbackObject != null) {
                            mSdkCallbackObject.unenrollLocalBioAuthentifierRsp(statusCode);
                            mSdkCallbackObject = null;
                        }
                    }
                });
                break;
            // Password enrollment. 38 clears the core's risk-URL context and reports the URL if
            // there is one, 10 reports no URL, and other codes report and clear. 0 either finishes
            // or keeps waiting.
            case EWS_SDK_STATE_WAITING_FOR_ENROLL_PWD:
            {
                String riskUrl = null;

                if (EwsCore.instance != null)
                {
                    riskUrl = EwsCore.instance.getRiskUrl();
                }

                // The URL is read before the context is cleared, so the report still carries it.
                if (statusCode == 38) {
                    if (EwsCore.instance != null) {
                        EwsCore.instance.setRiskUrlContext("");
                    }

                    if (riskUrl != null && !riskUrl.isEmpty()) {
                        final String finalRiskUrl = riskUrl;
                        postOnAppThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mSdkCallbackObject != null) {
                                    mSdkCallbackObject.enrollCloudPasswordRsp(statusCode, finalRiskUrl);
                                    mSdkCallbackObject = null;
                                }
                            }
                        });
                        debugAndroidLog("handleEwsConfigUpdateCallback() status " + statusCode + " riskUrl " + riskUrl + " cleared riskUrl in core");
                    } else {
                        postOnAppThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mSdkCallbackObject != null) {
                                    mSdkCallbackObject.enrollCloudPasswordRsp(statusCode, null);
                                    mSdkCallbackObject = null;
                                }
                            }
                        });
                        debugAndroidLog("handleEwsConfigUpdateCallback() status " + statusCode + " empty riskUrl + cleared riskUrl in core");
                    }
                } else if (statusCode == 10) {
                    // Status 10 keeps the core's risk-URL context, unlike 38 and the other codes.
                    postOnAppThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mSdkCallbackObject != null) {
                                mSdkCallbackObject.enrollCloudPasswordRsp(statusCode, null);
                                mSdkCallbackObject = null;
                            }
                        }
                    });
                    debugAndroidLog("handleEwsConfigUpdateCallback() status " + statusCode + " riskUrl " + riskUrl);
                } else if (statusCode == 0) {
                    // Only a known empty URL finishes here; for example "" reports 0 now. A
                    // non-empty URL, or null without a core, keeps the ENROLL_PWD state for the
                    // on-device-data or credential callback.
                    if (riskUrl != null && riskUrl.isEmpty()) {
                        postOnAppThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mSdkCallbackObject != null) {
                                    mSdkCallbackObject.enrollCloudPasswordRsp(statusCode, null);
                                    mSdkCallbackObject = null;
                                }
                            }
                        });
                        if (EwsCore.instance != null) {
                            EwsCore.instance.setRiskUrlContext("");
                        }
                        debugAndroidLog("handleEwsConfigUpdateCallback() status " + statusCode + " empty riskUrl, cleared riskUrl in core ");
                    } else {
                        debugAndroidLog("handleEwsConfigUpdateCallback() status " + statusCode + " started ODD in EwsCore, keeping state ");
                        mCurrentSdkState = EWS_SDK_STATE_WAITING_FOR_ENROLL_PWD;
                    }
                } else {
                    // Any other status is reported at once and the core's risk-URL context is
                    // cleared.
                    postOnAppThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mSdkCallbackObject != null) {
                                mSdkCallbackObject.enrollCloudPasswordRsp(statusCode, null);
                                mSdkCallbackObject = null;
                            }
                        }
                    });
                    if (EwsCore.instance != null) {
                        EwsCore.instance.setRiskUrlContext("");
                    }
                    debugAndroidLog("handleEwsConfigUpdateCallback() status " + statusCode + " cleared riskUrl in core ");
                }
                break;
            }
            case EWS_SDK_STATE_WAITING_FOR_SAVE_BIOLANG:
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSdkCallbackObject != null) {
                            mSdkCallbackObject.assignBiometricLanguageRsp(statusCode);
                            mSdkCallbackObject = null;
                        }
                    }
                });
                break;

            case EWS_SDK_STATE_WAITING_FOR_SET_AUTH_EXPIRY:
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSdkCallbackObject != null) {
                            mSdkCallbackObject.assignAuthentifierCacheExpirationRsp(statusCode);
                            mSdkCallbackObject = null;
                        }
                    }
                });
                break;
            // States not listed are only logged; the state was already set to READY above.
            default:
                debugAndroidLog("handleEwsConfigUpdateCallback() default case, no sdk state handler");
                break;
        }
    }

}
