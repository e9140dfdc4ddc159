package com.drarorel.android.cnkimobile.library.re.view;

import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;

/**
 * A book of the library list opened, or (in edit mode) ticked or unticked.
 */
public interface IBookListClickListener {
    void onItemClick(CnkiTreeMap<String, Object> item);

    void onSelected(int position, boolean status);
}
