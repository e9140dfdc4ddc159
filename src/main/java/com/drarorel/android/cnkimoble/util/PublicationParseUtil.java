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

    public static ArrayList<AlmanacsBean> parseAlmanacs(String json) {
        ArrayList<AlmanacsBean> list = new ArrayList<AlmanacsBean>();
        JournalListBean table = parse(json);
        if (table == null || table.Rows == null) {
            return list;
        }
        for (JournalListBean.JournalBean row : table.Rows) {
            list.add(JsonParseUtil.fillBean(new AlmanacsBean(), row));
        }
        return list;
    }

    public static ArrayList<AlmanacsSearchBean> parseAlmanacsSearch(JournalListBean bean) {
        ArrayList<AlmanacsSearchBean> list = new ArrayList<AlmanacsSearchBean>();
        JournalListBean table = bean;
        if (table == null || table.Rows == null) {
            return list;
        }
        for (JournalListBean.JournalBean row : table.Rows) {
            list.add(JsonParseUtil.fillBean(new AlmanacsSearchBean(), row));
        }
        return list;
    }

    public static ArrayList<AlmanacsListBean> parseAlmanacsList(JournalListBean bean) {
        ArrayList<AlmanacsListBean> list = new ArrayList<AlmanacsListBean>();
        if (bean == null || bean.Rows == null) {
            return list;
        }
        for (JournalListBean.JournalBean row : bean.Rows) {
            list.add(JsonParseUtil.fillBean(new AlmanacsListBean(), row));
        }
        return list;
    }

    public static ArrayList<ReferBook_Pub_DetailBean> parseReferBookPubInfo(JournalListBean bean) {
        ArrayList<ReferBook_Pub_DetailBean> list = new ArrayList<ReferBook_Pub_DetailBean>();
        if (bean == null || bean.Rows == null) {
            return list;
        }
        for (JournalListBean.JournalBean row : bean.Rows) {
            ReferBook_Pub_DetailBean item = JsonParseUtil.fillBean(new ReferBook_Pub_DetailBean(), row);
            item.count = bean.Count;
            list.add(item);
        }
        return list;
    }

    /**
     * The entries as parseReferBookPubInfo reads them; each entry's first letter and first stroke
     * are added to pyList and skList, once each.
     */
    public static ArrayList<ReferBook_Pub_DetailBean> parseReferBookPubPYAndStroke(JournalListBean bean,
            ArrayList<String> pyList, ArrayList<String> skList) {
        ArrayList<ReferBook_Pub_DetailBean> list = parseReferBookPubInfo(bean);
        for (ReferBook_Pub_DetailBean item : list) {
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
        ArrayList<ReferenceBookSearchBean> list = new ArrayList<ReferenceBookSearchBean>();
        if (bean == null || bean.Rows == null) {
            return list;
        }
        for (JournalListBean.JournalBean row : bean.Rows) {
            list.add(JsonParseUtil.fillBean(new ReferenceBookSearchBean(), row));
        }
        return list;
    }

    public static ArrayList<BoShuoSearchBean> parseBoShuoSearch(JournalListBean bean) {
        ArrayList<BoShuoSearchBean> list = new ArrayList<BoShuoSearchBean>();
        JournalListBean table = bean;
        if (table == null || table.Rows == null) {
            return list;
        }
        for (JournalListBean.JournalBean row : table.Rows) {
            list.add(JsonParseUtil.fillBean(new BoShuoSearchBean(), row));
        }
        return list;
    }

    public static ArrayList<ConferenceListBean> parseConferenceList(JournalListBean bean) {
        ArrayList<ConferenceListBean> list = new ArrayList<ConferenceListBean>();
        JournalListBean table = bean;
        if (table == null || table.Rows == null) {
            return list;
        }
        for (JournalListBean.JournalBean row : table.Rows) {
            list.add(JsonParseUtil.fillBean(new ConferenceListBean(), row));
        }
        return list;
    }

    public static ArrayList<ConferenceSearchBean> parseConferenceSearch(JournalListBean bean) {
        ArrayList<ConferenceSearchBean> list = new ArrayList<ConferenceSearchBean>();
        JournalListBean table = bean;
        if (table == null || table.Rows == null) {
            return list;
        }
        for (JournalListBean.JournalBean row : table.Rows) {
            list.add(JsonParseUtil.fillBean(new ConferenceSearchBean(), row));
        }
        return list;
    }

    public static ArrayList<JournalSearchBean> parseJournalSearch(JournalListBean bean) {
        ArrayList<JournalSearchBean> list = new ArrayList<JournalSearchBean>();
        JournalListBean table = bean;
        if (table == null || table.Rows == null) {
            return list;
        }
        for (JournalListBean.JournalBean row : table.Rows) {
            list.add(JsonParseUtil.fillBean(new JournalSearchBean(), row));
        }
        return list;
    }

    public static ArrayList<NewsPaperListBean> parseNewsPaperList(JournalListBean bean) {
        ArrayList<NewsPaperListBean> list = new ArrayList<NewsPaperListBean>();
        JournalListBean table = bean;
        if (table == null || table.Rows == null) {
            return list;
        }
        for (JournalListBean.JournalBean row : table.Rows) {
            list.add(JsonParseUtil.fillBean(new NewsPaperListBean(), row));
        }
        return list;
    }

    public static ArrayList<NewspaperSearchBean> parseNewspaperSearch(JournalListBean bean) {
        ArrayList<NewspaperSearchBean> list = new ArrayList<NewspaperSearchBean>();
        JournalListBean table = bean;
        if (table == null || table.Rows == null) {
            return list;
        }
        for (JournalListBean.JournalBean row : table.Rows) {
            list.add(JsonParseUtil.fillBean(new NewspaperSearchBean(), row));
        }
        return list;
    }

    public static ArrayList<Journal_ListBean> parseJournal_List(JournalListBean bean) {
        ArrayList<Journal_ListBean> list = new ArrayList<Journal_ListBean>();
        JournalListBean table = bean;
        if (table == null || table.Rows == null) {
            return list;
        }
        for (JournalListBean.JournalBean row : table.Rows) {
            list.add(JsonParseUtil.fillBean(new Journal_ListBean(), row));
        }
        return list;
    }

    public static ArrayList<ConferenceBean> parseSeriesConference(String json) {
        ArrayList<ConferenceBean> list = new ArrayList<ConferenceBean>();
        JournalListBean table = parse(json);
        if (table == null || table.Rows == null) {
            return list;
        }
        for (JournalListBean.JournalBean row : table.Rows) {
            list.add(JsonParseUtil.fillBean(new ConferenceBean(), row));
        }
        return list;
    }

    /**
     * 第一行；没有数据时返回 null
     */
    public static ConferenceBean parseConferenceDetail(String json) {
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
        JournalListBean table = parse(json);
        if (table == null || table.Rows == null || table.Rows.isEmpty()) {
            return null;
        }
        return JsonParseUtil.fillBean(new NewsPaperBean(), table.Rows.get(0));
    }
}
