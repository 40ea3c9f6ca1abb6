package com.gartavio.zelle.service.repository;

import android.content.ContentResolver;

import app.common.ContactAlerts;
import app.api.services.RecipientApi;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;

import f.b.d_2;

import h.a.a;

/**
 * Creates a new ContactRepository on each get(), reading all six dependencies from their providers
 * every time.
 */
public final class ContactRepositoryFactory implements d_2<ContactRepository> {
  private final a<ContentResolver> contentResolverProvider;
  private final a<ZelleDatabase> databaseProvider;
  private final a<SchedulerProvider> schedulerProvider;
  private final a<ContactAlerts> tokenStoreProvider;
  private final a<RecipientApi> apiServiceProvider;
  private final a<AppState> deviceInfoProvider;

  public ContactRepositoryFactory(a<ContentResolver> contentResolverProvider,
      a<ZelleDatabase> databaseProvider,
      a<SchedulerProvider> schedulerProvider,
      a<ContactAlerts> tokenStoreProvider,
      a<RecipientApi> apiServiceProvider,
      a<AppState> deviceInfoProvider) {
    this.contentResolverProvider = contentResolverProvider;
    this.databaseProvider = databaseProvider;
    this.schedulerProvider = schedulerProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  /**
   * Static factory that takes the same providers as the constructor, in the same order.
   */
  public static ContactRepositoryFactory create(a<ContentResolver> contentResolverProvider,
      a<ZelleDatabase> databaseProvider,
      a<SchedulerProvider> schedulerProvider,
      a<ContactAlerts> tokenStoreProvider,
      a<RecipientApi> apiServiceProvider,
      a<AppState> deviceInfoProvider) {
    return new ContactRepositoryFactory(contentResolverProvider,
         databaseProvider,
       schedulerProvider,
       tokenStoreProvider,
       apiServiceProvider,
       deviceInfoProvider);
  }

  /**
   * Builds a repository directly from resolved dependencies, without any providers.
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
    // Each call builds a new repository with its own cache, observer and executor thread, so
    // callers that want one shared instance must keep it themselves.
    return provideInstance(contentResolverProvider.get(),
        databaseProvider.get(),
        schedulerProvider.get(),
        tokenStoreProvider.get(),
        apiServiceProvider.get(),
        deviceInfoProvider.get());
  }
}
