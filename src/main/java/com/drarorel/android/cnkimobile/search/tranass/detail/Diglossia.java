/*
 * Holds a parsed bilingual example result: paging fields, error fields, the original Chinese and
 * English words, and a list of rows whose cells are name/value pairs. listToMap copies each row's
 * cells into its mProperty map keyed by cell name, so it has to run before anything reads
 * mProperty.
 */
package com.drarorel.android.cnkimobile.search.tranass.detail;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Diglossia {
    public int Start;
    public int Count;
    public int ErrorCode;
    public String Description;
    public String ErrorMessage;
    public String mOriginalWordCn;
    public String mOriginalWordEn;

    /**
     * Each row carries its data as a list of Cells; mProperty stays null until listToMap fills it.
     */
    public List<Row> Rows;

    public static class Row{
        public String Type;
        public String Id;
        public List<Cell> Cells;
        public Map<String, Object> mProperty;
    }
    public static class Cell{
        public String Name;
        public String Value;
    }

    /**
     * A null Rows list, a null row or a null Cells list is skipped without error.
     */
    public void listToMap(){
        if (Rows == null) {
            return;
        }

        for (Row row: Rows){
            if(row == null)
                continue;
            List<Cell> cells = row.Cells;
            if (cells == null)
                continue;

            for (Cell cell : cells) {
                if (cell == null)
                    continue;
                // The map is created on the first non-null cell, even if that cell's name is
                // empty, so a row can end up with an empty map.
                if (row.mProperty == null)
                    row.mProperty = new HashMap<String, Object>();
                if (TextUtils.isEmpty(cell.Name))
                    continue;
                // Cells with an empty name are left out; when names repeat, the later cell's value
                // replaces the earlier one.
                row.mProperty.put(cell.Name, cell.Value);
            }
        }
    }
}
