/*
 * Reads the subject and fund-project category trees from a read-only copy of the bundled
 * attention.db, which copyDb_splash places in the database directory. Every lookup goes through
 * query. It opens the file, binds exactly one string argument, reads all rows as string arrays and
 * closes the file again. queryBeans and queryString then shape those rows into DataBean lists or a
 * single value. A missing file or a null argument gives empty results, so before the copy callers
 * see null or empty lists rather than exceptions. The trees are walked one level at a time through
 * parentcode.
 */
package com.drarorel.android.cnkimoble.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drarorel.android.cnkimoble.bean.DataBean;
import com.drarorel.android.cnkimoble.bean.DataBeanV2;
import com.drarorel.android.cnkimoble.bean.SubjectDataBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 关注用的分类库：随应用打包的数据库（assets/attention.db），启动时由 PreService 复制到应用的数据库目录。
 * 表 subject 为学科分类（code, name, parentcode, grade, pathname, ztdm），project 为基金项目分类
 * （code, name, parentcode, grade），期刊分类等按调用方给的表名（code, name, parentcode, grade）。
 * 库文件还不在时各查询返回空。
 */
public class AttentionDBUtils {

    /**
     * Serves as both the asset name and the file name in the database directory.
     */
    public static final String DB_NAME = "attention.db";

    private static final String SUBJECT = "subject";
    private static final String PROJECT = "project";

    public static boolean isDBFileExist(Context context) {
        // getDatabasePath only builds the path; the check is whether the file is actually there.
        return context.getDatabasePath(DB_NAME).exists();
    }

    /**
     * 把打包的分类库复制到数据库目录，覆盖旧库
     */
    public static void copyDb_splash(Context context) throws IOException {
        File file = context.getDatabasePath(DB_NAME);
        File dir = file.getParentFile();
        // On a fresh install the database directory may not exist yet, and FileOutputStream cannot
        // create a file in a missing directory.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Copies into a temporary file first and renames it over attention.db only when the copy
        // is complete. So while isDBFileExist already reports true, query never opens a
        // half-written database.
        File tmp = new File(file.getPath() + ".tmp");
        InputStream in = context.getAssets().open(DB_NAME);
        OutputStream out = new FileOutputStream(tmp);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        // A failed rename is reported as an IOException naming the temporary file.
        if (!tmp.renameTo(file)) {
            throw new IOException("rename " + tmp);
        }
    }

