/*
 * Dagger factory that supplies a ZipcodeDatabase. Each get pulls a Context from the injected
 * provider and passes it to provideZipcodeDatabase, which builds the database through
 * ZipcodeDatabaseModule and throws a NullPointerException if that returns null. Nothing is cached
 * here, so every get builds a new database.
 */
package app.zipcode.inject;

import android.content.Context;

import com.gartavio.zelle.zipcode.repository.ZipcodeDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ZipcodeDatabaseFactory implements Factory<ZipcodeDatabase> {
    private final Provider<Context> contextProvider;

    public ZipcodeDatabaseFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public ZipcodeDatabase get() {
        return provideZipcodeDatabase(contextProvider.get());
    }

    public static ZipcodeDatabaseFactory newInstance(Provider<Context> contextProvider) {
        return new ZipcodeDatabaseFactory(contextProvider);
    }

    public static ZipcodeDatabase provideZipcodeDatabase(Context context) {
        ZipcodeDatabase database = ZipcodeDatabaseModule.buildZipcodeDatabase(context);
        Preconditions.checkNotNull(database);
        return database;
    }
}
