/*
 * Keeps past search terms in a local table through the app's shared database handle, one row per
 * distinct name. Errors are printed and swallowed, so callers get a boolean, an empty list or a
 * silent return instead of an exception.
 */
package com.elretec.curriculum.table;

import com.elretec.base.CAppContext;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.ex.DbException;

import core.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

@Table(name = "SearchRecord")
public class SearchRecord extends EntityBase {
    @Column(name = "check")
    public Boolean check = false;

    /**
     * Returns false only when the delete throws DbException.
     */
    public static Boolean deleteAll() {
        try {
            CAppContext.getInstance().getDb().delete(SearchRecord.class);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static List<SearchRecord> getAll() {
        List<SearchRecord> list = null;
        try {
            list = CAppContext.getInstance().getDb()
                    .selector(SearchRecord.class)
                    .findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed or empty query yields a new empty list, so callers never receive null.
        if (list == null) {
            return new ArrayList<SearchRecord>();
        }
        return list;
    }

    public static void save(String name) {
        if (CommonUtil.isNullOrEmpty(name)) {
            return;
        }
        SearchRecord entity = null;
        try {
            entity = CAppContext.getInstance().getDb()
                    .selector(SearchRecord.class)
                    .where("name", "=", name)
                    .findFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Inserts only when no row with this name exists, so repeating a search adds nothing; if
        // the lookup itself fails, entity stays null and a row is inserted anyway.
        if (entity == null) {
            entity = new SearchRecord();
            entity.setName(name);
            try {
                CAppContext.getInstance().getDb().save(entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
