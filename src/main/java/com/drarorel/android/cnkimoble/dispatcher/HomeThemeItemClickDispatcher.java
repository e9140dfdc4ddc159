/*
 * Routes a tap on a home theme recommendation to a screen chosen by its linktype, in the same way
 * as the carousel dispatcher but with two differences: list screens also get the bean's query and
 * subjectid, and web pages open the summary URL unchanged, with no account parameter. For "3" the
 * journal is looked up asynchronously; themeHandler takes the JSON under "result" and parsejournal
 * opens the detail screen for the first journal.
 */
package com.drarorel.android.cnkimoble.dispatcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.drarorel.android.cnkimobile.data.LiteratureData;
import com.drarorel.android.cnkimoble.activity.HomeWebViewActivity;
import com.drarorel.android.cnkimoble.activity.SourceJournalDetailActivity;
import com.drarorel.android.cnkimoble.activity.ThemeList_Activity;
import com.drarorel.android.cnkimoble.activity.Theme_TextActivity;
import com.drarorel.android.cnkimoble.bean.JournalDetailBean;
import com.drarorel.android.cnkimoble.bean.ThemeRecommendBean;
import com.drarorel.android.cnkimoble.util.JsonParseUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 主页主题的跳转分发事件
 */
public class HomeThemeItemClickDispatcher {
    /**
     * Activity that serves as the Intent context and starts each target screen.
     */
    private Activity mContext;

    public HomeThemeItemClickDispatcher(Activity mContext) {
        this.mContext = mContext;
    }

    /**某刊的相关文献
     * 通过期刊名称 id：期刊id type：期刊类型
     */
    private Handler themeHandler = new Handler(){
        // Bound to the Looper of the thread that constructs the dispatcher; the journal lookup
        // replies here, so the detail screen is started from that thread.
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String result = bundle.getString("result");
            parsejournal(result);
        };
    };


    /**
     * An empty parse result opens nothing; otherwise only element 0's id is used, with the type
     * fixed to "JournalInfo".
     */
    private void parsejournal(String result) {
        // 把json格式转为对象
        List<JournalDetailBean> dataList = JsonParseUtil.parse2JournalList(result);
        if(dataList.size()!=0){
            String id = dataList.get(0).getId();
            Intent intent = new Intent(mContext, SourceJournalDetailActivity.class);//sourcejournaldetail
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            bundle.putString("type", "JournalInfo");
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

    /**
     * 执行点击的逻辑
     */
    public void performClick(ThemeRecommendBean themeRecommendBean) {
        LogSuperUtil.i("themerecommand", "themeRecommendBean="+themeRecommendBean.toString());

        // These six fields go through toString and must be non-null; query and subjectid below are
        // read directly and may be null.
        String linkType = themeRecommendBean.linktype.toString();
        String summary = themeRecommendBean.summary.toString();
        String keyword = themeRecommendBean.keyword.toString();
        String title = themeRecommendBean.title.toString();
        String imageId = themeRecommendBean.bimageid.toString();
        String type = themeRecommendBean.type.toString();

        // Values other than "0" to "3" fall through with no action.
        if (linkType.equals("0")) {
            // 文献列表
            Intent intent = new Intent(mContext, ThemeList_Activity.class);
            Bundle bundle = new Bundle();
            bundle.putString("keywords", keyword);
            bundle.putString("title", title);
            bundle.putString("url", imageId);
            bundle.putString("type", type);
            // Only this dispatcher adds query and key_subjectid to the list screen's extras.
            bundle.putString("query", themeRecommendBean.query);
            bundle.putString("key_subjectid", themeRecommendBean.subjectid);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else if (linkType.equals("1")) {
            // 跳转到 webview
            Intent intent = new Intent(mContext, HomeWebViewActivity.class);
            // No login state or p parameter is added here, unlike the carousel path.
            intent.putExtra("url", summary);
            mContext.startActivity(intent);
        } else if (linkType.equals("2")) {
            // 纯文本
            Intent intent = new Intent(mContext, Theme_TextActivity.class);
            intent.putExtra("summary", summary);
            mContext.startActivity(intent);
        } else if (linkType.equals("3")) {
            // 期刊id type：期刊类型
            try {
                // type serves as the journal id; the reply comes back through themeHandler.
                LiteratureData.getJournalFromId(themeHandler, type);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
}
