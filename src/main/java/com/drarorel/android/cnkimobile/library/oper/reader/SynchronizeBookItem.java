package com.drarorel.android.cnkimobile.library.oper.reader;

import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;

/**
 * Event: a book of the library changed; when mSyn is set the main screen syncs it to the cloud.
 */
public class SynchronizeBookItem {
    public CnkiTreeMap<String, Object> item;
    public boolean mSyn;

    public SynchronizeBookItem(CnkiTreeMap<String, Object> item, boolean syn) {
        this.item = item;
        this.mSyn = syn;
    }
}
