/*
 * A background Looper thread subscribes to the network provider and, when fine permission is
 * granted, the GPS provider, then waits in Looper.loop so the LocationManager can call back into
 * this listener. Every fix, including each provider's cached last fix, passes through
 * updateLocation. run and stopLocationUpdates share mStopped, mLooper and mLocationManager under
 * the object lock, so a stop that takes the lock first prevents any subscription.
 */
package com.gartavio.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

/**
 * Collects the device location for profiling. Started by EwsSdk.startLocationUpdates and stopped by
 * shutdownSdk. Each fix is kept as EwsSdk.mLastKnownOddLocation, passed to the core and stored in
 * the "location" data collection category.
 */
class EwsLocationThread extends Thread implements LocationListener {
    private final Context mAppContext;
    private LocationManager mLocationManager = null;
    private Looper mLooper = null;
    /**
     * Set only by stopLocationUpdates. run checks it once, inside the lock, before it subscribes.
     */
    private boolean mStopped = false;

    EwsLocationThread(Context appContext) {
        mAppContext = appContext;
    }

    @Override
    public void run() {
        // The listener overload of requestLocationUpdates delivers callbacks on the calling
        // thread's Looper, so one must exist before the requests below.
        Looper.prepare();
        boolean requested = false;
        synchronized (this) {
            if (mStopped) {
                return;
            }
            mLooper = Looper.myLooper();
            mLocationManager = (LocationManager) mAppContext.getSystemService(Context.LOCATION_SERVICE);
            if (mLocationManager != null) {
                boolean fine = ContextCompat.checkSelfPermission(mAppContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                boolean coarse = ContextCompat.checkSelfPermission(mAppContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                if (fine || coarse) {
                    // The network provider needs either permission and GPS needs fine permission.
                    // Each provider is requested only when the LocationManager lists it.
                    requested = requestUpdates(LocationManager.NETWORK_PROVIDER);
                }
                if (fine) {
                    // requestUpdates is called before the ||, so GPS is subscribed even when the
                    // network request has already succeeded.
                    requested = requestUpdates(LocationManager.GPS_PROVIDER) || requested;
                }
            }
        }
        // With no subscription there is nothing to wait for, so the thread ends instead of
        // blocking in an empty loop.
        if (requested) {
            // Stays in the looper to receive updates until stopLocationUpdates quits it.
            Looper.loop();
        } else {
            EwsSdk.getImplementation().debugAndroidLog("EwsLocationThread::run() no location provider or permission");
        }
    }

    private boolean requestUpdates(String provider) {
        if (!mLocationManager.getAllProviders().contains(provider)) {
            return false;
        }
        try {
            mLocationManager.requestLocationUpdates(provider, EwsSdk.ANDROID_LOCATION_UPDATE_INTERVAL,
                    EwsSdk.ANDROID_LOCATION_MINIMUM_DISTANCE, this);
            // Delivers a cached fix right away. updateLocation ignores a null result.
            updateLocation(mLocationManager.getLastKnownLocation(provider));
            return true;
        } catch (SecurityException e) {
            EwsSdk.getImplementation().debugAndroidLog("EwsLocationThread::requestUpdates() " + e.getMessage());
            return false;
        }
    }

    /**
     * Shares the lock with run's setup block, so either run sees mStopped and returns, or the
     * manager and looper are already set and get released here. Calling it again repeats
     * removeUpdates and quit.
     */
    public synchronized void stopLocationUpdates() {
        mStopped = true;
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
        if (mLooper != null) {
            mLooper.quit();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        updateLocation(location);
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Fixes from both providers arrive in any order, and the last one wins, whatever its accuracy.
     */
    private void updateLocation(Location location) {
        if (location == null) {
            return;
        }
        EwsSdk.getImplementation().mLastKnownOddLocation = location;
        String latitude = String.valueOf(location.getLatitude());
        String longitude = String.valueOf(location.getLongitude());
        // The core and the data manager are each skipped when null, so a fix can arrive while
        // either is unset.
        if (EwsCore.instance != null) {
            EwsCore.instance.setLocationCoords(latitude, longitude);
        }
        EwsDeviceProfilingDataManager dataManager = EwsSdk.getImplementation().getDataManager();
        if (dataManager != null) {
            // Four entries are written: latitude and longitude as decimal text, the provider name,
            // and isFromMockProvider as "true" or "false".
            String category = EwsDeviceProfilingDataManager.EWS_COLLECTION_CATEGORY_LOCATION;
            dataManager.startDataCollectionChecker(category, EwsDeviceProfilingDataManager.EWS_COLLECTION_KEY_LOCATION_LATITUDE, latitude);
            dataManager.startDataCollectionChecker(category, EwsDeviceProfilingDataManager.EWS_COLLECTION_KEY_LOCATION_LONGITUDE, longitude);
            dataManager.startDataCollectionChecker(category, EwsDeviceProfilingDataManager.EWS_COLLECTION_KEY_LOCATION_PROVIDER, location.getProvider());
            dataManager.startDataCollectionChecker(category, EwsDeviceProfilingDataManager.EWS_COLLECTION_KEY_IS_LOCATION_MOCKED,
                    String.valueOf(location.isFromMockProvider()));
        }
    }
}
