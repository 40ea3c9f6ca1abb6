package com.gartavio.zelle.service.repository;

import androidx.room.RoomDatabase;

public abstract class ZelleDatabase extends RoomDatabase {
    /**
     * returns an implementation of the contact Data Access Object
     * @return a contact DAO
     */
    public abstract ContactDao contactDao();
}
