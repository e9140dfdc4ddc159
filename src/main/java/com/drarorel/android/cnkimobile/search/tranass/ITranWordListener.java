package com.drarorel.android.cnkimobile.search.tranass;

import java.util.HashMap;
import java.util.List;

/**
 * Result of a word translation query: the rows (field name to value, with "tranWord" added) and
 * the count the server reported; null and 0 when nothing came.
 */
public interface ITranWordListener {
    void onTranWordListener(List<HashMap<String, String>> list, int count);
}
