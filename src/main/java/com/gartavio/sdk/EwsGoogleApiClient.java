package com.gartavio.sdk;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.ActivityRecognition;

/**
 * This class is used to kick start and then kill the Activity Recognition service for Android
 *
 */
public class EwsGoogleApiClient implements GoogleApiClient.ConnectionCallbacks,
                         ResultCallback<Status> {

    /**
     * The desired interval for detection activity updates, in milliseconds.
     * Note that the actual timing may vary based on updates from other apps.
     */
    public static final int ANDROID_ACTIVITY_UPDATE_INTERVAL = 1000 * 3;

    /**
     * This manages our activity service as we communicate with it
     */
    GoogleApiClient mGoogleApiClient = null;

    /**
     * Must be set through setContext or the EwsGoogleApiClient method before startActivityUpdates.
     * While it is null, nothing starts.
     */
    Context mAppContext = null;

    /** A listener that receives connection failure notifications from the client. */
    private final GoogleApiClient.OnConnectionFailedListener googleApiListener = new GoogleApiClient.OnConnectionFailedListener() {
        /**
         * Called when there was an error connecting the client to the service.
         */
        @Override
        public void onConnectionFailed(ConnectionResult result) {
            if(result != null) {
                EwsSdk.getImplementation().debugAndroidLog("EwsGoogleApiClient Connection failed. Error: " + result.getErrorCode());
            }
        }
    };

    /*
    A service that we can ask for now when we want to detect activity
     */
    private PendingIntent getActivityDetectionPendingIntent(){
        PendingIntent pendingIntent = null;
        if(mAppContext != null) {
            // Request code 0 with the same service intent yields a matching pending intent, so
            // removeActivityUpdates cancels the same request.
            Intent intent = new Intent(mAppContext, EwsActivityRecognitionService.class);
            // We use FLAG_UPDATE_CURRENT so that we get the same pending intent back when calling
            // requestActivityUpdates() and removeActivityUpdates().
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags |= PendingIntent.FLAG_MUTABLE;
            }
            pendingIntent = PendingIntent.getService(mAppContext, 0, intent, flags);
        } else {
            EwsSdk.getImplementation().debugAndroidLog("EwsGoogleApiClient::getActivityDetectionPendingIntent() unable to provide intent because mAppContext is null");
        }
        return pendingIntent;
    }

    public void EwsGoogleApiClient(Context appContext) {
        mAppContext = appContext;

        EwsSdk.getImplementation().debugAndroidLog("EwsGoogleApiClient::ctor() ");
    }

    public void disconnectEwsGoogleApiClient() {
        if(mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    public boolean isEwsClientConnected() {
        if(mGoogleApiClient != null) {
            return mGoogleApiClient.isConnected();
        }
        return false;
    }

    /*
    Now that we started our GoogleApiClient, we can start asking for updates on the
    interval ANDROID_ACTIVITY_UPDATE_INTERVAL to provide activity detection
     */
    @Override
    public void onConnected(Bundle data) {
        if (null != mGoogleApiClient) {
            if (mGoogleApiClient.isConnected()) {
                // Without the permission the client stays connected but no updates are requested.
                // The started flag also stays false, so a later start builds a new client.
                if (androidx.core.content.ContextCompat.checkSelfPermission(mAppContext, Manifest.permission.ACTIVITY_RECOGNITION) ==
                        PackageManager.PERMISSION_GRANTED) {
                    // Send a request to receive callbacks for activity recognition events.
                    ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(mGoogleApiClient, ANDROID_ACTIVITY_UPDATE_INTERVAL,
                            getActivityDetectionPendingIntent());
                    // The flag is static on EwsSdk and shared by every instance of this class.
                    // startActivityUpdates uses it to avoid a second client.
                    EwsSdk.mActivityRecognitionStarted = true;
                }
            } else {
                EwsSdk.getImplementation().debugAndroidLog("EwsGoogleApiClient.ConnectionCallback::onConnected() why is this onConnected() returning not connected");
            }
        } else {
                EwsSdk.getImplementation().debugAndroidLog("EwsGoogleApiClient::onConnected() trying to use a null GoogleApiClient");
        }
    }

    /*
    Reconnect the client when the connection is suspended
     */
    @Override
    public void onConnectionSuspended(int errorCode) {
        EwsSdk.getImplementation().debugAndroidLog("EwsGoogleApiClient Connection suspended, reconnecting");
        if(mGoogleApiClient != null) {
            // Reconnects the same client. Its callbacks are still registered, so onConnected
            // requests updates again.
            mGoogleApiClient.connect();
        }
    }

    public void removeActivityUpdates() {
        if (null != mGoogleApiClient) {

            if (mGoogleApiClient.isConnected() &&
                    androidx.core.content.ContextCompat.checkSelfPermission(mAppContext, Manifest.permission.ACTIVITY_RECOGNITION) ==  PackageManager.PERMISSION_GRANTED) {
                // The flag below is cleared right away. The removal result is checked later in
                // onResult, and only logged.
                ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(mGoogleApiClient, getActivityDetectionPendingIntent()).setResultCallback(this);
                EwsSdk.mActivityRecognitionStarted = false;
            } else {
                EwsSdk.getImplementation().debugAndroidLog("EwsGoogleApiClient::removeActivityUpdates() but the Google API client is disconnected, or no permission");
            }
        }
    }

    public void setContext(Context appContext) {
        mAppContext = appContext;
    }

    /*
    Builds and connects the Google API client, unless activity recognition is already started
     */
    public void startActivityUpdates() {
            // Does nothing while updates are flagged as started or there is no context.
            if(false == EwsSdk.mActivityRecognitionStarted && mAppContext != null) {
                GoogleApiClient.Builder builder = new GoogleApiClient.Builder(mAppContext);
                builder.addConnectionCallbacks(this);
                builder.addOnConnectionFailedListener(googleApiListener);
                builder.addApi(ActivityRecognition.API);

                mGoogleApiClient = builder.build();

                if (mGoogleApiClient != null) {
                    mGoogleApiClient.connect();
                }
            }
    }

    @Override
    public void onResult(Status status) {
        // Success needs no action. Failures are logged only.
        if (status != null && status.isSuccess()) {
            // No-op
        } else if (status != null) {
            EwsSdk.getImplementation().debugAndroidLog("EwsGoogleApiClient::ResultCallback::onResult() Error: " + status.getStatusMessage());
        }
    }
}
