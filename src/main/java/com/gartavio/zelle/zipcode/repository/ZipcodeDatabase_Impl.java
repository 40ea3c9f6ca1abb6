package com.gartavio.zelle.zipcode.repository;

import androidx.room.f_2;
import androidx.room.k_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ZipcodeDatabase_Impl extends ZipcodeDatabase {
  private volatile ZipcodeDao zipcodeDao;

  // Builds the open helper for schema version 1. The identity hash written to room_master_table
  // must match the one passed to the callback or the stored schema is treated as changed.
  @Override
  protected d.s.a.c_2 f(androidx.room.a configuration) {
    final k_2 _openCallback = new k_2(configuration, new k_2.a(1) {
      @Override
      public void a(d.s.a.b _db) {
        _db.D("CREATE TABLE IF NOT EXISTS `zipcodes` (`id` INTEGER NOT NULL, `zipcode` INTEGER NOT NULL, `city` TEXT NOT NULL, `state_abbr` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.D("CREATE INDEX IF NOT EXISTS `index_zipcodes_zipcode` ON `zipcodes` (`zipcode`)");
        _db.D("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.D("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ba001dd148592e58c96f24b3a5ace148')");
      }

      // Drops the only table, then notifies each registered callback in order.
      @Override
      public void b(d.s.a.b _db) {
        _db.D("DROP TABLE IF EXISTS `zipcodes`");
        if (g != null) {
          final int _size = g.size();
          for (int _i = 0; _i < _size; _i++) {
            g.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(d.s.a.b _db) {
        if (g != null) {
          final int _size = g.size();
          for (int _i = 0; _i < _size; _i++) {
            g.get(_i).a(_db);
          }
        }
      }

      // Keeps the opened database handle before running the open callbacks.
      @Override
      public void d(d.s.a.b _db) {
        a_4 = _db;
        m(_db);
        if (g != null) {
          final int _size = g.size();
          for (int _i = 0; _i < _size; _i++) {
            g.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(d.s.a.b _db) {
      }

      @Override
      public void f(d.s.a.b _db) {
        androidx.room.r.c_2.a(_db);
      }

      // Checks the existing table against the expected four NOT NULL columns with primary key id
      // and a non-unique zipcode index. Any difference returns an invalid result that shows both
      // schemas.
      @Override
      protected k_2.b g(d.s.a.b _db) {
        final HashMap<String, androidx.room.r.f_2.a> _columnsZipcodes = new HashMap<String, androidx.room.r.f_2.a>(4);
        _columnsZipcodes.put("id", new androidx.room.r.f_2.a("id", "INTEGER", true, 1, null, 1));
        _columnsZipcodes.put("zipcode", new androidx.room.r.f_2.a("zipcode", "INTEGER", true, 0, null, 1));
        _columnsZipcodes.put("city", new androidx.room.r.f_2.a("city", "TEXT", true, 0, null, 1));
        _columnsZipcodes.put("state_abbr", new androidx.room.r.f_2.a("state_abbr", "TEXT", true, 0, null, 1));
        final HashSet<androidx.room.r.f_2.b> _foreignKeysZipcodes = new HashSet<androidx.room.r.f_2.b>(0);
        final HashSet<androidx.room.r.f_2.d_2> _indicesZipcodes = new HashSet<androidx.room.r.f_2.d_2>(1);
        _indicesZipcodes.add(new androidx.room.r.f_2.d_2("index_zipcodes_zipcode", false, Arrays.asList("zipcode")));
        final androidx.room.r.f_2 _infoZipcodes = new androidx.room.r.f_2("zipcodes", _columnsZipcodes, _foreignKeysZipcodes, _indicesZipcodes);
        final androidx.room.r.f_2 _existingZipcodes = androidx.room.r.f_2.a(_db, "zipcodes");
        if (!_infoZipcodes.equals(_existingZipcodes)) {
          return new k_2.b(false, "zipcodes(com.gartavio.zelle.zipcode.repository.CityState).\n"
                  + " Expected:\n" + _infoZipcodes + "\n"
                  + " Found:\n" + _existingZipcodes);
        }
        return new k_2.b(true, null);
      }
    }, "ba001dd148592e58c96f24b3a5ace148", "0481fab908511b29cff8e67dffafee1d");
    final d.s.a.c_2.b.a _builderConfig1 = d.s.a.c_2.b.a(configuration.b);
    _builderConfig1.c(configuration.c);
    _builderConfig1.b(_openCallback);
    return configuration.a.a(_builderConfig1.a());
  }

  @Override
  protected f_2 e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new f_2(this, _shadowTablesMap, _viewTables, "zipcodes");
  }

  @Override
  public ZipcodeDao getZipcodeDao() {
    // Double-checked lazy creation; the volatile field lets the unsynchronized fast path see a
    // fully built DAO, and the lock ensures only one instance.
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
