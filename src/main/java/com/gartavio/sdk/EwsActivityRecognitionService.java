package com.gartavio.sdk;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;

/**
 * This service will be started by Google Play Services when an Activity update is available, then
 * the type and confidence of each detected activity are passed to the data manager
 */

public class EwsActivityRecognitionService extends IntentService {
    /**
     * The tag also names the IntentService worker thread.
     */
    private static final String TAG = "EwsActivityRecognitionService";

    public EwsActivityRecognitionService(){
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent){
        // Every activity in the result is reported, not only the most probable one, so the data
        // manager gets one type/confidence pair per detected activity.
        ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
        ArrayList<DetectedActivity> detectedActivities = (ArrayList) result.getProbableActivities();

        for (DetectedActivity activity : detectedActivities) {
            // Checked on every pass. If the data manager is not available, that activity's
            // readings are dropped, not queued.
            if(EwsSdk.getImplementation().getDataManager() != null) {
                // Type and confidence go out as two separate signals under "deviceSignals". The
                // type is the readable name, the confidence its decimal text.
                EwsSdk.getImplementation().getDataManager().startDataCollectionChecker("deviceSignals", "accelerometerActivityType",
                        getDetectedActivity(activity.getType()));
                EwsSdk.getImplementation().getDataManager().startDataCollectionChecker("deviceSignals", "accelerometerActivityConfidence",
                        Integer.toString(activity.getConfidence()));
            }
        }
    }

    /**
     * This will return our String version of the currently detected activity type
     * @return the activity name, or "cannot identify" for an unknown type
     */
    public String getDetectedActivity(int detectedActivityType) {
        // Maps the activity codes to their constant names. Any code not listed here gives "cannot
        // identify", so it is never null.
        String strDetectedActivity;
        switch (detectedActivityType) {
            case DetectedActivity.ON_BICYCLE:
                strDetectedActivity = "ON_BICYCLE";
                break;
            case DetectedActivity.ON_FOOT:
                strDetectedActivity = "ON_FOOT";
                break;
            case DetectedActivity.RUNNING:
                strDetectedActivity = "RUNNING";
                break;
            case DetectedActivity.IN_VEHICLE:
                strDetectedActivity = "IN_VEHICLE";
                break;
            case DetectedActivity.WALKING:
                strDetectedActivity = "WALKING";
                break;
            case DetectedActivity.TILTING:
                strDetectedActivity = "TILTING";
                break;
            case DetectedActivity.STILL:
                strDetectedActivity = "STILL";
                break;
            case DetectedActivity.UNKNOWN:
                strDetectedActivity = "UNKNOWN";
                break;
            default:
                strDetectedActivity = "cannot identify";
                break;
        }

        return strDetectedActivity;
    }
}
