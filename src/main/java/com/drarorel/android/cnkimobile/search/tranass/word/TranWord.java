package com.drarorel.android.cnkimobile.search.tranass.word;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The word translation table's answer as Gson reads it; listToMap turns each row's cells into a
 * map of field name to value, kept in mTranCell.
 */
public class TranWord {
    public int Count;
    public List<Row> Rows;
    public List<HashMap<String, String>> mTranCell;

    public static class Row {
        public String Id;
        public String Type;
        public List<Cell> Cells;
    }

    public static class Cell {
        public String Name;
        public String Value;
    }

    public void listToMap() {
        if (Rows == null) {
            return;
        }
        mTranCell = new ArrayList<HashMap<String, String>>();
        for (Row row : Rows) {
            if (row == null || row.Cells == null) {
                continue;
            }
            HashMap<String, String> map = new HashMap<String, String>();
            for (Cell cell : row.Cells) {
                if (cell != null && !TextUtils.isEmpty(cell.Name)) {
                    map.put(cell.Name, cell.Value);
                }
            }
            mTranCell.add(map);
        }
    }
}
