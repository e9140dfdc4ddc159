/*
 * Model for one filter entry: field, order and group strings, Chinese and English names, a name,
 * an id and a key. It implements the same id and key interfaces as the OData type models but does
 * not extend BaseOdataType, so it keeps its own mId and mKey. Every accessor stores or returns the
 * value as given, with no checks, and all fields start null.
 */
package com.drarorel.android.cnkimoble.util.odatajson.odatatype.odatafilter;

import com.drarorel.android.cnkimoble.util.odatajson.CnName;
import com.drarorel.android.cnkimoble.util.odatajson.EnName;
import com.drarorel.android.cnkimoble.util.odatajson.GetId;
import com.drarorel.android.cnkimoble.util.odatajson.GetName;
import com.drarorel.android.cnkimoble.util.odatajson.Getkey;
import com.drarorel.android.cnkimoble.util.odatajson.SetId;
import com.drarorel.android.cnkimoble.util.odatajson.SetKey;
import com.drarorel.android.cnkimoble.util.odatajson.SetName;

public class BaseFilter implements CnName, EnName, SetName, GetName,SetKey,Getkey,SetId,GetId {

    /**
     * Field, order and group have no interface behind them, so only code holding the concrete
     * BaseFilter type can reach these three.
     */
    private String mField;

    private String mOrder;

    private String mGroup;

    private String mCnName;

    private String mEnName;

    private String mId;

    private String mKey;

    private String mName;

    public BaseFilter() {
    }

    @Override
    public String getCnName() {
        return mCnName;
    }

    @Override
    public String getEnName() {
        return mEnName;
    }

    public String getField() {
        return mField;
    }

    public String getGroup() {
        return mGroup;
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
    public String getName() {
        return mName;
    }

    public String getOrder() {
        return mOrder;
    }

    @Override
    public void setCnName(String cn) {
        mCnName = cn;
    }

    @Override
    public void setEnName(String en) {
        mEnName = en;
    }

    public void setField(String field) {
        mField = field;
    }

    public void setGroup(String group) {
        mGroup = group;
    }

    @Override
    public void setId(String id) {
        mId = id;
    }

    /**
     * Despite the parameter name, this is a single key string stored as is.
     */
    @Override
    public void setKey(String keys) {
        mKey = keys;
    }

    @Override
    public void setName(String name) {
        mName = name;
    }

    public void setOrder(String order) {
        mOrder = order;
    }
}
