package com.gartavio.zelle.zipcode.repository;

/**
 * Retrieves zip code data from the database.
 */
public interface ZipcodeDao {

    // from the zipcode table, give back the complete data set for a passed zipcode
    CityState findByZipcode(int zipcode);
}
