/*
 * Holds the id and key strings shared by the OData type models and exposes them through the id and
 * key getter and setter interfaces; subclasses add every other property on top.
 */
package com.drarorel.android.cnkimoble.util.odatajson.odatatype;

import com.drarorel.android.cnkimoble.util.odatajson.GetId;
import com.drarorel.android.cnkimoble.util.odatajson.Getkey;
import com.drarorel.android.cnkimoble.util.odatajson.SetId;
import com.drarorel.android.cnkimoble.util.odatajson.SetKey;

public abstract class BaseOdataType implements GetId,SetId,Getkey,SetKey {
    protected String mId;

    protected String mKey;

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getKey() {
        return mKey;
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
