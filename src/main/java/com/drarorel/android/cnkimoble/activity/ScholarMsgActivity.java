/*
 * Shows scholar messages kept in a local database and, when a user token exists, fetches new ones
 * from the server. onCreate runs initView, which creates the shared list and adapter, and then
 * initData, which fills that list from the database, shows or removes the empty-state view over
 * the frame layout, and starts the request. getSchlorMessageContent sends the time saved under
 * "SCOTIME". When the response has a nonzero count, it saves the current time, stores the parsed
 * beans and reloads the whole list from the database. Tapping a row opens ScholarHomePageActivity
 * with that row's expcode.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.adapter.Adapter_ScholarMsg;
import com.drarorel.android.cnkimoble.bean.ScholarMsgBean;
import com.drarorel.android.cnkimoble.db.ScholarMsgDBDao;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.DateUtil;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MessageInfoUtil;
import com.drarorel.android.cnkimoble.util.PersonMsgSPUtils;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//学者消息页面
public class ScholarMsgActivity extends BaseActivity implements View.OnClickListener {


    private ImageView iv_back;
    private ListView listView;
    private Adapter_ScholarMsg mAdapter;
    private ArrayList<ScholarMsgBean> list;
    /**
     * Set in initData just before the request that reads it, so it holds whatever token
     * UserInfoUtil returned at creation.
     */
    String usertoken;
    private GeneralNoContentView noContentView;
    private FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scholarmsg);
        // initView must run first, because initData uses list, mAdapter, frameLayout and iv_back,
        // which initView creates.
        initView();
        initData();
    }

    //请求学者消息
    private void getSchlorMessageContent() {
        String cacheTime = PersonMsgSPUtils.getString(mContext, "SCOTIME");
        LogSuperUtil.i("Tag", "上次查询的Time" + cacheTime);
        MessageInfoUtil.getScholarMsgContent(usertoken, cacheTime, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onFail(String result) {
                LogSuperUtil.i("Tag", "getScholarMessageContent111111=" + result);
            }

            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("Tag", "getScholarMessageContent111111=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing or zero count leaves "SCOTIME" unchanged, so the next request
                    // sends the same time again. The time is saved before "data" is checked, so a
                    // response with a count but no "data" still moves it forward.
                    if (jsonObject.has("count") && jsonObject.getInt("count") != 0) {
                        String currentTime = DateUtil.getCurrentTimeBySystem() + "";
                        PersonMsgSPUtils.putString(mContext, "SCOTIME", currentTime);
                        LogSuperUtil.i("Tag", "存储的Time" + currentTime);

                        if (jsonObject.has("data")) {
                            // This local list holds only this response's beans and shadows the
                            // field, which is refilled below through ScholarMsgActivity.this.list.
                            ArrayList<ScholarMsgBean> list = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ScholarMsgBean bean = GsonUtils.fromJson(((JSONObject) jsonArray.get(i)).toString(), ScholarMsgBean.class);
                                // Entries that GsonUtils turns into null are skipped rather than
                                // stored.
                                if (bean != null) {
                                    list.add(bean);
                                }
                            }

                            //插入到数据库
                            new ScholarMsgDBDao(mContext).insertBySql(list);

                            //查询数据
                            ScholarMsgDBDao dao = new ScholarMsgDBDao(mContext);
                            // The empty view depends on the database, not on this response, so
                            // earlier stored messages keep the list visible.
                            if (dao.queryAll().size() > 0) {
                                noContentView.remove(frameLayout);
                            } else {
                                noContentView.showView(frameLayout, GeneralNoContentView.EMPTY_TYPE.NO_MESSAGE);
                            }

                            // The list is changed in place because the adapter holds this same
                            // ArrayList; assigning a new list to the field would leave the adapter
                            // showing the old one.
                            ScholarMsgActivity.this.list.clear();
                            ScholarMsgActivity.this.list.addAll(dao.queryAll());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    // On malformed JSON the stored time may already have changed, but the list and
                    // database are left as they were.
                    e.printStackTrace();
                }
            }
        });
    }

    private void initData() {
        iv_back.setOnClickListener(this);

        list.clear();

        noContentView = new GeneralNoContentView();
        //查询数据
        ScholarMsgDBDao dao = new ScholarMsgDBDao(mContext);
        // Stored messages are shown first, so the page has content before, or without, any network
        // reply.
        if (dao.queryAll().size() > 0) {
            noContentView.remove(frameLayout);
        } else {
            noContentView.showView(frameLayout, GeneralNoContentView.EMPTY_TYPE.NO_MESSAGE);
        }
        list.addAll(dao.queryAll());
        mAdapter.notifyDataSetChanged();

        //已登录时请求新消息
        usertoken = UserInfoUtil.getUserToken();
        // With no token, only the cached messages are shown and no request is made.
        if (!TextUtils.isEmpty(usertoken)) {
            getSchlorMessageContent();
        }

    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        listView = (ListView) findViewById(R.id.listView);
        list = new ArrayList<>();
        mAdapter = new Adapter_ScholarMsg(mContext, list);
        listView.setAdapter(mAdapter);

        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView here has no header or footer, so position indexes list directly.
                String expcode = list.get(position).expcode;
                Intent intent = new Intent(mContext, ScholarHomePageActivity.class);
                intent.putExtra("code", expcode);
                LogSuperUtil.i("Tag", "code=" + expcode);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Only iv_back is registered with this listener, so other ids fall through to default.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
