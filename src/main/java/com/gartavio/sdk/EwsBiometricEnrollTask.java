package com.gartavio.sdk;

import android.os.AsyncTask;

import java.security.PublicKey;

/**
 Enroll in fingerprint biometrics: generates the fingerprint key pair in the background,
 then publishes the public key to the EWS SDK CORE and initializes the biometric callbacks
 */
public class EwsBiometricEnrollTask extends AsyncTask<Void, Void, PublicKey> {
    /**
     * Taken once at construction. The null checks below cover an SDK with no fingerprint handler.
     */
    EwsBiometrics mFingerprintHandler = null;

    public EwsBiometricEnrollTask() {
        mFingerprintHandler = EwsSdk.getImplementation().getFingerprintHandler();
    }

    protected PublicKey doInBackground(Void... params) {
        PublicKey publicKey = null;

        if (null != mFingerprintHandler) {
            EwsSdk.getImplementation().debugAndroidLog("BiometricGenerateKeysTask, calling generate keys ");
            // Runs off the main thread. Key generation may block.
            publicKey = mFingerprintHandler.generateFingerprintKeys();

            // This check only controls the log. A non-null key is returned even if its text is
            // empty.
            if(null != publicKey && false == publicKey.toString().isEmpty()) {
                EwsSdk.getImplementation().debugAndroidLog("BiometricGenerateKeysTask, successfully generated keys ");
            }
        }

        return publicKey;
    }

    @Override
    protected void onPostExecute(PublicKey publicKey) {
        // A null key means generation failed or there was no handler. Both end in the keystore
        // error branch.
        if(null != publicKey) {
            // With no handler, this empty string is what gets published as the key.
            String publicKeyStr = "";

            if(null != mFingerprintHandler) {
                publicKeyStr = mFingerprintHandler.convertKeyToPem(publicKey);
            }
            //Publish our public signature key along with the biometric credential flags
            if (null != EwsCore.instance) {
                // The key and both credential flags are set before the publish call, so the
                // publish carries the new values.
                EwsCore.instance.setFingerprintPublicKey(publicKeyStr);
                EwsCore.instance.setLocalAvailableCreds(16);
                EwsCore.instance.setLocalEnrolledCreds(16);
                EwsCore.instance.doPublishLocalAuthentifiers();
                EwsSdk.getImplementation().debugAndroidLog("BiometricGenerateKeysTask, publishing new authentifer ");
            }

            //Initializing the biometric callbacks of our fingerprint handler
            if (null != mFingerprintHandler) {
                EwsSdk.getImplementation().debugAndroidLog("BiometricGenerateKeysTask, initializing callbacks ");
                mFingerprintHandler.initializeBiometrics();
            } else {
                EwsSdk.getImplementation().debugAndroidLog("BiometricGenerateKeysTask, could not initialize callback");
            }
        } else {
            //finish the enrollment with the keystore failure case
            if (null != EwsCore.instance) {
                // The error is reported only when the core instance exists. Otherwise the failed
                // enrollment ends silently.
                EwsSdk.getImplementation().finishBiometricEnrollmentWithKeystoreError(49);
                EwsSdk.getImplementation().debugAndroidLog("BiometricGenerateKeysTask, Not able to generate public key ");
            }
        }
    }
};
