/*
 * Keeps install-level flags in a separate preferences file, so AppStateImpl.clearAll, which edits
 * another file, leaves them alone. When unset, fresh install reads true and optional permissions
 * shown reads false.
 */
package com.gartavio.zelle.common.presentation;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public class FirstRunPrefs {
	private final SharedPreferences prefs;

	public FirstRunPrefs(Context context) {
		this.prefs = context.getSharedPreferences("FreshInstall", Context.MODE_PRIVATE);
	}

	public Boolean isFreshInstall() {
		return prefs.getBoolean("FreshInstall", true);
	}

    public boolean isOptionalPermissionsShown() {
        return prefs.getBoolean(OPTIONAL_PERMISSIONS_SHOWN, false);
    }

	public boolean isMixpanelUserSelected() {
		if (!prefs.contains(MIXPANEL_USER_SELECTED)) {
			// Drawn only when no choice is stored, and the result is saved. Because apply updates
			// the in-memory map at once, the read below and all later calls return the stored
			// value. nextInt(100) + 1 ranges from 1 to 100, and exactly one value matches.
			int vote = new Random().nextInt(100) + 1;
			setMixpanelUserSelected(vote == 42); // selects about 1% of installs
		}

		return prefs.getBoolean(MIXPANEL_USER_SELECTED, false);
	}

	public void setFreshInstall(Boolean freshInstall) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("FreshInstall", freshInstall);
		editor.apply();
	}

	public void setMixpanelUserSelected(boolean isUser) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(MIXPANEL_USER_SELECTED, isUser);
		editor.apply();
	}

    public void setOptionalPermissionsShown(boolean shown) {
        prefs.edit().putBoolean(OPTIONAL_PERMISSIONS_SHOWN, shown).apply();
    }

    public void setHasLoggedIn(boolean hasLoggedIn) {
        prefs.edit().putBoolean(HAS_LOGGED_IN, hasLoggedIn).apply();
    }

    private static final String OPTIONAL_PERMISSIONS_SHOWN = "OPTIONAL_PERMISSIONS_SHOWN";
	private static final String MIXPANEL_USER_SELECTED = "MixpanelUserSelected";
	private static final String HAS_LOGGED_IN = "HasLoggedIn";
}
