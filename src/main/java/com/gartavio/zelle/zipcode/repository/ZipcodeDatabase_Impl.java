/*
 * Supplies the Room open helper for a one-table zip code database at schema version 1. It creates
 * the zipcodes table and its zipcode index, checks on open that the stored table matches the
 * expected columns and index, and forwards create, open and destructive-migration events to
 * registered callbacks. It also builds the invalidation tracker for zipcodes, clears all rows
 * followed by a checkpoint and vacuum, and lazily creates one shared ZipcodeDaoImpl.
 */
package com.gartavio.zelle.zipcode.repository;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class ZipcodeDatabase_Impl extends ZipcodeDatabase {
  // volatile lets the unsynchronized first read in getZipcodeDao see a fully published instance.
  private volatile ZipcodeDao zipcodeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL, so CityState reads of city and state_abbr get stored strings.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `zipcodes` (`id` INTEGER NOT NULL, `zipcode` INTEGER NOT NULL, `city` TEXT NOT NULL, `state_abbr` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The index is non-unique, so lookups by zipcode are indexed but the same zip may appear
        // in several rows.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_zipcodes_zipcode` ON `zipcodes` (`zipcode`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity hash that the open helper compares on later opens to detect
        // a schema change.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ba001dd148592e58c96f24b3a5ace148')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Dropping the table comes before the callbacks, so they see the database already emptied
        // by the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `zipcodes`");
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database reference and invalidation tracker are set up before user callbacks, so
        // callbacks can already use the database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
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
        // The expected columns mirror the CREATE statement: all NOT NULL, with id as the only
        // primary key column.
        final HashMap<String, TableInfo.Column> _columnsZipcodes = new HashMap<String, TableInfo.Column>(4);
        _columnsZipcodes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsZipcodes.put("zipcode", new TableInfo.Column("zipcode", "INTEGER", true, 0, null, 1));
        _columnsZipcodes.put("city", new TableInfo.Column("city", "TEXT", true, 0, null, 1));
        _columnsZipcodes.put("state_abbr", new TableInfo.Column("state_abbr", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysZipcodes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesZipcodes = new HashSet<TableInfo.Index>(1);
        _indicesZipcodes.add(new TableInfo.Index("index_zipcodes_zipcode", false, Arrays.asList("zipcode")));
        final TableInfo _infoZipcodes = new TableInfo("zipcodes", _columnsZipcodes, _foreignKeysZipcodes, _indicesZipcodes);
        final TableInfo _existingZipcodes = TableInfo.read(_db, "zipcodes");
        // Any difference in columns, types, keys or the index fails validation, and the message
        // lists the expected and found table layouts.
        if (!_infoZipcodes.equals(_existingZipcodes)) {
          return new RoomOpenHelper.ValidationResult(false, "zipcodes(com.gartavio.zelle.zipcode.repository.CityState).\n"
                  + " Expected:\n" + _infoZipcodes + "\n"
                  + " Found:\n" + _existingZipcodes);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ba001dd148592e58c96f24b3a5ace148", "0481fab908511b29cff8e67dffafee1d");
    // Builds the SQLite helper configuration from the database name and the callback above, and
    // uses the configured factory to create the helper.
    final SupportSQLiteOpenHelper.Configuration.Builder _builderConfig1 = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _builderConfig1.name(configuration.name);
    _builderConfig1.callback(_openCallback);
    return configuration.sqliteOpenHelperFactory.create(_builderConfig1.build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the zipcodes table is tracked. There are no shadow or view tables to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "zipcodes");
  }

  @Override
  public void clearAllTables() {
    // Clearing must run off the main thread, because it blocks on deletion and vacuum.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `zipcodes`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full checkpoint after the transaction writes the WAL back into the main file before
      // vacuuming.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ZipcodeDao getZipcodeDao() {
    // Double-checked locking ensures that at most one DAO is built even under concurrent first
    // calls.
    if (zipcodeDao != null) {
      return zipcodeDao;
    } else {
      synchronized(this) {
        if(zipcodeDao == null) {
          zipcodeDao = new ZipcodeDaoImpl(this);
        }
        return zipcodeDao;
      }
    }
  }
}
