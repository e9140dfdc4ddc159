/*
 * Receives the actions of a list row's swipe menu. Most actions identify the row by an id string,
 * while the CAJ and HTML actions receive the whole entry map.
 */
package com.drarorel.android.cnkimobile.library.re;

import android.view.View;

import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;

import java.util.ArrayList;

public interface ISwipeMenuClickListener {
    void onDeleteClick(View v, String id);
    void onPrintClick(View v, String id);
    void onShareClick(View v, String id, int position);
    void onMoreClick(View v, String id, ArrayList<Integer> ids);
    void onDetailClick(View v, String id);
    void onCajClick(View v, CnkiTreeMap<String, Object> bean);
    void onHtmlClick(View v, CnkiTreeMap<String, Object> bean);
}
