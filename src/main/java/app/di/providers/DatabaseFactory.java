package app.di.providers;

import android.app.Application;

import com.gartavio.zelle.service.repository.ZelleDatabase;

import f.b.d_2;
import f.b.f_2;

import h.a.a;

/**
 * Each get() calls AppModule.provideDatabase, which builds a new database object. Nothing here
 * keeps one between calls.
 */
public final class DatabaseFactory implements d_2<ZelleDatabase> {
  private final a<Application> provider;

  public DatabaseFactory(a<Application> aVar) {
    this.provider = aVar;
  }

  public static DatabaseFactory create(a<Application> aVar) {
    return new DatabaseFactory(aVar);
  }

  public static ZelleDatabase proxyProvideDatabase(Application application) {
    ZelleDatabase provideDatabase = AppModule.provideDatabase(application);
    f_2.c(provideDatabase);
    return provideDatabase;
  }

  @Override // h.a.a
  public ZelleDatabase get() {
    return proxyProvideDatabase(this.provider.get());
  }
}
