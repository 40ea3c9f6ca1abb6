/*
 * Counts started minus stopped activities to detect the app returning to the foreground, and
 * reports screen changes to MixPanelHelper. On that foreground transition, an expired session on a
 * screen with a home button triggers the session-timed-out flow.
 */
package com.gartavio.zelle.common.presentation;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import app.analytics.mixpanel.MixPanelHelper;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;

public class ScreenTrackingCallbacks implements Application.ActivityLifecycleCallbacks {
    private final ZelleApplication app;
    private String lastScreen;
    private int startedActivities = 0;

    public ScreenTrackingCallbacks(ZelleApplication app) {
        this.app = app;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Reaches 1 only when going from zero started activities to one. Moving between screens
        // starts the next before stopping the previous, so the count stays above 1.
        if (++startedActivities == 1) {
            if (activity instanceof ZelleBaseActivity) {
                AppState helper = app.getAppComponent().getHelperComponent();
                if (helper != null && helper.isSessionExpired() && ((ZelleBaseActivity) activity).hasHomeButton()) {
                    helper.showSessionTimedOut();
                }
            }
        }

        String activityName = activity.getClass().getSimpleName();
        // lastScreen starts null, so the first screen is reported with a null previous name;
        // TextUtils.equals accepts nulls.
        if (!TextUtils.equals(activityName, lastScreen)) {
            MixPanelHelper.trackScreenChange(lastScreen, activityName);
            lastScreen = activityName;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
