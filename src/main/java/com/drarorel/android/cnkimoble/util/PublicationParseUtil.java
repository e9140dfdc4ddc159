/*
 * Turns a table of rows from the data service into typed beans for the publication pages. Methods
 * that take a String first read it with Gson into a JournalListBean, and the rest take a
 * JournalListBean that has already been read. The list methods pass the table and a bean class to
 * JsonParseUtil.rows. The two detail methods instead fill a single bean from the first row with
 * JsonParseUtil.fillBean. The reference-book methods also copy the table's Count onto each item
 * and can collect each item's first letter and first stroke into lists the caller supplies.
 */
package com.drarorel.android.cnkimoble.util;

import com.drarorel.android.cnkimoble.bean.AlmanacsBean;
import com.drarorel.android.cnkimoble.bean.AlmanacsListBean;
import com.drarorel.android.cnkimoble.bean.AlmanacsSearchBean;
import com.drarorel.android.cnkimoble.bean.BoShuoSearchBean;
import com.drarorel.android.cnkimoble.bean.ConferenceBean;
import com.drarorel.android.cnkimoble.bean.ConferenceListBean;
import com.drarorel.android.cnkimoble.bean.ConferenceSearchBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.JournalSearchBean;
import com.drarorel.android.cnkimoble.bean.Journal_ListBean;
import com.drarorel.android.cnkimoble.bean.NewsPaperBean;
import com.drarorel.android.cnkimoble.bean.NewsPaperListBean;
import com.drarorel.android.cnkimoble.bean.NewspaperSearchBean;
import com.drarorel.android.cnkimoble.bean.ReferBook_Pub_DetailBean;
import com.drarorel.android.cnkimoble.bean.ReferenceBookSearchBean;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 出版物（期刊、会议、报纸、年鉴、博硕）页面的数据：数据接口返回的表格按行转为各 bean，
 * 单元格按名字写入同名字段（见 JsonParseUtil.fillBean）。
 */
public class PublicationParseUtil {

    /**
     * Reads the whole response as one JournalListBean; null, empty, or json that Gson cannot read
     * all give null, so a malformed reply looks the same as no reply.
     */
    private static JournalListBean parse(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(json, JournalListBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Like parseSeriesConference, parseConferenceDetail and parseNewsPaper, this takes raw json
     * and reads it with parse first; the other methods take a table that has already been read.
     */
    public static ArrayList<AlmanacsBean> parseAlmanacs(String json) {
        return JsonParseUtil.rows(parse(json), AlmanacsBean.class);
    }

    public static ArrayList<AlmanacsSearchBean> parseAlmanacsSearch(JournalListBean bean) {
        return JsonParseUtil.rows(bean, AlmanacsSearchBean.class);
    }

    public static ArrayList<AlmanacsListBean> parseAlmanacsList(JournalListBean bean) {
        return JsonParseUtil.rows(bean, AlmanacsListBean.class);
    }

    /**
     * Builds the rows, then stamps the table's Count on every item, so each item carries the table
     * total.
     */
    public static ArrayList<ReferBook_Pub_DetailBean> parseReferBookPubInfo(JournalListBean bean) {
        ArrayList<ReferBook_Pub_DetailBean> list = JsonParseUtil.rows(bean, ReferBook_Pub_DetailBean.class);
        for (ReferBook_Pub_DetailBean item : list) {
            item.count = bean.Count;
        }
        return list;
    }

    /**
     * The entries as parseReferBookPubInfo reads them; each entry's first letter and first stroke
     * are added to pyList and skList, once each.
     */
    public static ArrayList<ReferBook_Pub_DetailBean> parseReferBookPubPYAndStroke(JournalListBean bean,
            ArrayList<String> pyList, ArrayList<String> skList) {
        // Items come back in row order; pyList and skList are appended to in place, keeping their
        // existing entries and the order of first appearance, so letters A, B, A add A and then B.
        ArrayList<ReferBook_Pub_DetailBean> list = parseReferBookPubInfo(bean);
        for (ReferBook_Pub_DetailBean item : list) {
            // Null letters and strokes are skipped rather than added.
            if (item.firstLetter != null && !pyList.contains(item.firstLetter)) {
                pyList.add(item.firstLetter);
            }
            if (item.firstStroke != null && !skList.contains(item.firstStroke)) {
                skList.add(item.firstStroke);
            }
        }
        return list;
    }

    public static ArrayList<ReferenceBookSearchBean> parseReferBookSearch(JournalListBean bean) {
        return JsonParseUtil.rows(bean, ReferenceBookSearchBean.class);
    }

    public static ArrayList<BoShuoSearchBean> parseBoShuoSearch(JournalListBean bean) {
        return JsonParseUtil.rows(bean, BoShuoSearchBean.class);
    }

    public static ArrayList<ConferenceListBean> parseConferenceList(JournalListBean bean) {
        return JsonParseUtil.rows(bean, ConferenceListBean.class);
    }

    public static ArrayList<ConferenceSearchBean> parseConferenceSearch(JournalListBean bean) {
        return JsonParseUtil.rows(bean, ConferenceSearchBean.class);
    }

    public static ArrayList<JournalSearchBean> parseJournalSearch(JournalListBean bean) {
        return JsonParseUtil.rows(bean, JournalSearchBean.class);
    }

    public static ArrayList<NewsPaperListBean> parseNewsPaperList(JournalListBean bean) {
        return JsonParseUtil.rows(bean, NewsPaperListBean.class);
    }

    public static ArrayList<NewspaperSearchBean> parseNewspaperSearch(JournalListBean bean) {
        return JsonParseUtil.rows(bean, NewspaperSearchBean.class);
    }

    public static ArrayList<Journal_ListBean> parseJournal_List(JournalListBean bean) {
        return JsonParseUtil.rows(bean, Journal_ListBean.class);
    }

    public static ArrayList<ConferenceBean> parseSeriesConference(String json) {
        return JsonParseUtil.rows(parse(json), ConferenceBean.class);
    }

    /**
     * 第一行；没有数据时返回 null
     */
    public static ConferenceBean parseConferenceDetail(String json) {
        // Rows is tested for null and for emptiness before get(0), which would throw in either
        // case; rows after the first are ignored.
        JournalListBean table = parse(json);
        if (table == null || table.Rows == null || table.Rows.isEmpty()) {
            return null;
        }
        return JsonParseUtil.fillBean(new ConferenceBean(), table.Rows.get(0));
    }

    /**
     * 第一行；没有数据时返回 null
     */
    public static NewsPaperBean parseNewsPaper(String json) {
        // Same steps as parseConferenceDetail, but the first row fills a NewsPaperBean.
        JournalListBean table = parse(json);
        if (table == null || table.Rows == null || table.Rows.isEmpty()) {
            return null;
        }
        return JsonParseUtil.fillBean(new NewsPaperBean(), table.Rows.get(0));
    }
}
