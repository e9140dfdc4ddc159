package com.drarorel.android.cnkimobile.search.tranass.abstractpack;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

/**
 * The bilingual abstracts table's answer as Gson reads it; listToMap puts each row's cells into
 * mPropertyMap by name (for example "EN" and "CN").
 */
public class Tranabstract {
    public int Count;
    public List<Row> Rows;

    public static class Row {
        public String Id;
        public String Type;
        public List<Cell> Cells;
        public HashMap<String, String> mPropertyMap;
    }

    public static class Cell {
        public String Name;
        public String Value;
    }

    public void listToMap() {
        if (Rows == null) {
            return;
        }
        for (Row row : Rows) {
            if (row == null || row.Cells == null) {
                continue;
            }
            row.mPropertyMap = new HashMap<String, String>();
            for (Cell cell : row.Cells) {
                if (cell != null && !TextUtils.isEmpty(cell.Name)) {
                    row.mPropertyMap.put(cell.Name, cell.Value);
                }
            }
        }
    }
}
