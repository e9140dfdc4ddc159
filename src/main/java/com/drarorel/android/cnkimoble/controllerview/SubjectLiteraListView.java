/*
 * A deprecated list view that supplies subject-specific settings to BaseLiteraListView: a cache
 * key, the request URL and the item bean class. It also builds each subject's title and query
 * text, opens a "see all" screen, builds visitor data from the subject cache and parses the server
 * response. The item hooks cast the base bean to SubjectListItemBean and work mainly from its
 * sortcode.
 */
package com.drarorel.android.cnkimoble.controllerview;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.LiteratureTextDescUtil;
import com.drarorel.android.cnkimoble.activity.SearchResult_Attention;
import com.drarorel.android.cnkimoble.bean.BaseLiteraListItemBean;
import com.drarorel.android.cnkimoble.bean.SubjectDataBean;
import com.drarorel.android.cnkimoble.bean.SubjectListItemBean;
import com.drarorel.android.cnkimoble.manager.MyLibraryCacheDataManager;
import com.drarorel.android.server.MyLibraryServerAddr;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学科推送文献界面
 */
@Deprecated
public class SubjectLiteraListView extends BaseLiteraListView {
    @Override
    protected String getCacheLiteKey() {
        return "key_cache_data_fastnews_subject";
    }

    @Override
    protected String getLiteRequestUrl() {
        return MyLibraryServerAddr.url_subject;
    }

    public SubjectLiteraListView(Context context) {
        super(context);
    }

    public SubjectLiteraListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SubjectLiteraListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected Class getBeanClass() {
        return SubjectListItemBean.class;
    }

    /**
     * The title is the subject-prefix string followed by the subclass name that
     * LiteratureTextDescUtil gives for the sortcode.
     */
    @Override
    protected String getTitleText(BaseLiteraListItemBean baseLiteraListItemBean) {
        SubjectListItemBean journalBean = (SubjectListItemBean) baseLiteraListItemBean;
        return getString(R.string.from_subject_) + LiteratureTextDescUtil.getLiteratureSubClassify(mContext, journalBean.sortcode);
    }

    /**
     * For sortcode X01 the query is IndustryCatagoryCode eq '?X01', with the "?" sent as part of
     * the text.
     */
    @Override
    protected String getCustomQuery(BaseLiteraListItemBean baseLiteraListItemBean) {
        SubjectListItemBean journalBean = (SubjectListItemBean) baseLiteraListItemBean;
        return "IndustryCatagoryCode eq '?" + journalBean.sortcode + "'";
    }

    /**
     * Opens SearchResult_Attention with the sortcode as "key_code", the subject name as "title"
     * and "fastnews" as "resource".
     */
    @Override
    protected void lookAllLiterature(BaseLiteraListItemBean baseLiteraListItemBean) {
        SubjectListItemBean subjectBean = (SubjectListItemBean) baseLiteraListItemBean;
        Intent intent = new Intent(mContext, SearchResult_Attention.class);
        intent.putExtra("key_code", subjectBean.sortcode);
        intent.putExtra("title", subjectBean.name);
        intent.putExtra("resource", "fastnews");
        mContext.startActivity(intent);
    }

    /**
     * Builds one bean per cached subject holding only its code as sortcode, so name and pathname
     * are never set here.
     */
    @Override
    protected List<BaseLiteraListItemBean> getVisitorAttentionDataList() {
        List<SubjectDataBean> visitorAttentionData = MyLibraryCacheDataManager.getSubjectCacheData();
        List<BaseLiteraListItemBean> beanList = new ArrayList<>();
        for (int i = 0; i < visitorAttentionData.size(); i++) {
            SubjectDataBean journalDataBea = visitorAttentionData.get(i);
            SubjectListItemBean journalBeaList = new SubjectListItemBean();
            journalBeaList.sortcode = journalDataBea.getCode();
            beanList.add(journalBeaList);
        }

        return beanList;
    }

    /**
     * Expects an object whose "data" array holds name, sortcode and pathname for each item.
     * getString throws when a key is missing, and the exception is swallowed, so parsing stops at
     * that item and only the earlier items are returned. A body that cannot be parsed at all gives
     * an empty list.
     */
    @Override
    protected List<BaseLiteraListItemBean> parse2LiteDataList(String data) {
        List<BaseLiteraListItemBean> beanList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray dataArray = jsonObject.getJSONArray("data");

            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject object = dataArray.getJSONObject(i);
                SubjectListItemBean subjectListItemBean = new SubjectListItemBean();
                subjectListItemBean.name = object.getString("name");
                subjectListItemBean.sortcode = object.getString("sortcode");
                subjectListItemBean.pathname = object.getString("pathname");
                beanList.add(subjectListItemBean);
            }
        } catch (Exception e) {

        }
        return beanList;
    }
}
