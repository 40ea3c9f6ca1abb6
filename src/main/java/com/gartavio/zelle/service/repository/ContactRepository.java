package com.gartavio.zelle.service.repository;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import app.common.ContactAlerts;
import app.analytics.mixpanel.MixPanelHelper;
import app.api.services.RecipientApi;

import com.gartavio.zelle.client.model.RecipientStatusResponse;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.exception.ErrorHandler;
import com.gartavio.zelle.ui.findcontact.RecipientContact;
import com.gartavio.zelle.util.ApiCallHelper;
import com.gartavio.zelle.util.ZelleTextUtils;

import androidx.collection.LruCache;
import androidx.core.os.CancellationSignal;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import retrofit2.HttpException;

/**
 * Searches contacts from the Android Contact Content Provider and keeps recently used recipients in the app database.
 */
public class ContactRepository {

  /**
   * Name given to the single worker thread that runs contact searches and recipient status calls.
   */
  private static final String THREAD_NAME = "m2";

  private final ContentResolver contentResolver;
  private final AppState deviceInfo;
  private final ContactAlerts tokenStore;
  private final SchedulerProvider scheduler;

  /**
   * One thread runs searches and status calls in submission order, so a second search waits for
   * the first to finish loading contacts instead of loading them again.
   */
  private Executor executor = Executors.newSingleThreadExecutor(r -> {
    Thread thread =  new Thread(r);
    thread.setName(THREAD_NAME);
    thread.setPriority(Thread.NORM_PRIORITY);
    return thread;
  });

  private final RecipientApi apiService;

  private final ContactDao recentContactDao;

  private final Object cacheLock = new Object();

  /**
   * A cache of search queries to contacts.
   */
  private final LruCache<String, List<RecipientContact>> contactCache = new LruCache<>(40);

  /**
   * All contacts loaded from the contacts provider; guarded by cacheLock.
   */
  private List<RecipientContact> contacts = null;

  private final ContactObserver contactObserver = new ContactObserver();
  private final AtomicBoolean observing = new AtomicBoolean(false);


  /**
   * The database is used only to obtain the recent contacts DAO; nothing else from it is kept.
   */
  public ContactRepository(final ContentResolver contentResolver,
                           final ZelleDatabase zelleDatabase,
                           final SchedulerProvider scheduler,
                           final ContactAlerts tokenStore,
                           RecipientApi RecipientApiService,
                           AppState ZelleDeviceInfo) {
    this.contentResolver = contentResolver;
    this.recentContactDao = zelleDatabase.contactDao();
    this.scheduler = scheduler;
    this.tokenStore = tokenStore;

    this.apiService = RecipientApiService;
    this.deviceInfo = ZelleDeviceInfo;
  }


  /**
   * Clears the stored recent recipients.
   */
  public void clearRecentRecipients() {
    recentContactDao.deleteAll();
  }

  /**
   * Does the work of searching for contacts and emitting the result.
   * It first checks the contactCache for contacts matching the filter. If none
   * are found, it runs a query and caches the result.
   * @param search filter text we are using
   * @param signal emitter that receives the contacts
   */
  private void performSearch(String search, SingleEmitter<List<RecipientContact>> signal) {

    // Sets up a cancellation signal, which will allow the loader to cancel the operation if the subscription is cancelled.
    CancellationSignal cancellationSignal = new CancellationSignal();
    // Disposing the subscription cancels the signal, which stops a contacts provider query that is
    // still running.
    signal.setCancellable(cancellationSignal::cancel);

    // The observer is registered once, on the first search, so a cache filled by any search is
    // emptied when contacts change.
    registerObserver();

    // A null search is treated as empty, so it shares a cache entry with the empty string and
    // returns the full list.
    if (TextUtils.isEmpty(search)) {
      search = "";
    }

    // Are the contacts for this filter in the cache? If not, query contacts and cache them
    List<RecipientContact> recipients;
    // The lookup, query and insert run under one lock so the observer cannot clear the cache
    // between them and leave stale results behind.
    synchronized (cacheLock) {
      recipients = contactCache.get(search);
      if (recipients == null) {
        recipients = queryContacts(search, cancellationSignal);
        contactCache.put(search, recipients);
      }
    }
    signal.onSuccess(recipients);
  }

