/*
 * Lets the user edit a group's notice and save it. The group comes from the extra written by
 * toActivity. setView fills the editor from the group's notice and appends a white "保存" label to
 * parentGroup. A click on that group sends the edited text as the "notice" field through saveData,
 * which closes the screen once the server answers without error.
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

public class EditGroupNoticeActivity extends CBaseActivity {

    ExportImGroupEntity groupEntity;
    ViewGroup parentGroup;
    EditText notice_edit;

    public static void toActivity(Activity activity, ExportImGroupEntity entity, int requestCode) {
        Intent intent = new Intent(activity, EditGroupNoticeActivity.class);
        intent.putExtra("groupEntity", entity);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentView() {
        return R.layout.editgroup_notice_activity;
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
                // On failure the edited text remains in the editor, so the user can retry after
                // the error toast.
                closeProgressDialog();
                showToastMsg(errorMsg);
            }

            @Override
            public void pareserAll(CoreDomain domain, String data) {
                closeProgressDialog();
                showToastMsg(domain.getMessage());
                finish();
            }
        });
    }

    @Override
    protected void setView() {
        groupEntity = (ExportImGroupEntity) getIntent().getExtras().get("groupEntity");
        setHeadText("编辑公告");
        parentGroup = (ViewGroup) findViewById(R.id.parentGroup);
        notice_edit = (EditText) findViewById(R.id.notice_edit);
        notice_edit.setText(CommonUtil.null2String(groupEntity.notice));
        // A selection at the text's length puts the cursor at the end, e.g. at position 30 for a
        // 30-character notice.
        notice_edit.setSelection((CommonUtil.null2String(groupEntity.notice)).length());
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setPadding(0, 0, 9, 0);
        textView.setText("保存");
        parentGroup.addView(textView);
        // The click listener is on parentGroup as a whole, not on the added label, so any tap in
        // that group triggers a save.
        parentGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData("notice", notice_edit.getText().toString());
            }
        });
    }

    @Override
    public void initData() {

    }
}
