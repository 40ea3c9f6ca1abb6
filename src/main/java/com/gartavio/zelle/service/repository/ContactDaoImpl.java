package com.gartavio.zelle.service.repository;

import android.database.Cursor;

import androidx.room.b;
import androidx.room.i_2;
import androidx.room.l_2;
import androidx.room.o;
import androidx.room.r.c_2;

import d.s.a.f_2;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings( {"unchecked", "deprecation"})
public final class ContactDaoImpl extends ContactDao {
  private final i_2 __db;

  private final b<com.gartavio.zelle.service.repository.ContactEntity> __insertionAdapterOfContactEntity;

  private final o __preparedStmtOfDeleteAll;

  private final o __preparedStmtOfDeleteExcess;

  public ContactDaoImpl(i_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfContactEntity = new b<com.gartavio.zelle.service.repository.ContactEntity>(__db) {
      @Override
      public String d() {
        // nullif turns id 0 into NULL so SQLite assigns a new rowid; OR REPLACE overwrites rows
        // with the same key.
        return "INSERT OR REPLACE INTO `contacts` (`id`,`display_name`,`token`,`lastused_time`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void g(f_2 stmt,
          com.gartavio.zelle.service.repository.ContactEntity value) {
        stmt.f0(1, value.id);
        if (value.displayName == null) {
          stmt.O0(2);
        } else {
          stmt.E(2, value.displayName);
        }
        if (value.token == null) {
          stmt.O0(3);
        } else {
          stmt.E(3, value.token);
        }
        stmt.f0(4, value.lastUsedTime);
      }
    };
    this.__preparedStmtOfDeleteAll = new o(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM contacts";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteExcess = new o(__db) {
      @Override
      public String d() {
        // Keeps the six rows with the largest lastused_time; with ties at the cut the kept rows
        // are not defined.
        final String _query = "DELETE FROM contacts WHERE id NOT IN (     SELECT id     FROM contacts     ORDER BY lastused_time DESC     LIMIT 6)";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<com.gartavio.zelle.service.repository.ContactEntity> contacts) {
    // Fails on the main thread unless the database allows it, before any transaction is opened.
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfContactEntity.h(contacts);
      // Marks success; without it the finally block rolls back the whole batch.
      __db.r();
    } finally {
      __db.g();
    }
  }

  @Override
  public void replaceAll(List<com.gartavio.zelle.service.repository.ContactEntity> contacts) {
    // One transaction covers insert and trim, so readers never see more than six rows or a partial
    // replace.
    __db.c();
    try {
      super.replaceAll(contacts);
      __db.r();
    } finally {
      __db.g();
    }
  }

  @Override
  public void deleteAll() {
    __db.b();
    final f_2 _stmt = __preparedStmtOfDeleteAll.a();
    __db.c();
    try {
      _stmt.I();
      __db.r();
    } finally {
      __db.g();
      // The statement is released only after the transaction ends so it can be reused.
      __preparedStmtOfDeleteAll.f(_stmt);
    }
  }

  @Override
  public void deleteExcess() {
    __db.b();
    final f_2 _stmt = __preparedStmtOfDeleteExcess.a();
    __db.c();
    try {
      _stmt.I();
      __db.r();
    } finally {
      __db.g();
      __preparedStmtOfDeleteExcess.f(_stmt);
    }
  }

  @Override
  public List<com.gartavio.zelle.service.repository.ContactEntity> getAll() {
    final String _sql = "SELECT * FROM contacts";
    final l_2 _statement = l_2.c(_sql, 0);
    __db.b();
    final Cursor _cursor = c_2.c(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.r.b.b(_cursor, "id");
      final int _cursorIndexOfDisplayName = androidx.room.r.b.b(_cursor, "display_name");
      final int _cursorIndexOfToken = androidx.room.r.b.b(_cursor, "token");
      final int _cursorIndexOfLastUsedTime = androidx.room.r.b.b(_cursor, "lastused_time");
      // Entities are built with the constructor and id set afterwards because the constructor does
      // not take id.
      final List<com.gartavio.zelle.service.repository.ContactEntity> _result = new ArrayList<com.gartavio.zelle.service.repository.ContactEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final com.gartavio.zelle.service.repository.ContactEntity _item;
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        final long _tmpLastUsedTime;
        _tmpLastUsedTime = _cursor.getLong(_cursorIndexOfLastUsedTime);
        _item = new com.gartavio.zelle.service.repository.ContactEntity(_tmpDisplayName,_tmpToken,_tmpLastUsedTime);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmpId;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.f();
    }
  }
}
