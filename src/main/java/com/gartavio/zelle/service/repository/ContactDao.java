/*
 * Defines the contact storage operations; replaceAll writes the given contacts first and then
 * trims the table down to the most recently used ones.
 */
package com.gartavio.zelle.service.repository;

import java.util.List;

public abstract class ContactDao {

    public abstract List<ContactEntity> getAll();

    public abstract void insertAll(List<ContactEntity> contacts);



    public void replaceAll(List<ContactEntity> contacts) {
        insertAll(contacts);
        deleteExcess();
    }

    public abstract void deleteAll();

    // Keeps only the six most recently used contacts.
    public abstract void deleteExcess();

}
