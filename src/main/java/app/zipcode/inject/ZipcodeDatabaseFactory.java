package app.zipcode.inject;

import android.content.Context;

import com.gartavio.zelle.zipcode.repository.ZipcodeDatabase;

import f.b.d_2;
import f.b.f_2;

/**
 * Builds a database on every get(), reading the Context from the provider at that moment rather
 * than at construction.
 */
public final class ZipcodeDatabaseFactory implements d_2<ZipcodeDatabase> {
    private final h.a.a<Context> contextProvider;

    public ZipcodeDatabaseFactory(h.a.a<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public ZipcodeDatabase get() {
        return provideZipcodeDatabase(contextProvider.get());
    }

    public static ZipcodeDatabaseFactory newInstance(h.a.a<Context> contextProvider) {
        return new ZipcodeDatabaseFactory(contextProvider);
    }

    /**
     * Callers can use this static method to build the database without a factory instance.
     */
    public static ZipcodeDatabase provideZipcodeDatabase(Context context) {
        ZipcodeDatabase database = ZipcodeDatabaseModule.buildZipcodeDatabase(context);
        f_2.c(database);
        return database;
    }
}
