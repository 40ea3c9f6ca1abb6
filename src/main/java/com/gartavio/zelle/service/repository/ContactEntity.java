/*
 * Plain record for one stored contact row; id stays 0 until set, and the insert stores 0 as NULL.
 */
package com.gartavio.zelle.service.repository;

public class ContactEntity {

    public long id;

    public String displayName;

    public String token;

    public long lastUsedTime;

    public ContactEntity(String displayName, String token, long lastUsedTime) {
        this.displayName = displayName;
        this.token = token;
        this.lastUsedTime = lastUsedTime;
    }
}
