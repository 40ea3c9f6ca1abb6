package com.gartavio.zelle.ui.accountui;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.ui.accounts.MyAccountDebitCardActivity;
import com.gartavio.zelle.ui.deposit_account.DepositAccountActivity;
import com.gartavio.zelle.ui.findcontact.InviteUserActivity;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;
import com.gartavio.zelle.ui.home.HomeScreenActivity;
import com.gartavio.zelle.ui.myinfo.MyInfoActivity;
import com.gartavio.zelle.ui.notificationsettings.MyNotificationSettingsActivity;
import com.gartavio.zelle.ui.preferences.MyInfoAccountActivity;
import com.gartavio.zelle.ui.preferences.MyInfoLegalActivity;
import com.gartavio.zelle.ui.preferences.MyInfoSupportActivity;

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
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The signed-in settings menu, after sign-up behind the device SDK's licence check: each row, and
 * each row of its account sub-menu, opens its screen; logging out ends the session and the app
 * returns to sign-in.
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

    @Test
    public void eachSettingsRowOpensItsScreen() {
        Activity menu = AppRobot.openSettings(AppRobot.signUpWithDebitCard("2025550194"));
        List<String> rows = List.of("My info", "Account", "Notifications", "Support", "Legal", "Invite friends");
        List<Class<?>> screens = List.of(MyInfoActivity.class, MyInfoAccountActivity.class,
                MyNotificationSettingsActivity.class, MyInfoSupportActivity.class, MyInfoLegalActivity.class,
                InviteUserActivity.class);
        for (int i = 0; i < rows.size(); i++) {
            AppRobot.tap(menu, rows.get(i));
            assertEquals(rows.get(i), screens.get(i), AppRobot.next().getClass());
        }

        AppRobot.tap(menu, "Account");
        Activity accounts = AppRobot.next(MyInfoAccountActivity.class);
        accounts.findViewById(R.id.debit_card).performClick();
        AppRobot.next(MyAccountDebitCardActivity.class);
        accounts.findViewById(R.id.deposit_account).performClick();
        AppRobot.next(DepositAccountActivity.class);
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
