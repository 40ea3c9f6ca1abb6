/*
 * Launcher screen that starts the startup chain through SplashViewModel and turns each published
 * InitState into an action. The action is an update dialog, the first-run screen, the permissions
 * screen, a location permission request or Get Started, and loading states change nothing on
 * screen. When the location request returns, it tells the view model to finish, which publishes
 * INITIALIZED and leads to Get Started.
 */
package com.gartavio.zelle.ui.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import app.analytics.mixpanel.MixPanelHelper;

import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.service.repository.PendingNotificationTracker;
import com.gartavio.zelle.ui.dialog.AppUpdateDialogHelper;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;
import com.gartavio.zelle.util.AppLogger;

import java.util.Locale;

public class SplashActivity extends AppCompatActivity {

    PendingNotificationTracker deepLinkHandler;

    private SplashViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ZelleApplication) getApplication()).getAppComponent().inject(this);

        AppLogger.info("Starting with locale: " + Locale.getDefault());

        viewModel = ViewModelProviders.of(this).get(SplashViewModel.class);
        viewModel.start(getApplication());

        // Observing after start is enough, because LiveData hands a new observer the latest value.
        // A state posted before this line is not lost, though earlier ones may be skipped.
        viewModel.getState().observe(this, this::handleInitState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MixPanelHelper.trackPermissions(this);
        // Code 110 matches requestLocationPermission, and initialization completes whether or not
        // the permission was granted.
        if(requestCode == 110) {
            viewModel.completeInitialization();
        }
    }

    private void handleInitState(AppInitializer.InitState state) {
        switch(state) {
            case UNINITIALIZED:
            case PROVIDER_INSTALLER:
            case INITIALIZING_MIXPANEL:
            case CHECKING_VERSION:
            case CHECKING_PERMISSIONS:
                showLoading();
                break;
            case UPDATE_REQUIRED:
                showUpdateRequired();
                break;
            case FIRST_RUN_PROMPT_PERMISSION:
                showFreshInstall();
                break;
            case MISSING_REQUIRED_PERMISSIONS:
                showPermissions();
                break;
            case INITIALIZED:
                navigateToGetStarted();
                break;
            case PROMPT_FOR_LOCATION_PERMISSION:
                requestLocationPermission();
                break;
        }
    }

    private void showLoading() {
    }

    private void showUpdateRequired() {
        new AppUpdateDialogHelper(this).show();
    }

    private void showFreshInstall() {
        startActivity(new Intent(this, SplashFreshInstallActivity.class));
        finish();
    }

    private void navigateToGetStarted() {
        // The launching intent goes to the notification tracker before this screen finishes.
        deepLinkHandler.takeNotificationTag(getIntent());
        Intent intent = GetStartedActivity.createEnrollmentIntent(this, false);
        // NEW_TASK with CLEAR_TOP removes activities above an existing Get Started, and the zero
        // transition suppresses the animation.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        overridePendingTransition(0, 0);
        startActivity(intent);
        finish();
    }

    private void showPermissions() {
        startActivity(new Intent(this, PermissionsActivity.class));
        finish();
    }

    private void requestLocationPermission() {
        // checkSelfPermission returns 0 when granted and -1 when denied, so any nonzero sum means
        // something is missing; location denied gives -1. Both required permissions are then
        // requested under code 110.
        int missingPermissions = 0;
        for(String p : PermissionsActivity.OPTIONAL_PERMISSIONS) {
            missingPermissions += ContextCompat.checkSelfPermission(this, p);
        }
        if(missingPermissions != 0) {
            ActivityCompat.requestPermissions(this, PermissionsActivity.REQUIRED_PERMISSIONS, 110);
        } else {
            viewModel.completeInitialization();
        }
    }
}
