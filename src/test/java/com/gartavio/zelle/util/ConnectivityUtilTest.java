/*
 * Pins which failures isConnectivityError treats as a lost connection: an IOException, or an
 * EwsSdkException whose recorded sync or async status is 3. Status 10, no status and other
 * exceptions are not connectivity errors.
 */
package com.gartavio.zelle.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gartavio.wrapper.EwsSdkException;

import org.junit.Test;

import java.io.IOException;

public class ConnectivityUtilTest {

    private static EwsSdkException sdkFailure(Integer syncStatus, Integer asyncStatus) {
        EwsSdkException exception = new EwsSdkException("initSdk failed");
        exception.setResult("initSdk", syncStatus, asyncStatus);
        return exception;
    }

    @Test
    public void networkFailuresAndSdkCodeThreeCountAsConnectivity() {
        assertTrue(ConnectivityUtil.isConnectivityError(new IOException("offline")));
        assertTrue(ConnectivityUtil.isConnectivityError(sdkFailure(3, null)));
        // Sync 0 with async 3 still counts, so either status alone marks the failure.
        assertTrue(ConnectivityUtil.isConnectivityError(sdkFailure(0, 3)));
    }

    @Test
    public void otherFailuresDoNot() {
        assertFalse(ConnectivityUtil.isConnectivityError(sdkFailure(0, 10)));
        assertFalse(ConnectivityUtil.isConnectivityError(new EwsSdkException("no status")));
        assertFalse(ConnectivityUtil.isConnectivityError(new IllegalStateException()));
    }
}
