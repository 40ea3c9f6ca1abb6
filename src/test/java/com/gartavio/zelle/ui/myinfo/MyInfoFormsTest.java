/*
 * Checks when the save button of the My info name and email forms becomes enabled as text is
 * typed. Each form is built straight from its createIntent after the app has launched, skipping
 * sign-up.
 */
package com.gartavio.zelle.ui.myinfo;

import android.app.Activity;
import android.widget.EditText;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.testing.AppRobot;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The checks of the name and email forms of My info, typed as a person would; the forms are opened
 * directly once the app has started from SplashActivity (MyInfoActivityTest reaches them through
 * sign-up and the settings).
 */
@RunWith(RobolectricTestRunner.class)
public class MyInfoFormsTest {

    @BeforeClass
    public static void startServer() {
        AppRobot.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppRobot.stopServer();
    }

    @Before
    public void startApp() {
        AppRobot.returningInstall();
        AppRobot.launch();
    }

    @Test
    public void aNameNeedsAFirstAndALastName() {
        // buildActivity(...).setup() takes the form through create, start and resume, so its views
        // are live without any navigation.
        Activity form = Robolectric.buildActivity(MyInfoNameActivity.class,
                MyInfoNameActivity.createIntent(AppRobot.app())).setup().get();
        EditText first = form.findViewById(R.id.my_info_first_name);
        EditText last = form.findViewById(R.id.my_info_last_name);

        first.setText("Ann");
        assertFalse(form.findViewById(R.id.cta_save).isEnabled());
        // A last name of spaces only counts as empty and keeps save disabled.
        last.setText("   ");
        assertFalse(form.findViewById(R.id.cta_save).isEnabled());
        last.setText("Lee");
        assertTrue(form.findViewById(R.id.cta_save).isEnabled());
        // Clearing the first name disables save again, so the button follows both fields on every
        // change, not just the first time it becomes valid.
        first.setText("");
        assertFalse(form.findViewById(R.id.cta_save).isEnabled());
    }

    /** The add-email form: neither a partial address nor a phone number is taken. */
    @Test
    public void onlyAValidEmailAddressCanBeAdded() {
        // A null second argument gives the add form, whose delete button is checked below to be
        // hidden.
        Activity form = Robolectric.buildActivity(MyInfoEmailActivity.class,
                MyInfoEmailActivity.createIntent(AppRobot.app(), null)).setup().get();
        EditText email = form.findViewById(R.id.my_info_email);

        assertFalse(form.findViewById(R.id.cta_save).isEnabled());
        email.setText("ann@example");
        assertFalse(form.findViewById(R.id.cta_save).isEnabled());
        // A phone number typed into the email field is not accepted as an address.
        email.setText("(212) 555-0199");
        assertFalse(form.findViewById(R.id.cta_save).isEnabled());
        email.setText("ann@example.com");
        assertTrue(form.findViewById(R.id.cta_save).isEnabled());
        assertFalse(form.findViewById(R.id.cta_delete).isShown());
    }
}
