/*
 * Holds a paged result of rows, each a list of named cells. listToMap indexes each row's cells by
 * name into mProperty so values can be looked up by key.
 */
package com.drarorel.android.cnkimobile.search.tranass.word;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TranWorddict {
    public int ErrorCode;
    public String ErrorMessage;
    public String Description;
    public int Start;
    public int Count;
    public List<Row> Rows;

    public void listToMap() {
        if (Rows == null) return;
        for (Row row : Rows) {
            if (row == null) continue;
            if (row.Cells == null) continue;
            for (Cell cell : row.Cells) {
                if (cell == null) continue;
                // mProperty is created at the first non-null cell, so rows without cells keep a
                // null map. A repeated cell name keeps the last value, and cells with null or
                // empty names are skipped.
                if (row.mProperty == null) row.mProperty = new HashMap<>();
                if (!TextUtils.isEmpty(cell.Name))
                    row.mProperty.put(cell.Name, cell.Value);
            }
        }
    }

    public static class Row {
        public String Id;
        public String Type;
        public Map<String, Object> mProperty;
        public List<Cell> Cells;
    }

    public static class Cell {
        public String Name;
        public String Value;
    }
}
