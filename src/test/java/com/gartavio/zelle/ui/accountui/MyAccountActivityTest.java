/*
 * Drives the settings screen end to end under Robolectric, each case starting from a fresh sign-up
 * through AppRobot and then tapping rows, switches and dialogs as a user would. One test server
 * serves every case in the class, so the per-case setup resets the preference challenge that one
 * case changes. State is checked three ways: through the app's session object, through direct HTTP
 * calls to the server, and through the rows of the Mixpanel client's own SQLite queue. Helpers lay
 * out lists before reading them and poll with AppRobot.waitUntil, because loads and saves finish
 * asynchronously on the main looper.
 */
package com.gartavio.zelle.ui.accountui;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.biometrics.BiometricManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.common.presentation.dialog.LoadingDialogFragment;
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
import com.gartavio.zelle.ui.preferences.MyInfoPreferencesActivity;
import com.gartavio.zelle.ui.preferences.MyInfoSupportActivity;
import com.gartavio.zelle.ui.risk_treatment.otp.RiskTreatmentOtpSmsActivity;
import com.gartavio.zelle.ui.termandconditions.LegalContentActivity;
import com.gartavio.zelle.ui.termandconditions.SupportWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;

import standin.sdk.ShadowEwsCore;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The signed-in settings, after sign-up behind the device SDK's licence check: each row, and each
 * row of its account sub-menu, opens its screen; logging out ends the session and the app returns
 * to sign-in; notification preferences are kept by the REST stand-in, fingerprint sign-in goes
 * through the device SDK, the support and legal pages open, and what the settings track reaches
 * Mixpanel's own queue.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {

    /**
     * Started once for the whole class, so every case talks to the same server and any state it
     * keeps carries over between cases unless it is reset.
     */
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
        // Set with null before every case because the server outlives each case, and the
        // cancelled-code case later requires an SMS code for this same PUT; without this reset
        // that requirement would reach the cases run after it.
        AppRobot.server().requireChallenge("PUT", "users/token/preferences", null);
    }

    @Test
    public void logOutEndsTheSessionAndReturnsToSignIn() throws IOException {
        HomeScreenActivity home = AppRobot.signUpWithBank("2025550162");
        home.findViewById(R.id.button_settings).performClick();
        Activity menu = AppRobot.next(MyAccountActivity.class);
        // Read before logging out, so the same token can be replayed against the server
        // afterwards.
        String token = session().getToken();
        // A 200 here shows the token is live on the server; the 401 at the end then shows logout
        // revoked it there, not only inside the app.
        assertEquals(200, userTokensStatus(token));

        menu.findViewById(R.id.my_account_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GetStartedActivity signIn = AppRobot.next(GetStartedActivity.class);

        assertTrue(AppRobot.texts(signIn).contains("Sign in"));
        // A deliberate logout must reach sign-in without the timeout message.
        assertFalse(AppRobot.texts(signIn).contains("Session timed out"));
        assertEquals(null, session().getToken());
        assertEquals(401, userTokensStatus(token));
    }

    @Test
    public void eachSettingsRowOpensItsScreen() {
        Activity menu = AppRobot.openSettings(AppRobot.signUpWithDebitCard("2025550194"));
        assertEquals("Version 5.3.1 (284)", ((TextView) menu.findViewById(R.id.text_view_version)).getText().toString());
        // The two lists are parallel: index i pairs a row's visible text with the screen class it
        // must start, so a new row has to be added to both at the same position.
        List<String> rows = List.of("My info", "Account", "Notifications", "Support", "Legal", "Invite friends");
        List<Class<?>> screens = List.of(MyInfoActivity.class, MyInfoAccountActivity.class,
                MyNotificationSettingsActivity.class, MyInfoSupportActivity.class, MyInfoLegalActivity.class,
                InviteUserActivity.class);
        for (int i = 0; i < rows.size(); i++) {
            AppRobot.tap(menu, rows.get(i));
            // The row text is the assertion message, so a failure names the row that opened the
            // wrong screen.
            assertEquals(rows.get(i), screens.get(i), AppRobot.next().getClass());
        }

        // Account is tapped again because the loop above only checks which screen starts and never
        // uses its sub-menu.
        AppRobot.tap(menu, "Account");
        Activity accounts = AppRobot.next(MyInfoAccountActivity.class);
        // Both sub-rows are tapped on the same accounts screen; each AppRobot.next call takes the
        // screen that tap started.
        accounts.findViewById(R.id.debit_card).performClick();
        AppRobot.next(MyAccountDebitCardActivity.class);
        accounts.findViewById(R.id.deposit_account).performClick();
        AppRobot.next(DepositAccountActivity.class);
    }

    private static AppState session() {
        // Reaches the session state through the application's component graph; the cast holds only
        // while the running application is the app's own Application subclass.
        return ((ZelleApplication) AppRobot.app()).getAppComponent().getHelperComponent();
    }

    /** What the REST stand-in answers a call made with this session token. */
    private static int userTokensStatus(String sessionToken) throws IOException {
        // The path is appended straight to baseUrl, so baseUrl is expected to end with a slash.
        HttpURLConnection call = (HttpURLConnection) new URL(AppRobot.server().baseUrl() + "users/token/me").openConnection();
        call.setRequestProperty("Authorization", "Basic dGVzdDp0ZXN0");
        // Only the P2P-Token header differs between the calls before and after logout; the
        // Authorization header is the same fixed value both times.
        call.setRequestProperty("P2P-Token", sessionToken);
        // getResponseCode sends the request and returns the status without the body being read:
        // 200 means the token is accepted, 401 that it is not.
        return call.getResponseCode();
    }

    @Test
    public void notificationsAreSavedFingerprintTurnsOnAndOffAndSupportAndLegalPagesOpen() {
        HomeScreenActivity home = AppRobot.signUpWithDebitCard("2025550160");
        // The device has a fingerprint enrolled, so the SDK offers fingerprint sign-in.
        shadowOf(AppRobot.app()).grantPermissions(Manifest.permission.USE_BIOMETRIC);
        ((ShadowBiometricManager) Shadow.extract(AppRobot.app().getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        MyAccountActivity settings = (MyAccountActivity) AppRobot.openSettings(home);

        MyNotificationSettingsActivity notifications = open(settings, R.id.notifications_id, MyNotificationSettingsActivity.class);
        SwitchCompat payments = notificationSwitch(notifications, "2025550160@example.com", R.id.notification_setting_payment_activity);
        // Payments start on after sign-up, so the one click below turns them off and sends the
        // save.
        assertTrue(payments.isChecked());
        payments.performClick();
        // The loading dialog is up while the save runs; waiting for it to close means the server
        // has answered before the screen is reopened.
        AppRobot.waitUntil("the preference to be saved", () -> !loading(notifications));
        // A new screen instance reads the preferences back, so the old view's local state can't
        // hide a save that did not happen.
        MyNotificationSettingsActivity saved = open(settings, R.id.notifications_id, MyNotificationSettingsActivity.class);
        assertFalse(notificationSwitch(saved, "2025550160@example.com", R.id.notification_setting_payment_activity).isChecked());
        // The request switch of the same email stays on: only the clicked switch changed.
        assertTrue(notificationSwitch(saved, "2025550160@example.com", R.id.notification_setting_request_activity).isChecked());
        // The phone token's account-updates switch is checked for being disabled, not for being
        // off.
        assertFalse(notificationSwitch(saved, "12025550160", R.id.notification_setting_account_updates).isEnabled());

        MyInfoPreferencesActivity preferences = open(settings, R.id.preferences_id, MyInfoPreferencesActivity.class);
        SwitchCompat fingerprint = preferences.findViewById(R.id.my_preference_switch);
        fingerprint.performClick();
        // Checked alone is not enough: the progress bar in the switch container shows while the
        // fingerprint change runs, so both must settle before the screen is reopened.
        AppRobot.waitUntil("fingerprint sign-in to be on", () -> fingerprint.isChecked() && !progress(preferences));
        // Each open builds a fresh preferences screen, whose switch shows what was stored rather
        // than what was just clicked.
        assertTrue(open(settings, R.id.preferences_id, MyInfoPreferencesActivity.class).<SwitchCompat>findViewById(R.id.my_preference_switch).isChecked());
        fingerprint.performClick();
        AppRobot.waitUntil("fingerprint sign-in to be off", () -> !fingerprint.isChecked() && !progress(preferences));
        assertFalse(open(settings, R.id.preferences_id, MyInfoPreferencesActivity.class).<SwitchCompat>findViewById(R.id.my_preference_switch).isChecked());

        // Support and legal only have to start their page screens; the pages' content is not
        // checked.
        open(settings, R.id.support_id, MyInfoSupportActivity.class).findViewById(R.id.about_zelle).performClick();
        AppRobot.next(SupportWebViewActivity.class);
        open(settings, R.id.legal_id, MyInfoLegalActivity.class).findViewById(R.id.privacy_policy).performClick();
        AppRobot.next(LegalContentActivity.class);
    }

    /** A change whose verification the user cancels is not saved, and its switch goes back. */
    @Test
    public void aNotificationChangeWithACancelledCodeCheckPutsTheSwitchBack() {
        MyAccountActivity settings = (MyAccountActivity) AppRobot.openSettings(AppRobot.signUpWithDebitCard("2025550163"));
        // Set after sign-up and after the settings are open, so only the preference change below
        // meets the SMS-code challenge.
        AppRobot.server().requireChallenge("PUT", "users/token/preferences", "VERIFY_OTP_SMS");
        MyNotificationSettingsActivity notifications = open(settings, R.id.notifications_id, MyNotificationSettingsActivity.class);
        SwitchCompat requests = notificationSwitch(notifications, "2025550163@example.com", R.id.notification_setting_request_activity);

        // Turning requests off sends the PUT; the server's challenge makes the app open the SMS
        // code screen, whose cancel button is tapped next.
        requests.performClick();
        AppRobot.next(RiskTreatmentOtpSmsActivity.class).findViewById(R.id.risk_treatment_code_cancel_cta).performClick();

        // The switch must come back on by itself and the loading dialog must close once the
        // cancelled check is reported.
        AppRobot.waitUntil("the switch to go back", () -> requests.isChecked() && !loading(notifications));
        // A fresh screen shows that the server still holds requests as on.
        MyNotificationSettingsActivity reopened = open(settings, R.id.notifications_id, MyNotificationSettingsActivity.class);
        assertTrue(notificationSwitch(reopened, "2025550163@example.com", R.id.notification_setting_request_activity).isChecked());
    }

    /** Each settings tab opened is tracked with its name and the super properties My info registers. */
    @Test
    public void settingsTabsReachMixpanelsQueueWithTheirProperties() throws JSONException {
        MyAccountActivity settings = (MyAccountActivity) AppRobot.openSettings(AppRobot.signUpWithDebitCard("2025550161"));
        MyInfoActivity myInfo = open(settings, R.id.my_info_id, MyInfoActivity.class);
        ViewGroup tokens = myInfo.findViewById(R.id.my_info);
        // Measured and laid out on every poll, since nothing else gives the list a size here and
        // token rows bound after the load would otherwise not become children.
        AppRobot.waitUntil("the tokens", () -> {
            tokens.measure(0, 0);
            tokens.layout(0, 0, 1080, 1920);
            return tokens.getChildCount() > 0;
        });
        // Adding a secondary email is the third tracked tab, after Settings and My Info.
        myInfo.findViewById(R.id.my_info_add_secondary_email_layout).performClick();

        List<JSONObject> tabs = new ArrayList<>();
        // The list is cleared and rebuilt from the whole queue on each poll, so repeated reads
        // never count an event twice; polling stops at exactly three View Settings events.
        AppRobot.waitUntil("the tracked tabs", () -> {
            tabs.clear();
            for (JSONObject event : queuedEvents()) {
                if ("View Settings".equals(event.optString("event"))) {
                    tabs.add(event.optJSONObject("properties"));
                }
            }
            return tabs.size() == 3;
        });
        // Rows are read in _id order, so indexes 0 to 2 follow the order in which the screens were
        // opened.
        assertEquals("Settings", tabs.get(0).getString("Tab Name"));
        assertEquals("My Info", tabs.get(1).getString("Tab Name"));
        JSONObject addEmail = tabs.get(2);
        assertEquals("Add Email", addEmail.getString("Tab Name"));
        // This count is one of the super properties My info registers, so it shows on an event
        // tracked after My info opened.
        assertEquals(1, addEmail.getInt("# Debit Email Tokens"));
        // The event's distinct_id and the app's internal user id must be equal, so both name the
        // same user.
        assertEquals(addEmail.getString("distinct_id"), addEmail.getString("Internal User ID"));
        // Sequence must grow from My Info to Add Email, so it orders events rather than repeating
        // a value.
        assertTrue(addEmail.getInt("Sequence") > tabs.get(1).getInt("Sequence"));
    }

    /** Taps the settings menu row (its text carries the row's id and the click). */
    private static <T extends Activity> T open(MyAccountActivity settings, int row, Class<T> screen) {
        // The list is given a size first, because rows are looked up by id inside it and nothing
        // else lays it out here.
        View menu = settings.findViewById(R.id.my_account_settings_list);
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 1920);
        ((ViewGroup) menu.findViewById(row)).getChildAt(0).performClick();
        // Returns the started screen typed, so callers chain on its views; every call makes a
        // fresh instance, which is how the cases reread saved state.
        return AppRobot.next(screen);
    }

    private static SwitchCompat notificationSwitch(MyNotificationSettingsActivity notifications, String token, int id) {
        ViewGroup rows = notifications.findViewById(R.id.notification_settings_list);
        // Rows arrive only after the tokens load, so the scan below waits for at least one.
        AppRobot.waitUntil("the tokens", () -> rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Matches the token's shown text exactly; every row holds switches with the same ids,
            // so the row has to be chosen first.
            if (token.equals(((TextView) row.findViewById(R.id.notification_setting_token)).getText().toString())) {
                // findViewById inside the matched row, so the switch belongs to that token and not
                // to the first row.
                return row.findViewById(id);
            }
        }
        // Failing with the token's text makes a missing row plain in the test report.
        throw new AssertionError(token + " is not listed");
    }

    private static boolean loading(Activity activity) {
        // The loading dialog is known only by its fragment tag, so this is true from when it is
        // added until it is removed.
        return ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(LoadingDialogFragment.TAG) != null;
    }

    private static boolean progress(MyInfoPreferencesActivity preferences) {
        // The first child of the switch container is read as the progress bar; visible means the
        // fingerprint change is still running.
        View bar = ((ViewGroup) preferences.findViewById(R.id.switch_container)).getChildAt(0);
        return bar.getVisibility() == View.VISIBLE;
    }

    /** The events Mixpanel's client has queued in its own database, oldest first. */
    private static List<JSONObject> queuedEvents() {
        List<JSONObject> events = new ArrayList<>();
        // Before the client stores its first event the database file doesn't exist and a read-only
        // open would fail; an empty list lets waitUntil keep polling instead.
        if (!AppRobot.app().getDatabasePath("mixpanel").exists()) {
            return events;
        }
        // Opened read-only and closed with its cursor at the end of each poll, so every poll sees
        // the rows written since the last one.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(AppRobot.app().getDatabasePath("mixpanel").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
             Cursor rows = db.rawQuery("SELECT data FROM events ORDER BY _id", null)) {
            while (rows.moveToNext()) {
                // Each row's data column holds one queued event as JSON text.
                events.add(new JSONObject(rows.getString(0)));
            }
        } catch (JSONException e) {
            // JSONException is checked; rethrowing it as an AssertionError lets the polling
            // lambdas call this without declaring it, and a bad row fails the case.
            throw new AssertionError(e);
        }
        return events;
    }
}
