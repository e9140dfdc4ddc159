/*
 * Model that adds show, English name, Chinese name and type strings to the inherited id and key;
 * each getter returns whatever its setter last stored, and all four start null because the empty
 * constructor assigns nothing.
 */
package com.drarorel.android.cnkimoble.util.odatajson.odatatype;

import com.drarorel.android.cnkimoble.util.odatajson.CnName;
import com.drarorel.android.cnkimoble.util.odatajson.EnName;

public class ODataType extends BaseOdataType implements ODataTypeBase,EnName,CnName{

    private String mShow;

    private String mEnName;

    private String mCnName;

    /**
     * Stored exactly as given; nothing here checks it against a set of known type values.
     */
    private String mType;

    public ODataType() {
    }

    @Override
    public String getShow() {
        return mShow;
    }

    @Override
    public String getEnName() {
        return mEnName;
    }

    @Override
    public String getCnName() {
        return mCnName;
    }

    @Override
    public String getType() {
        return mType;
    }

    @Override
    public void setShow(String show) {
        mShow = show;
    }

    @Override
    public void setEnName(String en) {
        mEnName = en;
    }

    @Override
    public void setCnName(String cn) {
        mCnName  = cn;
    }

    @Override
    public void setType(String type) {
        mType = type;
    }
}
