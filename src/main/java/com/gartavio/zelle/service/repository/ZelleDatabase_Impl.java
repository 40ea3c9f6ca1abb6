package com.gartavio.zelle.service.repository;

import androidx.room.f_2;
import androidx.room.k_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ZelleDatabase_Impl extends ZelleDatabase {
  /**
   * Volatile so that the unlocked read in contactDao sees a DAO fully assigned under the lock.
   */
  private volatile ContactDao _contactDao;

  @Override
  protected d.s.a.c_2 f(androidx.room.a config) {
    // The identity hash inserted into room_master_table below must equal the first string passed
    // after this callback.
    final k_2 _openCallback = new k_2(config, new k_2.a(1) {
      @Override
      public void a(d.s.a.b _db) {
        // AUTOINCREMENT stops SQLite from reusing ids of deleted rows. token is required, and the
        // unique index below rejects a second row with the same token.
        _db.D("CREATE TABLE IF NOT EXISTS `contacts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `display_name` TEXT, `token` TEXT NOT NULL, `lastused_time` INTEGER NOT NULL)");
        _db.D("CREATE UNIQUE INDEX IF NOT EXISTS `index_contacts_token` ON `contacts` (`token`)");
        _db.D("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps a single row no matter how often this runs.
        _db.D("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '56b04c0d910aa334a042dfc1cdde7854')");
      }

      @Override
      public void b(d.s.a.b _db) {
        // Only contacts is dropped here; room_master_table stays.
        _db.D("DROP TABLE IF EXISTS `contacts`");
        // g may be null; in that case nothing runs beyond the drop.
        if (ZelleDatabase_Impl.this.g != null) {
          int _size = ZelleDatabase_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i ++) {
            ZelleDatabase_Impl.this.g.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(d.s.a.b _db) {
        if (ZelleDatabase_Impl.this.g != null) {
          int _size = ZelleDatabase_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i ++) {
            ZelleDatabase_Impl.this.g.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(d.s.a.b _db) {
        ZelleDatabase_Impl.this.a_4 = _db;
        ZelleDatabase_Impl.this.m(_db);
        if (ZelleDatabase_Impl.this.g != null) {
          int _size = ZelleDatabase_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i ++) {
            ZelleDatabase_Impl.this.g.get(_i).c(_db);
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

      @Override
      protected k_2.b g(d.s.a.b _db) {
        // This expected description must mirror the CREATE statements above. A column, type,
        // nullability or index change made in one place only makes the comparison fail, and the
        // result is false with the Expected and Found text.
        final HashMap<String, androidx.room.r.f_2.a> _columnsContacts = new HashMap<String, androidx.room.r.f_2.a>(4);
        _columnsContacts.put("id", new androidx.room.r.f_2.a("id", "INTEGER", true, 1, null, 1));
        _columnsContacts.put("display_name", new androidx.room.r.f_2.a("display_name", "TEXT", false, 0, null, 1));
        _columnsContacts.put("token", new androidx.room.r.f_2.a("token", "TEXT", true, 0, null, 1));
        _columnsContacts.put("lastused_time", new androidx.room.r.f_2.a("lastused_time", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.r.f_2.b> _foreignKeysContacts = new HashSet<androidx.room.r.f_2.b>(0);
        final HashSet<androidx.room.r.f_2.d_2> _indicesContacts = new HashSet<androidx.room.r.f_2.d_2>(1);
        // A unique index on token alone, matching index_contacts_token.
        _indicesContacts.add(new androidx.room.r.f_2.d_2("index_contacts_token", true, Arrays.asList("token")));
        final androidx.room.r.f_2 _infoContacts = new androidx.room.r.f_2("contacts", _columnsContacts, _foreignKeysContacts, _indicesContacts);
        final androidx.room.r.f_2 _existingContacts = androidx.room.r.f_2.a(_db, "contacts");
        if (! _infoContacts.equals(_existingContacts)) {
          return new k_2.b(false, "contacts(com.gartavio.zelle.service.repository.Contact).\n"
                  + " Expected:\n" + _infoContacts + "\n"
                  + " Found:\n" + _existingContacts);
        }
        return new k_2.b(true, null);
      }
    }, "56b04c0d910aa334a042dfc1cdde7854", "ca4ff3b1641ff76bbe83f77d85964d98");
    final d.s.a.c_2.b.a _sqliteConfig = d.s.a.c_2.b.a(config.b);
    _sqliteConfig.c(config.c);
    _sqliteConfig.b(_openCallback);
    return config.a.a(_sqliteConfig.a());
  }

  @Override
  protected f_2 e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new f_2(this, _shadowTablesMap, _viewTables, "contacts");
  }

  @Override
  public ContactDao contactDao() {
    // Double-checked: once the DAO is set, the fast path skips the lock. The second null check
    // inside the lock stops two threads from each creating a ContactDaoImpl.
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
