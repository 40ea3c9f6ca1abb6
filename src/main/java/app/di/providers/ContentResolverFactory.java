/*
 * Supplies the app's ContentResolver: get takes the Application from the injected provider, asks
 * AppModule.provideContentResolver for its resolver, and rejects a null result. Nothing is cached,
 * so each get repeats the lookup.
 */
package app.di.providers;

import android.app.Application;
import android.content.ContentResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContentResolverFactory implements Factory<ContentResolver> {
  private final Provider<Application> provider;

  public ContentResolverFactory(Provider<Application> aVar) {
    this.provider = aVar;
  }

  public static ContentResolverFactory create(Provider<Application> aVar) {
    return new ContentResolverFactory(aVar);
  }

  public static ContentResolver proxyProvideContentResolver(Application application) {
    ContentResolver provideContentResolver = AppModule.provideContentResolver(application);
    // checkNotNull throws NullPointerException when the module returns null.
    Preconditions.checkNotNull(provideContentResolver);
    return provideContentResolver;
  }

  @Override // h.a.a
  public ContentResolver get() {
    return proxyProvideContentResolver(this.provider.get());
  }
}
