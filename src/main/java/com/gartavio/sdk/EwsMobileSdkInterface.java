/*
 * Declares the SDK's public API: int status codes, listener bit flags, authentifier type codes,
 * environment and relationship-status values, and then the operations an app calls. Most
 * operations take an EwsMobileSdkEventInterface and return an int, and their outcome arrives later
 * through the callback whose name adds Rsp to the operation's name. Some members take no callback,
 * such as addVoiceSample, the relationship getters and the flag pair setMrdVersionUpgraded and
 * isMrdVersionUpgraded. Each constant is identified by its numeric value, not by where it is
 * declared.
 */
package com.gartavio.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import app.util.xml.XmlElement;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;

public interface EwsMobileSdkInterface {

    /**
     * Marker annotation with SOURCE retention, so the compiler drops it and nothing can read it at
     * run time. It declares no members and no target restriction, so on its own it does not limit
     * which ints an annotated element may hold.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EwsMobileSdkStatus {}

    /**
     * Status codes: -1 marks an invalid status and 0 success, while the positive values name
     * specific outcomes. The list is neither in numeric order nor gap-free, so when adding a code,
     * read the values rather than the positions and pick a number no constant uses; for example,
     * nothing here takes 45.
     */
    public static final int EWS_SDK_STATUS_INVALID                                              = -1;
    public static final int EWS_SDK_STATUS_SUCCESS                                              = 0;
    public static final int EWS_SDK_STATUS_INVALID_PARAMETERS                                   = 1;
    public static final int EWS_SDK_STATUS_SDK_BUSY                                             = 2;
    public static final int EWS_SDK_STATUS_NETWORK_ERROR                                        = 3;
    public static final int EWS_SDK_STATUS_DEVICE_ENROLLED                                      = 4;
    public static final int EWS_SDK_STATUS_DEVICE_NOT_ENROLLED                                  = 5;
    public static final int EWS_SDK_STATUS_NEED_MORE_CREDS                                      = 6;
    public static final int EWS_SDK_STATUS_BIO_ENROLL_CONTINUE                                  = 7;
    public static final int EWS_SDK_STATUS_BIO_ENROLLED                                         = 8;
    public static final int EWS_SDK_STATUS_UNKNOWN_ONE_TIME_CODE                                = 9;
    public static final int EWS_SDK_STATUS_AUTHENTIFIER_MATCH_ERROR                             = 10;
    public static final int EWS_SDK_STATUS_AUTHENTIFIER_NOT_ENROLLED                            = 11;
    public static final int EWS_SDK_STATUS_BIO_ENROLL_FAILED                                    = 12;

    public static final int EWS_SDK_STATUS_BIO_SPEECH_TOO_SHORT                                 = 13;
    public static final int EWS_SDK_STATUS_BIO_SPEECH_TOO_LONG                                  = 14;
    public static final int EWS_SDK_STATUS_BIO_SPEECH_TOO_NOISY                                 = 15;
    public static final int EWS_SDK_STATUS_BIO_SPEECH_TOO_SOFT                                  = 16;
    public static final int EWS_SDK_STATUS_BIO_SPEECH_TOO_LOUD                                  = 17;
    /**
     * INCONSISTENT is 19 and TRUNCATED is 18, declared in reverse order, and DIGITS_MISMATCH jumps
     * to 24 within the speech group.
     */
    public static final int EWS_SDK_STATUS_BIO_SPEECH_INCONSISTENT                              = 19;
    public static final int EWS_SDK_STATUS_BIO_SPEECH_TRUNCATED                                 = 18;
    public static final int EWS_SDK_STATUS_BIO_SPEECH_DIGITS_MISMATCH                           = 24;
    public static final int EWS_SDK_STATUS_GENERIC_ERROR                                        = 20;
    public static final int EWS_SDK_STATUS_NOT_INITIALIZED                                      = 21;
    public static final int EWS_SDK_STATUS_INVALID_SDK_CODE                                     = 22;
    public static final int EWS_SDK_STATUS_SDK_CODE_MISMATCH                                    = 23;
    public static final int EWS_SDK_STATUS_CREDENTIAL_CANCELLED                                 = 25;
    public static final int EWS_SDK_STATUS_AUTHENTIFIER_NOT_AVAILABLE                           = 26;
    public static final int EWS_SDK_STATUS_PERMISSION_FAILURE_PHONE_STATE                       = 27;
    public static final int EWS_SDK_STATUS_PERMISSION_FAILURE_STORAGE                           = 28;
    public static final int EWS_SDK_STATUS_PERMISSION_FAILURE_LOCATION                          = 29;
    public static final int EWS_SDK_STATUS_BIOMETRIC_LOCKOUT                                    = 30;
    public static final int EWS_SDK_STATUS_PERMISSION_FAILURE_CONTACTS                          = 31;
    public static final int EWS_SDK_STATUS_INVALID_RISK_MOMENT                                  = 32;
    public static final int EWS_SDK_STATUS_ENVIRONMENT_SWITCHED                                 = 33;

