package app.di.providers;

import android.app.Application;
import android.content.ContentResolver;

import com.gartavio.zelle.common.presentation.DefaultSchedulerProvider;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.ZelleDatabase;

public final class AppModule {

  /**
   * The file name "zelle.db" ties the app to its stored data, and changing it opens a different,
   * empty database. Nothing here caches the instance, so each call builds a new one.
   */
  public static ZelleDatabase provideDatabase(Application application) {
    androidx.room.RoomDatabase.Builder<ZelleDatabase> builder = androidx.room.Room.databaseBuilder(application, ZelleDatabase.class, "zelle.db");
    builder.allowMainThreadQueries();
    return builder.build();
  }

  public static ContentResolver provideContentResolver(Application application) {
    return application.getContentResolver();
  }

  /**
   * Provides the default scheduler provider as the {@link SchedulerProvider}.
   *
   * @param defaultSchedulerProvider the default scheduler provider
   * @return the same instance, typed as a SchedulerProvider
   */
  public static SchedulerProvider provideBinding(DefaultSchedulerProvider defaultSchedulerProvider) {
    return defaultSchedulerProvider;
  }
}
