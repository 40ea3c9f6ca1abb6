/*
 * Launches a fresh install, reaches SplashFreshInstallActivity and presses one of its buttons,
 * each of which requests the phone and location permissions under code 100. answer() grants what
 * is to be granted and then delivers the chosen results. Both granted opens GetStartedActivity,
 * and a denied phone permission opens PermissionsActivity. Either way the install is no longer
 * marked fresh.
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
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The first-run pager, reached from SplashActivity on a fresh install. */
@RunWith(RobolectricTestRunner.class)
public class SplashFreshInstallActivityTest {

    @BeforeClass
    public static void startServer() {
        AppRobot.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppRobot.stopServer();
    }

    @Test
    public void getStartedAsksForThePermissionsAndOpensGetStartedOnceGranted() {
        AppRobot.launch();
        Activity pager = AppRobot.next(SplashFreshInstallActivity.class);

        // The continue button starts the permission request that answer() reads.
        pager.findViewById(R.id.launch_continue).performClick();
        answer(pager, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);

        AppRobot.next(GetStartedActivity.class);
        assertFalse(new FirstRunPrefs(AppRobot.app()).isFreshInstall());
    }

    @Test
    public void aDeniedPhonePermissionLeadsToThePermissionsScreen() {
        AppRobot.launch();
        Activity pager = AppRobot.next(SplashFreshInstallActivity.class);

        // The sign-up button requests the same permissions under the same code.
        pager.findViewById(R.id.launch_signup).performClick();
        answer(pager, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED);

        AppRobot.next(PermissionsActivity.class);
        assertFalse(new FirstRunPrefs(AppRobot.app()).isFreshInstall());
    }

    /** Answers the system prompt for the phone and location permissions. */
    private static void answer(Activity pager, int phone, int location) {
        // Reads the request the pager has just made, so this must run after a button press.
        ShadowActivity.PermissionsRequest request = shadowOf(pager).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        // Grants on the app mirror the results passed below, so a later check of the granted
        // permissions agrees with them.
        if (phone == PackageManager.PERMISSION_GRANTED) {
            shadowOf(AppRobot.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        if (location == PackageManager.PERMISSION_GRANTED) {
            shadowOf(AppRobot.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // The results are given as phone then location and paired with the requested permissions
        // in the order the request lists them.
        pager.onRequestPermissionsResult(100, request.requestedPermissions, new int[] {phone, location});
    }
}
