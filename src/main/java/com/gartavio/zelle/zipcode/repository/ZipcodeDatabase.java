package com.gartavio.zelle.zipcode.repository;

import androidx.room.RoomDatabase;

/**
 * Access to zipcodes and in which cities/state they are.
 */
public abstract class ZipcodeDatabase extends RoomDatabase {

    /**
     * Provides an interface for performing database operations using the specified objects.
     *
     * @return
     *         A {@link ZipcodeDao} object that is used to perform DB operations.
     */
    public abstract ZipcodeDao getZipcodeDao();
}
