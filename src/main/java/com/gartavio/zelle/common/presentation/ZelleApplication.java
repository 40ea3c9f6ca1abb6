/*
 * Sets the process up in a fixed order: Firebase, Crashlytics, a global RxJava error handler, a US
 * locale on resources, the Dagger component, and finally the lifecycle callbacks. The callbacks
 * come last because they need the component to exist when activities start reading app state.
 */
package com.gartavio.zelle.common.presentation;

import android.app.Application;
import android.content.res.Configuration;

import app.di.providers.AppComponent;
import app.di.providers.DaggerAppComponent;

import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.util.AppLogger;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.Locale;

public class ZelleApplication extends Application {
	private AppComponent appComponent;


	private void forceUsLocale() {
		Configuration config = new Configuration();

		createConfigurationContext(config);
		config.setLocale(Locale.US);
		getResources().updateConfiguration(config, null);

	}

	public AppComponent getAppComponent() {
		return appComponent;
	}


	/**
	 * Protected, so a subclass can supply a different component graph.
	 */
	protected AppComponent createAppComponent() {
		return DaggerAppComponent.factory()
                .create(this);
	}

	protected void registerCallbacks() {
		registerActivityLifecycleCallbacks(new ScreenTrackingCallbacks(this));
		registerActivityLifecycleCallbacks(new SessionGuardCallbacks(this));
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Firebase starts from the settings in resources (library manifests are not merged, so no
		// init provider runs before this).
		com.google.firebase.FirebaseApp.initializeApp(this);
		CrashlyticsHelper.init(this);

		// Without a handler RxJava 2 sends undeliverable errors to the thread's uncaught-exception
		// handler, which crashes the app; here they are only logged.
		RxJavaPlugins.setErrorHandler(error -> {
			AppLogger.errorThrowable("Unhandled error in rjxava2", error);
		});

		forceUsLocale();

		appComponent = createAppComponent();

		registerCallbacks();
	}
}
