/*
 * Connects the Android app to a native authentication core and runs as its own thread, whose
 * looper turns core callbacks into SDK events. Native code reports an event through
 * routerCoreCallback, which queues it with queueEvent onto mCoreHandler. On the core thread,
 * processQueueEvent maps the raw status with getSdkCodeFromCore and parses the delimited payload
 * into shared state: the relationship map and pool, the risk URL and session holders,
 * mCoreCredType, the user state and the server blob, keys and account builders. It then calls the
 * matching EwsSdk handler or retries checkCreds for mobile auth. The caller must construct the
 * object and then start() the thread; run() builds the handler before it starts the native core.
 */
package com.gartavio.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import app.util.Base64Codec;
import app.util.ObjectPool;
import app.util.SynchronizedObjectPool;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Bridge to the native core; core callbacks are handled on this thread's looper.
 */
public class EwsCore extends Thread {
    //private variables
    public Context   			mAppContext 		= null;
    /**
     * Set true only by sendRouterStarted and false by the constructor and quit(); run() does its
     * one-time startup only while this is false.
     */
    private boolean 			mCoreStarted 		= false;
    /**
     * Created inside run() on the core thread; queueEvent sends every callback through it, so
     * native callbacks must not arrive before run() has assigned it.
     */
    public Handler   			mCoreHandler 		= null;
    /**
     * Captured only in run()'s one-time block; quit() uses it to stop the core thread's message
     * loop.
     */
    public Looper    			mCoreLooper 		= null;
    
    /**
     * Formats the time a relationship last got a secure message as two-digit month, two-digit day
     * and four-digit year joined by hyphens, in the default locale. SimpleDateFormat keeps mutable
     * state, and here it is used only from processQueueEvent on the core thread.
     */
    private DateFormat mDateFormat = new SimpleDateFormat("MM-dd-yyyy");

    //credential type
    private int mCoreCredType = -1;
    /**
     * Appended last to the hardware id built by setHardwareId; when null, nothing is appended.
     */
    private String mSdkId = null;
    //location service thread.
    private EwsLocationServiceThread mLocationHelperThread = null;
    
    /**
     * Read when the field is initialised; setHardwareId fetches it again if it is still null and
     * uses its context for the phone-state permission check.
     */
    private EwsSdk    		     mSdk				 = EwsSdk.getImplementation();

    //last secure message and credential context, replayed after credential checks
    private String lastSecureMessageId = null;
    /**
     * Saved by checkCredentials so that a later mobile-auth retry in the CBE_CREDENTIAL_RESULT
     * branch repeats the same context type and string.
     */
    private int lastCredContextType = 0;
    private String lastCredContextStr = null;

    static {
        // Loads the native library when the class is initialised, before any native method below
        // can be called; if the library cannot be found, class initialisation fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("XFA");
    }

