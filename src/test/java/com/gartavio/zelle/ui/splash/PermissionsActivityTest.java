/*
 * Each test launches an install that is not fresh and lacks the phone permission, which leads to
 * PermissionsActivity, then presses its got-it button so it requests BOTH under code 100. The
 * tests answer by calling onRequestPermissionsResult directly. Granting opens GetStartedActivity.
 * A denial shows the phone error while a rationale may still be shown, and the settings prompt
 * once it may not.
 */
package com.gartavio.zelle.ui.splash;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.FirstRunPrefs;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The permissions screen, reached from SplashActivity when the phone permission is missing. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {

    /**
     * The result arrays below are given in this order: phone first, then location.
     */
    private static final String[] BOTH = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};

    private Activity screen;

    @BeforeClass
    public static void startServer() {
        AppRobot.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppRobot.stopServer();
    }

    @Before
    public void reachThePermissionsScreen() {
        // A non-fresh install skips the first-run pager, so the launch goes on to this screen.
        new FirstRunPrefs(AppRobot.app()).setFreshInstall(false);
        AppRobot.launch();
        screen = AppRobot.next(PermissionsActivity.class);
        screen.findViewById(R.id.permissions_got_it_button).performClick();
        // Any request code other than 100 fails the test here, because the tests answer with 100.
        assertEquals(100, shadowOf(screen).getLastRequestedPermission().requestCode);
    }

    @Test
    public void grantingThePermissionsOpensGetStarted() {
        // The grant is made on the app as well as in the result array, so a check of the granted
        // permissions agrees with the result.
        shadowOf(AppRobot.app()).grantPermissions(BOTH);
        screen.onRequestPermissionsResult(100, BOTH, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        AppRobot.next(GetStartedActivity.class);
    }

    @Test
    public void aDeniedPhonePermissionShowsItsErrorOrTheSettingsPromptWhenNoLongerAsked() {
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // With the rationale allowed, the denial is one that can still be asked again, so only the
        // error text is expected.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        screen.onRequestPermissionsResult(100, BOTH, denied);
        String error = screen.getString(R.string.permissions_phone_error);
        AppRobot.waitUntil("the phone permission error", () -> AppRobot.texts(screen).contains(error));

        // With the rationale turned off, the same denial brings the settings prompt instead.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, false);
        screen.onRequestPermissionsResult(100, BOTH, denied);
        String title = screen.getString(R.string.permissions_overlay_title);
        AppRobot.waitUntil("the settings prompt", () -> AppRobot.texts(screen).contains(title));
        // No further activity is expected within 500, so the screen stays put.
        assertNull(AppRobot.next(500));
    }
}
