/*
 * Shows the stored attention messages and sends a tapped one back to the main screen. onCreate
 * runs initView before initData because initData fills list, notifies mAdapter and attaches the
 * empty view to frameLayout, all of which initView sets up. When the database returns no rows, a
 * no-message view is shown in the frame in place of the list.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.event.MainTabSelectEvent;
import com.drarorel.android.cnkimoble.adapter.Adapter_subjectMsg;
import com.drarorel.android.cnkimoble.bean.AttentBean;
import com.drarorel.android.cnkimoble.db.AttentMsgDBDao;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 关注信息展示
 */
public class SubjectMsgActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;

    private ListView listView;

    private ArrayList<AttentBean> list;

    private Adapter_subjectMsg mAdapter;

    private FrameLayout frameLayout;

    private GeneralNoContentView noContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submsg);
        initView();
        initData();
    }

    private void initData() {
        iv_back.setOnClickListener(this);
        AttentMsgDBDao dao = new AttentMsgDBDao(mContext);
        noContentView = new GeneralNoContentView();
        ArrayList<AttentBean> alAll = dao.queryAll();
        // A non-empty result first removes the empty view, then appends the rows to the list the
        // adapter was built with.
        if (alAll.size() > 0) {
            noContentView.remove(frameLayout);
            list.addAll(alAll);
            mAdapter.notifyDataSetChanged();
        } else {
            noContentView.showView(frameLayout, GeneralNoContentView.EMPTY_TYPE.NO_MESSAGE);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Starts MainActivity, then sends an ordered broadcast carrying the row's sortcode
                // and posts MainTabSelectEvent(1) on the default EventBus, and then closes.
                // MainActivity.getInstance() is dereferenced directly, so it must return a
                // non-null activity at this point.
                AttentBean bean = list.get(position);
                String code = bean.sortcode;
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);

                LogSuperUtil.i("Tag", "code=" + code);
                Intent mIntent = new Intent();
                mIntent.putExtra("code", code);
                mIntent.setAction("com.drarorel.android.cnkimoble.fragment.title");
                MainActivity.getInstance().sendOrderedBroadcast(mIntent, null);
                EventBus.getDefault().post(new MainTabSelectEvent(1));
                SubjectMsgActivity.this.finish();

            }
        });

    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        listView = (ListView) findViewById(R.id.listView);
        list = new ArrayList<>();
        mAdapter = new Adapter_subjectMsg(mContext, list);
        listView.setAdapter(mAdapter);
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    AttentBean bean;

}
