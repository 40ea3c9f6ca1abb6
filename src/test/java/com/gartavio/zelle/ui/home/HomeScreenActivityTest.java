/*
 * Signs up a bank user, then tests home's entries, a server-side session timeout and the activity
 * lifecycle. Entries are opened through the open helper, which advances time before each tap and
 * returns the screen started next, so each assertion is about what one tap launched. The timeout
 * test changes the session length on the server shared by the class, and it is restored after
 * every test.
 */
package com.gartavio.zelle.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.common.presentation.dialog.LoadingDialogFragment;
import com.gartavio.zelle.model.TransferType;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.testing.PaymentRobot;
import com.gartavio.zelle.ui.accountui.MyAccountActivity;
import com.gartavio.zelle.ui.enteramount.EnterAmountActivity;
import com.gartavio.zelle.ui.findcontact.ContactsListActivity;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;
import com.gartavio.zelle.ui.transaction.TransactionHistoryActivity;

import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.sdk.ShadowEwsCore;

/**
 * The home screen after sign-up, behind the device SDK's licence check: each of its entries opens
 * its screen; a session the server has timed out sends the app back to sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest {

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

    @After
    public void sessionsLastAsBefore() {
        // Restores 15 minutes after each test. Without it, the zero set by the timeout test would
        // expire every later session in this class.
        AppRobot.server().setSessionMinutes(15);
    }

    private static Activity open(HomeScreenActivity home, int entry) {
        PaymentRobot.aSecondLater();
        home.findViewById(entry).performClick();
        // Returns whatever activity starts next without checking its class, so the caller asserts
        // it.
        return AppRobot.next();
    }

    @Test
    public void eachEntryOpensItsScreenAndTheCodeButtonStaysHidden() {
        HomeScreenActivity home = AppRobot.signUpWithBank("2025550131");
        // An empty contact list, already allowed, so opening send or request does not stop at the
        // contacts permission screen.
        PaymentRobot.contacts();
        PaymentRobot.allowContacts();

        // Exactly these texts in this order, and the code button is GONE for this user.
        assertEquals(List.of("Settings", "Send", "Request", "Split", "Activity"), AppRobot.texts(home));
        assertEquals(View.GONE, home.findViewById(R.id.button_qr).getVisibility());
        Activity send = open(home, R.id.button_send);
        assertEquals(ContactsListActivity.class, send.getClass());
        // Send and request open the same list screen. Only the action extra, a TransferType, tells
        // them apart.
        assertEquals(TransferType.SEND, send.getIntent().getSerializableExtra("com.gartavio.zelle.extra.param.action"));
        Activity request = open(home, R.id.button_request);
        assertEquals(ContactsListActivity.class, request.getClass());
        assertEquals(TransferType.REQUEST, request.getIntent().getSerializableExtra("com.gartavio.zelle.extra.param.action"));
        // Split skips the contact list and opens the amount screen, titled Split.
        Activity split = open(home, R.id.button_split);
        assertEquals(EnterAmountActivity.class, split.getClass());
        assertEquals("Split", ((TextView) split.findViewById(R.id.action_amount_title)).getText().toString());
        assertEquals(TransactionHistoryActivity.class, open(home, R.id.button_activity).getClass());
        assertEquals(MyAccountActivity.class, open(home, R.id.button_settings).getClass());
    }

    @Test
    public void aTimedOutSessionReturnsToSignInWithItsMessage() {
        HomeScreenActivity home = AppRobot.signUpWithBank("2025550161");
        // With a zero-minute session, the call made on opening activity is answered as timed out.
        // So the history screen appears first and is then replaced by sign-in.
        AppRobot.server().setSessionMinutes(0);

        home.findViewById(R.id.button_activity).performClick();
        AppRobot.next(TransactionHistoryActivity.class);
        GetStartedActivity signIn = AppRobot.next(GetStartedActivity.class);

        AppRobot.waitUntil("the timeout message", () -> AppRobot.texts(signIn).contains("Session timed out"));
        assertTrue(AppRobot.texts(signIn).contains("Your session timed out. Sign in again to continue."));
        // The stored token is cleared when the app returns to sign-in.
        assertNull(((ZelleApplication) AppRobot.app()).getAppComponent().getHelperComponent().getToken());
    }

    /** A wait that ends while the app is in the background leaves no loader when the user comes back. */
    @Test
    public void aLoaderHiddenInTheBackgroundIsGoneOnReturn() {
        AppRobot.signUpWithBank("2025550162");
        // A second home is built with a controller so its lifecycle can be stepped by hand. The
        // one from sign-up is left as it is.
        ActivityController<HomeScreenActivity> controller = Robolectric.buildActivity(HomeScreenActivity.class,
                HomeScreenActivity.createIntent(AppRobot.app())).setup();
        HomeScreenActivity home = controller.get();
        home.showLoading();

        // hideLoading runs while the activity is stopped, when fragment transactions may no longer
        // be committed. After restart and resume, the loader's tag must be gone from the fragment
        // manager.
        controller.pause().stop();
        home.hideLoading();
        controller.restart().resume();

        assertNull(home.getSupportFragmentManager().findFragmentByTag(LoadingDialogFragment.TAG));
    }
}
