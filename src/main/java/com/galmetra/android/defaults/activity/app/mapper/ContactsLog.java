/*
 * Holds one CONTACTS_LOG row, a user id key and an optional last-modified value, which
 * ContactsLogDao reads and writes.
 */
package com.galmetra.android.defaults.activity.app.mapper;

/**
 * Entity mapped to table "CONTACTS_LOG".
 */
public class ContactsLog {

    private String userId;
    /**
     * Uses Long rather than long so an absent time stays null, which ContactsLogDao stores as SQL
     * NULL.
     */
    private Long lastModifyTime;

    public ContactsLog() {
    }

    public Long getLastModifyTime() {
        return lastModifyTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setLastModifyTime(Long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ContactsLog(String userId) {
        this.userId = userId;
    }

    public ContactsLog(String userId, Long lastModifyTime) {

        this.userId = userId;
        this.lastModifyTime = lastModifyTime;
    }

}
