/*
 * Turns a tap on a home carousel item into navigation. performClick reads the bean's linktype and
 * opens a literature list, a web page or a plain-text page, or for "3" starts an asynchronous
 * journal lookup. That lookup is given themeHandler; its handleMessage takes the JSON string under
 * "result" and passes it to parsejournal, which opens the detail screen for the first journal
 * parsed. For web pages, the account state read from MainActivity decides the p query parameter
 * appended to the summary URL. Every screen is started from the Activity given to the constructor.
 */
package com.drarorel.android.cnkimoble.dispatcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.drarorel.android.cnkimobile.data.LiteratureData;
import com.drarorel.android.cnkimoble.activity.HomeWebViewActivity;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.activity.SourceJournalDetailActivity;
import com.drarorel.android.cnkimoble.activity.ThemeList_Activity;
import com.drarorel.android.cnkimoble.activity.Theme_TextActivity;
import com.drarorel.android.cnkimoble.bean.HomeAdvBean;
import com.drarorel.android.cnkimoble.bean.JournalDetailBean;
import com.drarorel.android.cnkimoble.util.Aes;
import com.drarorel.android.cnkimoble.util.JsonParseUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 主页轮播图的跳转分发事件
 */
public class HomeAdvItemClickDispatcher {
    /**
     * Activity used both as the Intent context and to start every target screen; it is kept for
     * the dispatcher's whole lifetime.
     */
    private Activity mContext;

    public HomeAdvItemClickDispatcher(Activity mContext) {
        this.mContext = mContext;
    }

    /**某刊的相关文献
     * 通过期刊名称 id：期刊id type：期刊类型
     */
    private Handler themeHandler = new Handler(){
        // The no-argument Handler binds to the Looper of the thread that constructs the
        // dispatcher, so the journal reply is handled, and the detail screen started, on that
        // thread.
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // A missing "result" key yields null, which is passed to the parser unchanged.
            String result = bundle.getString("result");
            parsejournal(result);
        };
    };


    /**
     * Only element 0 of the parsed list is used, and an empty list opens nothing; the detail
     * screen gets that id with the constant type "JournalInfo", not the bean's type.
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
    public void performClick(HomeAdvBean homeAdvBean) {
        LogSuperUtil.i("themerecommand", "homeAdvBean="+homeAdvBean.toString());

        // Every field goes through toString, so each of these six bean fields must be non-null
        // before performClick is called.
        String linkType = homeAdvBean.linktype.toString();
        String summary = homeAdvBean.summary.toString();
        String keyword = homeAdvBean.keyword.toString();
        String title = homeAdvBean.title.toString();
        String imageId = homeAdvBean.bimageid.toString();
        String type = homeAdvBean.type.toString();

        // linktype "0" opens a list, "1" a web view, "2" text and "3" a journal lookup; any other
        // value does nothing.
        if (linkType.equals("0")) {
            // 文献列表
            Intent intent = new Intent(mContext, ThemeList_Activity.class);
            Bundle bundle = new Bundle();
            bundle.putString("keywords", keyword);
            bundle.putString("title", title);
            // The image id is sent to the list screen under the key "url".
            bundle.putString("url", imageId);
            bundle.putString("type", type);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else if (linkType.equals("1")) {
            // 跳转到 webview
            Intent intent = new Intent(mContext, HomeWebViewActivity.class);

            String str = null;
            // Logged-in and offline accounts both get an encrypted identity in p; any other state
            // sends the literal "nologin".
            if (MainActivity.getMyCnkiAccount().isLogin() || MainActivity.getMyCnkiAccount().isOutLine())// 登录 或 离线状态
            {
                String userName = MainActivity.getMyCnkiAccount().getUserName();
                String phoneNum = MainActivity.getMyCnkiAccount().getPhoneNum();

                // 有手机号时附加在用户名后面
                String combination = userName;
                // Example: user name "abc" with phone "123" gives "abc,123"; an empty or null
                // phone leaves just "abc".
                if (!TextUtils.isEmpty(phoneNum)) {
                    // 用","把用户名和手机号隔开
                    combination = userName + "," + phoneNum;
                }

                try {
                    // The combination goes to Aes.encrypt with the key and IV strings given
                    // inline, then is URL-encoded so reserved characters survive inside the query
                    // string.
                    str = Aes.encrypt(combination, "YOUR_AES_KEY_16B", "0123456789ABCDEF");

                    str = URLEncoder.encode(str, "utf-8");
                    LogSuperUtil.i("themerecommand", "p=<hidden>");
                } catch (Exception e) {
                    // If encrypt throws, str stays null and no p is appended; if only the encoding
                    // throws, str keeps the unencoded ciphertext.
                    LogSuperUtil.i("themerecommand", "e="+e);
                }
            } else // 未登录状态
            {
                str = "nologin";
            }

            LogSuperUtil.i("themerecommand", "summary="+summary);
            // summary is used as the page URL; example: summary "S" with str "nologin" becomes
            // "S?p=nologin".
            if (str != null) {
                summary = summary + "?p=" + str;
            }
            intent.putExtra("url", summary);
            mContext.startActivity(intent);
        } else if (linkType.equals("2")) {
            // 纯文本
            Intent intent = new Intent(mContext, Theme_TextActivity.class);
            // For text items the summary is the body to show, not a URL.
            intent.putExtra("summary", summary);
            mContext.startActivity(intent);
        } else if (linkType.equals("3")) {
            // 期刊id type：期刊类型
            try {
                // The bean's type is used as the journal id; the result arrives later on
                // themeHandler, so nothing opens during this call.
                LiteratureData.getJournalFromId(themeHandler, type);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
}
