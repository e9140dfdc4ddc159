/*
 * Lets the user edit a group's description and save it to the server. setView reads the group from
 * the extra written by toActivity and pre-fills the editor. It also adds a white "保存" label to
 * parentGroup, and a click on that group sends the edited text through saveData. saveData closes
 * the screen once the server answers without error.
 */
package com.elretec.talk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.talk.entity.ExportImGroupEntity;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class EditGroupDescriptionActivity extends CBaseActivity {

    ExportImGroupEntity groupEntity;
    ViewGroup parentGroup;
    EditText description_edit;

    public static void toActivity(Activity activity, ExportImGroupEntity entity, int requestCode) {
        Intent intent = new Intent(activity, EditGroupDescriptionActivity.class);
        intent.putExtra("groupEntity", entity);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentView() {
        return R.layout.editgroup_description_activity;
    }

    /**
     * 更新学习圈的单项信息
     */
    protected void saveData(String key, String value) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", groupEntity.id + "");
        map.put(key, value);
        String saveEditImGroup = CUrl.saveEditImGroup;
        showProgressDialog("正在提交数据", true);
        HttpUtil.post(map, saveEditImGroup, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain domain, String errorMsg) {
                closeProgressDialog();
                showToastMsg(errorMsg);
            }

            @Override
            public void pareserAll(CoreDomain domain, String data) {
                // The server's message is shown before the dialog closes and the screen finishes.
                // On error the screen stays open for another attempt.
                showToastMsg(domain.getMessage());
                closeProgressDialog();
                finish();
            }
        });
    }

    @Override
    protected void setView() {
        groupEntity = (ExportImGroupEntity) getIntent().getExtras().get("groupEntity");
        setHeadText("编辑简介");
        parentGroup = (ViewGroup) findViewById(R.id.parentGroup);
        description_edit = (EditText) findViewById(R.id.description_edit);
        // The same normalised text sets both the content and the selection, so the cursor starts
        // at its end, e.g. at position 12 for a 12-character description.
        description_edit.setText(CommonUtil.null2String(groupEntity.description));
        description_edit.setSelection((CommonUtil.null2String(groupEntity.description)).length());
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Right padding of 9 pixels keeps the label off the edge. The listener is set on the whole
        // group, so tapping anywhere in it saves.
        textView.setPadding(0, 0, 9, 0);
        textView.setText("保存");
        parentGroup.addView(textView);
        parentGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData("description", description_edit.getText().toString());
            }
        });
    }

    @Override
    public void initData() {

    }
}
