/*
 * Wraps the device's biometric prompt and a hardware-backed RSA signing key so that a fingerprint
 * or other biometric check can be turned into a signed payload for
 * EwsCore.instance.checkCredentials. setContext, initializeKeystore and initializeBiometrics must
 * run first, because most methods return false, null or do nothing while the context, key store or
 * callback is missing. generateFingerprintKeys creates or reuses a key under KEY_NAME, and
 * initializeSignature unlocks it into a Signature. showBiometricPrompt and
 * startAndroidFingerprintListening then raise the prompt, and the callback routes each outcome. A
 * success signs a random nonce in useKeyToSignSendNonce; a failed match sends only an attempt
 * count, and errors end the flow through mSdk with a code.
 */
package com.gartavio.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.UUID;

public class EwsBiometrics {
    /**
     * Static, so every instance shares one key store and one generator; initializeKeystore fills
     * both and is the only place that does.
     */
    protected static KeyStore mKeyStore;

    protected static KeyPairGenerator mKeyPairGenerator;

    /**
     * Alias of the one key pair this class creates, reads, signs with and deletes; generation and
     * lookup must use the same alias.
     */
    protected static final String KEY_NAME = "AUTHENTIFY_EWS_FINGERPRINT_KEY";
    public static final int MILLISECONDS_IN_SECOND = 1000;
    /**
     * Lockout window in seconds that checkFingerprintLockout compares against the time recorded on
     * the first lockout error.
     */
    public static final int ANDROID_FINGERPRINT_LOCKOUT_PERIOD = 30;

    /**
     * Built once by initializeBiometricPromptCallback and passed to every new BiometricPrompt;
     * while it is null, prompts get no callback.
     */
    protected BiometricPrompt.AuthenticationCallback mBiometricCallback = null;
    protected BiometricPrompt.PromptInfo mPromptInfo = null;
    protected BiometricPrompt mBiometricPrompt = null;

    protected Activity mFingerprintActivity = null;
    protected String mFingerprintDialogString = null;
    protected CancellationSignal mCancellationSignal = null; //for canceling out of a fingerprint verification
    /**
     * Set when this class cancels the prompt itself, so the cancel error that follows goes to the
     * cancel branch and not to the generic error branch.
     */
    protected boolean mSelfCancelled = false;
    /**
     * Set on the first lockout error and cleared by a success, by a failed match, or by
     * checkFingerprintLockout once more than 30 whole seconds have passed.
     */
    protected boolean mAndroidFingerprintLockout = false;
    protected boolean mAndroidFingerprintLockoutPermanent = false;
    /**
     * Wall-clock milliseconds of the first lockout error. It is not refreshed while
     * mAndroidFingerprintLockout is still set, so the window counts from that first error.
     */
    protected long mAndroidFingerprintLockoutTimestamp = 0;

    private int mFingerprintStatusCode = -1;
    private Context mAppContext = null;
    private EwsSdk mSdk = null;

    /**
     * Integer error codes matching those the biometric prompt passes to onAuthenticationError; the
     * callback and the availability checks compare canAuthenticate and error codes against some of
     * them.
     */
    private static final int ANDROID_OS_BIOMETRIC_ERROR_HW_UNAVAILABLE = 1;
    private static final int ANDROID_OS_BIOMETRIC_ERROR_UNABLE_TO_PROCESS = 2;
    private static final int ANDROID_OS_BIOMETRIC_ERROR_TIMEOUT = 3;
    private static final int ANDROID_OS_BIOMETRIC_ERROR_NO_SPACE = 4;
    private static final int ANDROID_OS_BIOMETRIC_ERROR_CANCELED = 5;
    private static final int ANDROID_OS_BIOMETRIC_ERROR_UNABLE_TO_REMOVE = 6;
    public static final int ANDROID_OS_BIOMETRIC_ERROR_LOCKOUT = 7;
    private static final int ANDROID_OS_BIOMETRIC_ERROR_VENDOR = 8;
    private static final int ANDROID_OS_BIOMETRIC_ERROR_LOCKOUT_PERMANENT = 9;
    private static final int ANDROID_OS_BIOMETRIC_ERROR_USER_CANCELLED = 10;
    private static final int ANDROID_OS_BIOMETRIC_ERROR_NO_BIOMETRICS_ENROLLED = 11;
    private static final int ANDROID_OS_BIOMETRIC_ERROR_HW_NOT_PRESENT = 12;
    private static final int ANDROID_OS_BIOMETRIC_ERROR_NEGATIVE_BUTTON = 13;
    private static final int ANDROID_OS_BIOMETRIC_ERROR_NO_DEVICE_CREDENTIAL = 14;

