/*
 * Builds ContactRepository instances for dependency injection from six Providers: content
 * resolver, database, scheduler provider, contact alert store, recipient API and app state. The
 * constructor and create only keep the providers; get resolves them all and passes them to
 * provideInstance, which forwards them to the ContactRepository constructor in the same order.
 */
package com.gartavio.zelle.service.repository;

import android.content.ContentResolver;

import app.common.ContactAlerts;
import app.api.services.RecipientApi;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactRepositoryFactory implements Factory<ContactRepository> {
  private final Provider<ContentResolver> contentResolverProvider;
  private final Provider<ZelleDatabase> databaseProvider;
  private final Provider<SchedulerProvider> schedulerProvider;
  private final Provider<ContactAlerts> tokenStoreProvider;
  private final Provider<RecipientApi> apiServiceProvider;
  private final Provider<AppState> deviceInfoProvider;

  public ContactRepositoryFactory(Provider<ContentResolver> contentResolverProvider,
      Provider<ZelleDatabase> databaseProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<ContactAlerts> tokenStoreProvider,
      Provider<RecipientApi> apiServiceProvider,
      Provider<AppState> deviceInfoProvider) {
    this.contentResolverProvider = contentResolverProvider;
    this.databaseProvider = databaseProvider;
    this.schedulerProvider = schedulerProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  public static ContactRepositoryFactory create(Provider<ContentResolver> contentResolverProvider,
      Provider<ZelleDatabase> databaseProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<ContactAlerts> tokenStoreProvider,
      Provider<RecipientApi> apiServiceProvider,
      Provider<AppState> deviceInfoProvider) {
    return new ContactRepositoryFactory(contentResolverProvider,
         databaseProvider,
       schedulerProvider,
       tokenStoreProvider,
       apiServiceProvider,
       deviceInfoProvider);
  }

  /**
   * The repository constructor calls contactDao() on the database straight away, so the database
   * must be usable when this runs.
   */
  public static ContactRepository provideInstance(ContentResolver contentResolver,
      ZelleDatabase database,
      SchedulerProvider scheduler,
      ContactAlerts tokenStore,
      RecipientApi apiService,
      AppState deviceInfo) {
    return new ContactRepository(contentResolver,
       database,
       scheduler,
       tokenStore,
       apiService,
       deviceInfo);
  }

  @Override
  public ContactRepository get() {
    // Every call makes a new ContactRepository, and each one starts its own single-thread
    // executor, its own search cache and its own contact observer, so sharing one cache means
    // reusing one instance.
    return provideInstance(contentResolverProvider.get(),
        databaseProvider.get(),
        schedulerProvider.get(),
        tokenStoreProvider.get(),
        apiServiceProvider.get(),
        deviceInfoProvider.get());
  }
}