    //constructor - requires the app context for carrier information.
    public EwsCore(Context appContext,String sdkId, String infraUrl) {
        // Publishes this object as the static instance and allocates every pool, map and
        // StringBuilder holder, so the getters below can call toString() on them without null
        // checks. The thread is not started here; the caller must call start() so that run() can
        // build the handler. The carrier name is read once here and again in
        // prepareConnectivityForMobileAuth.
        super();
        // The last constructed object replaces any earlier one in the static field; the
        // get*Authentifier helpers read user values through it rather than through this.
        instance = this;
        mCallbackDataPool = new SynchronizedObjectPool<>();
        mAssociationPool = new ObjectPool<>();
        mAssociationMap = new TreeMap<>();
        mBase64Codec = new Base64Codec();
        mRiskUrlHolder = new StringBuilder();
        mRiskSessionIdHolder = new StringBuilder();
        mInAuthServerBlob = new StringBuilder();
        mInAuthServerKeys = new StringBuilder();
        mInAuthAccount = new StringBuilder();
        mInAuthAppId = new StringBuilder();
        this.mAppContext = appContext;
        this.mSdkId = sdkId;
        this.mInfrastructureUrl = infraUrl;

        // A null context is only logged here, but run(), setHardwareId's telephony lookup and
        // prepareConnectivityForMobileAuth all use mAppContext, so a usable instance needs a
        // non-null context.
        if (mAppContext != null)
        {

           TelephonyManager tmgr = (TelephonyManager) mAppContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tmgr != null)
            {
                mCarrierName = tmgr.getNetworkOperatorName();
            }

        } else {
            EwsSdk.getImplementation().debugAndroidLog("EwsCore::ctor() empty app context");
        }
        // Startup counts as complete only after the core reports CBE_ROUTER_STARTED, which reaches
        // sendRouterStarted.
        mCoreStarted = false;
    }
    
    //public static vars
    public static EwsCore   instance            = null;
    /**
     * Upper bound, in characters, on a base64 icon string. setAssociationIconInfo clears the
     * relationship's bitmap instead of decoding any longer string.
     */
    public static final int LENGTH_OF_LARGEST_ICON = 10000;
    
    //constants defining length of parameters passed from core in callback
    public static final int LENGTH_OF_PARAMS_FOR_STATE_CHECK = 3;
    public static final int LENGTH_OF_PARAMS_FOR_START_RISK  = 3;
    public static final int LENGTH_OF_PARAMS_FOR_START_RISK_ADD_DEVICE  = 4;
    public static final int LENGTH_OF_PARAMS_FOR_START_RISK_ADD_DEVICE_INAUTH  = 7;
    public static final int LENGTH_OF_PARAMS_FOR_START_RISK_INAUTH  = 4;
    public static final int LENGTH_OF_PARAMS_FOR_START_RISK_ADD_DEVICE_INAUTH_XID  = 10;
    public static final int LENGTH_OF_PARAMS_FOR_START_RISK_WITH_USER_DATA  = 16;
    public static final int LENGTH_OF_PARAMS_FOR_ENROLL_CLOUD_PWD = 4;

    //constants defining parameters passed from core in callback
    public static final int PARAM_USER_STATE_DURING_STATE_CHECK = 0;
    public static final int PARAM_INAUTH_SERVER_KEYS_DURING_STATE_CHECK  = 1;


    public static final int PARAM_INAUTH_ACCOUNT_ID_DURING_STATE_CHECK = 2;
    public static final int PARAM_INAUTH_APP_ID_DURING_STATE_CHECK  = 3;
    //get risk URL
    public static final int PARAM_RISK_URL = 0;
    public static final int PARAM_CRED_TYPE = 1;
    public static final int PARAM_RISK_SESSION_ID = 2;
    public static final int PARAM_INAUTH_SERVER_OBJECT_DURING_REGISTRATION = 1;
    public static final int PARAM_USER_DATA_START = 3;
    public static final int PARAM_INAUTH_SERVER_OBJECT_DURING_RISK = 3;
    public static final int PARAM_USER_STATE_DURING_ENROLL_PWD = 3;
    public static final int PARAM_PHONE_NUMBER = 0;
    public static final int PARAM_APP_SECRETS = 0;
    /**
     * Index 3 holds the serialised relationship in start-risk-add-device payloads. When there are
     * at least seven fields, indexes 4 to 6 hold the base64 server keys, the account id and the
     * app id.
     */
    public static final int PARAM_ASSOCIAITON = 3;
    public static final int PARAM_INAUTH_SERVER_KEYS = 4;
    public static final int PARAM_INAUTH_ACCOUNT_ID = 5;
    public static final int PARAM_INAUTH_APP_ID = 6;

    // callback events from the core

    private static final int CBE_CREDENTIAL_RESULT = 0;
    private static final int CBE_CONFIG_RESULT = 1;
    private static final int CBE_ADD_ASSN_RESULT = 2;
    private static final int CBE_DEL_ASSN_RESULT = 3;
    private static final int CBE_ROUTER_STARTED = 4;
    private static final int CBE_TRANS_TIMEOUT = 5;
    private static final int CBE_NEW_TRANS = 6;
    private static final int CBE_CONNECTION_FAILED = 7;
    private static final int CBE_CREDENTIAL_TIMEOUT = 8;
    private static final int CBE_TRANSACTION_RESULT = 9;
    private static final int CBE_USER_RESET_RESULT = 10;
    private static final int CBE_LOGIN_REQ_RESULT = 11;
    private static final int CBE_CODE_QUERY_RESULT = 12;
    private static final int CBE_BIO_ENROLL_RESULT = 13;
    private static final int CBE_DECRYPT_TRANS_RESULT = 14;
    private static final int CBE_USER_STATE_RESULT = 15;
    private static final int CBE_DEL_DEVICE_RESULT = 16;
    private static final int CBE_GET_RESET_CODE_RESULT = 17;
    private static final int CBE_DEL_USER_RESULT = 18;
    private static final int CBE_CHK_CODE_TIMEOUT = 19;
    private static final int CBE_PUBLISH_LOCAL_AUTH_RESULT = 20;
    private static final int CBE_ADD_EWS_DEVICE_RESULT = 21;
    private static final int CBE_GET_SYSTEM_INFO_RESULT = 22;
    private static final int CBE_GETMSGS_RESULT = 23;
    private static final int CBE_ADD_SDK_DEVICE_RESULT = 24;
    private static final int CBE_START_RISK_RESULT = 25;   
    private static final int CBE_ON_DEVICE_DATA_RESULT = 26;
    private static final int CBE_START_RISK_ADD_DEVICE_RESULT = 27;
    private static final int CBE_INAUTH_REGISTRATION_RESULT = 28;
    private static final int CBE_MOBILE_AUTH_REDIRECT = 29;
    private static final int CBE_INAUTH_SIG_FILES_UPDATE_RESULT = 30;
    private static final int CBE_GET_APP_SECRETS_RESULT = 31;
    private static final int CBE_PUB_OIDC_TOKEN_RESULT = 32;
    private static final int CBE_GET_MOBILE_NUMBER_RESULT = 33;

    /**
     * Bit flags for setLocalAvailableCreds and setLocalEnrolledCreds. getCredBitForType maps
     * credential type n to bit 1 << (n - 1), so types 1 to 5 line up with these bits.
     */
    public static final int CRED_BIT_NONE = 0;
    public static final int CRED_BIT_PWD  = 1;
    public static final int CRED_BIT_VOICE_BIO  = 2;
    public static final int CRED_BIT_PATTERN    = 4;
    public static final int CRED_BIT_PIN        = 8;
    public static final int CRED_BIT_ANDROID_FINGER      = 16;
    /**
     * Credential type numbers as carried in callback payloads. Type 9 (mobile auth) makes
     * processQueueEvent call checkCreds again instead of reporting straight to the SDK.
     */
    public static final int CRED_TYPE_INVALID = -1;
    public static final int CRED_TYPE_NONE   = 0;
    public static final int CRED_TYPE_PWD    = 1;
    public static final int CRED_TYPE_VOICE_BIO = 2;
    public static final int CRED_TYPE_PATTERN   = 3;
    public static final int CRED_TYPE_PIN       = 4;
    public static final int CRED_TYPE_ANDROID_FINGER  = 5;
    public static final int CRED_TYPE_IOS_FINGER  = 6;
    public static final int CRED_TYPE_STATIC_NFC  = 7;
    public static final int CRED_TYPE_FACE        = 8;
    public static final int CRED_TYPE_MOBILE_AUTH = 9;

    /**
     * Values 3 and 9 are absent from both this list and the device-state list, so the numbering
     * has gaps.
     */
    public static final int USTATE_DOES_NOT_EXIST = -1;
    public static final int USTATE_INACTIVE = 0;
    public static final int USTATE_ACTIVE = 1;
    public static final int USTATE_WAIT_INIT_CONFIRM = 2;
    public static final int USTATE_WAIT_BIO_ENROLL = 4;
    public static final int USTATE_WAIT_RESET_CONFIRM    = 5;
    public static final int USTATE_WAIT_UNLOCK_CONFIRM   = 6;
    public static final int USTATE_WAIT_BIO_VERIFY    = 7;
    public static final int USTATE_WAIT_CHANGE_CONFIRM    = 8;

    /**
     * Device states for setDeviceState and getDeviceState. The start-risk-add-device branch sets
     * DEV_STATE_READY on both status 0 and status 6.
     */
    public static final int DEV_STATE_READY          = 0;
    public static final int DEV_STATE_FRESH_INSTALL  = 1;
    public static final int DEV_STATE_LICENSE_SIGNED_OFF  = 2;
    public static final int DEV_STATE_DEVICE_ADDED        = 3;
    public static final int DEV_STATE_WAIT_BIO_VERIFY     = 4;
    public static final int DEV_STATE_WAIT_EMAIL_CHANGE_CONFIRM  = 5;
    public static final int DEV_STATE_WAIT_BIO_VERIFY_FIRST_TIME = 6;
    public static final int DEV_STATE_WAIT_AUTHENTIFIERS_FIRST_TIME = 7;
    public static final int DEV_STATE_ACCT_RESET_ON_OTHER_DEVICE = 9;

    /**
     * Raw status values from the core, translated by getSdkCodeFromCore. The code-query branch
     * also compares some raw values directly, because several of them translate to -1.
     */
    public static final int DEVICE_MSG_STATUS_INVALID      = -1;
    public static final int DEVICE_MSG_STATUS_SUCCESS      = 0;
    public static final int DEVICE_MSG_STATUS_ASSOCIATION_TIMEOUT      = 1;
    public static final int DEVICE_MSG_STATUS_ASSOCIATION_BAD_CONFIRM  = 2;
    public static final int DEVICE_MSG_STATUS_INCOMPATIBLE_VERSION     = 3;
    public static final int DEVICE_MSG_STATUS_DEVICE_NOT_CONNECTED     = 4;
    public static final int DEVICE_MSG_STATUS_NOT_ASSOCIATED           = 5;
    public static final int DEVICE_MSG_STATUS_DEVICE_UNKNOWN           = 6;
    public static final int DEVICE_MSG_STATUS_ASSOCIATION_EXPIRED = 7;
    public static final int DEVICE_MSG_STATUS_ASSOCIATION_DELETED = 8;
    public static final int DEVICE_MSG_STATUS_PWD_MATCH_ERROR    = 9;
    public static final int DEVICE_MSG_STATUS_PWD_RULES_FAILURE  = 10;
    public static final int DEVICE_MSG_STATUS_PWD_TOO_MANY_ATTEMPTS  = 11;
    public static final int DEVICE_MSG_STATUS_PWD_EXPIRED  = 12;
    public static final int DEVICE_MSG_STATUS_NEW_USER_EXISTS  = 13;
    public static final int DEVICE_MSG_STATUS_DECRYPTION_PROBLEM  = 14;
    public static final int DEVICE_MSG_STATUS_LOGIN_TIMEOUT  = 15;
    public static final int DEVICE_MSG_STATUS_BIO_ENROLL_FAILED  = 16;
    /**
     * Its value 18 is out of order with the value 17 on the next line; only the numeric value
     * matters to the switch in getSdkCodeFromCore.
     */
    public static final int DEViCE_MSG_STATUS_BIO_ENROLLED  = 18;
    public static final int DEVICE_MSG_STATUS_BIO_ENROLL_CONTINUE  = 17;
    public static final int DEVICE_MSG_STATUS_UNKNOWN_OTC      = 19;
    public static final int DEVICE_MSG_STATUS_NEED_MORE_CREDS      = 20;
    public static final int DEVICE_MSG_STATUS_UNLOCK_CODE_REQD      = 21;
    public static final int DEVICE_MSG_STATUS_UNLOCK_TOO_MANY_ATTEMPTS  = 22;
    public static final int DEVICE_MSG_STATUS_LOGIN_CODE_FOUND = 23;
    public static final int DEVICE_MSG_STATUS_ASSN_CODE_FOUND = 24;
    public static final int DEVICE_MSG_STATUS_BIO_SPEECH_TOO_SHORT = 25;
    public static final int DEVICE_MSG_STATUS_BIO_SPEECH_TOO_LONG = 26;
    public static final int DEVICE_MSG_STATUS_BIO_SPEECH_TOO_NOISY = 27;
    public static final int DEVICE_MSG_STATUS_BIO_SPEECH_TOO_SOFT = 28;
    public static final int DEVICE_MSG_STATUS_BIO_SPEECH_TOO_LOUD = 29;
    public static final int DEVICE_MSG_STATUS_BIO_SPEECH_TRUNCATED = 30;
    public static final int DEVICE_MSG_STATUS_BIO_SPEECH_INCONSISTENT = 31;
    public static final int DEVICE_MSG_STATUS_USER_NO_EXIST = 32;
    public static final int DEVICE_MSG_STATUS_USER_DELETED_ASSOC = 33;
    public static final int DEVICE_MSG_STATUS_VER_AUTH_UNSUPPORTED = 34;
    public static final int DEVICE_MSG_STATUS_AUTH_NOT_ENROLLED = 35;
    public static final int DEVICE_MSG_STATUS_APP_AUTH_UNSUPPORTED = 36;
    public static final int DEVICE_MSG_STATUS_CREDENTIAL_FAILURE = 37;
    public static final int DEVICE_MSG_STATUS_INVALID_SDK_CODE = 38;
    public static final int DEVICE_MSG_STATUS_SDK_CODE_MISMATCH = 39;
    public static final int DEVICE_MSG_STATUS_BIO_SPEECH_DIGITS_MISMATCH = 40;
    public static final int DEVICE_MSG_STATUS_BIO_FACE_LIVENESS_FAILURE = 41;
    public static final int DEVICE_MSG_STATUS_INVALID_RISK_MOMENT = 42;
    public static final int DEVICE_MSG_STATUS_NEED_RISK = 43;
    public static final int DEVICE_MSG_STATUS_ASSN_CODE_FOUND_NEED_DEVICE_PROFILE = 44;
    public static final int DEVICE_MSG_STATUS_OIDC_TOKEN_INVALID = 45;
    public static final int DEVICE_MSG_STATUS_LOGIN_CODE_FOUND_NEED_DEVICE_PROFILE = 46;
    /**
     * These high values come from the same status parameter; getSdkCodeFromCore maps network
     * failure to 3 and the other three to the generic 20.
     */
    public static final int DEVICE_MSG_STATUS_NETWORK_FAILURE   = 10000;
    public static final int DEVICE_MSG_STATUS_TRANS_TIMED_OUT = 10001;
    public static final int DEVICE_MSG_STATUS_INVALID_STATE  = 10004;
    public static final int DEVICE_MSG_STATUS_GENERAL_FAILURE = 9999;

    /**
     * Capability bits passed to setDeviceCapabilities.
     */
    public static final int DEVICE_CAP_BIT_NONE = 0;
    public static final int DEVICE_CAP_BIT_NFC  = 1;

    /**
     * Type ids for getUserInfoVal and setUserInfoVal. The get*Authentifier helpers read ids 3, 5
     * and 6 and parse the result as an int.
     */
    public static final int USER_TYPE_NAME          = 0;
    public static final int USER_TYPE_PWD           = 1;
    public static final int USER_TYPE_PHONE         = 2;
    public static final int USER_BASIC_CRED1        = 3;
    public static final int USER_BASIC_CRED2        = 4;
    public static final int USER_RESTRICTED_CRED1   = 5;
    public static final int USER_RESTRICTED_CRED2   = 6;
    public static final int USER_CREDENTIAL_EXPIRY  = 7;
    public static final int USER_PATTERN = 8;
    public static final int USER_PIN = 9;
    public static final int USER_STATIC_NFC = 10;
    public static final int USER_NFC_ALIAS = 11;
    public static final int USER_BIO_LANGUAGE = 12;

    /**
     * Set in the constructor and refreshed by prepareConnectivityForMobileAuth; every mobile-auth
     * checkCreds call in processQueueEvent passes it along.
     */
    private String  mCarrierName             = null;
    /**
     * Holds the last user state parsed by extractUserState. It stays 0 until a state-check or
     * config payload with enough fields arrives, and it keeps its old value when later payloads
     * are too short.
     */
    private int     mLastServerState;
    /**
     * Replaced, not appended to, by extractUserData; getUserData returns an empty string while it
     * is null.
     */
    private StringBuilder mUserData          = null;

    //relationship class
    private EwsRelationship mRelationship = null;
    
    //list of relationships (used to be associations...)
    private  SynchronizedObjectPool <EwsCoreCallbackObject> mCallbackDataPool;
    /**
     * Recycles relationship objects. When a freshly parsed relationship matches an existing map
     * entry, the data is copied into that entry and the temporary object goes back to the pool.
     */
    private  ObjectPool	    <EwsRelationship>   mAssociationPool;
    /**
     * TreeMap keyed by relationship id, so iteration follows sorted id order;
     * getAssociationAtIndex depends on that order for its index meaning.
     */
    private  Map		    <String,EwsRelationship> mAssociationMap;
    /**
     * Used for icon decoding, for server-key decoding and by the two base64encode helpers.
     */
    public Base64Codec                                 mBase64Codec;
    /**
     * Both risk holders are cleared by extractRiskParams before each parse, so they always reflect
     * the latest risk payload that reached it, even a short one.
     */
    private StringBuilder			mRiskUrlHolder;
    private StringBuilder			mRiskSessionIdHolder;

    //inauth objects
    private StringBuilder			mInAuthServerBlob;
    private StringBuilder			mInAuthServerKeys;
    private StringBuilder			mInAuthAccount;
    private StringBuilder			mInAuthAppId;

    /**
     * Pushed to the core by sendRouterStarted only when non-null and non-empty; otherwise the core
     * keeps its own setting.
     */
    private String mInfrastructureUrl;
        
    //JNI native code below

    public native void dbgPrint(String message);

    public native void sdkLog(String message);

    public native void initIprString();

    public native void appInit(String authenticatorName);
    
    public native void appResumed();
        
    public native void doLogin(int noBioMismatch);

    public native boolean isTimeToUpdateMobileAuth();

    public native void   doSigFilesUpdate(byte sigfileData[]);

    public native boolean isMrdVersionUpgraded();

    public native void   setMrdVersionUpgraded(boolean b);

    public native boolean isTimeToUpdateSigFiles();

    public native void   doInAuthRegistration(byte[] objectServer);

    public native void   doPublishLocalAuthentifiers();

	public native String getNewBioPhrase();
	
    public native void   doBioEnrollment(String bioPhrase, boolean lastPhrase);

    private native void   doResetUser(String resetCode);

    public native boolean getConfigDebug();

    public native void requestNewResetCode();

    public native void doTransactionResponse(String transactionId, int transactionResult, String creds);
    
    /**
     * Reached only through getSecureMessageDetails, which first records the id so a later
     * credential result can fetch the message again.
     */
    private native void getXfaTransaction(String transactionId);
    
    public native int getHistorySize();

    public native String getHistoryItem(int item);

    public native void clearHistory();

    public native String getHmac(String transactionXml, long hmacKey);
    
    public native int getCredentialExpiry();

    public native void setCredentialExpiry(int days);

    public native int getCredentialAttempts();

    public native void doDecryptTransaction(String encryptedModel);

    public native boolean isBiometricEnrolled();

	public native int getFrameSize();
	
    public native void setIconSize(int size);
	
	public native void saveUserInfo();
		
    public native void doDeleteDevice();

    public native void setDeviceState(int newState);

    public native int getDeviceState();

    public native void setNotificationId(String id);

    public native boolean getConfigVibrateOnNewTransaction();

    public native void setConfigVibrateOnNewTransaction(boolean shouldVibrateOnNewTransaction);

    public native void setConfigSdkHandlesMobileAuth(boolean inSdk);

    public native int getConfigMajorVersion();

    public native int getConfigMinorVersion();

    public native void toggleConfigDebug();

    public native void setLocationCoords(String latitude, String longitude);

    public native void doAssociation(int force);

    public native void doDeleteAssociation(String assnId);

    public native void doDeleteUser();

    public native void doMobileAuthFinish(String code);

    public native String getPendingOneTimeCode();

    /**
     * Returns a base64 image string; getAssociationCodeIcon decodes it into a Bitmap.
     */
    private native String getPendingAssnIcon();

    public native String getPendingAssnName();

    public native String getAssociations();

    public native void doCodeQuery(String code, boolean guessingAColor);

    public native void doQueryUserState();

    public native String getUserInfoVal(int typeId);

    public native void   setUserInfoVal(int infoType, String token);
    
    public native void   setVersion(String version);
    
    public native void   setOldPwd(String oldPwd);

    public native void   setConfigName(String authenticatorName);

    public native void   setConfigNewVersion();

    public native void   setDeviceCapabilities(int bitFlags);

    public native void   setLocalAvailableCreds(int bitFlags);

    public native void   setLocalEnrolledCreds(int bitFlags);

    public native void   setRequiredCredentials(int a, int b, int c, int d);

    public native boolean isCredentialEnrolled(int credType);

    public native boolean isAuthentifierCached(int credType);

    public native String getEnrolledUserToken();

    public native String getLicenseAgreement();

    public native void setConsentData(String consentData);

    public native String  getConsentData();

    public native String getBioLanguageList();

    public native void finishRecording();

    public native void initNewRecording();

    public native void addRecordingData(ByteBuffer audioBytes, int byteCount);

    public native void addXfaDevice(String deviceXml);

    private native void   handleNotificationOfDeletedAssn(String relationshipId);

    public native void   registerKeydown();
    
    public native void   setClientSessionId(String callFlowId);
    
    public native void   registerTouchEvent(int timestamp, int inputType, String coordinates);
    
    public native void   registerDeviceMotion(int timestamp, int inputType, int keyCode);
    
    public native void   registerFormFieldFocus(String fieldId);

    public native void   registerFormFieldBlur(String fieldId);

    public native void   insertDataCollection(String key, String value, String type);
   
    public native void startAddDevice(String accessCode,boolean addDeviceNeedsRisk);

    public native void doTransactionCancelOnQuit(String transactionId, int transactionResult);

    public native void setCellularIp(String cellularIp);

    /**
     * Called from sendRouterStarted, which sends the URL given to the constructor.
     */
    private native void setInfraUrl(String infraUrl);

    private native void setEnvironment(int env);

    public native void startRiskSession(String riskSessionId,boolean resetUserNeedsRisk);

    public native void setRiskUrlContext(String riskUrlContext);

    public native void getSystemInfo();

    public native void sendOnDeviceData(String rapid7DeviceData,int attemptCount);

    public native void sendOidcToken(String idToken,String sessionToken,int attempts);

    /**
     * Called from quit() before the looper is stopped.
     */
    private native void stopCore();

    /**
     * Called once from run() with the app's private files directory, after setHardwareId has set
     * the config name.
     */
    private native void startWithResource(String pathToInternalMemory);
    
    public native void setOpaqueObject(byte[] objectServer);

    public native String getXidConfig();

    public native void unlockSdk(String codeEnteredByUser);
    
    public native void getMobileNumber(String credential);

    public native void setFingerprintPublicKey(String llk);

    /**
     * Parses the native string for USER_BASIC_CRED1 as a decimal int; a value that is not an
     * integer, such as an empty string, throws NumberFormatException.
     */
    int getPrimaryBasicAuthentifier() {
        return Integer.parseInt(instance.getUserInfoVal(USER_BASIC_CRED1));
    }

    /**
     * Same parse as above for USER_RESTRICTED_CRED1, with the same NumberFormatException on
     * non-numeric text.
     */
    int getPrimaryRestrictedAuthentifier() {
        return Integer.parseInt(instance.getUserInfoVal(USER_RESTRICTED_CRED1));
    }
    
    /**
     * Same parse for USER_RESTRICTED_CRED2.
     */
    int getSecondaryRestrictedAuthentifier() {
        return Integer.parseInt(instance.getUserInfoVal(USER_RESTRICTED_CRED2));
    }

    /**
     * Type 0 maps to no bit. Other types shift 1 left by type minus one: CRED_TYPE_PIN (4) gives 1
     * << 3 = 8, which equals CRED_BIT_PIN, and CRED_TYPE_ANDROID_FINGER (5) gives 16.
     */
    int getCredBitForType(int credType) {
        if (credType == CRED_TYPE_NONE) {
            return CRED_BIT_NONE;
        }

        return (1 << (credType-1));
    }

    /**
     * Appends the encoding to the caller's builder; if the codec were null the builder would be
     * left unchanged.
     */
    void base64encode(String data, StringBuilder output) {
        if (mBase64Codec != null) {
            mBase64Codec.encode(data, output);
        }
    }

    /**
     * Encodes only the first length bytes of data into the caller's builder.
     */
    void base64encode(byte[] data, int length, StringBuilder output) {
        if (mBase64Codec != null) {
            mBase64Codec.encodeBytes(data, length, output);
        }
    }

    /**
     * Produces two uppercase hex digits per byte. The & 0x0F masks undo sign extension: byte 0xA7
     * (-89) shifted right by 4 is -6, and masking gives 10, which becomes 'A'; the low nibble is
     * 7, so the pair is "A7".
     */
    public String byteArrayToString(byte[] bytes) {
        char[] hexChars = null;
        if (bytes != null) {
            hexChars = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                hexChars[i * 2] = "0123456789ABCDEF".charAt((bytes[i] >> 4) & 0x0F);
                hexChars[i * 2 + 1] = "0123456789ABCDEF".charAt(bytes[i] & 0x0F);
            }
        }
        return new String(hexChars);
    }

    /**
     * Starts the location thread only on the first call; later calls are ignored, even when they
     * pass a different context.
     */
    public void enableLocationService(Context context) {
        if (mLocationHelperThread == null) {
            mLocationHelperThread = new EwsLocationServiceThread(context);
            mLocationHelperThread.start();
        }
    }

    /**
     * Sends the first IPv4 address found by getCellularV4IpAddr, or an empty string when none is
     * found.
     */
    private void setLocalCellularInterface() {
        this.setCellularIp(getCellularV4IpAddr());
    }

    /**
     * Configures the core and then announces startup. The infrastructure URL and, when
     * EwsSdk.bEnvironmentFlag is set, the environment are pushed to the core before the SDK's
     * router-started handler runs. Without an SDK implementation it returns before anything is
     * sent and leaves mCoreStarted false.
     */
    void sendRouterStarted() {
        if (EwsSdk.getImplementation() == null) {
            return;
        }
        if (mInfrastructureUrl != null && !mInfrastructureUrl.isEmpty()) {
            setInfraUrl(mInfrastructureUrl);
        }
        if (EwsSdk.bEnvironmentFlag) {
            setEnvironment(EwsSdk.getImplementation().getCurrentAuthentifyEnvironment());
        }
        EwsSdk.getImplementation().debugAndroidLog("EwsCore::sendRouterStarted() infraUrl:  "+mInfrastructureUrl + " env: "+EwsSdk.getImplementation().getCurrentAuthentifyEnvironment());
        EwsSdk.getImplementation().handleEwsRouterStartedCallback(0);

        mCoreStarted = true;
    }

    /**
     * 
     * the enums for the java sdk need to/can be translated from the core results/credential types
     * 
     */
    public static int getSdkCodeFromCore(int coreStatus) {
        // Several raw codes collapse to one SDK code: PWD_MATCH_ERROR (9) and CREDENTIAL_FAILURE
        // (37) both give 10, and raw NEED_MORE_CREDS (20) gives SDK 6, the value processQueueEvent
        // tests. Raw DEVICE_UNKNOWN (6) becomes 5, so SDK 6 cannot come from it.
        switch(coreStatus) {
            case DEVICE_MSG_STATUS_SUCCESS:
                return 0;
            case DEVICE_MSG_STATUS_NETWORK_FAILURE:
                return 3;
            case DEVICE_MSG_STATUS_INCOMPATIBLE_VERSION:
                return 39;
            case DEVICE_MSG_STATUS_DEVICE_UNKNOWN:
                return 5;
            case DEVICE_MSG_STATUS_PWD_MATCH_ERROR:
                return 10;
            case DEVICE_MSG_STATUS_PWD_TOO_MANY_ATTEMPTS:
                return 37;
            case DEVICE_MSG_STATUS_LOGIN_TIMEOUT:
                return 40;
            case DEVICE_MSG_STATUS_BIO_ENROLL_FAILED:
                return 12;
            case DEVICE_MSG_STATUS_BIO_ENROLL_CONTINUE:
                return 7;
            case DEViCE_MSG_STATUS_BIO_ENROLLED:
                return 8;
            case DEVICE_MSG_STATUS_UNKNOWN_OTC:
                return 9;
            case DEVICE_MSG_STATUS_NEED_MORE_CREDS:
                return 6;
            case DEVICE_MSG_STATUS_BIO_SPEECH_TOO_SHORT:
                return 13;
            case DEVICE_MSG_STATUS_BIO_SPEECH_TOO_LONG:
                return 14;
            case DEVICE_MSG_STATUS_BIO_SPEECH_TOO_NOISY:
                return 15;
            case DEVICE_MSG_STATUS_BIO_SPEECH_TOO_SOFT:
                return 16;
            case DEVICE_MSG_STATUS_BIO_SPEECH_TOO_LOUD:
                return 17;
            case DEVICE_MSG_STATUS_BIO_SPEECH_TRUNCATED:
                return 18;
            case DEVICE_MSG_STATUS_BIO_SPEECH_INCONSISTENT:
                return 19;
            case DEVICE_MSG_STATUS_AUTH_NOT_ENROLLED:
                return 11;
            case DEVICE_MSG_STATUS_CREDENTIAL_FAILURE:
                return 10;
            case DEVICE_MSG_STATUS_INVALID_SDK_CODE:
                return 22;
            case DEVICE_MSG_STATUS_SDK_CODE_MISMATCH:
                return 23;
            case DEVICE_MSG_STATUS_BIO_SPEECH_DIGITS_MISMATCH:
                return 24;
            case DEVICE_MSG_STATUS_INVALID_RISK_MOMENT:
                return 32;
            case DEVICE_MSG_STATUS_NEED_RISK:
                return 38;
            case DEVICE_MSG_STATUS_ASSN_CODE_FOUND_NEED_DEVICE_PROFILE:
                return 43;
            case DEVICE_MSG_STATUS_OIDC_TOKEN_INVALID:
                return 44;
            case DEVICE_MSG_STATUS_LOGIN_CODE_FOUND_NEED_DEVICE_PROFILE:
                return 46;
            // Raw statuses without a specific SDK meaning all become the generic code 20.
            case DEVICE_MSG_STATUS_INVALID:
            case DEVICE_MSG_STATUS_ASSOCIATION_TIMEOUT:
            case DEVICE_MSG_STATUS_ASSOCIATION_BAD_CONFIRM:
            case DEVICE_MSG_STATUS_DEVICE_NOT_CONNECTED:
            case DEVICE_MSG_STATUS_NOT_ASSOCIATED:
            case DEVICE_MSG_STATUS_ASSOCIATION_EXPIRED:
            case DEVICE_MSG_STATUS_ASSOCIATION_DELETED:
            case DEVICE_MSG_STATUS_PWD_RULES_FAILURE:
            case DEVICE_MSG_STATUS_PWD_EXPIRED:
            case DEVICE_MSG_STATUS_NEW_USER_EXISTS:
            case DEVICE_MSG_STATUS_DECRYPTION_PROBLEM:
            case DEVICE_MSG_STATUS_UNLOCK_CODE_REQD:
            case DEVICE_MSG_STATUS_UNLOCK_TOO_MANY_ATTEMPTS:
            case DEVICE_MSG_STATUS_USER_NO_EXIST:
            case DEVICE_MSG_STATUS_USER_DELETED_ASSOC:
            case DEVICE_MSG_STATUS_VER_AUTH_UNSUPPORTED:
            case DEVICE_MSG_STATUS_APP_AUTH_UNSUPPORTED:
            case DEVICE_MSG_STATUS_GENERAL_FAILURE:
            case DEVICE_MSG_STATUS_TRANS_TIMED_OUT:
            case DEVICE_MSG_STATUS_INVALID_STATE:
                return 20;
            // Unlisted raw values give -1. These include LOGIN_CODE_FOUND (23), ASSN_CODE_FOUND
            // (24) and FACE_LIVENESS_FAILURE (41), which is why the code-query branch reads the
            // raw status.
            default:
                return -1;
        }
    }

    /**
     * Always returns true; the return value says nothing about the result of the native doLogin
     * call.
     */
    public synchronized boolean startLogin(int mode) {
        doLogin(mode);
        return true;
    }

    /**
     * Saves the context before calling the native check, so that a CBE_CREDENTIAL_RESULT asking
     * for mobile auth can repeat checkCreds with the same context.
     */
    public synchronized void checkCredentials(int credType, String carrierName,int lastCredContextType,String lastCredContextStr) {
        this.lastCredContextType = lastCredContextType;
        this.lastCredContextStr = lastCredContextStr;
        checkCreds(credType,carrierName,lastCredContextType,lastCredContextStr);
    }

    private native void checkCreds(int credType,String carrierName,int contextType,String contextStr);

    /**
     * Direct id lookup; returns null for unknown ids and also returns disabled entries, which are
     * still in the map.
     */
    public synchronized EwsRelationship getAssociation(String id) {
        return mAssociationMap.get(id);
    }

    /**
     * Walks the map values in sorted-id order and returns the entry at position index. A negative
     * index or one at or past the size returns null. The lookup is linear in the number of entries
     * and counts disabled entries too.
     */
    public synchronized EwsRelationship getAssociationAtIndex(int index) {
        EwsRelationship entry = null;

        int assnCnt = 0;
        if (mAssociationMap != null) {
            for (EwsRelationship v : mAssociationMap.values()) {
                if (assnCnt == index) {
                    entry = v;
                    break;
                }
                assnCnt++;
            }
        }

        return entry;
    }

    /**
     * Decodes the base64 icon of the pending association. It returns null when the native string
     * is null or empty, and also when BitmapFactory cannot decode the bytes as an image.
     */
    public synchronized Bitmap getAssociationCodeIcon() {
        Bitmap iconObject = null;
        
        String iconStr = getPendingAssnIcon();
        
        if (iconStr != null && iconStr.length() > 0) {
            InputStream istr = new ByteArrayInputStream(mBase64Codec.decode(iconStr));
            iconObject = BitmapFactory.decodeStream(istr);
        }        
        return iconObject;
    }

    /**
     * Tests only that the id is in the map. An entry disabled by removeAllAssociations or a
     * successful delete still counts here.
     */
    public synchronized boolean isAssociationActive(String assnId) {
        boolean hasAssn = false;
        
        if (mAssociationMap != null) {
            EwsRelationship relationship = mAssociationMap.get(assnId);
            if (relationship != null) {
                hasAssn = true;
            }
        }
        
        return hasAssn;
    }
    
    /**
     * Appends the relationship's name to the caller's builder without clearing it first. It
     * returns the stored icon, or null when the id is unknown or has no icon.
     */
    public synchronized Bitmap getIconAndNameForAssociation(String id,StringBuilder name) {
        Bitmap ewsObject = null;
        
        if (mAssociationMap != null) {
            EwsRelationship relationship = mAssociationMap.get(id);
            if (relationship != null) {
                if (relationship.getIcon() != null) {
                    ewsObject = (Bitmap)relationship.getIcon();
                }
                if (name != null)
                    name.append(relationship.getName());
            }
        }
                        
        return ewsObject;
    }

    /**
     * Counts only enabled entries, unlike getNumAssns, which counts every map entry, disabled ones
     * included.
     */
    public synchronized int getNumActiveAssns() {
        int numAssns = 0;
        for (EwsRelationship v : mAssociationMap.values()) {
            if (v.isEnabled()) {
                numAssns++;
            }
        }
        return numAssns;
    }

    public synchronized int getNumAssns() {
        return mAssociationMap.size();
    }
    

    /**
     * 
     * disable all associations in the relationship map
     */
    public synchronized void removeAllAssociations() {
        // Entries are only flagged disabled and stay in the map, so getNumAssns and getAssociation
        // still see them.
        if (mAssociationMap == null) {
            return;
        }
        // set all associations disabled
        for (EwsRelationship v : mAssociationMap.values()) {
            v.setEnabled(false);
        }
    }
    
    /**
     * Takes the entry out of the map and returns it, or null if absent; the removed object is not
     * put back into the pool.
     */
    public synchronized EwsRelationship removeAssociation(String assnId) {
        EwsRelationship e = null;

        if (mAssociationMap != null) {
            e = mAssociationMap.remove(assnId);
        }
        
        return e;
    }
    
    /**
     * An empty string, or one longer than LENGTH_OF_LARGEST_ICON, clears the bitmap and returns
     * without changing the stored encoded string. Otherwise the string is stored and then decoded.
     * A null string passes the size check and reaches the decode step.
     */
    public synchronized void setAssociationIconInfo(EwsRelationship relationship, String encodedIconStr) {
        InputStream istr;
        
        if (encodedIconStr != null && (encodedIconStr.length() == 0 || encodedIconStr.length() > LENGTH_OF_LARGEST_ICON)) {
            if (relationship != null) {
                relationship.setIconObject(null);
            }
            return;
        }
        
        if (relationship != null) {
            relationship.setEncodedIconStr(encodedIconStr);
            istr = new ByteArrayInputStream(mBase64Codec.decode(encodedIconStr));
            relationship.setIconObject(BitmapFactory.decodeStream(istr));
        }
        return;
    }
    
    /**
     * Splits on markers made of ampersands, colons, one lowercase word, colons and ampersands,
     * such as "&:delimiter:&". For example "u&:delimiter:&9&:delimiter:&s" gives ["u","9","s"].
     * String.split drops trailing empty fields, which lowers the counts compared with the LENGTH_
     * constants.
     */
    String[] customSplitter(String arg){
        Pattern myPattern = Pattern.compile("&+:+[a-z]+:+&");
        String[] elements  = myPattern.split(arg);
        return elements;
    }

    /**
     * Only hands the event to queueEvent, so all handling runs later on the core thread instead of
     * the caller's thread.
     */
    public void routerCoreCallback(int cbe, String cbeArg, int statusInt) {
        queueEvent(cbe, cbeArg, statusInt);
    }

    /**
     * Returns a random version-4 UUID in its 36-character hyphenated hex form.
     */
    public String routerCoreGenGuidCallback() {
        String guid = UUID.randomUUID().toString();
        return (guid != null ? guid : "");
    }

    // handles a queued core callback on the core thread.
    // SDK status 0 is success, 6 means more credentials are needed;
    // checkCreds contexts used here: 1 secure message, 2 login, 3 add relationship, 7 risk.
    private void processQueueEvent(int cbe, int statusInt, String cbeArg) {
        // Logs the event with the SDK state before any handling.
        EwsSdk.getImplementation().debugAndroidLog("EwsCore::processQueueEvent() event("+cbe+"), status("+statusInt+") currentSdkState:"+ EwsSdk.getImplementation().getCurrentSdkState());
        // status holds the translated SDK code used by most branches; statusInt stays raw for the
        // code-query branch, which needs values that translate to -1.
        int status = getSdkCodeFromCore(statusInt);
        int credType = 0;
        switch(cbe) {
            case CBE_CREDENTIAL_RESULT:
                // Computed before mCoreCredType is set; it is 0 unless status is 6 and the
                // argument is non-empty.
                credType = getNeededCredType(status,cbeArg);
                // Reset so that an empty argument leaves -1. A non-numeric argument makes parseInt
                // throw NumberFormatException.
                mCoreCredType = -1;
                if (cbeArg != null && !cbeArg.isEmpty())
                {
                    mCoreCredType = Integer.parseInt(cbeArg);
                }
                // When the core asks for more credentials of type 9, the check is repeated through
                // mobile auth with the saved context, and the SDK's credential handler is not
                // called for this result.
                if (status == 6 && mCoreCredType == CRED_TYPE_MOBILE_AUTH)
                {
                    EwsSdk.getImplementation().debugAndroidLog("EwsCore CBE_CREDENTIAL_RESULT doing mobile auth");
                    this.prepareConnectivityForMobileAuth(true);
                    checkCreds(CRED_TYPE_MOBILE_AUTH, mCarrierName,lastCredContextType,lastCredContextStr);
                } else {

                    // Requests the pending secure message again. getSecureMessageDetails stores
                    // the id again, so it is cleared afterwards to prevent a second replay.
                    if (lastSecureMessageId != null) {
                        EwsSdk.getImplementation().debugAndroidLog("EwsCore CBE_CREDENTIAL_RESULT lastSecureMessageId: "+lastSecureMessageId + " status: "+status);
                        getSecureMessageDetails(lastSecureMessageId);
                        lastSecureMessageId = null;
                    }

                    // Only in SDK state 9 and on success does dynamic data collection start, and
                    // it starts before the SDK handler runs.
                    if ((EwsSdk.getImplementation().getCurrentSdkState() == 9) && (status == 0)) {
                        EwsSdk.getImplementation().getDataManager().startDynamicDataCollection(true);
                    }
                    EwsSdk.getImplementation().debugAndroidLog("EwsCore CBE_CREDENTIAL_RESULT credType: "+credType + " coreCredType: "+mCoreCredType);
                    EwsSdk.getImplementation().handleEwsCredCheckCallback(status, credType);
                }
                break;
            case CBE_CONFIG_RESULT:
                // A config result asking for more credentials carries risk fields. extractRisk
                // sets mCoreCredType from field 1, and mobile auth then runs with context 7 and
                // the risk URL. Neither path here calls the config handler.
                if (status == 6)
                {
                    extractRisk(cbeArg, cbe);
                    if (mCoreCredType == CRED_TYPE_MOBILE_AUTH && mRiskUrlHolder.toString() != null)
                    {
                        prepareConnectivityForMobileAuth(true);
                        checkCreds(CRED_TYPE_MOBILE_AUTH, mCarrierName, 7, mRiskUrlHolder.toString());
                    } else {
                        EwsSdk.getImplementation().debugAndroidLog("EwsCore CBE_CONFIG_RESULT the credType is not MOBILE_AUTH or riskUrlHolder is null");
                    }
                    break;
                }

                // Only statuses 0, 38 and 10 get their payload parsed; every status still reaches
                // handleEwsConfigUpdateCallback.
                if (status == 0 || status == 38 || status == 10 ) {
                    extractUserState(cbeArg, cbe);
                    String callbackArgs[] = null;
                    if (cbeArg != null) {
                        // Splits on the literal marker only, unlike customSplitter, which accepts
                        // any lowercase word between the ampersand-colon runs.
                        callbackArgs = cbeArg.split("&:delimiter:&");
                    }
                    // A four-field payload such as "u&:delimiter:&5&:delimiter:&s&:delimiter:&1"
                    // also fills the risk holders: URL "u", credential type 5 and session "s".
                    // extractUserState has already read field 3 as user state 1.
                    if (callbackArgs != null && callbackArgs.length == LENGTH_OF_PARAMS_FOR_START_RISK_ADD_DEVICE) {
                        extractRisk(cbeArg, cbe);
                    }
                    // Needs SDK state 9, success and a non-empty risk URL from the parse above
                    // before data collection starts.
                    if(EwsSdk.getImplementation().getCurrentSdkState() == 9 && status == 0){
                        if(mRiskUrlHolder!=null && !mRiskUrlHolder.toString().isEmpty()){
                            EwsSdk.getImplementation().getDataManager().startDynamicDataCollection(true);
                        }
                    }
                    EwsSdk.getImplementation().debugAndroidLog("EwsCore CBE_CONFIG_RESULT calling handleEwsConfigUpdateCallback() "+status);
                    EwsSdk.getImplementation().handleEwsConfigUpdateCallback(status);
                } else {
                    EwsSdk.getImplementation().handleEwsConfigUpdateCallback(status);
                }
                break;
            case CBE_ADD_EWS_DEVICE_RESULT:
            case CBE_ADD_ASSN_RESULT:
                EwsRelationship pendingRelationship;
                // Status 6 means nothing is parsed, and the handler gets a null relationship plus
                // the needed credential type.
                if (6 == status) {
                    pendingRelationship = null;
                    credType = getNeededCredType(status, cbeArg);
                } else {
                    synchronized (this) {
                    // Parses into a pooled object, then merges by id. If the id already exists,
                    // its object is updated through init and the temporary object is returned to
                    // the pool, so callers holding the old reference see the new data; otherwise
                    // the new object is stored.
                    EwsRelationship e = mAssociationPool.acquire(EwsRelationship.class);
                    e.fromString(cbeArg);
                    pendingRelationship = mAssociationMap.remove(e.getRelationshipId());
                    if (pendingRelationship != null) {
                        pendingRelationship.init(e);
                        mAssociationPool.release(e);
                    } else {
                        pendingRelationship = e;
                    }
                    // Removing and then putting under the same id leaves exactly one entry per id.
                    mAssociationMap.put(pendingRelationship.getRelationshipId(), pendingRelationship);
                    // Decodes the icon from the encoded string that came with the relationship;
                    // empty or oversized strings clear the bitmap.
                    setAssociationIconInfo(pendingRelationship, pendingRelationship.getEncodedIconStr());
                    }
                }
                // Only CBE_ADD_ASSN_RESULT reports to the SDK. The add-device result updates the
                // map but only logs, whatever the SDK state is.
                if (cbe == CBE_ADD_ASSN_RESULT) {
                    EwsSdk.getImplementation().debugAndroidLog("EwsCore::processQueueEvent(CBE_ADD_ASSN_RESULT) ");
                    EwsSdk.getImplementation().handleEwsAddRelationshipCallback(status, credType, pendingRelationship);
                } else if (EwsSdk.getImplementation().getCurrentSdkState() == 28)
                {
                    EwsSdk.getImplementation().debugAndroidLog("EwsCore::CBE_ADD_ASSN_RESULT maybe should be calling calling handleEwsstartAddDeviceCallback.... ");
                } else {
                    EwsSdk.getImplementation().debugAndroidLog("EwsCore::CBE_ADD_ASSN_RESULT unhandled state");
                }
                break;
            case CBE_DEL_ASSN_RESULT:
                // On success the argument is the relationship id; the entry is disabled, not
                // removed. The SDK handler runs for every status.
                if (status == 0)
                {
                    EwsRelationship relationship = mAssociationMap.get(cbeArg);
                    if (relationship != null)
                    {
                        relationship.setEnabled(false);
                    }
                }
                EwsSdk.getImplementation().handleEwsDelRelationshipCallback(status);
                break;
            case CBE_ROUTER_STARTED:
                EwsSdk.getImplementation().debugAndroidLog("EwsCore CBE_ROUTER_STARTED: " + mInfrastructureUrl);
                // Finishes startup: URL and environment are sent, the SDK is told, and the core is
                // marked started.
                sendRouterStarted();
                break;
            case CBE_NEW_TRANS:
            case CBE_DECRYPT_TRANS_RESULT:
                credType = getNeededCredType(status, cbeArg);
                EwsSecureMessage eTrans = null;
                // On success the message is parsed and its relationship, if known, gets its
                // message count raised and its last-message time stamped with today's date through
                // mDateFormat.
                if (0 == status) {
                    eTrans = new EwsSecureMessage();
                    eTrans.fromString(cbeArg);
                    EwsRelationship relationship = mAssociationMap.get(eTrans.getRelationshipId());
                    if (relationship != null) {
                        relationship.incrementSecureMsgTotal();
                        Date thisTime = new Date();
                        String dateTimeStr = mDateFormat.format(thisTime);
                        relationship.setLastSecureMsgTime(dateTimeStr);
                    }
                }  else if (6 == status) {
                    // A more-credentials result of type 9 with a pending message id repeats the
                    // check through mobile auth with context 1 and the message id. The break skips
                    // the transaction handler for this result.
                    mCoreCredType = -1;
                    if (!cbeArg.isEmpty())
                    {
                        mCoreCredType = Integer.parseInt(cbeArg);
                    }
                    if (mCoreCredType == CRED_TYPE_MOBILE_AUTH && lastSecureMessageId != null)
                    {
                        prepareConnectivityForMobileAuth(true);
                        checkCreds(CRED_TYPE_MOBILE_AUTH, mCarrierName, 1, lastSecureMessageId);
                        break;
                    }
                }
                EwsSdk.getImplementation().debugAndroidLog("CBE_DECRYPT_TRANS_RESULT calling EwsSdk");
                EwsSdk.getImplementation().handleEwsGetTransactionCallback(status, credType, eTrans);
                break;
            case CBE_TRANS_TIMEOUT:
            	// A transaction timeout is only written to the native debug log.
            	dbgPrint("EwsCore::processQueueEvent(CBE_TRANS_TIMEOUT)");
                break;
            case CBE_TRANSACTION_RESULT:
                EwsSdk.getImplementation().handleEwsTransactionRspCallback(status);
                break;
            // These events are accepted and ignored with no SDK callback.
            case CBE_CONNECTION_FAILED:
                break;
            case CBE_CREDENTIAL_TIMEOUT:
                break;
            case CBE_USER_RESET_RESULT:
                break;
            case CBE_INAUTH_REGISTRATION_RESULT:
                // The whole argument becomes the server blob before the registration handler runs.
                extractInAuth(cbeArg,cbe);
                EwsSdk.getImplementation().debugAndroidLog("EwsCore CBE_INAUTH_REGISTRATION_RESULT received status: "+status);
                EwsSdk.getImplementation().handleEwsMrdRegistrationCallback(status);
                break;
            case CBE_MOBILE_AUTH_REDIRECT:
                EwsSdk.getImplementation().debugAndroidLog("EwsCore CBE_MOBILE_AUTH_REDIRECT received status: "+status);
                EwsSdk.getImplementation().handleEwsMobileAuthRedirectCallback(status, cbeArg);
                break;
            case CBE_INAUTH_SIG_FILES_UPDATE_RESULT:

                // The blob is replaced first. The extension gets the decodeBlob() payload only
                // when it exists and is registered; otherwise only a log line is written and no
                // SDK handler is called.
                extractInAuth(cbeArg,cbe);
                EwsSdk.getImplementation().debugAndroidLog("EwsCore CBE_INAUTH_SIG_FILES_UPDATE_RESULT received status: "+status);
                if (EwsSdk.getImplementation().getExtension() != null) {
                    if (EwsSdk.getImplementation().getExtension().isRegistered()) {
                        EwsSdk.getImplementation().getExtension().handlePayload(EwsSdk.getImplementation().decodeBlob(), EwsSdk.EWS_DATA_TYPE_UPDATE_MALWARE_ROOT);
                    } else {
                        EwsSdk.getImplementation().debugAndroidLog("EwsCore CBE_INAUTH_SIG_FILES_UPDATE_RESULT, MRD not registered");
                    }
                } else {
                    EwsSdk.getImplementation().debugAndroidLog("EwsCore CBE_INAUTH_SIG_FILES_UPDATE_RESULT, MRD extension is null");
                }
                break;
            case CBE_PUB_OIDC_TOKEN_RESULT:
                EwsSdk.getImplementation().debugAndroidLog("EwsCore CBE_PUB_OIDC_TOKEN_RESULT received status: "+status);
                EwsSdk.getImplementation().handleEwsPublishOidcTokenCallback(status);
                break;
            case CBE_DEL_DEVICE_RESULT:
                EwsSdk.getImplementation().handleEwsDelDeviceCallback(status);
                break;
            case CBE_DEL_USER_RESULT:
                EwsSdk.getImplementation().handleEwsDelUserCallback(status);
                break;
            case CBE_CODE_QUERY_RESULT:
                EwsSdk.getImplementation().debugAndroidLog("EwsCore CBE_CODE_QUERY_RESULT  "+status);
                // Only status 6 carries a credential type; otherwise credType stays 0.
                if (6 == status) {
                    credType = getNeededCredType(status, cbeArg);
                }
                // The action comes from the raw status because getSdkCodeFromCore turns 23 and 24
                // into -1. For raw 24, actionCode is 3 and status is -1, which then becomes 0
                // below.
                int actionCode = 0;
                if (statusInt == DEVICE_MSG_STATUS_LOGIN_CODE_FOUND) {
                    actionCode = 2;
                } else if (statusInt == DEVICE_MSG_STATUS_ASSN_CODE_FOUND) {
                    actionCode = 3;
                } else if (statusInt == DEVICE_MSG_STATUS_ASSN_CODE_FOUND_NEED_DEVICE_PROFILE) {
                    actionCode = 8;
                } else if (statusInt == DEVICE_MSG_STATUS_LOGIN_CODE_FOUND_NEED_DEVICE_PROFILE) {
                    actionCode = 9;
                }
                int sdkStatus = status;
                // Only SDK 9 (raw UNKNOWN_OTC 19) is passed through; every other status, failures
                // and 6 included, reaches the handler as 0.
                if (sdkStatus != 9) {
                    sdkStatus = 0;
                }
                EwsSdk.getImplementation().handleEwsCodeCheckCallback(sdkStatus, cbeArg, credType, actionCode);
                break;
            case CBE_ON_DEVICE_DATA_RESULT:
                EwsSdk.getImplementation().debugAndroidLog("EwsCore CBE_ON_DEVICE_DATA_RESULT received status: "+status);                
                // The blob is stored only when an extension exists and the session type equals
                // "loginmobile" in any letter case; lowercasing uses the English locale so the
                // comparison does not depend on the device locale.
                if(EwsSdk.getImplementation().getExtension()!=null && EwsSdk.getImplementation().getSessionType()!=null && 
                    EwsSdk.getImplementation().getSessionType().toLowerCase(Locale.ENGLISH).equals("loginmobile")){
                    extractInAuth(cbeArg,cbe);    
                }
                EwsSdk.getImplementation().handleEwsOnDeviceDataCallback(status);
                break;
            case CBE_GET_RESET_CODE_RESULT:
                break;
            case CBE_LOGIN_REQ_RESULT:
                credType = getNeededCredType(status, cbeArg);
                EwsSdk.getImplementation().handleEwsLoginCallback(status, credType);
                break;
            case CBE_BIO_ENROLL_RESULT:
                EwsSdk.getImplementation().handleEwsEnrollVoiceBioCallback(status);
                break;
            case CBE_GET_APP_SECRETS_RESULT:
                // Takes the first field of the payload, or null when the payload is empty.
                String appSecrets = extractSecrets(cbeArg, cbe);
                EwsSdk.getImplementation().debugAndroidLog("EwsCore CBE_GET_APP_SECRETS_RESULT received status: "+status);
                EwsSdk.getImplementation().handleEwsAppSecretsCallback(status, appSecrets);
                break;
            case CBE_GET_MOBILE_NUMBER_RESULT:
                // Takes the first field as the number, or null when the payload is empty.
                String mobileNumber = extractPhoneNumber(cbeArg, cbe);
                EwsSdk.getImplementation().debugAndroidLog("EwsCore CBE_GET_MOBILE_NUMBER_RESULT received status: "+status);
                EwsSdk.getImplementation().handleEwsGetMobileNumberCallback(status, mobileNumber);
                break;
            case CBE_USER_STATE_RESULT:
                // On success the user state is always parsed; with an extension present, the keys
                // and account are parsed too. Failures skip parsing, but the handler still runs.
                if (status == 0 && EwsSdk.getImplementation().getExtension() != null) {
                    extractUserState(cbeArg, cbe);
                    extractInAuth(cbeArg,cbe);
                } else if (status == 0 ) {
                    extractUserState(cbeArg, cbe);
                }
                EwsSdk.getImplementation().handleEwsUserStateCallback(status);
                break;
            case CBE_PUBLISH_LOCAL_AUTH_RESULT:
                EwsSdk.getImplementation().handleEwsPublishLocalAuthCallback(status);
                break;
            case CBE_ADD_SDK_DEVICE_RESULT:
                break;
            case CBE_GETMSGS_RESULT:
                break;
            case CBE_START_RISK_ADD_DEVICE_RESULT:
                EwsSdk.getImplementation().debugAndroidLog("EwsCore CBE_START_RISK_ADD_DEVICE_RESULT ");
                // Risk and association fields are parsed whatever the status, so the holders and
                // mRelationship reflect this payload even on failure.
                extractRisk(cbeArg, cbe);
                extractAssociation(cbeArg, cbe);
                if (status == 0)
                {
                    // On status 0 and on status 6 the device is marked ready before anything else.
                    setDeviceState(DEV_STATE_READY);
                    EwsSdk.getImplementation().debugAndroidLog("EwsCore setting dev state to ready which translates to device enrolled");
                    EwsSdk.getImplementation().handleEwsStartRiskSessionCallback(status,mRiskSessionIdHolder.toString(),mRiskUrlHolder.toString());
                } else if (status == 6)
                {
                    setDeviceState(DEV_STATE_READY);
                    EwsSdk.getImplementation().debugAndroidLog("EwsCore setting dev state to ready which translates to device enrolled");
                    // Mobile auth in SDK state 30 uses the current one-time code with context 3
                    // and does nothing when that code is null; in any other state it uses context
                    // 7 with the risk URL. This path makes no SDK callback.
                    if (mCoreCredType == CRED_TYPE_MOBILE_AUTH && mRiskUrlHolder.toString() != null)
                    {
                        prepareConnectivityForMobileAuth(true);
                        if (EwsSdk.getImplementation().getCurrentSdkState() == 30) {
                            String otc = EwsSdk.getImplementation().getCurrentOtcCode();
                            EwsSdk.getImplementation().debugAndroidLog("EwsCore call checkCreds(MOBILE_AUTH, "+mCarrierName+" , REASON_ADD_RELATIONSHIP, "+otc+")");
                            if (otc != null) {
                                checkCreds(CRED_TYPE_MOBILE_AUTH, mCarrierName, 3, otc);
                            } else {
                                EwsSdk.getImplementation().debugAndroidLog("EwsCore otc is null");
                            }
                        } else {
                            checkCreds(CRED_TYPE_MOBILE_AUTH, mCarrierName, 7, mRiskUrlHolder.toString());
                        }
                    }
                }
                else {
                    // Any other status reports failure with null session and URL.
                    EwsSdk.getImplementation().handleEwsStartRiskSessionCallback(status,null,null);
                }
                break;
            case CBE_START_RISK_RESULT:
                // Fills the risk holders and mCoreCredType first; with five or more fields it also
                // rebuilds mUserData.
                extractRisk(cbeArg,cbe);
                EwsSdk.getImplementation().debugAndroidLog("EwsCores::CBE_START_RISK_RESULT status:"+status);
                if (status == 0)
                {
                    EwsSdk.getImplementation().handleEwsStartRiskSessionCallback(status,mRiskSessionIdHolder.toString(),mRiskUrlHolder.toString());
                } else if (status == 6)
                {
                    // Mobile auth is retried only when the credential type parsed from this
                    // payload is 9.
                    if (mCoreCredType == CRED_TYPE_MOBILE_AUTH && mRiskUrlHolder.toString() != null)
                    {
                        prepareConnectivityForMobileAuth(true);
                        if (EwsSdk.getImplementation().getCurrentSdkState() == 30) {
                            String otc = EwsSdk.getImplementation().getCurrentOtcCode();
                            // In SDK state 30 the retry context comes from the SDK's reason type:
                            // 9 or 2 use context 2 and 8 or 3 use context 3, each with the current
                            // one-time code. Other reasons only log.
                            int reasonType = EwsSdk.getImplementation().getReasonType();
                            if (reasonType == 9 || reasonType == 2) {
                                EwsSdk.getImplementation().debugAndroidLog("EwsCore call checkCreds(MOBILE_AUTH, "+mCarrierName+" , REASON_LOGIN, "+otc+")");
                                if (otc != null) {
                                    checkCreds(CRED_TYPE_MOBILE_AUTH, mCarrierName, 2, otc);
                                }
                            } else if (reasonType == 8 || reasonType == 3) {
                                EwsSdk.getImplementation().debugAndroidLog("EwsCore call checkCreds(MOBILE_AUTH, "+mCarrierName+" , REASON_ADD_RELATIONSHIP, "+otc+")");
                                if (otc != null) {
                                    checkCreds(CRED_TYPE_MOBILE_AUTH, mCarrierName, 3, otc);
                                }
                            } else {
                                EwsSdk.getImplementation().debugAndroidLog("EwsCore reason is "+reasonType+" not handled properly here");
                            }
                        } else {
                            EwsSdk.getImplementation().debugAndroidLog("EwsCore CBE_START_RISK_RESULT call checkCreds(MOBILE_AUTH, "+mCarrierName+" , REASON_RISK, "+mRiskUrlHolder.toString()+")");
                            // Outside state 30, the retry uses context 7 with the risk URL just
                            // parsed.
                            checkCreds(CRED_TYPE_MOBILE_AUTH, mCarrierName, 7, mRiskUrlHolder.toString());
                        }
                    } else {
                        EwsSdk.getImplementation().debugAndroidLog("EwsCore CBE_START_RISK_RESULT the status is not EWS_SDK_STATUS_NEED_MORE_CREDS or riskUrlHolder is null");
                    }
                } else {
                    EwsSdk.getImplementation().handleEwsStartRiskSessionCallback(status,null,null);
                }
                break;
            case CBE_GET_SYSTEM_INFO_RESULT:
                EwsSdk.getImplementation().handleEwsGetSystemInfoCallback(status);
                break;
            case CBE_CHK_CODE_TIMEOUT:
                break;
            default:
                break;
        }
    }
    
    // the credential type is only sent along with status 6 (more credentials needed)
    private int getNeededCredType(int status, String psCredType) {
        // Returns 0 unless status is 6 and a credential type string is present. Non-numeric text
        // throws NumberFormatException.
        int coreCredType = 0;
        if (status == 6 && psCredType != null && psCredType.length() != 0 ) {
            coreCredType = Integer.parseInt(psCredType);
        }
        int credType = coreCredType;

        // Every case maps a type to itself, so the result equals the parsed value; "4" (PIN),
        // which has no case, also returns 4.
        switch(coreCredType) {
            case CRED_TYPE_PWD:
                credType = CRED_TYPE_PWD;
                break;
            case CRED_TYPE_VOICE_BIO:
                credType = CRED_TYPE_VOICE_BIO;
                break;
            case CRED_TYPE_PATTERN:
                credType = CRED_TYPE_PATTERN;
                break;
            case CRED_TYPE_ANDROID_FINGER:
                credType = CRED_TYPE_ANDROID_FINGER;
                break;
            case CRED_TYPE_STATIC_NFC:
                credType = CRED_TYPE_STATIC_NFC;
                break;
            case CRED_TYPE_MOBILE_AUTH:
                credType = CRED_TYPE_MOBILE_AUTH;
                break;
        }
        
        
        return credType;
    }
    
    /**
     * Synchronized, so callbacks arriving on different threads take objects from the pool and send
     * messages one at a time. The argument is appended to the object's callbackData builder. If
     * the pool returns null, the event is dropped with no log entry.
     */
    private synchronized void queueEvent(int cbe, String cbeArg, int status) {

        EwsCoreCallbackObject coreCallbackObject = mCallbackDataPool.acquire(EwsCoreCallbackObject.class);
        
        if (coreCallbackObject != null) {
            coreCallbackObject.callbackEvent = cbe;
            coreCallbackObject.status = status;
            if (cbeArg != null){
                coreCallbackObject.callbackData.append(cbeArg);
            }

            // Sending moves handling to the core thread; the handler reads the object back from
            // obj.
            Message coreMessage = new Message();
            coreMessage.obj = coreCallbackObject;
            mCoreHandler.sendMessage(coreMessage);
        }
    }

    /**
     * Looper.prepare must come before the handler is built on this thread's looper. The handler
     * exists before startWithResource, so callbacks raised during native startup can be queued.
     * Looper.loop() then blocks until quit() stops the looper.
     */
    @Override
    public void run() {
        Looper.prepare();

        mCoreHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message inputMessage) {
                // obj is always a callback object set by queueEvent; the null check only guards
                // against messages posted by other code.
                EwsCoreCallbackObject co = (EwsCoreCallbackObject)inputMessage.obj;

                if (co != null) {
                    processQueueEvent(co.callbackEvent, co.status, co.callbackData.toString());
                } else {
                    EwsSdk.getImplementation().debugAndroidLog("EwsCore::handleMessage() coreMessage is null");
                }
            }
        };

        // Runs only while startup has not completed. The looper is saved for quit(), and the
        // hardware id reaches the core before startWithResource.
        if (!mCoreStarted) {
            PackageInfo infoo = null;
            mCoreLooper = Looper.myLooper();

            EwsSdk.getImplementation().debugAndroidLog("EwsCore::run() run once code");
            try {
                // A failed package lookup is only printed, and version stays an empty string.
                infoo= mAppContext.getPackageManager().getPackageInfo(mAppContext.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String version = "";
            if (infoo != null)
            {
                version = infoo.versionName;
            }
            
            setHardwareId();
            
            // user specific path, just being passed down to identify the 'owner' of this sdk instance
            startWithResource(mAppContext.getFilesDir().toString());
            EwsSdk.getImplementation().debugAndroidLog("EwsCore::run() called startWithResource " + mAppContext.getFilesDir().toString());
        }

        EwsSdk.getImplementation().debugAndroidLog("EwsCore::run() ");

        Looper.loop();
    }

    /**
     * Builds the config name from the Android id, a hyphen, the SIM serial and the SDK id, then
     * passes it to setConfigName. For example, id "a1" with no phone-state permission and SDK id
     * "S" gives "a1-S". Without an app context only the SDK id is used, with no hyphen, or "" when
     * that is null too.
     */
    public void setHardwareId() {
        String hwid= "";
        if (mAppContext != null)
        {
            hwid = Settings.Secure.getString(this.mAppContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            hwid += "-";
            TelephonyManager tmgr = (TelephonyManager) mAppContext.getSystemService(Context.TELEPHONY_SERVICE);
            String simSerial =null;
            if (mSdk == null)
            {
                mSdk = EwsSdk.getImplementation();
            }
            if (mSdk != null && mSdk.mAppContext != null)
            {
                // Permission is checked against the SDK's stored context, not mAppContext; if
                // either SDK or its context is null, the serial is skipped.
                int perm = ContextCompat.checkSelfPermission(mSdk.mAppContext, Manifest.permission.READ_PHONE_STATE);
                if (perm == PackageManager.PERMISSION_GRANTED) {
                    try {
                        if (tmgr != null) {
                            // getSimSerialNumber can throw SecurityException on newer Android
                            // releases even when READ_PHONE_STATE is granted; the catch leaves
                            // simSerial null, so the id simply lacks it.
                            simSerial = tmgr.getSimSerialNumber();
                        }
                    } catch (SecurityException se) {
                        EwsSdk.getImplementation().debugAndroidLog("EwsCore::setHardwareId() exception while trying to get SIM serial");
                    }
                    if (simSerial != null)
                        hwid+=simSerial;
                }
            }
        } else {
            EwsSdk.getImplementation().debugAndroidLog("EwsCore::setHardwareId() appContext is null, hwid will only equal lk");            
        }
        if (mSdkId != null)
            hwid+=mSdkId;

        EwsSdk.getImplementation().debugAndroidLog("EwsCore::setHardwareId() "+hwid);
        setConfigName(hwid);
    }

    /**
     * Records the id before the native request, so a credential result can fetch the same message
     * again later.
     */
    public synchronized void getSecureMessageDetails(String messageId) {
        lastSecureMessageId = messageId;
        this.getXfaTransaction(messageId);
    }

    public  synchronized void loadAssociations() {
        // Clears the map and rebuilds it from the core's association list; the cleared objects are
        // not returned to the pool.
        mAssociationMap.clear();

        EwsRelationship.fromString(this.getAssociations(), mAssociationPool, mAssociationMap);
    }

    /**
     * With true, the core is told the SDK handles mobile auth; with false, the local cellular IP
     * is sent instead. Either way the carrier name is then read again, and a name equal to
     * "android" in any case becomes "".
     */
    public void prepareConnectivityForMobileAuth(boolean useCellular) {
        if (useCellular) {
            setConfigSdkHandlesMobileAuth(true);
        } else {
            setLocalCellularInterface();
        }
        TelephonyManager mgr = (TelephonyManager)mAppContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (mgr != null) {
            mCarrierName = mgr.getNetworkOperatorName();
            EwsSdk.getImplementation().debugAndroidLog("EwsCore::prepareConnectivityForMobileAuth() carrierName: "+mCarrierName);
        }
        if (mCarrierName.equalsIgnoreCase("android")) {
            mCarrierName = "";
            EwsSdk.getImplementation().debugAndroidLog("EwsCore::prepareConnectivityForMobileAuth() carrierName is Android, setting to empty");
        }
    }

    /**
     * Stops the native core before the looper. Looper.quit() discards messages still queued, so
     * pending callbacks are not processed, and run() returns once the loop ends.
     */
    public synchronized void quit() {
        stopCore();
        EwsSdk.getImplementation().debugAndroidLog("EwsCore::quit() ");
        mCoreStarted = false;
        try {
            if (mCoreLooper != null) {
                EwsSdk.getImplementation().debugAndroidLog("EwsCore::quit() calling looper quit");
                mCoreLooper.quit();
            }
        } catch (Exception e) {
            EwsSdk.getImplementation().debugAndroidLog("EwsCore::quit() exception: "+e.getMessage());
        }
    }

    /**
     * First looks for interfaces whose names contain rmnet0, rmnet1 or rmnet_data0 and returns the
     * first non-loopback IPv4 address on one of them. If none is found, it accepts any interface
     * whose name lacks "wlan". It returns "" when nothing matches or when listing interfaces
     * throws SocketException.
     */
    public String getCellularV4IpAddr() {
        try {
            for (Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces(); interfaces.hasMoreElements();) {
                final NetworkInterface iface = interfaces.nextElement();
                if (iface != null) {
                    String intfName = iface.getName();
                    if (intfName != null && (intfName.toLowerCase().contains("rmnet0") || intfName.toLowerCase().contains("rmnet1") || intfName.toLowerCase().contains("rmnet_data0"))) {
                        String result = getV4IpAddr(iface);
                        if (result != null) {//just take the first ipv4
                            return result;
                        }
                    }
                }
            }

            // no cellular interface address found, fall back to any non-wlan interface
            for (Enumeration<NetworkInterface> interfaces2 = NetworkInterface.getNetworkInterfaces(); interfaces2.hasMoreElements();) {
                final NetworkInterface iface = interfaces2.nextElement();
                if (iface != null) {
                    String intfName = iface.getName();
                    if (intfName != null && !intfName.toLowerCase().contains("wlan")) {
                        String result = getV4IpAddr(iface);
                        if (result != null) {//just take the first ipv4
                            return result;
                        }
                    }
                }
            }
        } catch (SocketException ignored) {
        }
        return "";
    }

    /**
     * Returns the first address that is IPv4 and not loopback, in the interface's own order, or
     * null; IPv6 addresses are skipped.
     */
    private String getV4IpAddr(NetworkInterface iface){
        if(iface!=null){
            String result = null;
            Enumeration<InetAddress> addrs = iface.getInetAddresses();

            while (addrs.hasMoreElements()) {
                InetAddress addr = addrs.nextElement();
                if (!addr.isLoopbackAddress()) {
                    if (addr instanceof Inet4Address) {
                        result = addr.getHostAddress().toString();
                        return result;
                    }
                }

            }
        }
        return null;
    }

    public Handler getCoreHandler() {
        return mCoreHandler;
    }

    public Looper getCoreLooper() {
        return mCoreLooper;
    }
    
    public String getCarrierName()
    {
        return mCarrierName;
    }

    public int getLastServerState() {
        return mLastServerState;
    }

    public EwsRelationship getRelationship() {
        return mRelationship;
    }

    /**
     * Returns "" until extractUserData has run, so callers need no null check.
     */
    public String getUserData() {
        return mUserData != null ? mUserData.toString() : "";
    }

    /**
     * Skips a null relationship or builder; otherwise applies the same empty and size rules as the
     * String overload.
     */
    public synchronized void setAssociationIconInfo(EwsRelationship relationship, StringBuilder encodedIconStr) {
        if (relationship != null && encodedIconStr != null) {
            setAssociationIconInfo(relationship, encodedIconStr.toString());
        }
    }

    /**
     * Both getters return "" before the first risk payload, because extractRiskParams clears the
     * holders.
     */
    public String getRiskSessionId() {
        return mRiskSessionIdHolder.toString();
    }
    
    public String getRiskUrl()
    {
        return mRiskUrlHolder.toString();
    }

    public void extractAssociation(String cbeArg,int cbe){
        // Cleared here, and then set by extractAssociationParams only when the payload holds a
        // non-empty relationship field.
        mRelationship = null;
        if(cbeArg!=null && !cbeArg.isEmpty()){

            String[] callbackPayload = customSplitter(cbeArg);
            EwsSdk.getImplementation().debugAndroidLog("EwsCore::extractAssociation() cbe: " + cbe + " length of parameters; " + callbackPayload.length);

            extractAssociationParams(cbeArg);
            
            // Needs at least seven fields; shorter payloads leave the keys, account and app id
            // holders at their earlier values.
            if(callbackPayload.length>=LENGTH_OF_PARAMS_FOR_START_RISK_ADD_DEVICE_INAUTH){
                if(mInAuthServerKeys!=null){
                    mInAuthServerKeys.setLength(0);
                    // Field 4 is base64; the decoded bytes become text in the platform default
                    // charset, which is UTF-8 on Android.
                    final String srvkey =  new String(mBase64Codec.decode(callbackPayload[PARAM_INAUTH_SERVER_KEYS]));
                    mInAuthServerKeys.append(srvkey);
                }
                if (mInAuthAccount!=null) {    
                    mInAuthAccount.setLength(0);                    
                    mInAuthAccount.append(callbackPayload[PARAM_INAUTH_ACCOUNT_ID]);
                }
                if (mInAuthAppId!=null) {    
                    mInAuthAppId.setLength(0);
                    mInAuthAppId.append(callbackPayload[PARAM_INAUTH_APP_ID]);
                }
            }
            else{
                EwsSdk.getImplementation().debugAndroidLog("EwsCore::extractAssociation() there were no inauth params");                
            }
        }
        
    }
    
    /**
     * Needs at least four fields with a non-empty field 3. The parsed relationship is merged into
     * any existing map entry with the same id, as in the add-relationship branch, and its icon is
     * decoded.
     */
    public void extractAssociationParams(String cbeArg){
        EwsRelationship e = null;
        this.mRelationship = null;

        if(cbeArg!=null && !cbeArg.isEmpty()){
            String[] callbackPayload = customSplitter(cbeArg);


            if(callbackPayload.length>=LENGTH_OF_PARAMS_FOR_START_RISK_ADD_DEVICE){
                // An empty relationship field leaves mRelationship null and the map unchanged.
                if(!callbackPayload[PARAM_ASSOCIAITON].isEmpty()){
                    if(mAssociationPool!=null){
                        this.mRelationship = mAssociationPool.acquire(EwsRelationship.class);
                    }
                    this.mRelationship.fromString(callbackPayload[PARAM_ASSOCIAITON]);
                    e=null;
                    if(mAssociationMap!=null){
                        e = mAssociationMap.remove(this.mRelationship.getRelationshipId());
                    }
                    // An existing entry keeps its identity: it is updated from the parsed copy,
                    // the copy goes back to the pool, and the existing object becomes the current
                    // relationship.
                    if (e != null) {
                        e.init(this.mRelationship);
                       if(mAssociationPool!=null)
                        mAssociationPool.release(this.mRelationship);
                        this.mRelationship = e;
                    }
                    if(mAssociationMap!=null)
                        mAssociationMap.put(this.mRelationship.getRelationshipId(), this.mRelationship);
                    setAssociationIconInfo(this.mRelationship,this.mRelationship.getEncodedIconStr());
                }
                else
                    EwsSdk.getImplementation().debugAndroidLog("EwsCore::extractAssociationParams() association is empty");      
            }
            else{
                EwsSdk.getImplementation().debugAndroidLog("EwsCore::extractAssociationParams() unexpected params");
            }    
        }
        else{
            EwsSdk.getImplementation().debugAndroidLog("EwsCore::extractAssociationParams() callbackArg is empty"); 
        }
    }

    /**
     * Decides whether a payload carries risk fields. START_RISK with 3 or 4 fields, CONFIG with 4
     * fields, or START_RISK_ADD_DEVICE with any count parses the risk fields. START_RISK with 5 or
     * more, such as 16, also parses user data from field 3 on. CONFIG with 3 fields only logs. A
     * null or empty argument changes nothing, including mCoreCredType.
     */
    public void extractRisk(String cbeArg,int cbe){
        String arg = cbeArg;
        int paramLength =0;
        if(arg!=null && !arg.isEmpty()){
            String[] callbackPayload = customSplitter(arg);
            paramLength = callbackPayload.length;
            EwsSdk.getImplementation().debugAndroidLog("EwsCore::extractRisk() cbe: " + cbe + " length of parameters; " + paramLength);
            if (paramLength == LENGTH_OF_PARAMS_FOR_START_RISK && cbe == CBE_START_RISK_RESULT
                ||
                paramLength ==LENGTH_OF_PARAMS_FOR_START_RISK_ADD_DEVICE &&  cbe == CBE_START_RISK_RESULT
                ||
                    paramLength ==LENGTH_OF_PARAMS_FOR_START_RISK_ADD_DEVICE &&  cbe == CBE_CONFIG_RESULT
                ||
                cbe ==  CBE_START_RISK_ADD_DEVICE_RESULT){

                extractRiskParams(arg);
            }

            else if(paramLength > LENGTH_OF_PARAMS_FOR_START_RISK && cbe == CBE_START_RISK_RESULT){
                extractRiskParams(arg);

                extractUserData(arg,cbe);

            }

            else{
                EwsSdk.getImplementation().debugAndroidLog("EwsCore::extractRisk() something unexpected: length of parameters; " + paramLength + " String Array: "+Arrays.toString(callbackPayload));
            }
        }
    }

    public void extractRiskParams(String cbeArg){

        // Everything is reset before parsing, so a short payload leaves the holders empty and the
        // credential type at -1 instead of keeping earlier values.
        mCoreCredType=-1;
        if(mRiskUrlHolder!=null)
            mRiskUrlHolder.setLength(0);
        if(mRiskSessionIdHolder!=null)
            mRiskSessionIdHolder.setLength(0);
        String arg = cbeArg;
        if(arg!=null && !arg.isEmpty()){
            String[] callbackPayload = customSplitter(arg);

            // Fields 0, 2 and 1 fill the URL, session id and credential type. For ["u","","s"] the
            // URL is "u", the session is "s" and the type stays -1, because an empty field is not
            // parsed.
            if(callbackPayload.length>PARAM_RISK_URL && mRiskUrlHolder!=null)
                mRiskUrlHolder.append(callbackPayload[PARAM_RISK_URL]);
            else
                EwsSdk.getImplementation().debugAndroidLog("EwsCore::extractRiskParams() could not get risk url");

            if(callbackPayload.length>PARAM_RISK_SESSION_ID ){
                String riskSessionStr = callbackPayload[PARAM_RISK_SESSION_ID];
                if (mRiskSessionIdHolder != null)
                {
                    mRiskSessionIdHolder.append(riskSessionStr);
                }
            }
            else
                EwsSdk.getImplementation().debugAndroidLog("EwsCore::extractRiskParams() could not get session id");

            if(callbackPayload.length>PARAM_CRED_TYPE ){//cred type
                if (!callbackPayload[PARAM_CRED_TYPE].isEmpty())
                {
                    // A non-numeric credential field throws NumberFormatException, after the URL
                    // and session id have already been stored.
                    mCoreCredType = Integer.parseInt(callbackPayload[PARAM_CRED_TYPE]);
                }
            }
            else
                EwsSdk.getImplementation().debugAndroidLog("EwsCore::extractRiskParams() could not get cred type");
        }
    }

    /**
     * For a non-empty argument the blob is always cleared first. Registration, signature-update
     * and on-device-data events store the whole argument. A state-check payload must have exactly
     * three fields: the state, base64 keys and account id. START_RISK appends field 3, while
     * START_RISK_ADD_DEVICE leaves the blob empty.
     */
    public void extractInAuth(String cbeArg,int cbe){
        if(cbeArg!=null && !cbeArg.isEmpty()){

            if (this.mInAuthServerBlob != null) {
                this.mInAuthServerBlob.setLength(0);
            }

            if(cbe == CBE_INAUTH_REGISTRATION_RESULT || cbe == CBE_INAUTH_SIG_FILES_UPDATE_RESULT || cbe == CBE_ON_DEVICE_DATA_RESULT){
                if (this.mInAuthServerBlob != null) {
                    mInAuthServerBlob.append(cbeArg);
                }
            }

            else if (cbe == CBE_USER_STATE_RESULT){
                String[] callbackPayload = customSplitter(cbeArg);
                // Any other count leaves the keys and account at their earlier values; trimToSize
                // also releases the builders' old capacity.
                if (callbackPayload.length == LENGTH_OF_PARAMS_FOR_STATE_CHECK) {
                    if (this.mInAuthServerKeys != null) {
                        this.mInAuthServerKeys.setLength(0);
                        this.mInAuthServerKeys.trimToSize();
                        final String srvkey = new String(this.mBase64Codec.decode(callbackPayload[PARAM_INAUTH_SERVER_KEYS_DURING_STATE_CHECK]));
                        this.mInAuthServerKeys.append(srvkey);
                    }
                    if (this.mInAuthAccount != null) {
                        this.mInAuthAccount.setLength(0);
                        this.mInAuthAccount.trimToSize();
                        this.mInAuthAccount.append(callbackPayload[PARAM_INAUTH_ACCOUNT_ID_DURING_STATE_CHECK]);

                    }
                } else {
                    EwsSdk.getImplementation().debugAndroidLog("extractInAuth(CBE_USER_STATE_RESULT) no inauth params " + callbackPayload.length);
                }

            }
            else{
                String[] callbackPayload = customSplitter(cbeArg);

                if(cbe == CBE_START_RISK_RESULT ){
                    this.mInAuthServerBlob.append(callbackPayload[PARAM_INAUTH_SERVER_OBJECT_DURING_RISK]);
                }
                else if(cbe == CBE_START_RISK_ADD_DEVICE_RESULT ){
                    //TODO: server blob?
                }
                else{
                   EwsSdk.getImplementation().debugAndroidLog("EwsCore::extractInAuth() something is wrong, trying to extract inauth params during invalid callback");
                }
            }
        }
        else{
            EwsSdk.getImplementation().debugAndroidLog("EwsCore::extractInAuth() callbackArg is empty");
        }



    }

    /**
     * Joins fields from index 3 onward, each followed by a comma: [u,5,s,a,b] gives "a,b,". A
     * three-field payload gives "". The result replaces mUserData and is returned; other events
     * and empty input return null and leave mUserData unchanged.
     */
    public String extractUserData(String cbeArg,int cbe){
        if(cbeArg!=null && !cbeArg.isEmpty()){

            if( cbe == CBE_START_RISK_ADD_DEVICE_RESULT || cbe == CBE_START_RISK_RESULT){

                String[] callbackPayload = customSplitter(cbeArg);

                if(callbackPayload.length > 0){
                    StringBuilder userData = new StringBuilder();
                    for(int i=PARAM_USER_DATA_START; i<callbackPayload.length;i++){
                        userData.append(callbackPayload[i]).append(",");// add a coma between each data point
                    }
                    mUserData = userData;
                    EwsSdk.getImplementation().debugAndroidLog("EwsCore::extractUserData(CBE_START_RISK.....) userData-> " + mUserData.toString());
                    return mUserData.toString();

                }
            }
            else{
                EwsSdk.getImplementation().debugAndroidLog("EwsCore::extractUserData() not suppose to be handling userData in this callback");
            }
        }
        else{
            EwsSdk.getImplementation().debugAndroidLog("EwsCore::extractUserData() callbackArg is empty");            
        }
        
        return null;
    }

    /**
     * State-check payloads store field 0. Config payloads store field 3 only when there are more
     * than three fields. Text that is not a number throws NumberFormatException, and in every
     * other case the previous mLastServerState is kept.
     */
    public void extractUserState(String cbeArg,int cbe){

        if(cbeArg!=null && !cbeArg.isEmpty()){

            if(cbe == CBE_USER_STATE_RESULT){

                String[] callbackPayload = customSplitter(cbeArg);
                if(callbackPayload!=null && callbackPayload.length > 0){
                    //save the user state
                    mLastServerState = Integer.valueOf( new String(callbackPayload[PARAM_USER_STATE_DURING_STATE_CHECK]));
                    EwsSdk.getImplementation().debugAndroidLog("EwsCore::extractUserState(CBE_USER_STATE_RESULT) user state -> " + mLastServerState);
                }

            }

            else if(cbe == CBE_CONFIG_RESULT){

                String[] callbackPayload = customSplitter(cbeArg);
                if(callbackPayload!=null && callbackPayload.length > LENGTH_OF_PARAMS_FOR_START_RISK){
                    mLastServerState = Integer.valueOf( new String(callbackPayload[PARAM_USER_STATE_DURING_ENROLL_PWD]));
                }
                EwsSdk.getImplementation().debugAndroidLog("EwsCore::extractUserState(CBE_CONFIG_RESULT) user state -> " + mLastServerState);

            }
            else{
                EwsSdk.getImplementation().debugAndroidLog("EwsCore::extractUserState() not suppose to be handling user state in this callback");
            }
        }
        else{
            EwsSdk.getImplementation().debugAndroidLog("EwsCore::extractUserState() callbackArg is empty");
        }
    }

    /**
     * Returns the first split field of a mobile-number payload, or null for empty input or any
     * other event.
     */
    public String extractPhoneNumber(String cbeArg, int cbe){
        String phoneNumber = null;
        if(cbeArg!=null && !cbeArg.isEmpty())
        {
            if(cbe == CBE_GET_MOBILE_NUMBER_RESULT)
            {
                String[] callbackPayload = customSplitter(cbeArg);
                if(callbackPayload!=null && callbackPayload.length > 0)
                {
                    phoneNumber = new String(callbackPayload[PARAM_PHONE_NUMBER]);
                    EwsSdk.getImplementation().debugAndroidLog("EwsCore::extractPhoneNumber(CBE_GET_PHONE_NUMBER_RESULT) phoneNumber-> " + phoneNumber);
                }
            }
            else
            {
                EwsSdk.getImplementation().debugAndroidLog("EwsCore::extractPhoneNumber() not suppose to be handling phone numbrer in this callback");
            }
        }
        else
        {
            EwsSdk.getImplementation().debugAndroidLog("EwsCore::extractPhoneNumber() callbackArg is empty");
        }

        return phoneNumber;
    }

    /**
     * Returns the first split field of an app-secrets payload, or null. The log line leaves out
     * the value itself.
     */
    public String extractSecrets(String cbeArg, int cbe){
        String appSecrets = null;
        if(cbeArg!=null && !cbeArg.isEmpty())
        {
            if(cbe == CBE_GET_APP_SECRETS_RESULT)
            {
                String[] callbackPayload = customSplitter(cbeArg);
                if(callbackPayload != null && callbackPayload.length > 0)
                {
                    appSecrets = new String(callbackPayload[PARAM_APP_SECRETS]);
                    EwsSdk.getImplementation().debugAndroidLog("EwsCore::extractSecrets(CBE_GET_APP_SECRETS_RESULT) appSecrets-> [redacted]");
                }
            }
            else
            {
                EwsSdk.getImplementation().debugAndroidLog("EwsCore::extractSecrets() not suppose to be handling secrets in this callback");
            }
        }
        else
        {
            EwsSdk.getImplementation().debugAndroidLog("EwsCore::extractSecrets() callbackArg is empty");
        }

        return appSecrets;
    }

    /**
     * Empties the blob and shrinks its capacity; getInauthServerBlob returns "" afterwards.
     */
    public void clearInauthServerBlob() {
        this.mInAuthServerBlob.setLength(0);
        this.mInAuthServerBlob.trimToSize();
    }

    public String getInauthServerBlob() {
        return this.mInAuthServerBlob.toString();
    }

    /**
     * These getters return "" until a state-check or start-risk-add-device payload with enough
     * fields has filled the builder.
     */
    public String getInauthServerKeys() {
        return this.mInAuthServerKeys.toString();
    }

    public String getInauthAppId() {
        return this.mInAuthAppId.toString();
    }

    public String getInauthAccount() {
        return this.mInAuthAccount.toString();
    }
    
}
