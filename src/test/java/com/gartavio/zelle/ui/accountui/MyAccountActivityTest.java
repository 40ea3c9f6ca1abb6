package com.gartavio.zelle.ui.accountui;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;
import com.gartavio.zelle.ui.home.HomeScreenActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.sdk.ShadowEwsCore;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The signed-in menu: logging out ends the session and the app returns to sign-in, from the app's
 * start behind the device SDK's licence check.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {

    @BeforeClass
    public static void startServer() {
        AppRobot.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppRobot.stopServer();
    }

    @Before
    public void installed() {
        ShadowEwsCore.passLicenceCheck();
        AppRobot.returningInstall();
        AppRobot.installBrowser();
    }

    @Test
    public void logOutEndsTheSessionAndReturnsToSignIn() throws IOException {
        HomeScreenActivity home = AppRobot.signUpWithBank("2025550162");
        home.findViewById(R.id.button_settings).performClick();
        Activity menu = AppRobot.next(MyAccountActivity.class);
        String token = session().getToken();
        assertEquals(200, userTokensStatus(token));

        menu.findViewById(R.id.my_account_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GetStartedActivity signIn = AppRobot.next(GetStartedActivity.class);

        assertTrue(AppRobot.texts(signIn).contains("Sign in"));
        assertFalse(AppRobot.texts(signIn).contains("Session timed out"));
        assertEquals(null, session().getToken());
        assertEquals(401, userTokensStatus(token));
    }

    private static AppState session() {
        return ((ZelleApplication) AppRobot.app()).getAppComponent().getHelperComponent();
    }

    /** What the REST stand-in answers a call made with this session token. */
    private static int userTokensStatus(String sessionToken) throws IOException {
        HttpURLConnection call = (HttpURLConnection) new URL(AppRobot.server().baseUrl() + "users/token/me").openConnection();
        call.setRequestProperty("Authorization", "Basic dGVzdDp0ZXN0");
        call.setRequestProperty("P2P-Token", sessionToken);
        return call.getResponseCode();
    }
}
