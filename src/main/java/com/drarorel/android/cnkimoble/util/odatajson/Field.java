/*
 * Holds the id, key, Chinese name and English name of one config entry, and serves all six
 * accessor interfaces at once. Each setter stores its value unchecked, so every value is null
 * until it is set; subclasses can reach the protected fields directly.
 */
package com.drarorel.android.cnkimoble.util.odatajson;

/**
 * Base of the field entries: id, key and the two names, stored as given.
 */
public class Field implements GetId, SetId, Getkey, SetKey, CnName, EnName {

    protected String mId;
    protected String mKey;
    protected String mCnName;
    protected String mEnName;

    @Override
    public String getCnName() {
        return mCnName;
    }

    @Override
    public String getEnName() {
        return mEnName;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getKey() {
        return mKey;
    }

    @Override
    public void setCnName(String cnName) {
        mCnName = cnName;
    }

    @Override
    public void setEnName(String enName) {
        mEnName = enName;
    }

    @Override
    public void setId(String id) {
        mId = id;
    }

    @Override
    public void setKey(String key) {
        mKey = key;
    }
}
