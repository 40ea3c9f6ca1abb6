/*
 * Supplies the Room database: get takes the Application from the injected provider and passes it
 * to AppModule.provideDatabase, which opens zelle.db with main-thread queries allowed, then
 * rejects null. This factory caches nothing and the module calls build each time, so every get
 * yields a new database object.
 */
package app.di.providers;

import android.app.Application;

import com.gartavio.zelle.service.repository.ZelleDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseFactory implements Factory<ZelleDatabase> {
  private final Provider<Application> provider;

  public DatabaseFactory(Provider<Application> aVar) {
    this.provider = aVar;
  }

  public static DatabaseFactory create(Provider<Application> aVar) {
    return new DatabaseFactory(aVar);
  }

  public static ZelleDatabase proxyProvideDatabase(Application application) {
    ZelleDatabase provideDatabase = AppModule.provideDatabase(application);
    Preconditions.checkNotNull(provideDatabase);
    return provideDatabase;
  }

  @Override // h.a.a
  public ZelleDatabase get() {
    return proxyProvideDatabase(this.provider.get());
  }
}
