/*
 * Builds the Room database file "zipcodes.db", seeded from the bundled zipcodes.sqlite asset when
 * it is first created. Queries may run on the main thread, and a schema version change drops the
 * data rather than migrating it.
 */
package app.zipcode.inject;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.gartavio.zelle.zipcode.repository.ZipcodeDatabase;

public abstract class ZipcodeDatabaseModule {

    public static ZipcodeDatabase buildZipcodeDatabase(Context context) {
        RoomDatabase.Builder<ZipcodeDatabase> builder = Room.databaseBuilder(context,
                ZipcodeDatabase.class, "zipcodes.db");
        builder.createFromAsset("zipcodes.sqlite");
        builder.allowMainThreadQueries();
        builder.fallbackToDestructiveMigration();

        return builder.build();
    }
}
