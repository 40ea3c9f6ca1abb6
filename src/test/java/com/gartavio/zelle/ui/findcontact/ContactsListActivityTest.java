/*
 * Searches contacts from home against three server-side states: one contact fully enrolled, one
 * who only started sign-up, and one known only by email. The test creates those users, stubs the
 * phone's contacts and passes the contacts permission primer. It then searches by name, bare
 * digits and email prefix, and taps each contact to see where the server's answer leads: an email
 * invite, the out-of-network overlay, or the amount screen.
 */
package com.gartavio.zelle.ui.findcontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.testing.PaymentRobot;
import com.gartavio.zelle.ui.enteramount.EnterAmountActivity;
import com.gartavio.zelle.ui.get_started.LegalDisclosureActivity;
import com.gartavio.zelle.ui.home.HomeScreenActivity;

import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.sdk.ShadowEwsCore;

/**
 * Finding whom to send to (ContactsListActivity), from home behind the device SDK's licence check:
 * the phone's contacts searched by name, number or email, and each one checked with the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsListActivityTest {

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
        // Runs before each test, passing the licence check first so that sign-up can enroll
        // devices.
        ShadowEwsCore.passLicenceCheck();
        AppRobot.returningInstall();
    }

    /** Someone who started to sign up on their phone: the number is theirs, but they cannot be paid yet. */
    private static void startSignUp(String phone) {
        // Goes as far as accepting the disclosure and returning its result to sign-up. The final
        // next() takes whatever screen follows and leaves it there, so no account is linked.
        Activity signUp = AppRobot.openSignUp();
        AppRobot.submitPhoneNumber(signUp, phone);
        Activity disclosure = AppRobot.next(LegalDisclosureActivity.class);
        disclosure.findViewById(R.id.legal_disclosure_legal_checkbox).performClick();
        disclosure.findViewById(R.id.legal_disclosure_primary_cta).performClick();
        AppRobot.returnResult(signUp, disclosure);
        AppRobot.next();
    }

    private static void assertFinds(ContactsListActivity list, String query, String... rows) {
        // Each search returns its own view, which is polled because results arrive after the
        // server checks. The rows must equal the expected list exactly, in order and including the
        // "All contacts" header.
        View shown = PaymentRobot.search(list, query);
        AppRobot.waitUntil(query, () -> PaymentRobot.shown(shown).equals(List.of(rows)));
    }

    @Test
    public void contactsAreFoundByNameNumberOrEmailAndEachIsCheckedWithTheServer() {
        // The numbers ending 0141 and 0142 belong to the first two stubbed contacts: one fully
        // enrolled, one only started. The number ending 0143 is the sender.
        AppRobot.signUpWithDebitCard("2025550141");
        startSignUp("2025550142");
        HomeScreenActivity home = AppRobot.signUpWithDebitCard("2025550143");
        PaymentRobot.contacts("Bob Stone", "(202) 555-0141", "Eve Park", "(202) 555-0142",
                "Carol Diaz", "carol@mail.example");

        home.findViewById(R.id.button_send).performClick();
        AppRobot.next(ContactsListActivity.class);
        // The first contacts screen sends the user to the primer. After the grant the list is
        // opened again, which is why ContactsListActivity is taken from next() a second time.
        AccessContactsActivity primer = AppRobot.next(AccessContactsActivity.class);
        primer.findViewById(R.id.access_contacts_allow).performClick();
        // The primer must ask for READ_CONTACTS. The grant is then set through PaymentRobot, and
        // onRequestPermissionsResult is called by hand with request code 100.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(primer).getLastRequestedPermission().requestedPermissions[0]);
        PaymentRobot.allowContacts();
        primer.onRequestPermissionsResult(100, new String[] {Manifest.permission.READ_CONTACTS},
                new int[] {PackageManager.PERMISSION_GRANTED});
        ContactsListActivity list = AppRobot.next(ContactsListActivity.class);

        assertFinds(list, "Stone", "All contacts", "Bob Stone", "(202) 555-0141");
        // The bare digits 2025550142 find the contact stored as (202) 555-0142, so the match
        // ignores the number's formatting.
        assertFinds(list, "2025550142", "All contacts", "Eve Park", "(202) 555-0142");
        assertFinds(list, "carol@", "All contacts", "Carol Diaz", "carol@mail.example");

        // The email-only contact opens the invite overlay. Accepting it starts InviteUserActivity,
        // and the next started intent carries in EXTRA_INTENT a mailto to that address.
        PaymentRobot.tap(list.findViewById(R.id.contact_list), "Carol Diaz");
        DialogFragment invite = PaymentRobot.overlay(list, "InviteUserDialog");
        assertTrue(AppRobot.texts(list).contains(list.getString(R.string.invite_user_title)));
        invite.requireDialog().findViewById(R.id.overlay_acceptance_cta).performClick();
        AppRobot.next(InviteUserActivity.class);
        Intent message = shadowOf(AppRobot.app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:carol@mail.example", message.getDataString());

        // The contact who only started sign-up gets the out-of-network overlay, whose title is
        // filled with the first name through the string's format argument.
        PaymentRobot.tap(PaymentRobot.search(list, "Eve"), "Eve Park");
        DialogFragment refused = PaymentRobot.overlay(list, "OutOfNetworkOverlay");
        assertTrue(AppRobot.texts(list).contains(String.format(list.getString(R.string.out_of_network_overlay_title), "Eve")));
        refused.requireDialog().findViewById(R.id.overlay_acceptance_cta).performClick();

        // The enrolled contact needs one confirmation alert before the amount screen opens with
        // the full name in its title.
        PaymentRobot.tap(PaymentRobot.search(list, "Bob"), "Bob Stone");
        PaymentRobot.confirmAlert();
        EnterAmountActivity amount = AppRobot.next(EnterAmountActivity.class);
        assertEquals("Send to Bob Stone", ((TextView) amount.findViewById(R.id.action_amount_title)).getText().toString());
    }
}
