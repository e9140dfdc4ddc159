/*
 * Shows a group's name, description, class and logo, and lets the user send a request to become
 * its manager. The group arrives as an intent extra written by toActivity. setView reads that
 * extra and binds the widgets, and initData then copies the group's fields into them. The button
 * sends the typed text and the group id through applyGroupManager, which closes the screen once
 * the server answers without error.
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
 * 申请成为管理员
 */
public class ApplyGroupManagerVerifyActivity extends CBaseActivity {

    AutoLoadImageView logo;
    TextView name;
    TextView description;
    TextView official;
    TextView attention_info;
    TextView emImGroupClass;
    EditText applyinfo_edt;
    Button btn_applygroupmanager;

    /**
     * Group whose manager role is requested; it is assigned in setView and read by initData and
     * applyGroupManager, so neither works before setView has run.
     */
    ExportImGroupEntity groupEntity;

    public static void toActivity(Context context, ExportImGroupEntity entity) {
        Intent intent = new Intent(context, ApplyGroupManagerVerifyActivity.class);
        intent.putExtra("groupEntity", entity);
        context.startActivity(intent);
    }

    /**
     * Sends the typed text as "title" alongside "imgroupId" (the id turned into text by
     * concatenation). The progress dialog stays up until one of the two parser callbacks closes
     * it.
     */
    public void applyGroupManager(String attention) {
        String saveApplyGroupManager =  CUrl.saveApplyGroupManager;
        Map<String, String> map = new HashMap<String, String>();
        // The text is sent unchanged, even when the user typed nothing.
        map.put("imgroupId", groupEntity.id + "");
        map.put("title", attention);
        showProgressDialog("正在提交数据", true);
        HttpUtil.get(map, saveApplyGroupManager, new BaseParser<String>() {
            // On error the dialog closes and the error text is shown, but the screen stays open so
            // the user can edit the text and send it again.
            @Override
            public void pareserError(CoreDomain domain, String errorMsg) {
                closeProgressDialog();
                showToastMsg(errorMsg);
            }

            // Otherwise the server's own message is shown and the screen closes.
            @Override
            public void pareserAll(CoreDomain domain, String data) {
                closeProgressDialog();
                showToastMsg(domain.getMessage());
                finish();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.talk_applygroup_manager_activity;
    }

    @Override
    public void initData() {
        name.setText(groupEntity.name);
        description.setText(groupEntity.description);
        emImGroupClass.setText(groupEntity.emImGroupClass);
        // GONE rather than INVISIBLE, so the official badge takes no space in the layout when the
        // group is not official.
        if (groupEntity.official){
            official.setVisibility(View.VISIBLE);
        }else{
            official.setVisibility(View.GONE);
        }
        logo.load(groupEntity.logoUrl);
    }

    @Override
    protected void setView() {
        setHeadText("申请成为管理员");
        // Expects the serialised group put in by toActivity under "groupEntity"; every later use
        // of groupEntity depends on this cast succeeding.
        groupEntity = (ExportImGroupEntity) getIntent().getExtras().get("groupEntity");
        logo = (AutoLoadImageView) findViewById(R.id.logo);
        name = (TextView) findViewById(R.id.name);
        description = (TextView) findViewById(R.id.description);
        official = (TextView) findViewById(R.id.official);
        attention_info = (TextView) findViewById(R.id.attention_info);
        emImGroupClass = (TextView) findViewById(R.id.emImGroupClass);
        applyinfo_edt = (EditText) findViewById(R.id.applyinfo_edt);
        btn_applygroupmanager = (Button) findViewById(R.id.btn_applygroupmanager);
        btn_applygroupmanager.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                applyGroupManager(applyinfo_edt.getText().toString());
            }
        });
    }
}
