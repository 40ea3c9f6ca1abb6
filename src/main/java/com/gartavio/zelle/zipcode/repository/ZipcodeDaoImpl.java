/*
 * Runs a one-argument zip code query against the Room database and maps the first matching row to
 * a CityState with city and state filled, or returns null when no row matches.
 */
package com.gartavio.zelle.zipcode.repository;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ZipcodeDaoImpl implements ZipcodeDao {
  private final RoomDatabase database;

  public ZipcodeDaoImpl(RoomDatabase database) {
    this.database = database;
  }

  @Override
  public CityState findByZipcode(int zipcode) {
    final String _sql = "SELECT * FROM zipcodes WHERE zipcode = ?";
    // Takes a pooled query object sized for one bound argument. The finally block must release it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, zipcode);
    database.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails if a column is absent, so a schema mismatch surfaces as an
      // exception rather than as wrong values.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfZipcode = CursorUtil.getColumnIndexOrThrow(_cursor, "zipcode");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfStateAbbr = CursorUtil.getColumnIndexOrThrow(_cursor, "state_abbr");
      final CityState _result;
      // Only the first row is read. The zipcode index is not unique, so further rows for the same
      // zip are ignored.
      if(_cursor.moveToFirst()) {
        _result = new CityState();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpZipcode;
        _tmpZipcode = _cursor.getInt(_cursorIndexOfZipcode);
        _result.city = _cursor.getString(_cursorIndexOfCity);
        _result.stateAbbr = _cursor.getString(_cursorIndexOfStateAbbr);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement run even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }
}
