package com.gartavio.zelle.service.repository;

import androidx.room.i_2;

public abstract class ZelleDatabase extends i_2 {
    /**
     * returns an implementation of the contact Data Access Object
     * @return a contact DAO
     */
    public abstract ContactDao contactDao();
}
