/*
 * Tests ContactRepository against an in-memory Room database and a fake provider registered under
 * the contacts authority, so contact search and the recent-recipient store run without a device.
 * setUp registers the provider and builds the database before the repository is made, and tearDown
 * closes the database. One test searches device rows by digits; the other saves eight recipients
 * and reads the recent list back.
 */
package com.gartavio.zelle.service.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.room.Room;

import app.common.ContactAlertStore;

import com.gartavio.zelle.ui.findcontact.RecipientContact;

import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactRepositoryTest {

    /** In-memory contacts provider: keeps the inserted data rows; filter lookups find no device contact. */
    public static class FakeContactsProvider extends ContentProvider {
        /**
         * Holds every inserted row in insertion order; each query copies from this list.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The returned URI ends in the new row count, so the second insert gives a URI ending
            // in 2; addContact ignores it.
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor's columns are exactly the caller's projection, and each row copies only
            // those keys, so a column addContact never put comes back null.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A URI with a filter path segment, as the contacts filter URIs have, gets an empty
            // cursor, so filter lookups never find a device contact. Every other query returns all
            // rows and ignores the selection, its arguments and the sort order.
            if (uri.getPathSegments().contains("filter")) {
                return cursor;
            }
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Deletes and updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private ZelleDatabase database;
    private ContactRepository repository;
    private Application application;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        // Registered under ContactsContract.AUTHORITY, the fake answers every contacts URI that
        // goes through the application's ContentResolver, which is the resolver handed to the
        // repository.
        Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);
        // allowMainThreadQueries lets Room run on the test thread, where the trampoline scheduler
        // also keeps the repository's work.
        database = Room.inMemoryDatabaseBuilder(application, ZelleDatabase.class).allowMainThreadQueries().build();
        // Schedulers::trampoline runs the Rx work on the calling thread, so blockingGet returns
        // without waiting on another thread; the last two arguments are null.
        repository = new ContactRepository(application.getContentResolver(), database,
                Schedulers::trampoline, new ContactAlertStore(application), null, null);
    }

    @After
    public void tearDown() {
        database.close();
    }

    /**
     * Adds one Data row per call. DATA1 holds the phone number or the email, depending on the MIME
     * type.
     */
    private void addContact(long id, String name, String mimeType, String data) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data._ID, id);
        values.put(ContactsContract.Data.DISPLAY_NAME, name);
        values.put(ContactsContract.Data.MIMETYPE, mimeType);
        values.put(ContactsContract.Data.DATA1, data);
        application.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
    }

    @Test
    public void searchFindsDeviceContactsByDigitsIgnoringSeparators() {
        addContact(1, "Alice Moore", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "+1 (415) 555-0100");
        addContact(2, "Bob Stone", ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, "bob@mail.example");

        // "4155550" only appears in "+1 (415) 555-0100" once spaces, parentheses and dashes are
        // removed, so finding it shows separators are ignored; the email row contains no such
        // digits and is left out.
        List<RecipientContact> byDigits = repository.searchContacts("4155550").blockingGet();

        assertEquals(1, byDigits.size());
        assertEquals("Alice Moore", byDigits.get(0).getName());
        // The match shows the number without the +1 country code, in the (415) 555-0100 format.
        assertEquals("(415) 555-0100", byDigits.get(0).getAlternativeText());
    }

    @Test
    public void savedRecipientsComeBackAsRecentAndOnlySixAreKept() {
        List<RecipientContact> recipients = new ArrayList<>();
        // Eight recipients with a name and an email but no id, two more than the store keeps.
        for (int i = 0; i < 8; i++) {
            RecipientContact recipient = new RecipientContact();
            recipient.setName("User " + i);
            recipient.setAlternativeText("user" + i + "@mail.example");
            recipients.add(recipient);
        }

        repository.saveRecentContacts(recipients);
        List<RecipientContact> recent = repository.loadRecentContacts();

        // Eight are saved and six come back. Which six is not asserted, only that the first is one
        // of the saved users.
        assertEquals(6, recent.size());
        RecipientContact first = recent.get(0);
        // A loaded recipient is flagged both as recent and as a non-contact.
        assertTrue(first.isRecent());
        assertTrue(first.isNonContact());
        assertTrue(first.getName().startsWith("User "));
    }
}