  /**
   * Fetches the recipient status and records whether the token is active.
   */
  @WorkerThread
  private RecipientStatusResponse fetchRecipientStatus(String queryToken) throws IOException {
    // Throws IOException on failure; the token is then left unchanged here and handleStatusError
    // decides what to record.
    RecipientStatusResponse recipientStatusResponse = ApiCallHelper.execute(apiService.getRecipientStatus(
        queryToken,
        deviceInfo.getToken(),
        deviceInfo.getTokenKey(),
        ErrorHandler.pushTraceId(),
        "Zelle/5.3.1 (Android)"
    ));
    // Any status other than ACTIVE, including a null response, marks the token as not enabled.
    if (recipientStatusResponse != null && recipientStatusResponse.getTokenStatus() == RecipientStatusResponse.TokenStatusEnum.ACTIVE) {
      tokenStore.setOnApp(queryToken,  true);
    } else {
      tokenStore.setOnApp(queryToken,  false);
    }
    return recipientStatusResponse;
  }


  /**
   * Only HTTP errors mark the token as disabled; network and other failures keep the last known
   * flag.
   */
  private void handleStatusError(String queryToken, Throwable e) {
    if (e instanceof HttpException) {
      tokenStore.setOnApp(queryToken, false);
    }
  }

  /**
   * Clear the cache of contacts when there is a change
   */
  private final class ContactObserver extends ContentObserver {

    /**
     * Callbacks are delivered on the main looper, so onChange runs on the main thread and relies
     * on cacheLock to stay in step with the worker.
     */
    ContactObserver() {
      super(new Handler(Looper.getMainLooper()));
    }

    /**
     * Process a change notification for the given uri
     * @param uri the changed Uri
     */
    @Override
    public void onChange(boolean selfChange, Uri uri) {
      // Dropping both the per-search cache and the full list makes the next search reload from the
      // provider.
      synchronized (cacheLock) {
        // Empty the cache
        contactCache.evictAll();
        contacts = null;
      }
    }

    /**
     * Changes made by this process are not reported to this observer.
     */
    @Override
    public boolean deliverSelfNotifications() {
      return false;
    }
  }

  /**
   * Filters the loaded contacts by name or contact text.
   *
   * @param search filter text to apply when searching contacts
   */
  private List<RecipientContact> filterContacts(String search) {
    // LITERAL makes regex characters in the search text match as plain text, so input such as "("
    // or "+" cannot cause a syntax error.
    Pattern exactPattern = Pattern.compile(search, Pattern.UNICODE_CASE | Pattern.LITERAL | Pattern.CASE_INSENSITIVE);
    // Matches the search text with the same digit normalization applied to the contact text, so
    // the two can be compared despite separators.
    Pattern exactPatternNormalized = Pattern.compile(ZelleTextUtils.normalizeDigits(search), Pattern.UNICODE_CASE | Pattern.LITERAL | Pattern.CASE_INSENSITIVE);

    ArrayList<RecipientContact> filtered = new ArrayList<>();

    // Precondition: contacts is already loaded; it is called only from queryContacts, after the
    // load.
    for (RecipientContact contact : contacts) {
      boolean nameFound = (contact.getName() != null) && exactPattern.matcher(contact.getName()).find();
      boolean altFound = contact.getAlternativeText() != null && exactPattern.matcher(contact.getAlternativeText()).find();
      boolean altNoSperatorsFound = contact.getAlternativeText() != null && exactPatternNormalized.matcher(ZelleTextUtils.normalizeDigits(contact.getAlternativeText())).find();

      // we do the filter manually so we can apply additional conditions like ignoring non-numeric characters
      if (TextUtils.isEmpty(ZelleTextUtils.normalizeDigits(search))) {
        if (nameFound || altFound) {
          filtered.add(contact);
        }
      } else if (nameFound || altFound || altNoSperatorsFound) {
        filtered.add(contact);
      }
    }

    // The result is stored in the cache and shared by later searches, so it is returned
    // unmodifiable.
    return Collections.unmodifiableList(filtered);
  }

  /**
   * Builds a recent contact, taking id, name and photo from the matching device contact when the cursor has one.
   *
   * @param mobile cursor with matching device contacts, may be null
   * @param contactEntity the stored recent contact
   * @return the built contact
   */
  private RecipientContact buildContact(Cursor mobile, ContactEntity contactEntity) {

    // A recent entry begins as a non-contact; only a match in the device contacts makes it a
    // contact.
    String token = contactEntity.token;
    RecipientContact RecipientContact = new RecipientContact();
    RecipientContact.setRecent(true);
    RecipientContact.setNonContact(true);
    RecipientContact.setAlternativeText(token);
    RecipientContact.setOnZelle(tokenStore.isOnApp(token));

    String name = null;
    // Only the first matching device row is used when a token matches more than one contact.
    if (mobile != null && mobile.moveToFirst()) {
      RecipientContact.setId(mobile.getLong(mobile.getColumnIndex(ContactsContract.Contacts._ID)));
      name = mobile.getString(mobile.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
      String photo = mobile.getString(mobile.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI));
      if (!TextUtils.isEmpty(photo)) {
        RecipientContact.setPhotoUri(Uri.parse(photo));
      }

      RecipientContact.setNonContact(false);
    }

    // The name falls back first to the device contact name, then to the stored name, then to the
    // token itself.
    if (TextUtils.isEmpty(name)) {
      name = contactEntity.displayName;
    }

    if (TextUtils.isEmpty(name)) {
      name = token;
    }

    // A name that is just a phone number is replaced by the token formatted as a phone number.
    if (ZelleTextUtils.isPhoneNumber(name)) {
      name = ZelleTextUtils.formatPhoneNumber(token);
    }

    RecipientContact.setName(name);

    return RecipientContact;
  }

