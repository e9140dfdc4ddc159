/*
 * Shows another user's profile, fetched by the userId carried in the launching intent, with
 * actions that depend on whether that user is already a friend. initData requests the detail, and
 * setData stores it in userdetailEntity and fills the views. Each click handler checks that field,
 * so the buttons do nothing until a fetch succeeds. A friend can be messaged or deleted; for
 * anyone else, adding opens ApplyFriendVerifyActivity. Deleting removes the friend on the server,
 * then from the chat client's contacts, closes any ChatActivity and finishes.
 */
package com.elretec.talk.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.talk.entity.ExportUserdetailEntity;
import com.elretec.util.CUrl;
import com.elretec.util.Tips;
import com.hx.huanxin.ui.ChatActivity;
import com.hyphenate.chat.EMClient;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;
import core.windget.AutoLoadImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 他人的资料
 **/

public class UserDetailActivity extends CBaseActivity {


    TextView trueName_tv, profile_tv, mobile_tv, telphone_tv, email_tv;
    AutoLoadImageView photoUrl;
    Button btn_friend, btn_send;
    private String userId;

    /**
     * Launches with the profile's user id, which setView reads back under the same "userId" key.
     */
    public static void toActivity(Context context, String userId) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);

    }

    /**
     * Handlers are attached in setView, before any data arrives, which is why each one checks
     * userdetailEntity for null.
     */
    private void initViewListener() {
        findViewById(R.id.to_imgroup_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userdetailEntity != null) {
                    // The group list and the chat use imUserid, while the friend actions use id.
                    UserGroupListActivity.toActivity(context, userdetailEntity.imUserid, userdetailEntity.nickName);
                }
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userdetailEntity != null) {
                    ChatActivity.startChat(context, userdetailEntity.imUserid, 1);
                }
            }
        });
        btn_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userdetailEntity != null) {
                    // The action is chosen at click time from the last loaded friend flag: true
                    // asks to delete, false asks to add.
                    if (userdetailEntity.friend) {
                        new AlertDialog.Builder(context).setMessage("确定删除?")
                                .setPositiveButton(Tips.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteFriend();
                                    }
                                }).setNegativeButton(Tips.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    } else {
                        new AlertDialog.Builder(context).setMessage("确定添加好友?")
                                .setPositiveButton(Tips.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (userdetailEntity != null) {
                                            // Adding makes no server call here; confirming only
                                            // opens the request screen with the user's id.
                                            ApplyFriendVerifyActivity.toActivity(context, userdetailEntity.id);
                                        }
                                    }
                                }).setNegativeButton(Tips.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                }
            }
        });
    }

    private ExportUserdetailEntity userdetailEntity;

    private void setData(ExportUserdetailEntity data) {
        // data must not be null. The friend flag sets the button text and shows the send button
        // only for friends. Each text value is concatenated with "", so a null field is shown as
        // the text "null".
        userdetailEntity = data;

        if (data.friend) {
            btn_friend.setText("删除好友");
            btn_send.setVisibility(View.VISIBLE);
        } else {
            btn_friend.setText("加为好友");
            btn_send.setVisibility(View.GONE);
        }
        trueName_tv.setText("" + data.nickName);
        photoUrl.load("" + data.photoUrl);
        profile_tv.setText("" + data.profile);
        mobile_tv.setText("" + data.mobile);
        telphone_tv.setText("" + data.telphone);
        email_tv.setText("" + data.email);
    }

    public void deleteFriend() {
        // Returns early while no profile has loaded, because the request needs the friend's id.
        // This progress dialog is cancelable.
        if (userdetailEntity == null) return;
        String url = CUrl.deleteUserFriend;
        Map<String, String> map = new HashMap<>();
        map.put("friendId", "" + userdetailEntity.id);
        showProgressDialog("正在提交数据", true);
        HttpUtil.get(map, url, new BaseParser<String>() {

            @Override
            public void pareserError(CoreDomain domain, String r) {
                closeProgressDialog();
                showToastMsg(r);
            }

            @Override
            public void pareserAll(CoreDomain domain, String r) {
                closeProgressDialog();
                showToastMsg(domain.getMessage());
                try {
                    // The chat client's contact is removed only after the server call succeeds. An
                    // exception there is printed and ignored, so the screen still closes.
                    EMClient.getInstance().contactManager().deleteContact(userdetailEntity.imUserid);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //关闭聊天界面
                AppContext.getInstance().finishActivity(ChatActivity.class);
                // Finishing after the delete means this profile is never left showing the old
                // friend state.
                finish();
            }
        });
    }


    @Override
    protected int getContentView() {
        return R.layout.talk_userdetail_activity;
    }

    @Override
    public void initData() {
        // Sends userId, which setView takes from the intent. On error, the helper shows the
        // message with a retry click that runs this method again. On success, the helper is
        // restored before setData fills the fields.
        String url = CUrl.getUserDetail;
        Map<String, String> map = new HashMap<>();
        map.put("userId", "" + userId);
        helper.showLoading("正在加载数据");
        HttpUtil.get(map, url, new BaseParser<ExportUserdetailEntity>() {

            @Override
            public void pareserError(CoreDomain domain, String r) {
                helper.showError(r, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initData();
                    }
                });
            }

            @Override
            public void pareserAll(CoreDomain domain, ExportUserdetailEntity data) {
                helper.restore();
                //设置数据
                setData(data);
            }
        });
    }

    @Override
    protected void setView() {
        setHeadText("他的详细资料");
        userId = getIntent().getStringExtra("userId");
        trueName_tv = (TextView) findViewById(R.id.trueName_tv);
        profile_tv = (TextView) findViewById(R.id.profile_tv);
        mobile_tv = (TextView) findViewById(R.id.mobile_tv);
        email_tv = (TextView) findViewById(R.id.email_tv);
        telphone_tv = (TextView) findViewById(R.id.telphone_tv);
        btn_friend = (Button) findViewById(R.id.btn_friend);
        btn_send = (Button) findViewById(R.id.btn_send);
        photoUrl = (AutoLoadImageView) findViewById(R.id.photoUrl);
        initViewListener();

        // Loading and error states cover only the contentView area.
        initLoadViewHelper(findViewById(R.id.contentView));
        // INVISIBLE hides the base class's header action but keeps its space in the layout.
        head_operate.setVisibility(View.INVISIBLE);
        // Send stays hidden until setData finds the user is a friend.
        btn_send.setVisibility(View.GONE);
    }
}
