package com.gartavio.zelle.service.repository;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContentResolverCompat;
import androidx.core.os.CancellationSignal;

import com.gartavio.zelle.ui.findcontact.RecipientContact;
import com.gartavio.zelle.util.ZelleTextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * This is a helper class used to query contacts and assemble the results from the query as a List of
 * RecipientContact.
 *
 * Note: This class is not thread safe.
 */
final class ContactsQuery {

  /**
   * CONTACTS_URI is also the URI observed for changes; it must stay the same as the URI that
   * queryContacts queries.
   */
  interface ContactsQueryConstants {
    Uri CONTACTS_URI = ContactsContract.Data.CONTENT_URI.buildUpon()
        .appendQueryParameter("visible_contacts_only", "true")
        .build();
    /**
     * One projection serves both phone and email rows; in each row only the columns for its own
     * MIME type hold values.
     */
    String[] PROJECTION = {
        ContactsContract.Data._ID,
        ContactsContract.Data.MIMETYPE,
        ContactsContract
            .Data.DISPLAY_NAME,
        ContactsContract
            .Data.DISPLAY_NAME_SOURCE,
        ContactsContract.Contacts.PHOTO_THUMBNAIL_URI,
        ContactsContract.CommonDataKinds.Email.ADDRESS,
        ContactsContract.CommonDataKinds.Phone.NUMBER,
        ContactsContract
            .CommonDataKinds.Phone.NORMALIZED_NUMBER};
  }

  private final ContentResolver contentResolver;
  private final CancellationSignal cancellationSignal;

  /**
   * Keeps track of contacts that have been previously processed so duplicates can be ignored
   * and data that has changed can be processed.
   */
  private final HashMap<String, RecipientContact> lastSeenByKey = new HashMap<>();

  /**
   * Instantiates a ContactsQuery with a content resolver and cancellation signal
   *
   * @param contentResolver Android ContentResolver used to query contacts
   * @param cancellationSignal cancellation signal used to cancel querying contacts
   */
  private ContactsQuery(ContentResolver contentResolver,
                        CancellationSignal cancellationSignal) {
    this.contentResolver = contentResolver;
    this.cancellationSignal = cancellationSignal;
  }

  /**
   * Queries all visible phone and email rows. This can be slow depending on the number of contacts available.
   */
  private List<RecipientContact> queryContacts() {
    // use ContentResolverCompat to get builtin cancel support
    try (Cursor mobile = ContentResolverCompat.query(
        contentResolver,
        ContactsContract.Data.CONTENT_URI.buildUpon().appendQueryParameter("visible_contacts_only", "true").build(),
        ContactsQueryConstants.PROJECTION,
        ContactsContract.Data.MIMETYPE + "='vnd.android.cursor.item/phone_v2' OR "
            + ContactsContract.Data.MIMETYPE + "='vnd.android.cursor.item/email_v2'",
        null,
        ContactsContract.Data.DISPLAY_NAME + " COLLATE LOCALIZED ASC", cancellationSignal)) {
      // A null cursor, which the resolver can return, gives an empty list.
      return ((mobile == null) ? Collections.emptyList() : readContacts(mobile));
    }
  }

  /**
   * Gets a RecipientContact from the current cursor
   * @param cursor Cursor with results from a current query
   * @return RecipientContact built from the current row
   */
  private static RecipientContact buildContact(Cursor cursor) {
    RecipientContact contact = new RecipientContact();

    contact.setNonContact(false);
    contact.setRecent(false);
    contact.setId(cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts._ID)));
    String photoThumbUri = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI));
    if (photoThumbUri != null) {
      contact.setPhotoUri(Uri.parse(photoThumbUri));
    }
    String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
    contact.setName(displayName);

    String mimeType = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
    String token;
    // Rows of any other MIME type keep a null alternative text, and readContacts drops them.
    switch (mimeType) {
      case ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE:
        contact.setAlternativeText(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)));
        break;
      case ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE:
        int phoneColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

        String normalizedPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER));
        // The provider's normalized number is preferred; the raw number is used only when no
        // normalized form exists.
        token = TextUtils.isEmpty(normalizedPhone) ? cursor.getString(phoneColumnIndex) : normalizedPhone;
        token = ZelleTextUtils.normalizeDigits(token);
        token = ZelleTextUtils.formatPhoneNumber(token);
        contact.setAlternativeText(token);
        break;
    }

    return contact;
  }

  /**
   * Determines if the data for a contact is new. This avoids processing the same data for every row
   * and also avoids unnecessary UI redrawing.
   * @param recipientContact RecipientContact created from Cursor data
   * @return true if the contact has changed, false if not.
   */
  private boolean isChanged(final RecipientContact recipientContact) {
    String alternativeText = recipientContact.getAlternativeText();
    // Rows are keyed by contact text alone, so the same number or email under one name is added
    // only once.
    RecipientContact lastContact = lastSeenByKey.get(alternativeText);

    if (lastContact == null) { // first contact for this address
      return true;
    }

    // compare names
    if (!TextUtils.equals(recipientContact.getName(), lastContact.getName())) { // name differs for this address
      // The same contact text under a different name counts as new and is added again.
      return true;
    }

    return false;
  }

  /**
   * Reads results from the contacts content resolver and builds an unmodifiable list of RecipientContacts.
   *
   * @param mobile cursor with the queried contact rows
   * @return unmodifiable list of contacts
   */
  private List<RecipientContact> readContacts(@NonNull Cursor mobile) {
    // Rows come sorted by localized display name; the sort is kept within each of the two groups.
    List<RecipientContact> contacts = new ArrayList<>(mobile.getCount());
    List<RecipientContact> otherContacts = new ArrayList<>();

    while (mobile.moveToNext()) {
      RecipientContact recipientContact = buildContact(mobile);
      // Rows without a name or without contact text are skipped, so every contact in the list has
      // both.
      if (recipientContact.getName() == null) {
        continue;
      }

      if (recipientContact.getAlternativeText() == null) {
        continue;
      }

      if (!isChanged(recipientContact)) {
        continue;
      }

      lastSeenByKey.put(recipientContact.getAlternativeText(), recipientContact);

      // For display in a list, separate symbols to the end so they don't get mixed up with names
      if (!TextUtils.isEmpty(recipientContact.getName()) && !Character.isLetter(recipientContact.getName().charAt(0))) {
        otherContacts.add(recipientContact);
      } else {
        // add it to contacts
        contacts.add(recipientContact);
      }
    }

    contacts.addAll(otherContacts);

    return Collections.unmodifiableList(contacts);
  }

  /**
   * Load contacts
   * @param contentResolver contentResolver, can't be null
   * @param cancellationSignal cancellationSignal, can't be null
   * @return unmodifiable list of contacts
   */
  static List<RecipientContact> load(ContentResolver contentResolver,
                                              CancellationSignal cancellationSignal) {
    // A new query object per load, so the duplicate tracking starts empty each time.
    ContactsQuery contactsQuery = new ContactsQuery(contentResolver, cancellationSignal);
    return contactsQuery.queryContacts();
  }
}
