/*
 * Runs the startup chain behind the splash screen and publishes each step as an InitState through
 * one LiveData. initialize starts the security provider install. Its callback, on success or
 * failure, queues analytics setup on a single-thread executor, which then queues the version
 * check. The check either stops at UPDATE_REQUIRED or goes on to the first-run prompt or to the
 * permission check, which ends in INITIALIZED, MISSING_REQUIRED_PERMISSIONS or
 * PROMPT_FOR_LOCATION_PERMISSION. markInitialized closes the location case, and a static flag
 * shared by all instances lets later runs skip the chain.
 */
package com.gartavio.zelle.ui.splash;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.action.ApprovalStatusTask;
import app.analytics.mixpanel.MixpanelTracker;

import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.FirstRunPrefs;
import com.gartavio.zelle.model.ApprovalStatus;
import com.gartavio.zelle.util.AppLogger;

import com.google.android.gms.security.ProviderInstaller;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLPeerUnverifiedException;

public class AppInitializer implements ProviderInstaller.ProviderInstallListener {
    public enum InitState {
        UNINITIALIZED,
        INIT_MSDK,
        INITIALIZING_MIXPANEL,
        CHECKING_VERSION,
        UPDATE_REQUIRED,
        FIRST_RUN_PROMPT_PERMISSION,
        CHECKING_PERMISSIONS,
        MISSING_REQUIRED_PERMISSIONS,
        INITIALIZED,
        PROMPT_FOR_LOCATION_PERMISSION,
        PROVIDER_INSTALLER,
    }

    /**
     * Only READ_PHONE_STATE decides whether startup can finish: if it is missing, the result is
     * MISSING_REQUIRED_PERMISSIONS whatever the location state.
     */
    private static final String[] PHONE_PERMISSIONS = { Manifest.permission.READ_PHONE_STATE };
    private static final String[] LOCATION_PERMISSIONS = { Manifest.permission.ACCESS_FINE_LOCATION };

    private FirstRunPrefs settings;
    private MutableLiveData<InitState> stateLiveData;
    private Context appContext;
    private ApprovalStatusTask versionService;
    /**
     * A single worker thread, so the queued steps run one after another, in submission order, off
     * the main thread.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Static, so a completed initialization is not repeated even when new instances are created.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    public AppInitializer(FirstRunPrefs settings, ApprovalStatusTask versionService) {
        stateLiveData = new MutableLiveData<>();
        setState(InitState.UNINITIALIZED);
        this.settings = settings;
        this.versionService = versionService;
    }

    private void checkPermissions() {
        setState(InitState.CHECKING_PERMISSIONS);
        evaluatePermissions();
    }

    private void checkVersion() {
        setState(InitState.CHECKING_VERSION);

        // APPROVED continues and any other status demands an update. On error, only a TLS
        // peer-verification failure also demands an update; any other error lets startup continue
        // as if approved.
        versionService.subscribe(new SingleObserver<ApprovalStatus>() {
            @Override
            public void onSuccess(ApprovalStatus status) {
                if(status == ApprovalStatus.APPROVED) {
                    afterVersionCheck();
                } else {
                    setState(InitState.UPDATE_REQUIRED);
                }
            }

            @Override
            public void onError(Throwable e) {
                if(e instanceof SSLPeerUnverifiedException) {
                    setState(InitState.UPDATE_REQUIRED);
                } else {
                    afterVersionCheck();
                }
            }

            @Override
            public void onSubscribe(Disposable d) { }
        });
    }

    private void afterVersionCheck() {
        // Fresh installs stop here and leave the permission prompts to the first-run screen. Other
        // installs check permissions on the worker thread.
        if(settings.isFreshInstall()) {
            setState(InitState.FIRST_RUN_PROMPT_PERMISSION);
        } else {
            executor.submit(this::checkPermissions);
        }
    }

    private void initMixpanel() {
        setState(InitState.INITIALIZING_MIXPANEL);
        MixpanelTracker.getInstance().init(appContext);
        executor.submit(this::checkVersion);
    }

    private void installProvider() {
        setState(InitState.PROVIDER_INSTALLER);
        // The result arrives through onProviderInstalled or onProviderInstallFailed, and both
        // continue with initMixpanel, so a failed install never stops startup.
        ProviderInstaller.installIfNeededAsync(appContext, this);
    }

    /**
     * postValue lets any thread publish, but LiveData delivers only the latest pending value on
     * the main thread, so observers can miss states posted in quick succession. Setting the static
     * flag here means any path that reaches INITIALIZED, including markInitialized, is remembered.
     */
    private void setState(InitState state) {
        AppLogger.debug("------------------------  " + state + "  ------------------------");
        if(state == InitState.INITIALIZED) {
            initialized.set(true);
        }
        stateLiveData.postValue(state);
    }

    /**
     * setValue publishes at once and must run on the main thread. It is used only from initialize,
     * which the splash activity reaches from onCreate, and only when the static flag is already
     * set.
     */
    private void forceState(InitState state) {
        AppLogger.debug("------------------------  " + state + "  ------------------------");
        stateLiveData.setValue(state);
    }

    private void evaluatePermissions() {
        boolean hasPhonePermission = true;
        for(String permission : PHONE_PERMISSIONS) {
            if(ContextCompat.checkSelfPermission(appContext, permission) != PackageManager.PERMISSION_GRANTED) {
                hasPhonePermission = false;
                break;
            }
        }

        boolean hasLocationPermission = true;
        for(String permission : LOCATION_PERMISSIONS) {
            if(ContextCompat.checkSelfPermission(appContext, permission) != PackageManager.PERMISSION_GRANTED) {
                hasLocationPermission = false;
                break;
            }
        }

        // Example: phone granted, location denied and the location prompt not yet shown gives
        // PROMPT_FOR_LOCATION_PERMISSION. The same with the prompt already shown gives
        // INITIALIZED, and phone denied gives MISSING_REQUIRED_PERMISSIONS.
        if(hasPhonePermission && !hasLocationPermission && !settings.isOptionalPermissionsShown()) {
            setState(InitState.PROMPT_FOR_LOCATION_PERMISSION);
        } else if(hasPhonePermission) {
            setState(InitState.INITIALIZED);
        } else {
            setState(InitState.MISSING_REQUIRED_PERMISSIONS);
        }
    }

    @Override
    public void onProviderInstalled() {
        AppLogger.info("ProviderInstall success");
        executor.submit(this::initMixpanel);
    }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent intent) {
        AppLogger.error("ProviderInstall failed");
        CrashlyticsHelper.logException(new RuntimeException("ProviderInstall failed"));
        executor.submit(this::initMixpanel);
    }

    /**
     * Ends the location-prompt case whatever the user chose, and records the prompt as shown so
     * that later permission checks skip it.
     */
    public void markInitialized() {
        settings.setOptionalPermissionsShown(true);
        setState(InitState.INITIALIZED);
    }

    LiveData<InitState> getState() {
        return stateLiveData;
    }

    void initialize(Context appContext) {
        // Once a run has reached INITIALIZED, a later initialize call reports INITIALIZED at once,
        // without repeating the version or permission checks.
        if(initialized.get()) {
            forceState(InitState.INITIALIZED);
        } else {
            // The application context is kept because it outlives the splash activity that passed
            // it in; the worker-thread steps use it.
            this.appContext = appContext.getApplicationContext();
            installProvider();
        }
    }
}
