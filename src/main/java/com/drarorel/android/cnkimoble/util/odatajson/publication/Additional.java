/*
 * A plain holder for one additional item: its id, key, Chinese and English names, a filter string
 * and a default-select string. The id, key and name accessors come from the shared odatajson
 * interfaces, so generic code can treat it like other entities. PublicationBaseEx keeps a list of
 * these items.
 */
package com.drarorel.android.cnkimoble.util.odatajson.publication;

import com.drarorel.android.cnkimoble.util.odatajson.CnName;
import com.drarorel.android.cnkimoble.util.odatajson.EnName;
import com.drarorel.android.cnkimoble.util.odatajson.GetId;
import com.drarorel.android.cnkimoble.util.odatajson.Getkey;
import com.drarorel.android.cnkimoble.util.odatajson.SetId;
import com.drarorel.android.cnkimoble.util.odatajson.SetKey;

public class Additional implements GetId,SetId,SetKey,Getkey,CnName,EnName {
    /**
     * 文献ID
     */
    protected String mId;
    /**
     * 文献key
     */
    protected String mKey;
    /**
     * 中文名
     */
    protected String mNameCn;
    /**
     * 英文名
     */
    protected String mNameEn;
    /**
     * 筛选条件
     */
    protected String mFilter;
    /**
     * 默认选择字段
     */
    protected String mDefaultSelect;

    @Override
    public String getCnName() {
        return mNameCn;
    }

    /**
     * The default-select and filter accessors belong to no implemented interface, so callers need
     * an Additional reference to reach them.
     */
    public String getDefaultSelect() {
        return mDefaultSelect;
    }

    @Override
    public String getEnName() {
        return mNameEn;
    }

    public String getFilter() {
        return mFilter;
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
        mNameCn = cnName;
    }

    public void setDefaultSelect(String defaultSelect) {
        mDefaultSelect = defaultSelect;
    }

    @Override
    public void setEnName(String enName) {
        mNameEn = enName;
    }

    public void setFilter(String filter) {
        mFilter = filter;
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
