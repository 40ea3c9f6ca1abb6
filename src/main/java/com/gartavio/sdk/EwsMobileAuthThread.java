/*
 * run checks the context, the ConnectivityManager and that mobile data is connected, then
 * readVfpOverCellular asks the system for a cellular network with internet and waits for it.
 * readVfp opens the redirect URL on that network, requires HTTP 200 and takes the vfp string from
 * a JSON object body. Each failing step logs one code through sdkLog and returns an empty string,
 * which run passes on like any other result.
 */
package com.gartavio.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Follows the carrier mobile-auth redirect the core hands over (CBE_MOBILE_AUTH_REDIRECT). The
 * redirect URL is opened over the cellular network so the carrier can recognise the line, the
 * "vfp" value is read from the JSON answer, and the core is told the result through
 * doMobileAuthFinish. Every failure is logged with its sdkLog code and finishes with an empty vfp.
 */
class EwsMobileAuthThread extends Thread {
    private static final String VFP_KEY = "vfp";
    /**
     * This wait for the cellular network is separate from the HTTP timeouts, so one run can take
     * 10 s here plus 10 s to connect plus up to 10 s per read.
     */
    private static final int CELLULAR_NETWORK_TIMEOUT_MS = 10000;
    private static final int CONNECTION_TIMEOUT_MS = 10000;

    private final Context mAppContext;
    private final String mRedirectUrl;

    EwsMobileAuthThread(Context appContext, String redirectUrl) {
        mAppContext = appContext;
        mRedirectUrl = redirectUrl;
    }

    @Override
    public void run() {
        // Starts empty, so every failure branch in run ends with an empty vfp.
        String vfp = "";
        if (mAppContext == null) {
            sdkLog(EwsSdk.EWS_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_NULL_CONTEXT);
        } else {
            new EwsNetworkUtils(mAppContext);
            ConnectivityManager connectivityManager = (ConnectivityManager) mAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                sdkLog(EwsSdk.EWS_SDK_LOG_MOBILE_AUTH_NO_CONNECTIVITY_MANAGER);
            } else if (!EwsNetworkUtils.isMobileConnected(mAppContext)) {
                sdkLog(EwsSdk.EWS_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_CELL_NETWORK_NOT_AVAILABLE);
            } else {
                vfp = readVfpOverCellular(connectivityManager);
            }
        }
        EwsSdk.getImplementation().debugAndroidLog("EwsMobileAuthThread::run() vfp found: " + !vfp.isEmpty());
        if (EwsCore.instance != null) {
            EwsCore.instance.doMobileAuthFinish(vfp);
        }
    }

    private String readVfpOverCellular(ConnectivityManager connectivityManager) {
        // A count of one means the first onAvailable releases the waiting thread; any later
        // callbacks only overwrite cellular.
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicReference<Network> cellular = new AtomicReference<>();
        ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Set before countDown, so once await returns true the get below sees this
                // network.
                cellular.set(network);
                latch.countDown();
            }
        };
        // Requires both internet capability and cellular transport, so Wi-Fi is never chosen, even
        // when it is the default network.
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build();
        try {
            // Throws SecurityException without the needed network permission; the finally block
            // still runs on that path.
            connectivityManager.requestNetwork(request, callback);
            // await returns false when ten seconds pass without onAvailable.
            if (!latch.await(CELLULAR_NETWORK_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                sdkLog(EwsSdk.EWS_SDK_LOG_MOBILE_AUTH_NO_CONNECTION);
                sdkLog(EwsSdk.EWS_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_CELL_NETWORK_NOT_AVAILABLE);
                return "";
            }
            Network network = cellular.get();
            if (network == null) {
                sdkLog(EwsSdk.EWS_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_TO_NULL_NETWORK_OBJECT);
                return "";
            }
            return readVfp(network);
        } catch (SecurityException e) {
            sdkLog(EwsSdk.EWS_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_TO_SECURITY_EXCEPTION);
            return "";
        } catch (InterruptedException e) {
            sdkLog(EwsSdk.EWS_SDK_LOG_MOBILE_AUTH_NO_CONNECTION);
            return "";
        } finally {
            try {
                // Runs on every path, success included, so the cellular network request is
                // released once the read is over.
                connectivityManager.unregisterNetworkCallback(callback);
            } catch (IllegalArgumentException e) {
                sdkLog(EwsSdk.EWS_SDK_LOG_MOBILE_AUTH_NETWORK_CALLBACK_IS_UNREGISTERED);
            }
        }
    }

    private String readVfp(Network network) {
        HttpURLConnection connection = null;
        try {
            // Network.openConnection sends the request over that cellular network instead of the
            // default one.
            connection = (HttpURLConnection) network.openConnection(new URL(mRedirectUrl));
            connection.setConnectTimeout(CONNECTION_TIMEOUT_MS);
            connection.setReadTimeout(CONNECTION_TIMEOUT_MS);
            int responseCode = connection.getResponseCode();
            // HttpURLConnection follows same-protocol redirects by default, so this is the final
            // response code.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                sdkLog(EwsSdk.EWS_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_TO_RESPONSE_CODE);
                return "";
            }
            String body = EwsNetworkUtils.readSocketData(connection.getInputStream());
            if (body.isEmpty()) {
                sdkLog(EwsSdk.EWS_SDK_LOG_MOBILE_AUTH_FAILED_TO_READ_SOCKET);
                return "";
            }
            // nextValue returns whatever value the body starts with, so a bare string or array
            // reaches the check below and is rejected.
            Object json = new JSONTokener(body).nextValue();
            if (!(json instanceof JSONObject)) {
                sdkLog(EwsSdk.EWS_SDK_LOG_MOBILE_AUTH_FAILED_TO_GET_JSON);
                return "";
            }
            // A missing key gives an empty string, logged as not found. A non-string value comes
            // back as its text form.
            String vfp = ((JSONObject) json).optString(VFP_KEY, "");
            sdkLog(vfp.isEmpty() ? EwsSdk.EWS_SDK_LOG_MOBILE_AUTH_NOT_FOUND_VFP : EwsSdk.EWS_SDK_LOG_MOBILE_AUTH_FOUND_VFP);
            return vfp;
        } catch (MalformedURLException e) {
            sdkLog(EwsSdk.EWS_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_TO_MALFORMED_URL);
        } catch (SocketTimeoutException e) {
            sdkLog(EwsSdk.EWS_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_TO_JAVA_SOCKET_TIMEOUT);
        } catch (IOException e) {
            sdkLog(EwsSdk.EWS_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_TO_IO_EXCEPTION);
        } catch (SecurityException e) {
            sdkLog(EwsSdk.EWS_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_TO_SECURITY_EXCEPTION);
        } catch (JSONException e) {
            sdkLog(EwsSdk.EWS_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_TO_FAILED_JSON_PARSING);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached only after one of the caught exceptions.
        return "";
    }

    /**
     * Always logs locally; the code reaches the core only when a core instance exists.
     */
    private static void sdkLog(String code) {
        EwsSdk.getImplementation().debugAndroidLog("EwsMobileAuthThread " + code);
        if (EwsCore.instance != null) {
            EwsCore.instance.sdkLog(code);
        }
    }
}
