/*
 * Room database for a single contacts table at schema version 1. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops, validates and opens the schema and passes each
 * lifecycle event on to the registered callbacks. createInvalidationTracker makes Room watch
 * contacts for change notifications, clearAllTables empties the table, and contactDao hands out
 * one lazily built DAO shared by all callers.
 */
package com.gartavio.zelle.service.repository;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ZelleDatabase_Impl extends ZelleDatabase {
  private volatile ContactDao _contactDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 passed to Delegate is the schema version that Room compares with the stored version to
    // decide whether a migration is needed.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `contacts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `display_name` TEXT, `token` TEXT NOT NULL, `lastused_time` INTEGER NOT NULL)");
        // Because of this unique index, the database rejects a second row with a token already
        // present unless the insert names another conflict resolution.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_contacts_token` ON `contacts` (`token`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash written here must equal the first hash passed to RoomOpenHelper. Room
        // compares the two on open to detect a schema that changed without a version bump.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '56b04c0d910aa334a042dfc1cdde7854')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs during a destructive migration; the callbacks are told only after the table has
        // been dropped.
        _db.execSQL("DROP TABLE IF EXISTS `contacts`");
        // mCallbacks may be null; in that case nothing runs beyond the drop.
        if (ZelleDatabase_Impl.this.mCallbacks != null) {
          int _size = ZelleDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i ++) {
            ZelleDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (ZelleDatabase_Impl.this.mCallbacks != null) {
          int _size = ZelleDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i ++) {
            ZelleDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database field and the invalidation tracker are set before any user callback runs,
        // so a callback that queries or observes already has both.
        ZelleDatabase_Impl.this.mDatabase = _db;
        ZelleDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (ZelleDatabase_Impl.this.mCallbacks != null) {
          int _size = ZelleDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i ++) {
            ZelleDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected columns mirror the CREATE statement: id is the first primary-key column and
        // is not null, display_name is the only nullable column, and token and lastused_time are
        // required.
        final HashMap<String, TableInfo.Column> _columnsContacts = new HashMap<String, TableInfo.Column>(4);
        _columnsContacts.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsContacts.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0, null, 1));
        _columnsContacts.put("token", new TableInfo.Column("token", "TEXT", true, 0, null, 1));
        _columnsContacts.put("lastused_time", new TableInfo.Column("lastused_time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContacts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContacts = new HashSet<TableInfo.Index>(1);
        _indicesContacts.add(new TableInfo.Index("index_contacts_token", true, Arrays.asList("token")));
        final TableInfo _infoContacts = new TableInfo("contacts", _columnsContacts, _foreignKeysContacts, _indicesContacts);
        final TableInfo _existingContacts = TableInfo.read(_db, "contacts");
        // Any difference from the table on disk, such as a missing column or a lost unique index,
        // fails validation. The message carries both the expected and the found descriptions, so a
        // mismatch can be traced to its cause.
        if (! _infoContacts.equals(_existingContacts)) {
          return new RoomOpenHelper.ValidationResult(false, "contacts(com.gartavio.zelle.service.repository.Contact).\n"
                  + " Expected:\n" + _infoContacts + "\n"
                  + " Found:\n" + _existingContacts);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "56b04c0d910aa334a042dfc1cdde7854", "ca4ff3b1641ff76bbe83f77d85964d98");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfig.name(config.name);
    _sqliteConfig.callback(_openCallback);
    return config.sqliteOpenHelperFactory.create(_sqliteConfig.build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only contacts is tracked, with no shadow tables or views, so observers are notified only of
    // writes to that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "contacts");
  }

  @Override
  public void clearAllTables() {
    // Fails when called from the main thread, because the delete, checkpoint and VACUUM below all
    // block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `contacts`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run in finally even if the delete throws. VACUUM is skipped
      // while an outer transaction is still open, because SQLite cannot vacuum inside a
      // transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ContactDao contactDao() {
    // Double-checked locking on the volatile field: the fast path skips the lock once the DAO
    // exists, and the second null check under the lock stops two threads from each building one.
    if (_contactDao != null) {
      return _contactDao;
    } else {
      synchronized(this) {
        if(_contactDao == null) {
          _contactDao = new ContactDaoImpl(this);
        }
        return _contactDao;
      }
    }
  }
}
