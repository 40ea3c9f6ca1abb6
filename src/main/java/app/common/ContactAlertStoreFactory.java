/*
 * Dagger factory that builds a new ContactAlertStore from the context provider on every get().
 * Each store opens the same preferences file, and newInstance lets callers skip the provider and
 * pass a Context directly.
 */
package app.common;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContactAlertStoreFactory implements Factory<ContactAlertStore> {
  private final Provider<Context> contextProvider;

  public ContactAlertStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ContactAlertStore get() {
    return newInstance(contextProvider.get());
  }

  public static ContactAlertStoreFactory create(Provider<Context> contextProvider) {
    return new ContactAlertStoreFactory(contextProvider);
  }

  public static ContactAlertStore newInstance(Context context) {
    return new ContactAlertStore(context);
  }
}
