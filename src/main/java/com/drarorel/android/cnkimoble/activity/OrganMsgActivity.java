/*
 * Shows the organisation message list, first from the local database and then refreshed from the
 * server. initData fills the list from cached rows and shows a no-message placeholder when there
 * are none. Then, if OrganInfoManager holds an organisation bean, getOrgMessageContent requests
 * messages for its orgname along with the time saved under "ORGTIME". A response with a nonzero
 * count updates that time, stores the parsed messages and reloads the whole list from the
 * database. The list object made in initView is shared with the adapter and is only cleared and
 * refilled in place, followed by notifyDataSetChanged.
 */
package com.drarorel.android.cnkimoble.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.org.UserAccociateOrgInfoBean;
import com.drarorel.android.cnkimoble.adapter.Adapter_organMsg;
import com.drarorel.android.cnkimoble.bean.OrganMsgBean;
import com.drarorel.android.cnkimoble.db.OrganMsgDBDao;
import com.drarorel.android.cnkimoble.manager.OrganInfoManager;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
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

/**
 * 机构学者消息提醒详情界面
 */
public class OrganMsgActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private ListView listView;
    private ArrayList<OrganMsgBean> list;
    private Adapter_organMsg mAdapter;
    private GeneralNoContentView noContentView;
    private FrameLayout frameLayout;
    /**
     * Filled in initData from OrganInfoManager; its orgname is sent with the message request.
     */
    UserAccociateOrgInfoBean bean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organmsg);
        initView();
        initData();
    }

    private void initData() {
        iv_back.setOnClickListener(this);
        // The list is still empty here, since initView has only just created it; initView must run
        // before initData.
        list.clear();
        OrganMsgDBDao dao = new OrganMsgDBDao(mContext);
        noContentView = new GeneralNoContentView();

        // Cached messages are shown right away, so the screen has content before the network reply
        // arrives.
        ArrayList<OrganMsgBean> cachelist = dao.queryAll();
        if(cachelist.size()  > 0){
            noContentView.remove(frameLayout);
            list.addAll(cachelist);
            mAdapter.notifyDataSetChanged();
        }else{
            noContentView.showView( frameLayout, GeneralNoContentView.EMPTY_TYPE.NO_MESSAGE );
        }

        bean = OrganInfoManager.getInstance().getOrganInfoBean();
        // Without an organisation bean no request is made and only the cached messages stay on
        // screen.
        if (bean != null) {
            getOrgMessageContent();
        }
    }
    private void getOrgMessageContent() {
        // The time saved by the last successful fetch; it is sent with the org name in the
        // request.
        String time = PersonMsgSPUtils.getString(mContext, "ORGTIME");
        LogSuperUtil.i("Tag", "lasttime0000=" + time);
        MessageInfoUtil.getOrgMsgContent(bean.orgname,time, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onFail(String s) {
                LogSuperUtil.i("Tag", "getOrgMessageContent=" + s);
            }

            @Override
            public void onSucc(String s) {
                LogSuperUtil.i("Tag", "getOrgMessageContent111111=" + s);
                JSONObject object = null;
                try {
                    object = new JSONObject(s);
                    if (object.has("count")) {
                        int count = object.getInt("count");
                        // A count of 0 leaves the saved time, the database and the list unchanged.
                        if (count != 0) {
                            LogSuperUtil.i("Tag", "lasttime1111=" + DateUtil.getStrAsFormat1(System.currentTimeMillis()));
                            String curruentTime = DateUtil.getCurrDayAsFormat1();
                            // The new time is saved before "data" is checked or parsed, so it
                            // moves forward even if the data is missing or a later step throws.
                            PersonMsgSPUtils.putString(mContext, "ORGTIME",curruentTime );
                            if (object.has("data")) {

                                ArrayList<OrganMsgBean> listold = new ArrayList<>();
                                JSONArray jsonArray = object.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject o = (JSONObject) jsonArray.get(i);
                                    // Entries that GsonUtils turns into null are skipped instead
                                    // of being stored.
                                    OrganMsgBean bean = GsonUtils.fromJson(o.toString(), OrganMsgBean.class);
                                    if (bean != null) {
                                        listold.add(bean);
                                    }
                                }
                                OrganMsgDBDao dao = new OrganMsgDBDao(mContext);
                                dao .insertBySql(listold);
                                LogSuperUtil.i("Tag", "数目="+listold.size());
                                OrganMsgDBDao  dao3 = new OrganMsgDBDao(mContext);
                                list.clear();
                                // The list is rebuilt from the whole table after the insert, so it
                                // shows the older cached rows as well as the new ones.
                                ArrayList<OrganMsgBean>listout = dao3.queryAll();
                                list.addAll(listout);
                                mAdapter.notifyDataSetChanged();
                                // The placeholder is only swapped here, after the list has been
                                // refilled, so it matches the final row count.
                                if(list.size() > 0){
                                    noContentView.remove(frameLayout);
                                }else{
                                    noContentView.showView( frameLayout, GeneralNoContentView.EMPTY_TYPE.NO_MESSAGE );
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed; the list keeps what it showed before.
                    e.printStackTrace();
                }
            }
        });
    }
    private void initView() {
        iv_back = ((ImageView) findViewById(R.id.iv_back));
        listView = ((ListView) findViewById(R.id.listView));
        // This instance is handed to the adapter, so later code must change its contents, not
        // replace it, or the ListView would stop showing updates.
        list = new ArrayList<>();
        mAdapter = new Adapter_organMsg(mContext, list);
        listView.setAdapter(mAdapter);
        frameLayout = ((FrameLayout) findViewById(R.id.frameLayout));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                // The back icon closes this screen.
                finish();
                break;

        }
    }
}
