/*
 * Runs a worker thread with its own Looper that registers for network location updates every five
 * minutes, but only when fine location permission is granted. It reads the last known network
 * location once at start, and pushes each fix into EwsCore.instance as latitude and longitude
 * strings. When a provider is disabled and neither the network nor the GPS provider remains
 * enabled, the coordinates are reset to "0", "0". The location manager is created inside run, so
 * start must be called before the provider callbacks can act.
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

import java.util.List;

/**
 * Listener callbacks arrive on this thread, because requestLocationUpdates is called from run
 * after Looper.prepare.
 */
class EwsLocationServiceThread extends Thread implements LocationListener {
    private LocationManager mLocationManager = null;
    private Context mAppContext = null;

    /**
     * A null context leaves mAppContext null.
     */
    EwsLocationServiceThread(Context appContext) {
        if(appContext != null) {
            mAppContext = appContext;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        updateLocation(location);
    }

    @Override
    public void onProviderDisabled(String provider) {
        //if neither the network nor the GPS provider is enabled then update the geo coordinates as (0, 0)

        if(null != mLocationManager) {
            // With true, only enabled providers are returned, so the provider just disabled is no
            // longer in the list.
            List<String> list = mLocationManager.getProviders(true);

            if(null != list) {
                boolean bHasNETWORK_Provider = false;
                boolean bHasGPS_Provider = false;

                for(int ii = 0; ii < list.size(); ii++) {
                    if(list.get(ii).equalsIgnoreCase(LocationManager.NETWORK_PROVIDER)) {
                        bHasNETWORK_Provider = true;
                    } else if (list.get(ii).equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {
                        bHasGPS_Provider = true;
                    }
                }

                // The reset happens only when both providers are missing. For example, a list of
                // ["passive"] leaves both flags false, so the coordinates are set to "0", "0".
                if(!bHasNETWORK_Provider && !bHasGPS_Provider) {
                    if(EwsCore.instance != null) {
                        EwsCore.instance.setLocationCoords("0", "0");
                    }
                }
            }
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void run() {
        // This worker thread sits in its looper and receives the location updates.

        Looper.prepare();
        // The manager comes from the SDK implementation's context, not from the one given to the
        // constructor. Until this line runs, onProviderDisabled does nothing.
        if (null == mLocationManager) {
            mLocationManager = (LocationManager) EwsSdk.getImplementation().mAppContext.getSystemService(Context.LOCATION_SERVICE);
        }

        //Read our data once.
        if (ContextCompat.checkSelfPermission(mAppContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (null != mLocationManager) {
                //Network location updates every 5 minutes
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5 * 60 * 1000, 0, this);
                // The last known location may be null, and updateLocation ignores a null fix.
                Location location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                updateLocation(location);
            }
        }
        // loop blocks for the rest of the thread's life to dispatch callbacks, and it is reached
        // even when permission was denied.
        Looper.loop();
    }

    /**
     * Coordinates are formatted with String.valueOf, so a latitude of 48.5 becomes "48.5". A
     * missing provider name is logged as "null".
     */
    protected void updateLocation(Location location) {
        if (null != location) {
            if (null != EwsCore.instance) {
                String latitude = String.valueOf(location.getLatitude());
                String longitude = String.valueOf(location.getLongitude());
                String locationSource = location.getProvider();
                if(null == locationSource) {
                    locationSource = "null";
                }
                EwsCore.instance.dbgPrint("location changed update from " + locationSource);
                EwsCore.instance.setLocationCoords(latitude, longitude);
            }
        }
    }

}
