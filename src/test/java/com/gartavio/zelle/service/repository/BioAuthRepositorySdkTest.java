package com.gartavio.zelle.service.repository;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import app.bradarex.MrdExtensionImpl;

import com.gartavio.sdk.EwsConfig;
import com.gartavio.sdk.EwsMobileSdkEventInterface;
import com.gartavio.sdk.EwsMobileSdkInterface;
import com.gartavio.sdk.EwsSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK start as BioAuthRepository runs it (initSdk, then start() and isSdkReady()), against the
 * stand-in core (stubs/host/standin/sdk), which refuses every licence code. It calls the SDK the way
 * EwsSdkSyncWrapper does, with the wrapper's listener replaced by one that records the responses.
 */
@RunWith(RobolectricTestRunner.class)
public class BioAuthRepositorySdkTest {

    private final BlockingQueue<String> responses = new LinkedBlockingQueue<>();
    private final EwsMobileSdkEventInterface listener = (EwsMobileSdkEventInterface) Proxy.newProxyInstance(
            EwsMobileSdkEventInterface.class.getClassLoader(), new Class<?>[] {EwsMobileSdkEventInterface.class},
            (proxy, method, args) -> {
                responses.add(method.getName() + Arrays.toString(args));
                return null;
            });

    @Test
    public void sdkStartIsRefusedAtTheLicenceCheckAndTheSdkIsNotReady() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        EwsMobileSdkInterface sdk = EwsSdk.instance();

        // BioAuthRepository.initSdk(): the core starts and is handed the licence code
        EwsConfig config = new EwsConfig();
        config.setApplicationContext(application);
        config.setSdkLicenseKey("licence-code");
        config.setDeviceProfilingAdvertisingId(true);
        config.setDeviceProfilingDeviceNames(true);
        config.setDeviceProfilingLocation(true);
        config.setDeviceProfilingNetworkNames(true);
        config.setDeviceProfilingPhoneState(true);
        config.setSdkMobileHealthExtension(MrdExtensionImpl.getInstance());
        config.setEnvironmentEnum(1);
        assertEquals(0, sdk.initSdk(config, listener));
        assertEquals("initSdkRsp[" + EwsMobileSdkInterface.EWS_SDK_STATUS_DEVICE_NOT_ENROLLED + "]", nextResponse());

        // BioAuthRepository.start(): the first request the core would send to its server is refused
        assertEquals(0, sdk.appResumed(listener));
        assertEquals("appResumedRsp[" + EwsMobileSdkInterface.EWS_SDK_STATUS_INVALID_SDK_CODE + "]", nextResponse());

        // BioAuthRepository.isSdkReady()
        assertNotEquals(EwsMobileSdkInterface.EWS_SDK_STATUS_BIOMETRIC_AVAILABLE, sdk.getBiometricSupportStatus());
    }

    /** Responses are posted to the main looper, which this test's thread runs. */
    private String nextResponse() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (responses.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return responses.poll();
    }
}
