package com.drarorel.android.cnkimobile.search.tranass.abstractpack;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Answer of the abstract query (read by Gson): rows of named cells; listToMap gathers each row's
 * cells into its mPropertyMap (EN, CN, ...).
 */
public class Tranabstract {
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
                if (row.mPropertyMap == null) row.mPropertyMap = new HashMap<>();
                if (!TextUtils.isEmpty(cell.Name))
                    row.mPropertyMap.put(cell.Name, cell.Value);
            }
        }
    }

    public static class Row {
        public String Id;
        public String Type;
        public HashMap<String, String> mPropertyMap;
        public List<Cell> Cells;
    }

    public static class Cell {
        public String Name;
        public String Value;
    }
}
