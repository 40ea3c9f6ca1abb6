package app.di.providers;

import android.app.Application;
import android.content.ContentResolver;

import f.b.d_2;
import f.b.f_2;

import h.a.a;

/**
 * Supplies the Application's ContentResolver through AppModule. Each get() asks for the
 * Application again and keeps nothing.
 */
public final class ContentResolverFactory implements d_2<ContentResolver> {
  private final a<Application> provider;

  public ContentResolverFactory(a<Application> aVar) {
    this.provider = aVar;
  }

  public static ContentResolverFactory create(a<Application> aVar) {
    return new ContentResolverFactory(aVar);
  }

  public static ContentResolver proxyProvideContentResolver(Application application) {
    ContentResolver provideContentResolver = AppModule.provideContentResolver(application);
    f_2.c(provideContentResolver);
    return provideContentResolver;
  }

  @Override // h.a.a
  public ContentResolver get() {
    return proxyProvideContentResolver(this.provider.get());
  }
}