    private static final int ANDROID_OS_BIOMETRIC_ACQUIRED_GOOD = 0;
    private static final int ANDROID_OS_BIOMETRIC_ACQUIRED_PARTIAL = 1;
    private static final int ANDROID_OS_BIOMETRIC_ACQUIRED_INSUFFICIENT = 2;
    private static final int ANDROID_OS_BIOMETRIC_ACQUIRED_IMAGER_DIRTY = 3;
    private static final int ANDROID_OS_BIOMETRIC_ACQUIRED_TOO_SLOW = 4;
    private static final int ANDROID_OS_BIOMETRIC_ACQUIRED_TOO_FAST = 5;

    // constructor for the biometrics class
    public EwsBiometrics(EwsSdk sdk) {
        mSdk = sdk;
    }

    /**
     * Called after a failed match. It cancels any running prompt and then sends the attempt count,
     * not a signature, as the checkCredentials payload.
     */
    private void fingerprintCheck() {
        if(mCancellationSignal != null) {
            mCancellationSignal.cancel();
        }

        // Cancelling the prompt before sending the payload stops a further match attempt from
        // arriving while the credentials are being checked.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(mBiometricPrompt != null) {
                mBiometricPrompt.cancelAuthentication();
            }
        }

        int credentialAttempt = 0;
        //grab the number of attempts (at least 1) and pass that number into the checkCredentials logic
        if(EwsCore.instance != null) {
            credentialAttempt = EwsCore.instance.getCredentialAttempts();
        }

        // A count of 0 is sent as "1" and any other count as is; for example, 0 becomes "1" and 3
        // stays "3".
        String attmpts = String.valueOf((credentialAttempt == 0 ? credentialAttempt + 1 : credentialAttempt));
        fingerprintChecked(attmpts, mSdk.mReasonType, mSdk.mReasonContext);
    }

    /**
     * Sets mSelfCancelled only when a prompt exists to cancel, so the error that the cancel raises
     * is treated like a user cancel.
     */
    private void stopAndroidFingerprintListening() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mBiometricPrompt != null) {
                mBiometricPrompt.cancelAuthentication();
                mSelfCancelled = true;
            }
        } else {
            mSdk.debugAndroidLog("stopAndroidFingerprintListening() nothing to stop..");
        }
    }

    /**
     * Runs a verify task with isValidation false, but only when isAndroidBiometricRegistered
     * passes; the appContext argument is not used, because checks read mAppContext.
     */
    public void checkFingerprint(Context appContext) {
        if(true == isAndroidBiometricRegistered()) {
            EwsBiometricVerifyTask task = new EwsBiometricVerifyTask();
            task.isValidation = false;
            task.execute();
        }
    }

    /**
     * Clears the lockout flag once more than 30 whole seconds have passed since the lockout was
     * recorded. Example: recorded at 100500 ms, which is 100 s, and now 131999 ms, which is 131 s,
     * gives a delta of 31, so the flag clears. At exactly 130999 ms the delta is 30 and the
     * lockout stays.
     */
    public void checkFingerprintLockout() {
        if(isAndroidBiometricRegistered()) {
            long currentTimestamp = System.currentTimeMillis();
            long timeStamp = mAndroidFingerprintLockoutTimestamp;
            long currentTimestampSec = currentTimestamp / MILLISECONDS_IN_SECOND; //number of seconds
            long timeStampSec = timeStamp / MILLISECONDS_IN_SECOND; //number of secs
            long deltaSecs = currentTimestampSec - timeStampSec;
            if (deltaSecs > ANDROID_FINGERPRINT_LOCKOUT_PERIOD) {
                mAndroidFingerprintLockout = false;
            }
        }
    }

    /**
     * Returns null for a null key. Otherwise it puts the Base64 of the encoded key between the PEM
     * markers.
     */
    public String convertKeyToPem(PublicKey keyToPemify) {
        String pemefiedKey = null;
        if(keyToPemify != null) {
            pemefiedKey = "-----BEGIN PUBLIC KEY-----\n";
            // Base64.DEFAULT wraps lines and ends the text with a newline, which is why the END
            // marker can be appended directly and still start its own line.
            String base64encodedByteArray = new String(android.util.Base64.encode(keyToPemify.getEncoded(), Base64.DEFAULT));
            pemefiedKey = pemefiedKey + base64encodedByteArray;
            pemefiedKey = pemefiedKey + "-----END PUBLIC KEY-----";
        }
        return pemefiedKey;
    }

    /**
     * Removes the signing key so that the next generateFingerprintKeys finds no alias and creates
     * a new pair; it does nothing until initializeKeystore has run.
     */
    public void deleteKey(){
        try {
            if (mKeyStore != null) {
                // An AndroidKeyStore instance must be loaded before its entries can be read or
                // deleted, hence load(null) before deleteEntry.
                mKeyStore.load(null);
                mKeyStore.deleteEntry(KEY_NAME);
            }

        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {

        }
    }

    /**
     * Always returns true, even when EwsCore.instance is null and nothing is sent; the SDK state
     * is set to 8 just before the checkCredentials call.
     */
    public boolean fingerprintChecked(String payload, int reason, String reasonContext) {
        if(EwsCore.instance != null) {
            mSdk.setCurrentSdkState(8);
            EwsCore.instance.checkCredentials(5, payload, reason, reasonContext);
        }
        return true;
    }

    /**
     * Returns the public key of the existing key pair under KEY_NAME, or creates a new pair when
     * there is no certificate. Null means the store failed to load, permission is missing, no
     * biometric is usable, or an exception was caught.
     */
    public PublicKey generateFingerprintKeys() {

        PublicKey publicKey = null;
        Certificate certificate = null;
        try {
            mSdk.debugAndroidLog("generateFingerprintKeys() loading from KeyStore");

            if (mKeyStore != null) {
                mKeyStore.load(null);
            }
        } catch (NoSuchAlgorithmException | CertificateException | IOException | RuntimeException e) {
            mSdk.debugAndroidLog("generateFingerprintKeys() exception" + e.toString());
            // A failed load ends here with null, before any permission or key lookup is attempted.
            return publicKey;//return null
        }

        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // Either the older fingerprint permission or the biometric permission is enough to
                // continue.
                if (((ContextCompat.checkSelfPermission(mAppContext, Manifest.permission.USE_FINGERPRINT)) == PackageManager.PERMISSION_GRANTED) ||
                        (ContextCompat.checkSelfPermission(mAppContext, Manifest.permission.USE_BIOMETRIC) == PackageManager.PERMISSION_GRANTED)) {

                    if (mKeyStore != null && mKeyStore.containsAlias(KEY_NAME)) {
                        certificate = mKeyStore.getCertificate(KEY_NAME);
                    } else {
                        mSdk.debugAndroidLog("generateFingerprintKeys() no existing cert in keystore");
                    }

                    if (certificate != null) {
                        publicKey = certificate.getPublicKey();
                        mSdk.debugAndroidLog("generateFingerprintKeys() grabbed key from cert");
                        if (publicKey != null && !publicKey.toString().isEmpty()) {
                            mSdk.debugAndroidLog("generateFingerprintKeys() successfully retrieved public key from key store");
                        } else {
                            mSdk.debugAndroidLog("generateFingerprintKeys() public key is either null or empty");
                        }
                    }
                    //we always want to be able to generate a new key when publishing authentifiers
                    else { // no certificate, create the certificate
                        // A new key is made only when canAuthenticate reports success, because a
                        // key that needs user authentication is only usable with an enrolled
                        // biometric.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && BiometricManager.from(mAppContext).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {

                            if (mKeyPairGenerator != null) {
                                // The spec must match what signing uses: sign purpose, SHA-256
                                // digest and PKCS#1 padding fit the SHA256withRSA Signature in
                                // isFingerprintTokenAvailable. setUserAuthenticationRequired means
                                // the private key signs only after a successful prompt.
                                mKeyPairGenerator.initialize(new KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_SIGN)
                                        .setDigests(KeyProperties.DIGEST_SHA256)
                                        .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                                        .setUserAuthenticationRequired(true)
                                        .build());
                                mKeyPairGenerator.generateKeyPair();
                            } else {
                                mSdk.debugAndroidLog("generateFingerprintKeys() KeyPairGenerator is null");
                            }

                            if (mKeyStore != null) {
                                // generateKeyPair stores the pair under KEY_NAME itself, so the
                                // new public key is read back from its certificate. If no pair was
                                // generated, getCertificate returns null and getPublicKey throws,
                                // which the RuntimeException catch turns into a null result.
                                publicKey = mKeyStore.getCertificate(KEY_NAME).getPublicKey();
                            } else {
                                mSdk.debugAndroidLog("generateFingerprintKeys() KeyStore is null");
                            }

                            if (publicKey != null && !publicKey.toString().isEmpty()) {
                                mSdk.debugAndroidLog("generateFingerprintKeys() successfully retrieved a newsly generated public key from key store");
                            } else {
                                mSdk.debugAndroidLog("generateFingerprintKeys() public key is either null or empty");
                            }
                        } else {
                            mSdk.debugAndroidLog("generateFingerprintKeys() bad case, no keys will be generated");
                        }
                    }
                } else {
                    mSdk.debugAndroidLog("generateFingerprintKeys() permission not granted");
                }
            }
        } catch (KeyStoreException | InvalidAlgorithmParameterException | RuntimeException e) {
            mSdk.debugAndroidLog("generateFingerprintKeys() exception" + e.toString());
        }
        return publicKey;
    }

    /**
     * The nonce is a random UUID string; useKeyToSignSendNonce signs its bytes and also sends it
     * in clear text after the signature.
     */
    public String generateNonce() {
        return UUID.randomUUID().toString() + "";
    }

    /**
     * Builds the shared callback once; later calls keep the existing one. It only runs when
     * isAndroidBiometricRegistered passes.
     */
    public void initializeBiometricPromptCallback() {

        if (isAndroidBiometricRegistered()) {//if registered then we know we have API 23 hardware that supports fp

            if( (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (mBiometricCallback == null)) {
                mBiometricCallback = new BiometricPrompt.AuthenticationCallback() {

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        mSdk.debugAndroidLog("BioMetricPrompt.AuthenticationCallback() onAuthenticationError" );
                        mSdk.debugAndroidLog("BioMetricPrompt " + errorCode);
                        // The lockout error arrives again on later attempts; the inner check makes
                        // sure that only the first one stops listening and sets the timestamp.
                        if (errorCode == BiometricPrompt.ERROR_LOCKOUT) {
                            if(!mAndroidFingerprintLockout) { //only set the time stamp if we have not been locked out
                                stopAndroidFingerprintListening();
                                mSdk.debugAndroidLog("BioMetricPrompt.AuthenticationCallback() OS fingerprint lockout");
                                mAndroidFingerprintLockout = true;
                                mAndroidFingerprintLockoutTimestamp = System.currentTimeMillis();
                            }
                            // A permanent lockout flag left from an earlier error picks code 48
                            // here instead of 30.
                            if(mAndroidFingerprintLockoutPermanent) {
                                mSdk.finishBiometricFlow(48);
                            } else {
                                mSdk.finishBiometricFlow(30);
                            }
                            if(EwsCore.instance != null) {
                                EwsCore.instance.dbgPrint("XfaMobileSdk::initializeBiometricPromptCallback() Android OS FP error: " + errorCode + " msg: " + errString);
                            }
                            mSdk.debugAndroidLog("BiometricPrompt.AuthenticationCallback() OS fingerprint lockout");
                        } else if(errorCode == BiometricPrompt.ERROR_LOCKOUT_PERMANENT) {
                            // The flag stays set until a success, a failed match, a cancel or
                            // another error clears it.
                            mAndroidFingerprintLockoutPermanent = true;
                            if(EwsCore.instance != null) {
                                EwsCore.instance.dbgPrint("XfaMobileSdk::initializeBiometricPromptCallback() Android OS FP error: " + errorCode + " msg: " + errString);
                            }
                            mSdk.debugAndroidLog("BioMetricPrompt.AuthenticationCallback() OS fingerprint lockout permanently, unlock device and authenticate");
                            mSdk.finishBiometricFlow(48);
                        } else if(errorCode == EwsBiometrics.ANDROID_OS_BIOMETRIC_ERROR_USER_CANCELLED || errorCode == EwsBiometrics.ANDROID_OS_BIOMETRIC_ERROR_NEGATIVE_BUTTON
                                || mSelfCancelled) {

                            //cancelling out this way, so the perm lock variable should be false
                            mAndroidFingerprintLockoutPermanent = false;

                            // Only reason type 7 turns a cancel into a checkCredentials call with
                            // payload "1"; every other reason cancels the authentication in the
                            // SDK.
                            if(mSdk.mReasonType == 7) { //go through the checkCredentials flow with "1" as payload
                                if(EwsCore.instance != null) {
                                    mSdk.setCurrentSdkState(8);
                                    EwsCore.instance.checkCredentials(5, "1", mSdk.mReasonType, mSdk.mReasonContext);
                                }
                                mSdk.debugAndroidLog("initializeBiometricPromptCallback() user hit cancel, reason: " + mSdk.mReasonType + " reasonContext: " + mSdk.mReasonContext);
                            } else { //otherwise just cancel the authentication
                                mSdk.cancelAuthentication(mSdk.mReasonType, mSdk.mReasonContext);
                            }
                        } else {
                            //some other error than a cancel, stop listening and finish the flow unless the error is transient
                            stopAndroidFingerprintListening();
                            mAndroidFingerprintLockoutPermanent = false;

                            // Errors with codes 5, 3, 4 and 2 still stop listening but do not
                            // finish the flow; every other code finishes it with 35.
                            if(errorCode != ANDROID_OS_BIOMETRIC_ERROR_CANCELED && errorCode != ANDROID_OS_BIOMETRIC_ERROR_TIMEOUT && errorCode != ANDROID_OS_BIOMETRIC_ERROR_NO_SPACE && errorCode != ANDROID_OS_BIOMETRIC_ERROR_UNABLE_TO_PROCESS) {
                                mSdk.finishBiometricFlow(35);
                            }
                            mSdk.debugAndroidLog("BiometricPrompt.AuthenticationCallback::onAuthenticationError() error: " + errorCode + " msg: " + errString);
                        }
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        mAndroidFingerprintLockout = false;
                        mAndroidFingerprintLockoutPermanent = false;
                        fingerprintCheck();
                        mSdk.debugAndroidLog("BiometricPrompt.AuthenticationCallback() onAuthenticationFailed");
                    }

                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        mAndroidFingerprintLockout = false;
                        mAndroidFingerprintLockoutPermanent = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The crypto object is the one given to authenticate. Its Signature is
                            // now unlocked by the successful match and can sign the nonce.
                            BiometricPrompt.CryptoObject cryptoObj = result.getCryptoObject();
                            if(cryptoObj != null) {
                                Signature signature = cryptoObj.getSignature();
                                useKeyToSignSendNonce(signature);
                            } else {
                                onAuthenticationFailed(); //no crypto object, treat it as a failed attempt
                            }
                        }
                    }
                };
            } else {
                mSdk.debugAndroidLog("initializeBiometricPrompt() not newing up a new callback");
            }
        }
    }

    /**
     * Needs setContext first. With no context, or with no hardware detected, no callback is built,
     * and prompts started later get none.
     */
    public void initializeBiometrics() {
        if( (mAppContext != null) && (isAndroidBiometricHardwareDetected())) {
            mSdk.debugAndroidLog("initializeBiometrics() init bio prompt callback");
            initializeBiometricPromptCallback();
        }
    }

    /**
     * Creates the shared store and generator only once and keeps existing ones. Failure to get
     * either is rethrown unchecked, so the caller sees it.
     */
    public void initializeKeystore() {
        if(mKeyStore == null) {
            try {
                mKeyStore = KeyStore.getInstance("AndroidKeyStore");
            } catch (KeyStoreException e) {
                throw new RuntimeException("Failed to get an instance of KeyStore", e);
            }
        }

        if (mKeyPairGenerator == null) {
            try {
                mKeyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
            } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
                throw new RuntimeException("Failed to get an instance of KeyPairGenerator", e);
            }
        }
    }

    /**
     * Returns true only when permission is granted, canAuthenticate reports success, the private
     * key exists and initSign succeeds. The reused fingerprintHardwareDetected flag is cleared at
     * each later gate that fails.
     */
    public boolean initializeSignature(Signature signature) {
        PrivateKey privateKey = null;
        boolean initSuccess = false;
        boolean fingerprintHardwareDetected = false;
        boolean runtimePermissionGood = false;

        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if ((ContextCompat.checkSelfPermission(mAppContext, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) ||
                        (ContextCompat.checkSelfPermission(mAppContext, Manifest.permission.USE_BIOMETRIC) == PackageManager.PERMISSION_GRANTED)) {
                    runtimePermissionGood = true;
                } else {
                    mSdk.debugAndroidLog("initializeSignature() do not have fp permission");
                }
            }

            if(runtimePermissionGood) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (BiometricManager.from(mAppContext).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
                        fingerprintHardwareDetected = true;
                    } else {
                        mSdk.debugAndroidLog("initializeSignature() device does not have enrolled biometric authenticators");
                    }
                }
            }

            if (fingerprintHardwareDetected) {
                if (mKeyStore != null) {
                    mKeyStore.load(null);
                    // getKey is given no password, since keys in the Android key store have none;
                    // a missing alias returns null and fails the check.
                    privateKey = (PrivateKey) mKeyStore.getKey(KEY_NAME, null);//"AUTHENTIFY_EWS_FINGERPRINT_KEY"

                    if (privateKey == null) {
                        fingerprintHardwareDetected = false;
                        mSdk.debugAndroidLog("initializeSignature() private key is null");
                    }
                } else {
                    fingerprintHardwareDetected = false;
                }

                if (fingerprintHardwareDetected) {
                    if (signature != null) {
                        signature.initSign(privateKey);
                        initSuccess = true;
                    }
                }
            }

        } catch (KeyPermanentlyInvalidatedException e) {
            deleteKey();
            mSdk.debugAndroidLog("initializeSignature() deleting key,  KeyPermanentlyInvalidatedException exception" + e.toString());
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException | InvalidKeyException e) {
            mSdk.debugAndroidLog("initializeSignature() exception" + e.toString());
        }
        return initSuccess;
    }

    /**
     * True only when a permission is granted and canAuthenticate reports hardware present but
     * nothing enrolled. A null context, an older OS, or any other status gives false.
     */
    public boolean isAndroidBiometricAvailableNotEnrolled() {
        if(mAppContext != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The biometric permission is checked first and the fingerprint permission only if
                // it is missing; either one is enough.
                int permissionCode = ContextCompat.checkSelfPermission(mAppContext, Manifest.permission.USE_BIOMETRIC);
                if (permissionCode != PackageManager.PERMISSION_GRANTED) {
                    permissionCode = ContextCompat.checkSelfPermission(mAppContext, Manifest.permission.USE_FINGERPRINT);
                }
                if (permissionCode == PackageManager.PERMISSION_GRANTED) {
                    int biometricState = BiometricManager.from(mAppContext).canAuthenticate();
                    if (biometricState == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
                        return true;
                    }
                }
            }

        } else {
            mSdk.debugAndroidLog("isAndroidFingerprintAvailableNotEnrolled() appContext is null");
        }
        return false;
    }

    /**
     * Every status except code 12 counts as hardware present, including unavailable or nothing
     * enrolled; a missing permission, an older OS or a null context gives false.
     */
    public boolean isAndroidBiometricHardwareDetected() {
        boolean biometricHardwareDetected = false;
        if(mAppContext != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                int permissionCode = ContextCompat.checkSelfPermission(mAppContext, "android.permission.USE_BIOMETRIC");
                if(permissionCode != PackageManager.PERMISSION_GRANTED) {
                    permissionCode = ContextCompat.checkSelfPermission(mAppContext, "android.permission.USE_FINGERPRINT");
                }
                if( permissionCode == PackageManager.PERMISSION_GRANTED ) {
                    int androidFingerprintHardwareStatus = BiometricManager.from(mAppContext).canAuthenticate();
                    if (androidFingerprintHardwareStatus != ANDROID_OS_BIOMETRIC_ERROR_HW_NOT_PRESENT) {
                        biometricHardwareDetected = true;
                    }

                } else {
                    mSdk.debugAndroidLog("isAndroidBiometricHardwareDetected() permission not granted");
                }

            } else {
                mSdk.debugAndroidLog("isAndroidBiometricHardwareDetected() version not covered");
            }
        } else {
            mSdk.debugAndroidLog("isAndroidBiometricHardwareDetected() appConext is null");
        }
        return biometricHardwareDetected;
    }

    /**
     * Only code 1 makes the result false, so a device with nothing enrolled still counts as ready.
     */
    public boolean isAndroidBiometricReady() {
        boolean biometricReady = false;
        if(mAppContext != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                int permissionCode = ContextCompat.checkSelfPermission(mAppContext, "android.permission.USE_BIOMETRIC");

                if(permissionCode != PackageManager.PERMISSION_GRANTED) {
                    permissionCode = ContextCompat.checkSelfPermission(mAppContext, "android.permission.USE_FINGERPRINT");
                }

                if (permissionCode == PackageManager.PERMISSION_GRANTED) {
                    int androidFingerprintHardwareStatus = BiometricManager.from(mAppContext).canAuthenticate();
                    if (androidFingerprintHardwareStatus != ANDROID_OS_BIOMETRIC_ERROR_HW_UNAVAILABLE) {
                        biometricReady = true;
                    }
                }
            }
        } else {
            mSdk.debugAndroidLog("isAndroidBiometricReady() appContext is null");
        }
        return biometricReady;
    }

    /**
     * Requires detected hardware first, then treats every status except code 11 as registered. A
     * status of 1 therefore still returns true.
     */
    public boolean isAndroidBiometricRegistered() {
        boolean biometricRegistered = false;
        if(mAppContext != null) {
            if(isAndroidBiometricHardwareDetected()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permissionCode = ContextCompat.checkSelfPermission(mAppContext, "android.permission.USE_BIOMETRIC");
                    if(permissionCode != PackageManager.PERMISSION_GRANTED) {
                        permissionCode = ContextCompat.checkSelfPermission(mAppContext, "android.permission.USE_FINGERPRINT");
                    }

                    if(permissionCode == PackageManager.PERMISSION_GRANTED) {
                        int androidFingerprintHardwareStatus = BiometricManager.from(mAppContext).canAuthenticate();
                        if (androidFingerprintHardwareStatus != ANDROID_OS_BIOMETRIC_ERROR_NO_BIOMETRICS_ENROLLED) {
                            biometricRegistered = true;
                        }
                    }
                } else {
                    mSdk.debugAndroidLog("isAndroidBiometricRegistered() version not covered");
                }
            } else {
                mSdk.debugAndroidLog("isAndroidBiometricRegistered() biometric hardware not detected");
            }
        } else {
            mSdk.debugAndroidLog("isAndroidBiometricRegistered() appContext is null");
        }
        return biometricRegistered;
    }

    /**
     * Checks, without prompting, that the stored private key can be loaded and bound to a
     * Signature; this uses the same algorithm and gates as a real signing attempt.
     */
    public boolean isFingerprintTokenAvailable() {
        boolean fpTokenAvaialable = false;
        Signature sigTmp = null;

        try {
            sigTmp = Signature.getInstance("SHA256withRSA"); //set the signature algorithm to SHA256withRSA
        } catch (NoSuchAlgorithmException e) {
            // An unsupported algorithm is rethrown unchecked instead of returning false.
            throw new RuntimeException("Failed to get an instance of Cipher", e);
        }

        if( initializeSignature(sigTmp) ) { //we were able to get the priv key and initialize the signature
            fpTokenAvaialable = true;
        }

        return fpTokenAvaialable;
    }

    public void setContext(Context context) {
        mAppContext = context;
    }

    public void setFingerprintActivity(Activity activity) {
        mFingerprintActivity = activity;
    }

    /**
     * The text is read when showBiometricPrompt builds the prompt info, so it must be set before
     * that call.
     */
    public void setFingerprintDialogString(String fingerprintDialogString) { mFingerprintDialogString = fingerprintDialogString;}

    /**
     * Builds the prompt info but does not show it. startAndroidFingerprintListening needs
     * mPromptInfo, so this must run first. The Cancel button comes back as error 13, which the
     * callback treats as a user cancel.
     */
    public void showBiometricPrompt() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            BiometricPrompt.PromptInfo.Builder promptInfoBuilder = new BiometricPrompt.PromptInfo.Builder();
            promptInfoBuilder.setTitle("Verify Biometric");
            promptInfoBuilder.setDescription(mFingerprintDialogString);
            promptInfoBuilder.setNegativeButtonText("Cancel");
            mPromptInfo = promptInfoBuilder.build();
        }
    }

    /**
     * Each call creates a new BiometricPrompt on the stored activity with the shared callback. The
     * activity must be a FragmentActivity, and cryptoObj must be a BiometricPrompt.CryptoObject,
     * since both are cast.
     */
    public void startAndroidFingerprintListening(final Object cryptoObj ) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Cleared before each prompt so that a cancel from an earlier prompt does not send
            // this prompt's errors to the cancel branch.
            mSelfCancelled = false;

            try {
                // Callbacks run on the main thread through the context's main executor.
                mBiometricPrompt = new BiometricPrompt((FragmentActivity) mFingerprintActivity, ContextCompat.getMainExecutor(mAppContext), mBiometricCallback);

                mSdk.debugAndroidLog("startAndroidFingerprintListening() about to create and pop the biometric prompt");

                if(mBiometricPrompt != null) {
                    mSdk.debugAndroidLog("startAndroidFingerprintListening() prompt.authenticate()");
                    mBiometricPrompt.authenticate(mPromptInfo, (BiometricPrompt.CryptoObject) cryptoObj);
                }
            } catch(SecurityException e) {
                mSdk.debugAndroidLog("startAndroidFingerprintListening() security exception " + e.getMessage());
                stopAndroidFingerprintListening();
                mSdk.finishAppResumed(35);
            } catch(IllegalArgumentException e) {
                mSdk.debugAndroidLog("startAndroidFingerprintListening() illegal arg exception " + e.getMessage());
                stopAndroidFingerprintListening();
                mSdk.finishAppResumed(35);
            }
        }
    }

    /**
     * Signs a new nonce with the unlocked Signature and always sends one payload to
     * checkCredentials. A null Signature also returns true.
     */
    public boolean useKeyToSignSendNonce(Signature signatureToUse) {
        boolean isSignatureSigned = false;
        byte[] signature = "".getBytes();
        String nonce = generateNonce();

        if(signatureToUse != null) {
            try {
                // The Signature must have been initialized by initializeSignature and unlocked by
                // the prompt, otherwise update or sign fails.
                signatureToUse.update(nonce.getBytes());
                signature = signatureToUse.sign();
                isSignatureSigned = true;

            } catch (SignatureException e) {
            }
        } else {
            isSignatureSigned = true;
        }

        String signatureString = new String(signature);
        // The payload is the Base64 signature, then a colon, then the clear nonce, so the other
        // side can check the signature against the nonce. Because Base64.DEFAULT ends with a
        // newline, a newline comes right before the colon.
        String transactionNonceString = new String(Base64.encode(signature, Base64.DEFAULT)) + ":" + nonce;

        fingerprintChecked(transactionNonceString, mSdk.mReasonType, mSdk.mReasonContext);//advance the transaction with the signed nonce
        return isSignatureSigned;
    }

    /**
     * Picks one of three paths. With no hardware it only ends the app flow, and only in SDK state
     * 25. With hardware but nothing enrolled it reports credential flags 16 and 0, publishes them
     * and deletes the key. Otherwise it runs a verify task with isValidation true.
     */
    public void validateFingerprintSignature() {
        if(!isAndroidBiometricHardwareDetected()) {
            if(mSdk.getCurrentSdkState() == 25) {
                mSdk.finishAppResumed(0);
            }
        } else if(!isAndroidBiometricRegistered()) {
            if(EwsCore.instance != null){
                EwsCore.instance.setLocalAvailableCreds(16);
                EwsCore.instance.setLocalEnrolledCreds(0); //set this local flag to 0, we want to re-enroll

                mSdk.debugAndroidLog("validateFingerprintSignature() setting android finger available but not enrolled, deleting any previous keys from keystore");

                EwsCore.instance.doPublishLocalAuthentifiers();
                // The key is deleted after publishing starts, so the next key generation after
                // re-enrolling begins with no alias.
                deleteKey(); //while we are publishing these authentifiers, clear out the keys from the keystore
            }

        } else if( true == isAndroidBiometricRegistered() ) {
            //attempt to sign and send up the signature so the server has a chance to verify
            EwsBiometricVerifyTask task = new EwsBiometricVerifyTask();
            task.isValidation = true;
            task.execute();

        }
    }

}