    /**
     * The biometric availability group is spread over 34 to 36, 47 and 49, so a range test such as
     * 34 <= code && code <= 36 would miss the last two.
     */
    public static final int EWS_SDK_STATUS_BIOMETRIC_AVAILABLE                                  = 34;
    public static final int EWS_SDK_STATUS_BIOMETRIC_NOT_AVAILABLE                              = 35;
    public static final int EWS_SDK_STATUS_BIOMETRIC_NOT_ENROLLED_ON_DEVICE                     = 36;
    public static final int EWS_SDK_STATUS_BIOMETRIC_SUPPORTED_NOT_ENROLLED_ON_DEVICE           = 49;
    public static final int EWS_SDK_STATUS_BIOMETRIC_NOT_READY                                  = 47;

    public static final int EWS_SDK_STATUS_PWD_TOO_MANY_ATTEMPTS                                = 37;

    public static final int EWS_SDK_STATUS_NEED_RISK                                            = 38;

    public static final int EWS_SDK_STATUS_INCOMPATIBLE_VERSION                                 = 39;

    public static final int EWS_SDK_STATUS_USER_CANCELLED_ACTION                                = 40;
    public static final int EWS_SDK_STATUS_ACTIVATION_SEQUENCE_FAILED                           = 41;
    public static final int EWS_SDK_STATUS_PERMISSION_FAILURE_CAMERA                            = 42;
    public static final int EWS_SDK_STATUS_ASSN_CODE_FOUND_NEED_DEVICE_PROFILE                  = 43;
    public static final int EWS_SDK_STATUS_ACCESS_TOKEN_INVALID                                 = 44;
    public static final int EWS_SDK_STATUS_LOGIN_CODE_FOUND_NEED_DEVICE_PROFILE                 = 46;
    public static final int EWS_SDK_STATUS_BIOMETRIC_LOCKOUT_PERMANENT                          = 48;

    /**
     * Listener flags are distinct single bits, so they can be OR-ed into one int, for example 0x01
     * | 0x100 = 0x101, and each can be tested back with AND. The registerUiListener overload with
     * an int listenerType parameter is the place such an int fits.
     */
    public static final int EWS_SDK_TOUCH_LISTENER                                              = 0x01;
    public static final int EWS_SDK_KEYDOWN_LISTENER                                            = 0x10;
    public static final int EWS_SDK_DEVICE_MOTION_LISTENER                                      = 0x100;

    /**
     * Authentifier types are plain codes, not bits: 0x03 equals 0x01 | 0x02, so OR-ing two types
     * would yield a different single type, and values must be compared with ==. No constant takes
     * 0x08.
     */
    public static final int EWS_AUTHENTIFIER_NONE                                               = 0x00;
    public static final int EWS_AUTHENTIFIER_TYPE_CLOUD_PASSWORD                                = 0x01;
    public static final int EWS_AUTHENTIFIER_TYPE_CLOUD_VOICE_BIO                               = 0x02;
    public static final int EWS_AUTHENTIFIER_TYPE_CLOUD_PATTERN                                 = 0x03;
    public static final int EWS_AUTHENTIFIER_TYPE_RESERVED                                      = 0x04;
    public static final int EWS_AUTHENTIFIER_TYPE_ANDROID_BIOMETRIC                             = 0x05;
    public static final int EWS_AUTHENTIFIER_TYPE_IOS_BIOMETRIC                                 = 0x06;
    public static final int EWS_AUTHENTIFIER_TYPE_CLOUD_STATIC_NFC                              = 0x07;
    public static final int EWS_AUTHENTIFIER_TYPE_MOBILE_AUTH                                   = 0x09;

    /**
     * The environment and relationship-status groups both use -1 for invalid, like
     * EWS_SDK_STATUS_INVALID, and count up from 0 for valid values.
     */
    public static final int EWS_ENVIRONMENT_TEST                                                = 0;
    public static final int EWS_ENVIRONMENT_PRODUCTION                                          = 1;
    public static final int EWS_ENVIRONMENT_SANDBOX                                             = 2;
    public static final int EWS_ENVIRONMENT_INVALID                                             = -1;

