/*
 * Holds the injected AppInitializer across configuration changes and exposes its state. getState
 * returns null until start has been called, and completeInitialization forwards to
 * markInitialized.
 */
package com.gartavio.zelle.ui.splash;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.gartavio.zelle.common.presentation.ZelleApplication;

public class SplashViewModel extends AndroidViewModel {

    AppInitializer initializer;

    private LiveData<AppInitializer.InitState> state;

    public SplashViewModel(Application application) {
        super(application);
        ((ZelleApplication)application).getAppComponent().inject(this);
    }

    public void completeInitialization() {
        initializer.markInitialized();
    }

    public LiveData<AppInitializer.InitState> getState() { return state; }

    public void start(Application application) {
        // The state is fetched before initialize, so it is already set even when initialize
        // publishes INITIALIZED at once.
        state = initializer.getState();
        initializer.initialize(application);
    }
}