  /**
   * Does contact retrieval from the contacts provider content resolver.
   *
   * @param search filter text to apply to name fields
   * @param signal an signal that can cancel the request for contacts
   */
  private List<RecipientContact> queryContacts(String search, CancellationSignal signal) {
    // Must run with cacheLock held; the full list is loaded once and reused until the observer
    // clears it.
    if (contacts == null) {
      contacts = ContactsQuery.load(contentResolver, signal);
      MixPanelHelper.trackContactCount(contacts.size());
    }
    if (TextUtils.isEmpty(search)) {
      return contacts;
    }
    return filterContacts(search);
  }

  /**
   * Register the contact observer in a thread-safe manner.
   */
  private void registerObserver() {
    // compareAndSet lets only one caller register, even when searches are started from several
    // threads.
    if (observing.compareAndSet(false, true)) {
      /*
       * Register ContentObserver to catch changes to contact data
       */
      contentResolver.registerContentObserver(ContactsQuery.ContactsQueryConstants.CONTACTS_URI, true, contactObserver);
    }
  }

  /**
   * Search Android contacts and return them to the caller asynchronously
   *
   * @param search search text to filter on
   * @return queried contacts
   */
  public Single<List<RecipientContact>> searchContacts(final String search) {
    // The search runs on the single contact executor and its results are delivered on the main
    // thread.
    return Single.<List<RecipientContact>>create(signal -> performSearch(search, signal))
        .subscribeOn(Schedulers.from(executor))
        .observeOn(scheduler.mainThread());
  }


  /**
   * Runs one provider lookup per stored recent contact, so the cost grows with the number of
   * recent entries.
   */
  @WorkerThread
  public List<RecipientContact> loadRecentContacts() {
    List<ContactEntity> recentContacts = recentContactDao.getAll();
    List<RecipientContact> RecipientContactList = new ArrayList<>();
    for (ContactEntity contactEntity : recentContacts) {
      String token = contactEntity.token;
      Uri baseUri;
      if (ZelleTextUtils.isPhoneNumber(token)) {
        baseUri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI, Uri.encode(token));
      } else {
        baseUri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_FILTER_URI, Uri.encode(token));
      }

      // try-with-resources closes the cursor even if building the contact throws; a null cursor is
      // passed on and handled by buildContact.
      try (Cursor mobile = contentResolver.query(baseUri,
          new String[]{
              ContactsContract.Contacts._ID,
              ContactsContract.Contacts.DISPLAY_NAME,
              ContactsContract.Contacts.PHOTO_THUMBNAIL_URI
          },
          null,
          null,
          null)) {

        RecipientContactList.add(buildContact(mobile, contactEntity));
      }
    }
    return RecipientContactList;
  }

  @WorkerThread
  public void saveRecentContacts(List<RecipientContact> recipientContacts) {
    List<ContactEntity> contactEntities = new ArrayList<>();
    for (RecipientContact contact : recipientContacts) {
      // Entries whose contact text normalizes to empty are skipped; replaceAll swaps the whole
      // stored set for this list.
      String contactData = ZelleTextUtils.normalizeContact(contact.getAlternativeText());
      if (!TextUtils.isEmpty(contactData)) {
        ContactEntity entity = new ContactEntity(contact.getName(), contactData, System.currentTimeMillis());
        contactEntities.add(entity);
      }

    }
    recentContactDao.replaceAll(contactEntities);
  }

  public Single<RecipientStatusResponse> getRecipientStatus(String queryToken)  {

    // On error the token flag is updated and the error is still passed on to the subscriber.
    return Single.fromCallable(() ->
        fetchRecipientStatus(queryToken)
    )
    .doOnError((e) -> {
      handleStatusError(queryToken, e);
    })
    .subscribeOn(Schedulers.from(executor))
    .observeOn(scheduler.mainThread());

  }


}
