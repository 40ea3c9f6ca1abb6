package com.gartavio.sdk;

import android.os.AsyncTask;
import android.os.Build;

import androidx.biometric.BiometricPrompt;

import java.security.NoSuchAlgorithmException;
import java.security.Signature;

/**
 A background task used by both the verification of an existing biometric signature
 or the actual signing of keys within the Signature engine
 */

public class EwsBiometricVerifyTask extends AsyncTask<Void, Void, BiometricPrompt.CryptoObject> {
    /**
     * Set by the creator before execute. False, the default, means the enrollment path in
     * onPostExecute.
     */
    boolean isValidation = false;
    /**
     * Written in doInBackground and read in onPostExecute. AsyncTask runs these in that order.
     */
    boolean bInitializeSignatureFailed = false;

    /**
     * Taken once at construction and may be null.
     */
    EwsBiometrics mBiometricHandler = null;

    EwsBiometricVerifyTask() {
        mBiometricHandler = EwsSdk.getImplementation().getFingerprintHandler();
    }

    /**
     * If credential 5 is enrolled, the local biometric is published as available but not enrolled.
     * Otherwise app resume finishes with status 0.
     */
    private static void completeFailedFingerprintSignatureValidation() {
        if (null != EwsCore.instance && true == EwsCore.instance.isCredentialEnrolled(5)) {
            EwsCore.instance.setLocalAvailableCreds(16);
            EwsCore.instance.setLocalEnrolledCreds(0);
            EwsCore.instance.doPublishLocalAuthentifiers();
        } else {
            EwsSdk implementation = EwsSdk.getImplementation();
            EwsSdk.instance();
            implementation.finishAppResumed(0);
        }
    }

    @Override
    protected BiometricPrompt.CryptoObject doInBackground(Void... params) {
        Signature signature = null;
        try {
            signature = Signature.getInstance("SHA256withRSA");
        } catch (NoSuchAlgorithmException e) {
            // Thrown unchecked from the background thread, so onPostExecute never runs.
            throw new RuntimeException("Failed to get an instance of Cipher", e);
        }
        BiometricPrompt.CryptoObject cryptoObject = null;
        //now we need to prep our signing engine
        if (null != mBiometricHandler && true == mBiometricHandler.initializeSignature(signature)) {
            if (null != signature) {
                // Below M the crypto object stays null, and the enrollment path treats that as a
                // failure.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    cryptoObject = new BiometricPrompt.CryptoObject(signature);
                EwsSdk.getImplementation().debugAndroidLog("EwsBiometricVerifyTask() generated bioprompt crypto object");
                } else {
                    EwsSdk.getImplementation().debugAndroidLog("EwsBiometricVerifyTask() did not generate crypto object");
                }

            }
        } else {
            // Also set when there is no handler, not only when initializeSignature returns false.
            bInitializeSignatureFailed = true;
        }
        return cryptoObject;
    }

    @Override
    protected void onPostExecute(BiometricPrompt.CryptoObject cryptoObject) {
        // Validation only checks that the signature initialized. The crypto object itself is not
        // used on this path.
        if(isValidation) {
            //Finish signature validation.
            if(bInitializeSignatureFailed) {
                //Huge problem, we could not initialize the signature, we want to user enroll to start from scratch
                completeFailedFingerprintSignatureValidation();
            } else {
                //Success, finish out the app setup
                EwsSdk implementation = EwsSdk.getImplementation();
                EwsSdk.instance();
                implementation.finishAppResumed(0);
            }
        } else {
            //Need to enroll in submitting new biometric
            if(cryptoObject == null) {
                //Huge problem, we could not create a crypto object, we want to user enroll to start from scratch
                completeFailedFingerprintSignatureValidation();
            } else {
                //Success, proceed to start our biometric listening

                if(null != mBiometricHandler) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mBiometricHandler.initializeBiometrics();
                        mBiometricHandler.showBiometricPrompt();
                    }
                    mBiometricHandler.startAndroidFingerprintListening(cryptoObject);
                }
            }
        }
    }
};
