/*
 * Runs the device-profiling SDK under Robolectric in three tests: BioAuthRepository's start
 * failing at the licence check, the update job ending at once with no core, and the accelerometer
 * unregistering after one reading. The repository's blocking calls go through offMainThread, which
 * runs them on a worker thread while the test thread keeps running the main looper they wait on.
 */
package com.gartavio.zelle.service.repository;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.gartavio.sdk.EwsCore;
import com.gartavio.sdk.EwsDeviceProfilingDataManager;
import com.gartavio.sdk.EwsMobileSdkInterface;
import com.gartavio.sdk.EwsMrdUpdateJobScheduler;
import com.gartavio.sdk.EwsSdk;
import com.gartavio.wrapper.EwsSdkException;

import com.gartavio.wrapper.EwsServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK start as BioAuthRepository runs it, against the stand-in core (stubs/host/standin/sdk),
 * which refuses every licence code.
 */
@RunWith(RobolectricTestRunner.class)
public class BioAuthRepositorySdkTest {

    @Test
    public void sdkStartIsRefusedAtTheLicenceCheckAndTheSdkIsNotReady() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Permission granted before the repository is built, so the SDK's device checks can read
        // phone state.
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        BioAuthRepository repository = new BioAuthRepository(application,
                EwsServiceFactory.create(EwsSdk::instance).get(), Runnable::run, null);

        // The core starts and is handed the licence code; the device is not enrolled.
        assertEquals(Integer.valueOf(5), offMainThread(repository::initSdk));

        // The first request that goes to the core's server is answered "invalid SDK code".
        try {
            // start() returns nothing, so it is wrapped in a Callable that returns null to fit
            // offMainThread.
            offMainThread(() -> {
                repository.start();
                return null;
            });
            fail("start() passed a core whose licence check failed");
        } catch (ExecutionException e) {
            assertEquals(EwsMobileSdkInterface.EWS_SDK_STATUS_INVALID_SDK_CODE,
                    EwsSdkException.errorCodeOf((EwsSdkException) e.getCause()));
        }

        // A refused start must leave the repository reporting the SDK as not ready.
        assertFalse(repository.isSdkReady());
    }

    @Test
    public void theUpdateJobIsDoneAtOnceWhenThereIsNoCore() {
        // The static core is cleared for this test and put back in finally, so tests that run
        // later still find it.
        EwsCore core = EwsCore.instance;
        EwsCore.instance = null;
        try {
            // False from onStartJob tells the job system there is no work left, so the job counts
            // as done at once.
            assertFalse(Robolectric.setupService(EwsMrdUpdateJobScheduler.class).onStartJob(null));
        } finally {
            EwsCore.instance = core;
        }
    }

    @Test
    public void theAccelerometerStopsAfterItsFirstReading() {
        Application application = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The shadow manager has no sensors until one is added, so without this no listener would
        // register.
        shadowOf(sensors).addSensor(accelerometer);

        new EwsDeviceProfilingDataManager(application).startAccelerometerUpdates();
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 0f, 9.8f}).build());

        // An empty listener list after one event shows that the profiling manager unregistered
        // itself.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    /** The wrapper's blocking calls wait for the main looper, which this (main) thread runs meanwhile. */
    private static <T> T offMainThread(Callable<T> call) throws Exception {
        // The call runs on its own thread because it blocks until the main looper, run only by
        // this thread, has done its work.
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        long deadline = System.currentTimeMillis() + 10000;
        // Drains the main looper every 5 ms until the task finishes or 10 s pass; a call that ends
        // after 300 ms takes about 60 passes.
        while (!task.isDone() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Waits at most one more second: an unfinished task throws TimeoutException, and a call
        // that threw surfaces as ExecutionException.
        return task.get(1, TimeUnit.SECONDS);
    }
}
