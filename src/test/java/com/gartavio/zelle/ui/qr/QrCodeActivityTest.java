/*
 * Drives the QR screen under Robolectric with two users who share one install. Before each test
 * the SDK licence check passes, the install counts as returning and the camera permission is
 * granted. Each test signs a user up and opens the screen with the intent QrCodeActivity.newIntent
 * builds. The bitmap the screen draws on pager page 1 is read back and given to
 * ShadowProcessCameraProvider.show, which feeds it to the scanner on page 0. The scan result is
 * then read from the dialogs and activities that follow.
 */
package com.gartavio.zelle.ui.qr;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.dialog.LoadingDialogFragment;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.ui.enteramount.EnterAmountActivity;
import com.gartavio.zelle.ui.findcontact.RecipientContact;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.camera.ShadowProcessCameraProvider;
import standin.sdk.ShadowEwsCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The QR screen behind the device SDK's licence check. Home keeps its QR button hidden, so the
 * screen is started the way that button starts it. One user's code, as the screen draws it, is
 * refused by its owner's camera and, shown to another user's camera, leads to the amount screen for
 * sending to the first user.
 */
@RunWith(RobolectricTestRunner.class)
// A phone wide enough for the 256dp code the screen draws.
@Config(qualifiers = "w411dp-h800dp")
public class QrCodeActivityTest {

    /**
     * Runs once for the whole class, so every test and every sign-up in it talks to the same
     * server.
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
        // Each screen is opened only after all three of these are in place; the camera grant
        // spares the scanner page a permission request.
        ShadowEwsCore.passLicenceCheck();
        AppRobot.returningInstall();
        shadowOf(AppRobot.app()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void myCodeIsRefusedToMeAndLeadsAnotherUserToSendToMe() {
        // The first user signs up, and the code read below belongs to this number.
        AppRobot.signUpWithDebitCard("2025550901");
        ActivityController<QrCodeActivity> mine = open();
        ((ViewPager) mine.get().findViewById(R.id.qr_view_pager)).setCurrentItem(1);
        // Page 1 holds the user's own code; idling lets that page draw its bitmap before it is
        // read.
        AppRobot.idle();
        // The bitmap is taken straight from the ImageView's drawable, so this cast needs a
        // BitmapDrawable to have been set there.
        Bitmap myCode = ((BitmapDrawable) ((ImageView) mine.get().findViewById(R.id.qr_mycode_imageview)).getDrawable()).getBitmap();
        // Scanned by its owner, the code is refused.
        ((ViewPager) mine.get().findViewById(R.id.qr_view_pager)).setCurrentItem(0);
        // The same bitmap goes to the camera on page 0, and 1 is the count show is expected to
        // report; the owner is now scanning their own code.
        assertEquals(1, ShadowProcessCameraProvider.show(myCode));
        AppRobot.waitUntil("the refusal", () -> AppRobot.texts(mine.get()).contains("That's you"));
        assertTrue(AppRobot.texts(mine.get()).contains("You can't send money to yourself. Choose someone else."));
        // The first user's screen is taken through its whole lifecycle before the second user
        // signs up.
        mine.pause().stop().destroy();

        // The second user's scanner is scanned without moving the pager, so it opens on the camera
        // page.
        AppRobot.signUpWithDebitCard("2025550903");
        Activity scanner = open().get();
        assertEquals(1, ShadowProcessCameraProvider.show(myCode));
        // The warning is a dialog; waiting until its positive button can be found shows the dialog
        // is up before its text is checked.
        AppRobot.waitUntil("the recipient's warning", () -> continueButton() != null);
        assertTrue(AppRobot.texts(scanner).contains("Only send money to people you know and trust. You scanned a code for Ann."));
        continueButton().performClick();

        // The code carries the first user's id as the name and their number as the token.
        Activity amount = AppRobot.next(EnterAmountActivity.class);
        // The amount screen is addressed to the first user, and the contact in its intent extra
        // carries that user's number as its alternative text.
        assertTrue(AppRobot.texts(amount).contains("Send to 2025550901@example.com"));
        assertEquals("2025550901", ((RecipientContact) amount.getIntent()
                .getParcelableExtra("com.gartavio.zelle.extra.param.contact")).getAlternativeText());
    }

    @Test
    public void myOwnCodeIsRefusedWithoutTheLoaderAndClosingTheRefusalClosesTheScanner() {
        AppRobot.signUpWithDebitCard("2025550905");
        QrCodeActivity scanner = open().get();
        ((ViewPager) scanner.findViewById(R.id.qr_view_pager)).setCurrentItem(1);
        AppRobot.idle();
        Bitmap myCode = ((BitmapDrawable) ((ImageView) scanner.findViewById(R.id.qr_mycode_imageview)).getDrawable()).getBitmap();
        ((ViewPager) scanner.findViewById(R.id.qr_view_pager)).setCurrentItem(0);
        assertEquals(1, ShadowProcessCameraProvider.show(myCode));
        AppRobot.waitUntil("the refusal", () -> AppRobot.texts(scanner).contains("That's you"));
        // No dialog is registered under LoadingDialogFragment.TAG once the refusal shows.
        assertNull(scanner.getSupportFragmentManager().findFragmentByTag(LoadingDialogFragment.TAG));

        // Back closes the refusal without its button.
        ((DialogFragment) scanner.getSupportFragmentManager().findFragmentByTag("ErrorDialog")).requireDialog().cancel();
        // Cancelling the error dialog is enough to finish the whole scanner activity.
        AppRobot.waitUntil("the scanner to close", scanner::isFinishing);
    }

    /**
     * Looks through every dialog Robolectric has recorded as shown and returns the positive button
     * (android.R.id.button1) of the first one still showing. It returns null while none is up,
     * which is the condition the wait above polls.
     */
    private static View continueButton() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View button = dialog.isShowing() ? dialog.findViewById(android.R.id.button1) : null;
            if (button != null) {
                return button;
            }
        }
        return null;
    }

    private static ActivityController<QrCodeActivity> open() {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // caller gets a screen that is already showing.
        return Robolectric.buildActivity(QrCodeActivity.class, QrCodeActivity.newIntent(AppRobot.app())).setup();
    }
}
