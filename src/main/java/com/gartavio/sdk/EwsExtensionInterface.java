package com.gartavio.sdk;

import android.app.Application;

/**
 * This is the main interface that all extensions must implement
 */
public interface EwsExtensionInterface {
    //Init with app key and string for app name
    int initExtension(Application appContext, String appKey, String appName);

    //Return a status string
    String getStatus(int statusEnum);

    //register with the integration library
    boolean isRegistered();
    /**
     * Returns the registration bytes.
     */
    byte [] register();

    //extend our payload with whatever we want
    byte[] generatePayload(String userId, int requestEvent);
    /**
     * Takes the extension's payload text for the same request event passed to generatePayload.
     */
    boolean handlePayload(String extendedPayload, int requestEvent);
}