    public static final int EWS_RELATIONSHIP_STATUS_INVALID                                     = -1;
    public static final int EWS_RELATIONSHIP_STATUS_ACTIVE                                      = 0;
    public static final int EWS_RELATIONSHIP_STATUS_EXPIRED                                     = 1;
    public static final int EWS_RELATIONSHIP_STATUS_DELETED_BY_USER                             = 2;
    public static final int EWS_RELATIONSHIP_STATUS_DELETED_BY_ENTERPRISE                       = 3;

    public XmlElement getUiTheme();
    public void setUiTheme(XmlElement xmlElem);
    public void setUiSecureMessage(Activity act);
    public int registerUiListener(Activity act);
    public int registerUiListener(Activity act, int listenerType);
    public int unregisterUiListener();
    public int registerFocusListener(View target, View.OnFocusChangeListener listener);
    /**
     * Setter and getter for one boolean; an interface holds no instance state, so the implementing
     * class decides where it lives.
     */
    public void setMrdVersionUpgraded(boolean mrdVersionUpgraded);
    public boolean isMrdVersionUpgraded();
    public int sdkLog(String msg);
    /**
     * Takes the EwsConfig together with the callback that later receives initSdkRsp.
     */
    public int initSdk(EwsConfig ewsConfig, EwsMobileSdkEventInterface ewsMobileSdkEventInterface);
    public int shutdownSdk();
    /**
     * The password and its confirmation arrive as separate strings. Its callback,
     * enrollCloudPasswordRsp, is the only enroll callback that returns extra data,
     * tokenStatusData.
     */
    public int enrollCloudPassword(String password, String passwordConfirmation, String passwordHint, EwsMobileSdkEventInterface ewsMobileSdkEventInterface);
    /**
     * The cloud verify methods for password, pattern, voice and static NFC each take
     * numberOfSequentialInvalidAttempt from the caller. Their callbacks answer with credTriesLeft.
     */
    public int verifyCloudPassword(String password, int numberOfSequentialInvalidAttempt, String clearPasswordTokenIfAny, EwsMobileSdkEventInterface ewsMobileSdkEventInterface);
    public int enrollCloudPattern(String pattern, EwsMobileSdkEventInterface ewsMobileSdkEventInterface);
    public int verifyCloudPattern(String pattern, int numberOfSequentialInvalidAttempt, String clearPasswordTokenIfAny, EwsMobileSdkEventInterface ewsMobileSdkEventInterface);
    /**
     * Among the declared methods only addVoiceSample accepts audio; enrollCloudVoiceSignature and
     * verifyCloudVoiceSignature take none of their own.
     */
    public void addVoiceSample(ByteBuffer voiceData, boolean doNotWriteWavHeader);
    public int enrollCloudVoiceSignature(boolean keepSavedVoiceSamples, EwsMobileSdkEventInterface ewsMobileSdkEventInterface);
    public int verifyCloudVoiceSignature(int numberOfSequentialInvalidAttempt, String voiceBioPhrase, EwsMobileSdkEventInterface ewsMobileSdkEventInterface);
    public int enrollCloudStaticNfc(String nfcData, String alias, EwsMobileSdkEventInterface ewsMobileSdkEventInterface);
    public int verifyCloudStaticNfc(String nfcData, int numberOfSequentialInvalidAttempt, String clearNfcTokenIfAny, EwsMobileSdkEventInterface ewsMobileSdkEventInterface);
    /**
     * Unlike the cloud verify methods, the local biometric check needs an Activity and a
     * promptTitle, while its enroll and unenroll counterparts take only the callback.
     */
    public int verifyLocalBioAuthentifier(Activity activity, String promptTitle, int numberOfSequentialInvalidAttempt, String clearPasswordTokenIfAny, EwsMobileSdkEventInterface ewsMobileSdkEventInterface);
    public int enrollLocalBioAuthentifier( EwsMobileSdkEventInterface ewsMobileSdkEventInterface);
    public int unenrollLocalBioAuthentifier( EwsMobileSdkEventInterface ewsMobileSdkEventInterface);
    public int assignBiometricLanguage( String language, EwsMobileSdkEventInterface ewsMobileSdkEventInterface);
    public int getAvailableBiometricLanguages( EwsMobileSdkEventInterface ewsMobileSdkEventInterface);
    public int getMobileNumber( EwsMobileSdkEventInterface ewsMobileSdkEventInterface);
    public int appInit( Context context, EwsMobileSdkEventInterface ewsMobileSdkEventInterface);
    public int appResumed( EwsMobileSdkEventInterface ewsMobileSdkEventInterface);
    /**
     * confirmLogin, queryOtc and retrieveSecureMessage all take a flashPush string.
     * confirmLoginRsp returns a loginStatus and an EwsRelationship, queryOtcRsp an accountID, an
     * EwsRelationship and a locale, and retrieveSecureMessageRsp an accountID and an
     * EwsSecureMessage.
     */
    public int confirmLogin(String flashPush, EwsMobileSdkEventInterface ewsMobileSdkEventInterface);
    public int queryOtc(String flashPush, EwsMobileSdkEventInterface ewsMobileSdkEventInterface);
    public int sendSecureMessageResult(EwsSecureMessage ewsSecureMessage, EwsMobileSdkEventInterface ewsMobileSdkEventInterface);
    /**
     * accountID is an int here and in the queryOtc and retrieveSecureMessage callbacks, but
     * deleteRelationship and getRelationship take a String accountId. A caller moving between them
     * must convert, e.g. 42 to "42".
     */
    public int sendOtcResult(int accountID, boolean success, EwsMobileSdkEventInterface ewsMobileSdkEventInterface);
    public int sendOidcToken(String oidcToken, EwsMobileSdkEventInterface ewsMobileSdkEventInterface);
    public int deleteUser( EwsMobileSdkEventInterface ewsMobileSdkEventInterface);
    public int deleteDevice( EwsMobileSdkEventInterface ewsMobileSdkEventInterface);
    /**
     * startAddDevice and startDeviceProfiling take the same three parameters. However,
     * startAddDeviceRsp returns an EwsRelationship and a deviceID, while startDeviceProfilingRsp
     * returns a base URL string.
     */
    public int startAddDevice(String accountAssociationCode, boolean optimizeDynamicResources, EwsMobileSdkEventInterface ewsMobileSdkEventInterface);
    public int startDeviceProfiling(String accountAssociationCode, boolean optimizeDynamicResources, EwsMobileSdkEventInterface eventInterface);
    public int addDevice(String ewsDeviceJsonData, EwsMobileSdkEventInterface ewsMobileSdkEventInterface);
    public int addRelationship(String ewsRelationshipJsonData, EwsMobileSdkEventInterface ewsMobileSdkEventInterface);
    /**
     * Its callback is named delRelationshipRsp, not deleteRelationshipRsp.
     */
    public int deleteRelationship( String accountId , EwsMobileSdkEventInterface ewsMobileSdkEventInterface);
    /**
     * Walking all relationships pairs this count with getRelationshipAtIndex, while
     * getRelationship looks one up by its String account id.
     */
    public int getNumberOfRelationships();
    public EwsRelationship getRelationshipAtIndex(int index);
    public EwsRelationship getRelationship(String accountId);

