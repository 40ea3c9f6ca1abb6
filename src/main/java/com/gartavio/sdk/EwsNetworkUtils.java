/*
 * Static helpers for airplane mode, network connectivity and reading a stream to text. The
 * no-argument checks read the static mContext, which only the constructor sets, so an
 * EwsNetworkUtils must be constructed before they are called, and the latest construction applies
 * to all callers. isMobileConnected takes its own Context instead.
 */
package com.gartavio.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class EwsNetworkUtils {

    static Context mContext;

    EwsNetworkUtils (Context c) {
        mContext = c;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isAirplaneModeOn() {
        // Below API 17 the flag is read from Settings.System, and from then on from
        // Settings.Global. A missing setting defaults to 0, which reports false.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ?
                Settings.System.getInt(mContext.getContentResolver(),
                        Settings.System.AIRPLANE_MODE_ON, 0) != 0 :

                Settings.Global.getInt(mContext.getContentResolver(),
                        Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static boolean isInternetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    @SuppressWarnings("deprecation")
    public static boolean isMobileConnected(Context c) {

        // From Lollipop on, this reports the mobile_data setting, defaulting to 1 (enabled) when
        // absent, not whether a link is up. On older versions it falls back to whether any active
        // network of any type is connected or connecting.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            boolean retVal = (Settings.Global.getInt(c.getContentResolver(), "mobile_data", 1) == 1);
            return retVal;
        } else {

            boolean res = false;
            ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
            res = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            EwsSdk.getImplementation().debugAndroidLog("EwsNetworkUtils::isMobileConnected() mobile network availability = " + res);
            return res;
        }
    }

    public static boolean isWiFiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connectivityManager != null ? connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null;
        return wifi != null && wifi.isConnected();
    }

    /**
     * Reads lines to the end of the stream with the platform default charset and appends '\n'
     * after each, so "a\r\nb" becomes "a\nb\n". On an IOException the text read so far is
     * returned, and the stream is closed in every case.
     */
    public static String readSocketData(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null)
                sb.append(line).append('\n');
        } catch (IOException e) {
            EwsSdk.getImplementation().debugAndroidLog("EwsMobileAuthThread()::readSocketData() exception 1" + e.getMessage());
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                EwsSdk.getImplementation().debugAndroidLog("EwsMobileAuthThread()::readSocketData() exception 2 " + e.getMessage());
            }
        }
        return sb.toString();
    }


}
