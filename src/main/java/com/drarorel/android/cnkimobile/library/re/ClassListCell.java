package com.drarorel.android.cnkimobile.library.re;

import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;

/**
 * One group of the library: its shown name and its books, keyed by file name.
 */
public class ClassListCell {
    public String mName;
    public CnkiTreeMap<String, CnkiTreeMap<String, Object>> mBookList;
}