    public void setCallbackHandler(Handler cbHandler);
    public int enableLocation();
    public int enableContacts();
    public int getBiometricSupportStatus();
    public String getConfiguredBiometricLanguage();
    public int getCurrentAuthentifyEnvironment();
    public String getCloudStaticNfcAlias();
    public String getUserData();
    public String getXidConfig();

    public boolean isAuthentifierEnrolled(int credType);
    public boolean isDeviceEnrolled();

    public int getCurrentFailedCredentialCount();
    public int setPushId(String pushId);
    public int setConsentData(String consentId, String consentType, String consentVersion);
    /**
     * The caller supplies the time in milliseconds, e.g. from System.currentTimeMillis().
     */
    public String signPayload(String payload, long currentTimeInMillis);
    public String getEnrolledUserToken();
    public String getNewVoiceBioPhrase();
    public int cancelAuthentication(int status, String upgradeUrl);
    public int retrieveSecureMessage(String flashPush, EwsMobileSdkEventInterface ewsMobileSdkEventInterface);
    /**
     * The expiry is given in seconds. isAuthentifierCached, the other cache call, answers through
     * isAuthentifierCachedRsp with a boolean.
     */
    public int assignAuthentifierCacheExpiration(int timeoutInSeconds, EwsMobileSdkEventInterface ewsMobileSdkEventInterface);
    public int getAuthentifierCacheExpiration();
    public int isAuthentifierCached(int score, EwsMobileSdkEventInterface eventInterface);
}
