/*
 * Assigns the two dependencies of MyNotificationSettingsActivity straight into its package-private
 * fields. Both must be set before onResume, which calls the loader, and before any switch change,
 * which calls the update action.
 */
package com.gartavio.zelle.ui.notificationsettings;

import app.action.UpdateUserTokenAction;
import app.action.UserTokenListLoader;

public final class MyNotificationSettingsActivityInjector {
    /**
     * Stores the loader that fetches the user's tokens and their notification flags.
     */
    public static void injectTokenLoader(MyNotificationSettingsActivity instance, UserTokenListLoader tokenLoader) {
        instance.tokenLoader = tokenLoader;
    }

    /**
     * Stores the action that saves one token's notification flags.
     */
    public static void injectUpdateAction(MyNotificationSettingsActivity instance, UpdateUserTokenAction updateAction) {
        instance.updateAction = updateAction;
    }
}
