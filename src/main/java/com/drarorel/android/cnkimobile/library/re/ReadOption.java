/*
 * Holds the read-option prompt state: which formats are downloaded, which to show, and the book's
 * data item, sent on as a SHOW_READ_OPTION message.
 */
package com.drarorel.android.cnkimobile.library.re;

import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;

public class ReadOption {
    public boolean mCajDownloadComplete = false;
    
    public boolean mEpubDownloadComplete = false;
    
    public boolean mShowCaj = false;

    public boolean mShowEpub = false;

    public boolean mShowHtml = false;
    
    public CnkiTreeMap<String, Object> mDataItem;
}
