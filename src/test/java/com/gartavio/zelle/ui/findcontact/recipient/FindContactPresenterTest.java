package com.gartavio.zelle.ui.findcontact.recipient;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.provider.ContactsContract;

import app.action.Tasks;

import com.gartavio.zelle.service.repository.ContactRepositoryTest;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.ui.findcontact.RecipientContact;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The recipient search of the send and request screen (ContactsListActivity), through the
 * presenter the component hands that screen. The screen itself is not reachable: sign-in stops at
 * the device SDK's refused licence, and no server session is ever issued, so the recipient checks
 * against the server are not reached; the phone's contacts are listed without one.
 */
@RunWith(RobolectricTestRunner.class)
public class FindContactPresenterTest {

    @BeforeClass
    public static void startServer() {
        AppRobot.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppRobot.stopServer();
    }

    /** What the screen was told, one line per call. */
    static final class Screen implements FindContactView {
        final List<String> calls = new ArrayList<>();

        String last() {
            return calls.isEmpty() ? "" : calls.get(calls.size() - 1);
        }

        @Override public void showContactList(List<RecipientContact> contacts, List<RecipientContact> recents, String query) {
            List<String> names = new ArrayList<>();
            contacts.forEach(c -> names.add(c.getName()));
            calls.add("contacts " + names);
        }
        @Override public void showLoading(RecipientContact contact) { calls.add("loading " + contact.getAlternativeText()); }
        @Override public void hideLoading() { }
        @Override public void showOffline() { calls.add("offline"); }
        @Override public void showInvalidInput() { calls.add("own token"); }
        @Override public void showInvite(RecipientContact contact, boolean optedOut) { calls.add("invite " + contact.getAlternativeText()); }
        @Override public void showBankRestriction() { calls.add("bank restriction"); }
        @Override public void showFailure(Throwable throwable, RecipientContact contact) { calls.add("failure " + contact.getAlternativeText()); }
        @Override public void showRecipientRestricted(RecipientContact contact) { calls.add("restricted"); }
        @Override public void showBusinessProfileNotEligible(RecipientContact contact) { calls.add("business"); }
        @Override public void showSafeUserAlert(RecipientContact contact) { calls.add("safe user alert"); }
        @Override public void showRecipientNameAlert(RecipientContact contact) { calls.add("name alert"); }
        @Override public void showRecipient(RecipientContact contact) { calls.add("recipient " + contact.getAlternativeText()); }
        @Override public void showGenericError() { calls.add("generic error"); }
    }

    private static Screen attach(FindContactPresenter presenter) {
        Screen screen = new Screen();
        presenter.attachView(screen);
        return screen;
    }

    @Test
    public void phoneContactsAreListedAndNarrowedByTheQuery() {
        Robolectric.setupContentProvider(ContactRepositoryTest.FakeContactsProvider.class, ContactsContract.AUTHORITY);
        addContact(1, "Alice Moore", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "(415) 555-0100");
        addContact(2, "Bob Stone", ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, "bob@mail.example");
        FindContactPresenter presenter = Tasks.get(FindContactPresenter.class);
        Screen screen = attach(presenter);

        presenter.search(null);
        AppRobot.waitUntil("the contact list", () -> screen.last().startsWith("contacts"));
        assertEquals("contacts [Alice Moore, Bob Stone]", screen.last());

        presenter.search("bob");
        AppRobot.waitUntil("the narrowed list", () -> screen.calls.size() == 2);
        assertEquals("contacts [Bob Stone]", screen.last());
    }

    private static void addContact(long id, String name, String mimeType, String data) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data._ID, id);
        values.put(ContactsContract.Data.DISPLAY_NAME, name);
        values.put(ContactsContract.Data.MIMETYPE, mimeType);
        values.put(ContactsContract.Data.DATA1, data);
        AppRobot.app().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
    }
}
