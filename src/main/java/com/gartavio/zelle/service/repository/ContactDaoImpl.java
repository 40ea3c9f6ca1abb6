/*
 * Implements the contact store on a Room database. The constructor prepares one insert adapter and
 * two reusable delete statements, all bound to that database. Each operation runs its statement
 * inside a transaction. replaceAll opens an outer transaction around the inherited
 * insert-then-trim sequence, so the inner transactions of insertAll and deleteExcess nest in it
 * and both steps commit or roll back together. getAll reads every row back into entities.
 */
package com.gartavio.zelle.service.repository;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings( {"unchecked", "deprecation"})
public final class ContactDaoImpl extends ContactDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<com.gartavio.zelle.service.repository.ContactEntity> __insertionAdapterOfContactEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteExcess;

  public ContactDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binds an entity to the four placeholders in column order: id, display name, token, last-used
    // time.
    this.__insertionAdapterOfContactEntity = new EntityInsertionAdapter<com.gartavio.zelle.service.repository.ContactEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity that was never stored is inserted
        // without a fixed key. A non-zero id that matches a stored row replaces that row instead.
        return "INSERT OR REPLACE INTO `contacts` (`id`,`display_name`,`token`,`lastused_time`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          com.gartavio.zelle.service.repository.ContactEntity value) {
        stmt.bindLong(1, value.id);
        if (value.displayName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.displayName);
        }
        if (value.token == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.token);
        }
        stmt.bindLong(4, value.lastUsedTime);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM contacts";
        return _query;
      }
    };
    // Keeps the six rows with the largest lastused_time and deletes the rest. With eight rows
    // stamped 1 to 8, rows 1 and 2 are deleted; with six or fewer rows nothing is deleted.
    this.__preparedStmtOfDeleteExcess = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM contacts WHERE id NOT IN (     SELECT id     FROM contacts     ORDER BY lastused_time DESC     LIMIT 6)";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<com.gartavio.zelle.service.repository.ContactEntity> contacts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so a failure part way through rolls back the rows
      // already written.
      __insertionAdapterOfContactEntity.insert(contacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceAll(List<com.gartavio.zelle.service.repository.ContactEntity> contacts) {
    // insertAll and deleteExcess each begin their own transaction, which nests inside this one, so
    // the inserts and the trim commit together or not at all.
    __db.beginTransaction();
    try {
      super.replaceAll(contacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released only after it ends, in
    // the finally block, so it returns to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteExcess() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExcess.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteExcess.release(_stmt);
    }
  }

  @Override
  public List<com.gartavio.zelle.service.repository.ContactEntity> getAll() {
    // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
    final String _sql = "SELECT * FROM contacts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop; a missing column throws here rather
      // than on each row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfLastUsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastused_time");
      final List<com.gartavio.zelle.service.repository.ContactEntity> _result = new ArrayList<com.gartavio.zelle.service.repository.ContactEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final com.gartavio.zelle.service.repository.ContactEntity _item;
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        final long _tmpLastUsedTime;
        _tmpLastUsedTime = _cursor.getLong(_cursorIndexOfLastUsedTime);
        // The constructor takes no id, so the stored id is assigned on the next lines.
        _item = new com.gartavio.zelle.service.repository.ContactEntity(_tmpDisplayName,_tmpToken,_tmpLastUsedTime);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmpId;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query back to its pool happen even if reading a row
      // fails.
      _cursor.close();
      _statement.release();
    }
  }
}
