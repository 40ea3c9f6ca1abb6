/*
 * Launches the app from SplashActivity against the class-wide server and checks where each start
 * leads. A fresh install reaches the first-run pager, and a returning one reaches
 * GetStartedActivity. When the server's minimum client version is above the app's, the update
 * dialog shows and nothing follows it. Another test covers the one-off optional permission request
 * for an install that is not fresh and already has the phone permission.
 */
package com.gartavio.zelle.ui.splash;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.FirstRunPrefs;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start from SplashActivity against the REST stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void startServer() {
        AppRobot.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppRobot.stopServer();
    }

    @After
    public void currentClientVersion() {
        // Resets the minimum version after every test so an outdated-client setting never reaches
        // the next test.
        AppRobot.server().setMinimumClientVersion("0");
    }

    @Test
    public void freshInstallReachesTheFirstRunPager() {
        AppRobot.launch();

        Activity pager = AppRobot.next(SplashFreshInstallActivity.class);
        assertTrue(AppRobot.texts(pager).contains(pager.getString(R.string.launch_page1_text)));
    }

    @Test
    public void returningInstallReachesGetStarted() {
        AppRobot.returningInstall();
        AppRobot.launch();

        Activity getStarted = AppRobot.next(GetStartedActivity.class);
        assertTrue(AppRobot.texts(getStarted).contains(getStarted.getString(R.string.getstarted_title_text)));
    }

    @Test
    public void outdatedClientGetsTheUpdateDialogAndGoesNoFurther() {
        // 99.0.0 is above the app's own version, so the splash must stop at the update dialog.
        AppRobot.server().setMinimumClientVersion("99.0.0");
        Activity splash = AppRobot.launch();

        String title = splash.getString(R.string.update_required_title);
        AppRobot.waitUntil("the update dialog", () -> AppRobot.texts(splash).contains(title));
        assertTrue(AppRobot.texts(splash).contains(splash.getString(R.string.update_required_button)));
        assertNull(AppRobot.next(500));
    }

    @Test
    public void anOutdatedClientOpenedAgainInTheSameProcessStillGetsTheUpdateDialog() {
        AppRobot.server().setMinimumClientVersion("99.0.0");
        Activity first = AppRobot.launch();
        String title = first.getString(R.string.update_required_title);
        AppRobot.waitUntil("the update dialog", () -> AppRobot.texts(first).contains(title));

        // A second SplashActivity in the same process must show the dialog again on its own.
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppRobot.waitUntil("the update dialog again", () -> AppRobot.texts(again).contains(title));
        assertNull(AppRobot.next(500));
    }

    @Test
    public void locationIsAskedForOnceThenGetStartedFollowsWhateverTheAnswer() {
        new FirstRunPrefs(AppRobot.app()).setFreshInstall(false);
        // The phone permission is already held, so the launch does not turn to the permissions
        // screen.
        shadowOf(AppRobot.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity splash = AppRobot.launch();

        AppRobot.waitUntil("the permission prompt", () -> shadowOf(splash).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // 110 is the splash's own request code, distinct from the 100 used by the pager and the
        // permissions screen.
        assertEquals(110, request.requestCode);
        // Denies every permission requested, however many there are, to show that even a full
        // refusal goes on.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(110, request.requestedPermissions, denied);
        AppRobot.next(GetStartedActivity.class);
        // The prefs record that the optional request was shown, which keeps it to a single time.
        assertTrue(new FirstRunPrefs(AppRobot.app()).isOptionalPermissionsShown());
    }
}
