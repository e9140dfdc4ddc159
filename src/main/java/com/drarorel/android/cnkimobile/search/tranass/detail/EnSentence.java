package com.drarorel.android.cnkimobile.search.tranass.detail;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Answer of the English sentence query (read by Gson): rows of named cells; listToMap gathers each
 * row's cells into its mProperty (SENTENCE, ...).
 */
public class EnSentence {
    public int ErrorCode;
    public String ErrorMessage;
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
                if (row.mProperty == null) row.mProperty = new HashMap<>();
                if (!TextUtils.isEmpty(cell.Name))
                    row.mProperty.put(cell.Name, cell.Value);
            }
        }
    }

    public static class Row {
        public String Id;
        public HashMap<String, String> mProperty;
        public List<Cell> Cells;
    }

    public static class Cell {
        public String Name;
        public String Value;
    }
}
