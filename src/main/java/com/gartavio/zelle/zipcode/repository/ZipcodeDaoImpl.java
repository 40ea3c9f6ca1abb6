package com.gartavio.zelle.zipcode.repository;

import android.database.Cursor;

import androidx.room.i_2;
import androidx.room.l_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ZipcodeDaoImpl implements ZipcodeDao {
  private final i_2 database;

  public ZipcodeDaoImpl(i_2 database) {
    this.database = database;
  }

  @Override
  public CityState findByZipcode(int zipcode) {
    // Zipcode is indexed but not unique; only the first matching row is used, and no row gives
    // null.
    final String _sql = "SELECT * FROM zipcodes WHERE zipcode = ?";
    final l_2 _statement = l_2.c(_sql, 1);
    int _argIndex = 1;
    _statement.f0(_argIndex, zipcode);
    database.b();
    final Cursor _cursor = androidx.room.r.c_2.c(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.r.b.b(_cursor, "id");
      final int _cursorIndexOfZipcode = androidx.room.r.b.b(_cursor, "zipcode");
      final int _cursorIndexOfCity = androidx.room.r.b.b(_cursor, "city");
      final int _cursorIndexOfStateAbbr = androidx.room.r.b.b(_cursor, "state_abbr");
      final CityState _result;
      // id and zipcode are read but not kept; only city and state are returned.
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
      _cursor.close();
      _statement.f();
    }
  }
}
