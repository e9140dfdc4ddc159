/*
 * Supplies the followed-author variant of BaseLiteraListView: its cache key, request URL, bean
 * type, query filter, section title and "view all" target. The server list is parsed into
 * CreatorLiteraListItemBean items carrying name, code, contributor and investigation.
 * getVisitorAttentionDataList instead builds items from the locally cached followed writers, which
 * carry only code and name. Every hook casts its bean to CreatorLiteraListItemBean, so the beans
 * it receives must be of that type, as both list builders here produce.
 */
package com.drarorel.android.cnkimoble.controllerview;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.activity.AchieveLib_AllAchieveActivity;
import com.drarorel.android.cnkimoble.bean.BaseLiteraListItemBean;
import com.drarorel.android.cnkimoble.bean.CreatorLiteraListItemBean;
import com.drarorel.android.cnkimoble.bean.WriterBean;
import com.drarorel.android.cnkimoble.manager.MyLibraryCacheDataManager;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.server.MyLibraryServerAddr;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的图书馆-我的关注作者文献视图
 */
public class CreatorLiteraListView extends BaseLiteraListView {
    public CreatorLiteraListView(Context context) {
        super(context);
    }

    public CreatorLiteraListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CreatorLiteraListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getCacheLiteKey() {
        return "key_cache_data_fastnews_creator";
    }

    @Override
    protected String getLiteRequestUrl() {
        return MyLibraryServerAddr.url_my_scholar;
    }

    @Override
    protected Class getBeanClass() {
        return CreatorLiteraListItemBean.class;
    }

    @Override
    protected String getCustomQuery(BaseLiteraListItemBean bean) {
        // The filter embeds the author code. For example, code "C1" gives CreatorCode eq '?C1'.
        return "CreatorCode eq '?" + ((CreatorLiteraListItemBean) bean).code + "'";
    }

    @Override
    protected String getTitleText(BaseLiteraListItemBean bean) {
        // The title is the localized "from creator" prefix followed by the author name.
        return getString(R.string.from_creator_) + ((CreatorLiteraListItemBean) bean).name;
    }

    @Override
    protected List<BaseLiteraListItemBean> getVisitorAttentionDataList() {
        // One bean is built per cached writer, copying only code and name. An empty cache gives an
        // empty list.
        List<BaseLiteraListItemBean> mList = new ArrayList<>();
        List<WriterBean> writerCacheInfo = MyLibraryCacheDataManager.getCreatorCacheDataList();
        for (int i = 0; i < writerCacheInfo.size(); ++i) {
            CreatorLiteraListItemBean base = new CreatorLiteraListItemBean();
            base.code = writerCacheInfo.get(i).getCode();
            base.name = writerCacheInfo.get(i).getName();
            mList.add(base);
        }
        return mList;
    }

    @Override
    protected void lookAllLiterature(BaseLiteraListItemBean bean) {
        Intent intent = new Intent(mContext, AchieveLib_AllAchieveActivity.class);
        // The all-achievements screen receives the author code under "code".
        intent.putExtra("code", ((CreatorLiteraListItemBean) bean).code);
        mContext.startActivity(intent);
    }

    @Override
    protected List<BaseLiteraListItemBean> parse2LiteDataList(String result) {
        LogSuperUtil.i("creator_literature_list", "作者数据=" + result);
        List<BaseLiteraListItemBean> mList = new ArrayList<>();
        try {
            JSONObject jsonObject = null;
            JSONArray jsonArray = null;
            // If the response has no "data" array, the result is an empty list. A parse error
            // stops the loop and returns the items already added, because the list is filled one
            // element at a time.
            JSONObject jso = new JSONObject(result);
            if (jso.has("data")) {
                jsonArray = jso.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    CreatorLiteraListItemBean base = new CreatorLiteraListItemBean();
                    // getString throws if any of the four keys is missing from an element, which
                    // ends parsing at that element.
                    base.name = jsonObject.getString("name");
                    base.code = jsonObject.getString("code");
                    base.contributor = jsonObject.getString("contributor");
                    base.investigation = jsonObject.getString("investigation");
                    mList.add(base);
                }
            }
        } catch (Exception err) {
            LogSuperUtil.e("creator_literature_list", "e=" + err);
        }
        return mList;
    }
}
