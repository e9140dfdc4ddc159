package com.drarorel.android.cnkimobile.search.tranass.detail;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

/**
 * The English example sentences table's answer as Gson reads it; listToMap puts each row's cells
 * into mProperty by name (for example "SENTENCE").
 */
public class EnSentence {
    public int Count;
    public List<Row> Rows;

    public static class Row {
        public String Id;
        public String Type;
        public List<Cell> Cells;
        public HashMap<String, String> mProperty;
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
            row.mProperty = new HashMap<String, String>();
            for (Cell cell : row.Cells) {
                if (cell != null && !TextUtils.isEmpty(cell.Name)) {
                    row.mProperty.put(cell.Name, cell.Value);
                }
            }
        }
    }
}
