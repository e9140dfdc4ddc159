/*
 * Hotspot variant of the base literature list view. It supplies the hotspot request URL, bean
 * class and cache key, and it parses the server response into hotspot items. Each item's seaformal
 * serves both as the custom query and as the target of the look-all action. For visitors, items
 * are built from the locally cached hotspot list instead of the response.
 */
package com.drarorel.android.cnkimoble.controllerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.hot.HotTopicManager;
import com.drarorel.android.cnkimoble.bean.BaseLiteraListItemBean;
import com.drarorel.android.cnkimoble.bean.HotTopic;
import com.drarorel.android.cnkimoble.bean.HotspotLiteraListItemBean;
import com.drarorel.android.cnkimoble.manager.MyLibraryCacheDataManager;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.server.MyLibraryServerAddr;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotspotLiteraListView extends BaseLiteraListView {

    public HotspotLiteraListView(Context context) {
        super(context);
    }

    public HotspotLiteraListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HotspotLiteraListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getLiteRequestUrl() {
        return MyLibraryServerAddr.url_hotspot;
    }

    @Override
    protected Class getBeanClass() {
        return HotspotLiteraListItemBean.class;
    }

    /**
     * Builds one bean per element of "data". A missing "data" yields an empty list. A missing
     * field in any element ends parsing silently and returns only the elements before it.
     */
    @Override
    protected List<BaseLiteraListItemBean> parse2LiteDataList(String reponse) {
        LogSuperUtil.i("hotspot_literature_list", "response=" + reponse);
        List<BaseLiteraListItemBean> list = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(reponse);
            if (json.has("data")) {
                JSONArray jsonArray = json.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // All six fields are read with getString, so each must be present in the
                    // element or the loop stops here.
                    HotspotLiteraListItemBean bean = new HotspotLiteraListItemBean();
                    bean.spotid = jsonObject.getString("spotid");
                    bean.title = jsonObject.getString("title");
                    bean.expression = jsonObject.getString("expression");
                    bean.seaformal = jsonObject.getString("seaformal");
                    bean.sortcode = jsonObject.getString("sortcode");
                    bean.time = jsonObject.getString("time");
                    list.add(bean);
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    @Override
    protected String getCacheLiteKey() {
        // Fixed key handed to the base class for this list's cached data.
        return "key_cache_data_fastnews_hotspot";
    }

    @Override
    protected String getTitleText(BaseLiteraListItemBean liteBaseBean) {
        // The title is the hotspot prefix string followed by the item title. The cast requires
        // that items come from this view's own parsing or visitor list.
        return getResources().getString(R.string.from_hotspot_) + ((HotspotLiteraListItemBean) liteBaseBean).title;
    }

    @Override
    protected String getCustomQuery(BaseLiteraListItemBean liteBaseBean) {
        // The item's seaformal is returned unchanged as the query.
        return ((HotspotLiteraListItemBean) liteBaseBean).seaformal;
    }

    @Override
    protected void lookAllLiterature(BaseLiteraListItemBean liteBaseBean) {
        String seaformal = ((HotspotLiteraListItemBean) liteBaseBean).seaformal;
        // Opens the hotspot detail for the item's seaformal through the HotTopicManager singleton.
        HotTopicManager.getInstance().toHotspotDetail(seaformal, mContext);
    }

    @Override
    protected List<BaseLiteraListItemBean> getVisitorAttentionDataList() {
        // Visitor items carry only seaformal and title from the cached hotspots, and their other
        // fields stay unset. These two fields are the ones read by the title text, query and
        // detail action above.
        List<HotTopic> cacheData = MyLibraryCacheDataManager.getHotspotCacheDataList();
        List<BaseLiteraListItemBean> dataList = new ArrayList<>();
        for (int i = 0; i < cacheData.size(); i++) {
            HotspotLiteraListItemBean data = new HotspotLiteraListItemBean();
            data.seaformal = cacheData.get(i).seaformal;
            data.title = cacheData.get(i).title;
            dataList.add(data);
        }
        return dataList;
    }

}
