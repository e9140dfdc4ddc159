/*
 * Shows a group's name, description, class and logo, and lets the user send a request to join it
 * along with a message. setView reads the group from the extra written by toActivity and wires the
 * button. initData fills the widgets from that group. applyJoinGroup sends the request and, once
 * the server answers without error, closes this screen and also asks for the group detail screen
 * to be finished.
 */
package com.elretec.talk.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.talk.entity.ExportImGroupEntity;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;
import core.windget.AutoLoadImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证并申请加入学习圈
 */
public class ApplyGroupVerifyActivity extends CBaseActivity {

    AutoLoadImageView logo;
    TextView name;
    TextView description;
    TextView official;
    TextView attention_info;
    TextView emImGroupClass;
    EditText applyinfo_edt;
    Button btn_applyjoingroup;

    /**
     * Target group; assigned in setView and read by both initData and applyJoinGroup, so it must
     * be set before either of them runs.
     */
    ExportImGroupEntity groupEntity;

    public static void  toActivity(Context context,ExportImGroupEntity entity) {
        Intent intent = new Intent(context, ApplyGroupVerifyActivity.class);
        intent.putExtra("groupEntity", entity);
        context.startActivity(intent);
    }

    /**
     * Builds the request from the group id, turned into text by concatenation, and the user's
     * message under "title". The message is sent as typed, even when empty.
     */
    public void applyJoinGroup(String attention) {
        String saveApplyImgroup =  CUrl.saveApplyImgroup;
        Map<String, String> map = new HashMap<String, String>();
        map.put("imgroupId", groupEntity.id + "");
        map.put("title", attention);
        showProgressDialog("正在提交数据", true);
        HttpUtil.get(map, saveApplyImgroup, new BaseParser<String>() {
            // A failed request only closes the dialog and shows the error, keeping the screen and
            // its typed message so the user can try again.
            @Override
            public void pareserError(CoreDomain domain, String errorMsg) {
                closeProgressDialog();
                showToastMsg(errorMsg);
            }

            // After showing the server's message, also asks appContext to finish
            // GroupDetailActivity, then closes this screen.
            @Override
            public void pareserAll(CoreDomain domain, String data) {
                closeProgressDialog();
                showToastMsg(domain.getMessage());
                appContext.finishActivity(GroupDetailActivity.class);
                finish();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.talk_addgroup_verify_activity;
    }

    @Override
    public void initData() {
        name.setText(groupEntity.name);
        description.setText(groupEntity.description);
        emImGroupClass.setText(groupEntity.emImGroupClass);
        // GONE removes the official badge from the layout entirely when the group is not official.
        if (groupEntity.official){
            official.setVisibility(View.VISIBLE);
        }else{
            official.setVisibility(View.GONE);
        }
        logo.load(groupEntity.logoUrl);
    }

    @Override
    protected void setView() {
        setHeadText("学习圈申请验证");
        // Reads the group written under "groupEntity" by toActivity; initData and applyJoinGroup
        // both rely on this field.
        groupEntity = (ExportImGroupEntity) getIntent().getExtras().get("groupEntity");
        logo = (AutoLoadImageView) findViewById(R.id.logo);
        name = (TextView) findViewById(R.id.name);
        description = (TextView) findViewById(R.id.description);
        official = (TextView) findViewById(R.id.official);
        attention_info = (TextView) findViewById(R.id.attention_info);
        emImGroupClass = (TextView) findViewById(R.id.emImGroupClass);
        applyinfo_edt = (EditText) findViewById(R.id.applyinfo_edt);
        btn_applyjoingroup = (Button) findViewById(R.id.btn_applyjoingroup);
        btn_applyjoingroup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                applyJoinGroup(applyinfo_edt.getText().toString());
            }
        });
    }
}