    /**
     * 简体中文环境（语言 zh，且不是港澳台地区）
     */
    public static boolean isSIMPLIFIED_CHINESEjson() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        // zh_CN gives true, zh_TW, zh_HK and zh_MO give false, and zh with no country gives true.
        return "zh".equals(locale.getLanguage()) && !"TW".equals(country) && !"HK".equals(country)
                && !"MO".equals(country);
    }

    // =============================== 学科 ===============================

    /**
     * 某一级（grade）的全部学科
     */
    public static ArrayList<DataBean> getSubjectsByGrade(Context context, String grade) {
        return getDataByGrade(context, SUBJECT, grade);
    }

    /**
     * 某学科下一级的学科
     */
    public static ArrayList<DataBean> getData(Context context, String parentCode) {
        return getSecondByCode(context, SUBJECT, parentCode);
    }

    public static ArrayList<DataBean> getDataByGrade(Context context, String table, String grade) {
        // table is written into the sql text, so it must be a real table name; only grade is bound
        // as an argument.
        return queryBeans(context, "select code, name, parentcode from " + table + " where grade = ?",
                grade);
    }

    public static ArrayList<DataBean> getSecondByCode(Context context, String table, String parentCode) {
        // Lists the direct children only; each deeper level needs another call per child.
        return queryBeans(context, "select code, name, parentcode from " + table + " where parentcode = ?",
                parentCode);
    }

    public static String getNameByCode(Context context, String code) {
        return queryString(context, "select name from " + SUBJECT + " where code = ?", code);
    }

    public static String getCodeByName(Context context, String name) {
        return queryString(context, "select code from " + SUBJECT + " where name = ?", name);
    }

    /**
     * 名字含关键词的学科
     */
    public static ArrayList<SubjectDataBean> getSearchData(Context context, String keyword) {
        ArrayList<SubjectDataBean> list = new ArrayList<SubjectDataBean>();
        // The keyword is wrapped in % for a substring match, so a % or _ inside the keyword also
        // acts as a wildcard.
        for (String[] row : query(context, "select code, name from " + SUBJECT + " where name like ?",
                "%" + keyword + "%")) {
            list.add(subjectBean(row));
        }
        return list;
    }

    /**
     * 没有这个学科时为 null
     */
    public static SubjectDataBean getSubjectBeanByCode(Context context, String code) {
        List<String[]> rows = query(context, "select code, name from " + SUBJECT + " where code = ?", code);
        // Only the first matching row is used.
        return rows.isEmpty() ? null : subjectBean(rows.get(0));
    }

    /**
     * 学科及其路径名（上级学科的名字）；没有这个学科时名字与路径为空
     */
    public static DataBean getFilledPathBean(Context context, String code) {
        // The left join keeps the subject even when it has no parent row; in that case p.name, and
        // so pathname, is null.
        List<String[]> rows = query(context, "select s.code, s.name, s.parentcode, p.name from " + SUBJECT
                + " s left join " + SUBJECT + " p on p.code = s.parentcode where s.code = ?", code);
        DataBean bean = new DataBean();
        // code is set even when no row matches, so the caller always gets back a bean carrying the
        // code it asked for.
        bean.setCode(code);
        if (!rows.isEmpty()) {
            String[] row = rows.get(0);
            bean.setName(row[1]);
            bean.setParentcode(row[2]);
            bean.setPathname(row[3]);
        }
        return bean;
    }

    /**
     * 三级学科所属的二级学科
     */
    public static String getSubjectSecondCode(Context context, String thirdCode) {
        return queryString(context, "select parentcode from " + SUBJECT + " where code = ?", thirdCode);
    }

    public static List<String> getSubjectSecondCode(Context context, List<String> thirdCodes) {
        List<String> list = new ArrayList<String>();
        for (String code : thirdCodes) {
            String second = getSubjectSecondCode(context, code);
            // Codes with no row are skipped and repeats are kept once: thirds A1 and A2 both under
            // A give a single A. First-seen order is kept.
            if (second != null && !list.contains(second)) {
                list.add(second);
            }
        }
        return list;
    }

    /**
     * 学科对应的中图分类号
     */
    public static String getSubjectZtdmCode(Context context, String code) {
        return queryString(context, "select ztdm from " + SUBJECT + " where code = ?", code);
    }

    public static List<String> getSubjectZtdmCodeList(Context context, List<String> codes) {
        List<String> list = new ArrayList<String>();
        for (String code : codes) {
            String ztdm = getSubjectZtdmCode(context, code);
            // Follows the same rules as the second-code list: nulls are dropped, duplicates appear
            // once, and first-seen order is kept.
            if (ztdm != null && !list.contains(ztdm)) {
                list.add(ztdm);
            }
        }
        return list;
    }

    // =============================== 基金项目 ===============================

    public static ArrayList<DataBean> getProjectGrade1(Context context) {
        // Grade 1 is the top level of the project tree.
        return getDataByGrade(context, PROJECT, "1");
    }

    public static ArrayList<DataBean> getProjectGrade2(Context context, String parentCode) {
        return getSecondByCode(context, PROJECT, parentCode);
    }

    /**
     * Runs the same query as getProjectGrade2. Both list the children of the given code; the level
     * depends only on which code is passed.
     */
    public static ArrayList<DataBean> getProjectGrade3(Context context, String parentCode) {
        return getSecondByCode(context, PROJECT, parentCode);
    }

    public static String getProjectNameByCode(Context context, String code) {
        return queryString(context, "select name from " + PROJECT + " where code = ?", code);
    }

    /**
     * 项目的上级与上上级名字；没有的为 null
     */
    public static DataBeanV2 getProjectDataBean(Context context, String code) {
        DataBeanV2 bean = new DataBeanV2();
        // Two left joins walk up two levels: s is the project, p its parent and g the parent's
        // parent. A missing level gives a null name.
        List<String[]> rows = query(context, "select p.name, g.name from " + PROJECT + " s left join " + PROJECT
                + " p on p.code = s.parentcode left join " + PROJECT + " g on g.code = p.parentcode where s.code = ?",
                code);
        if (!rows.isEmpty()) {
            bean.parentName = rows.get(0)[0];
            bean.grandparentName = rows.get(0)[1];
        }
        return bean;
    }

    // =============================== 查询 ===============================

    private static SubjectDataBean subjectBean(String[] row) {
        SubjectDataBean bean = new SubjectDataBean();
        bean.setCode(row[0]);
        bean.setName(row[1]);
        return bean;
    }

    private static ArrayList<DataBean> queryBeans(Context context, String sql, String arg) {
        ArrayList<DataBean> list = new ArrayList<DataBean>();
        for (String[] row : query(context, sql, arg)) {
            DataBean bean = new DataBean();
            bean.setCode(row[0]);
            bean.setName(row[1]);
            bean.setParentcode(row[2]);
            list.add(bean);
        }
        return list;
    }

    private static String queryString(Context context, String sql, String arg) {
        List<String[]> rows = query(context, sql, arg);
        // Returns null both when nothing matches and when the first row's value is SQL NULL.
        return rows.isEmpty() ? null : rows.get(0)[0];
    }

    private static List<String[]> query(Context context, String sql, String arg) {
        List<String[]> rows = new ArrayList<String[]>();
        // Checked before opening, so calls made before the copy return empty instead of failing to
        // open the file.
        if (arg == null || !isDBFileExist(context)) {
            return rows;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try {
            Cursor cursor = db.rawQuery(sql, new String[]{arg});
            try {
                while (cursor.moveToNext()) {
                    // Every column is read as a string, whatever its SQL type, and callers index
                    // the array in select order.
                    String[] row = new String[cursor.getColumnCount()];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = cursor.getString(i);
                    }
                    rows.add(row);
                }
            } finally {
                cursor.close();
            }
        } finally {
            // The cursor and then the database are closed even when reading throws; each call
            // opens the file afresh.
            db.close();
        }
        return rows;
    }
}
