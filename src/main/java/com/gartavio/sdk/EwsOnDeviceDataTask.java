/*
 * Runs device data collection on an AsyncTask background thread. If location profiling is on and
 * no location is cached yet, it starts location updates. It then asks the data manager to start
 * static data collection and background mobile auth, and logs mFinishedOnDeviceData before and
 * after.
 */
package com.gartavio.sdk;

import android.os.AsyncTask;

// background task to run data task in a separate thread
public class EwsOnDeviceDataTask extends AsyncTask<Void, Void, Void> {

    EwsOnDeviceDataTask() {
    }

    @Override
    protected Void doInBackground(Void... params) {
        EwsSdk.getImplementation().debugAndroidLog("startBackgroundOnDeviceData().." + EwsSdk.getImplementation().mFinishedOnDeviceData);

        if (EwsSdk.getImplementation().getConfig().getDeviceProfilingLocation()) {
            // A run that already has a cached mLastKnownOddLocation only logs and does not request
            // updates again.
            if (EwsSdk.getImplementation().mLastKnownOddLocation == null) {
                EwsSdk.getImplementation().startLocationUpdates();
            } else {
                EwsSdk.getImplementation().debugAndroidLog("startBackgroundOnDeviceData() location updates enabled");
            }
        } else {
            EwsSdk.getImplementation().debugAndroidLog("startBackgroundOnDeviceData() location collection is disabled");
        }

        EwsSdk.getImplementation().getDataManager().startStaticDataCollection();
        EwsSdk.getImplementation().getDataManager().startBackgroundMobileAuth();
        EwsSdk.getImplementation().debugAndroidLog(
                "startBackgroundOnDeviceData() end "
                        + EwsSdk.getImplementation().mFinishedOnDeviceData);
        return null;
    }

    @SuppressWarnings("EmptyMethod")
    protected void onPostExecute() {
    }

}
