/*
 * Sends the user back through SplashActivity when an activity is created out of order. That is
 * either before any SplashActivity in this process, or on a home-button screen while the session
 * has no token. sawSplash lives in memory, so each new process must see the splash first.
 */
package com.gartavio.zelle.common.presentation;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.ui.splash.SplashActivity;

public class SessionGuardCallbacks implements Application.ActivityLifecycleCallbacks {
	private boolean sawSplash = false;

	private final ZelleApplication app;

	SessionGuardCallbacks(ZelleApplication app) {
		this.app = app;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {
		boolean shouldRedirect = false;

		if (activity instanceof SplashActivity) {
			sawSplash = true;
		} else if (!sawSplash) {
			shouldRedirect = true;
		}

		// A reset session has a null token, so opening a home-button screen after a reset also
		// redirects, even once the splash has been seen.
		if ((activity instanceof ZelleBaseActivity) && ((ZelleBaseActivity) activity).hasHomeButton()
			&& TextUtils.isEmpty(app.getAppComponent().getHelperComponent().getToken())) {
			shouldRedirect = true;
		}

		// Starts SplashActivity in a fresh task, finishes the current activity, then exits the
		// process, so no state of the rejected launch remains.
		if (shouldRedirect) {
			Intent intent = new Intent(app, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			app.startActivity(intent);

			activity.finish();
			Runtime.getRuntime().exit(0);
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {

	}

	@Override
	public void onActivityResumed(Activity activity) {

	}

	@Override
	public void onActivityPaused(Activity activity) {

	}

	@Override
	public void onActivityStopped(Activity activity) {

	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {

	}
}
