/*
 * Changes the password from My info for a user who signed up with a card and signed in again. It
 * checks the session token is replaced and that a wrong current password is refused on the screen.
 * openMyInfo and changePassword are package-level so the forgot-password test can reuse them.
 * userTokensStatus calls the server directly to see which session token it still accepts.
 */
package com.gartavio.zelle.ui.password;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.ui.accountui.MyAccountActivity;
import com.gartavio.zelle.ui.confirmation_dialog.ConfirmationDialogActivity;
import com.gartavio.zelle.ui.home.HomeScreenActivity;
import com.gartavio.zelle.ui.myinfo.MyInfoActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.sdk.ShadowEwsCore;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Change password from the signed-in menu, from the app's start behind the device SDK's licence
 * check: the user signed up with a card and the password "Secret#2024x", then signed in again.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInfoPasswordActivityTest {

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
    }

    @Test
    public void theCurrentPasswordIsReplacedAndTheSessionRenewed() throws IOException {
        MyInfoActivity info = openMyInfo("2025550141");
        // The token is read before the change so it can be compared with, and sent after, the new
        // one.
        String oldSession = session().getToken();

        Activity change = changePassword(info, "Secret#2024x", "Fresh#2025yz");
        AppRobot.waitUntil("the screen to close", change::isFinishing);
        AppRobot.returnResult(info, change);

        Activity done = AppRobot.next(ConfirmationDialogActivity.class);
        assertTrue(AppRobot.texts(done).contains("Your password was updated."));
        // The old token must now get 401 and the new one 200, so the server has ended the old
        // session rather than merely issuing another.
        assertNotEquals(oldSession, session().getToken());
        assertEquals(401, userTokensStatus(oldSession));
        assertEquals(200, userTokensStatus(session().getToken()));
    }

    @Test
    public void aWrongCurrentPasswordIsRefusedOnTheScreen() {
        MyInfoActivity info = openMyInfo("2025550142");

        Activity change = changePassword(info, "Wrong#2024x", "Fresh#2025yz");

        AppRobot.waitUntil("the error", () -> AppRobot.texts(change).contains("Enter a valid password"));
        // The screen stays open with its error, so the user can correct the current password.
        assertFalse(change.isFinishing());
    }

    /** Sign-up with a card, sign-in again, then the menu's My info. */
    private static MyInfoActivity openMyInfo(String phone) {
        AppRobot.signUpWithDebitCard(phone);
        // Signing in again after sign-up gives the session the tests start from.
        return openMyInfo(AppRobot.signIn(phone));
    }

    static MyInfoActivity openMyInfo(HomeScreenActivity home) {
        home.findViewById(R.id.button_settings).performClick();
        Activity menu = AppRobot.next(MyAccountActivity.class);
        View rows = menu.findViewById(R.id.my_account_settings_list);
        // The settings list is measured and laid out at a fixed size so its rows exist before the
        // My info row's first child is clicked.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        ((ViewGroup) menu.findViewById(R.id.my_info_id)).getChildAt(0).performClick();
        return AppRobot.next(MyInfoActivity.class);
    }

    /**
     * Fills both fields and saves, returning the screen without waiting, so callers can wait for
     * it to close or for an error.
     */
    static Activity changePassword(MyInfoActivity info, String current, String newPassword) {
        info.findViewById(R.id.my_info_change_password_layout).performClick();
        Activity change = AppRobot.next(MyInfoPasswordActivity.class);
        ((TextView) change.findViewById(R.id.my_info_password_current_field)).setText(current);
        ((TextView) change.findViewById(R.id.new_password)).setText(newPassword);
        change.findViewById(R.id.cta_save).performClick();
        return change;
    }

    private static AppState session() {
        return ((ZelleApplication) AppRobot.app()).getAppComponent().getHelperComponent();
    }

    /** What the REST stand-in answers a call made with this session token. */
    private static int userTokensStatus(String sessionToken) throws IOException {
        // The request is made straight against the server's base URL, outside the app's own
        // client, so it shows only what the server decides for this token.
        HttpURLConnection call = (HttpURLConnection) new URL(AppRobot.server().baseUrl() + "users/token/me").openConnection();
        // The Authorization value is sent as it stands, and the session goes in the P2P-Token
        // header.
        call.setRequestProperty("Authorization", "Basic dGVzdDp0ZXN0");
        call.setRequestProperty("P2P-Token", sessionToken);
        // getResponseCode sends the request and returns the status, including 401, without reading
        // a body.
        return call.getResponseCode();
    }
}
