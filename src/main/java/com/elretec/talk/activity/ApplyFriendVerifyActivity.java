/*
 * Sends a friend request, with a note, to the user whose id arrives in the toUserId extra. setView
 * replaces the children of parentGroup with one white text label and makes the whole group the
 * submit button. addFriend needs non-empty note text and sends the request as a GET. On success it
 * closes UserDetailActivity and this screen.
 */
package com.elretec.talk.activity;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 好友验证
 */
public class ApplyFriendVerifyActivity extends CBaseActivity {
    public static void toActivity(Context context, String userId) {
        Intent intent = new Intent(context,
                ApplyFriendVerifyActivity.class);
        intent.putExtra("toUserId", userId);
        context.startActivity(intent);
    }
    @Override
    public void initData() {

    }
    EditText title;
    ViewGroup parentGroup;
    @Override
    protected int getContentView() {
        return R.layout.talk_addfirend_verify_activity;
    }
    String toUserId;
    @Override
    protected void setView() {
        setHeadText("好友验证");
        // The extras come from toActivity, which always puts toUserId.
        toUserId = getIntent().getExtras().getString("toUserId");
        title = (EditText) findViewById(R.id.title);
        parentGroup = (ViewGroup) findViewById(R.id.parentGroup);
        // Existing children are removed so the group shows only the label added below.
        parentGroup.removeAllViews();
        TextView tv = new TextView(context);
        tv.setTextColor(0xffffffff);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setText("下一步");
        parentGroup.addView(tv);
        parentGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFriend();
            }
        });
    }

    public void addFriend() {
        // An empty note stops here with a toast, and no request is sent.
        if (CommonUtil.isNullOrEmpty(getViewText(title))) {
            showToastMsg("请填写申请说明");
        } else {
            String saveApplyUserFriend = CUrl.saveApplyUserFriend;
            Map<String, String> map1 = new HashMap<String, String>();
            // Adding an empty string turns a null id into the text "null" instead of a null map
            // value.
            map1.put("toUserId", "" + toUserId);
            map1.put("title", getViewText(title));
            showProgressDialog("正在提交数据", true);
            HttpUtil.get(map1, saveApplyUserFriend, new BaseParser<String>() {
                @Override
                public void pareserError(CoreDomain domain, String message) {
                    closeProgressDialog();
                    showToastMsg(message);
                }
                @Override
                public void pareserAll(CoreDomain domain, String list) {
                    closeProgressDialog();
                    showToastMsg(domain.getMessage());
                    // Closes UserDetailActivity as well as this screen.
                    appContext.finishActivity(UserDetailActivity.class);
                    ApplyFriendVerifyActivity.this.finish();
                }
            });
        }
    }
}
