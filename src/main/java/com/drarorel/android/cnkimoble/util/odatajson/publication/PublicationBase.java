/*
 * Holds the identity shared by the publication types: id, key, Chinese and English names, and a
 * show flag. Each accessor comes from a small interface, so code that only needs ids or names can
 * take the narrow interface type. PublicationBaseEx and JournalPublication build on it.
 */
package com.drarorel.android.cnkimoble.util.odatajson.publication;

import com.drarorel.android.cnkimoble.util.odatajson.CnName;
import com.drarorel.android.cnkimoble.util.odatajson.EnName;
import com.drarorel.android.cnkimoble.util.odatajson.GetId;
import com.drarorel.android.cnkimoble.util.odatajson.Getkey;
import com.drarorel.android.cnkimoble.util.odatajson.SetId;
import com.drarorel.android.cnkimoble.util.odatajson.SetKey;
import com.drarorel.android.cnkimoble.util.odatajson.Show;

public class PublicationBase implements GetId, SetId, Getkey, SetKey, CnName, EnName, Show {
    /**
     * 文献ID
     */
    protected String mId;
    /**
     * 中文name
     */
    protected String mNameCn;
    /**
     * 英文name
     */
    protected String mNameEn;
    /**
     * 文献key
     */
    protected String mKey;
    /**
     * 是否显示
     */
    protected String mShow;

    @Override
    public String getCnName() {
        return mNameCn;
    }

    @Override
    public String getEnName() {
        return mNameEn;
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
    public String getShow() {
        return mShow;
    }

    @Override
    public void setCnName(String cnName) {
        mNameCn = cnName;
    }

    @Override
    public void setEnName(String enName) {
        mNameEn = enName;
    }

    @Override
    public void setId(String id) {
        mId = id;
    }

    @Override
    public void setKey(String key) {
        mKey = key;
    }

    /**
     * The setter stores the string unchanged, with no trimming or check against expected values.
     */
    @Override
    public void setShow(String show) {
        mShow = show;
    }
}
