/*
 * Shows one group's details and offers actions that depend on the user's role in it. setView reads
 * groupName and groupId from the intent, binds the views, wires the listeners and hides every
 * role-dependent control. initData asks the server for the group by groupId, and setData stores
 * the returned entity and shows controls for members and managers. Each listener does nothing
 * until that entity has loaded. Two ids are in play: entity.id is sent to the server and to the
 * user list, file list, manager and quit screens, while entity.groupId keys the chat conversation
 * and the pin-to-top setting.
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
import com.elretec.talk.entity.ExportImGroupEntity;
import com.elretec.talk.fragment.MyImGroupListFragment;
import com.elretec.util.CUrl;
import com.elretec.util.Tips;
import com.hx.huanxin.HuanxinHelper;
import com.hx.huanxin.ui.ChatActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.view.SwitchOnOffImageView;
import core.windget.AutoLoadCircleImageView;

import java.util.HashMap;
import java.util.Map;

public class GroupDetailActivity extends CBaseActivity {
    /**
     * Null until the detail request succeeds; every click handler checks it first, so taps made
     * before loading have no effect.
     */
    private ExportImGroupEntity imGroupEntity;
    /**
     * From the intent and passed on to ManagerGroupActivity; when it is empty it falls back to a
     * fixed title.
     */
    private String groupName;
    /**
     * The id from the intent; it is sent as imgroupId and used to remove the group from
     * MyImGroupListFragment after quitting.
     */
    private String groupId;

    TextView manager_tv;
    TextView name;
    TextView description;
    TextView emImGroupClass;
    TextView notice;

    View apply_grp_manager_lay;
    SwitchOnOffImageView top_grp_switchView;
    Button btn_quick, btn_talk, btn_applyjoingroup;
    AutoLoadCircleImageView photoUrl;
    /**
     * Local chat conversation for entity.groupId; when it is null the pin-to-top row stays hidden.
     */
    private EMConversation userConversation;

    View to_contacts_lay, to_filelist_lay;
    View top_grp_lay;

    public static void toActivity(Context activity, String groupName, String groupId) {
        Intent intent = new Intent(activity, GroupDetailActivity.class);
        intent.putExtra("groupName", groupName);
        intent.putExtra("groupId", groupId);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.talk_groupdetail_activity;
    }

    @Override
    public void initData() {
        // Relies on setView having already set groupId, because the id is read here.
        String urlString = CUrl.getImGroupDetail;
        Map<String, String> lookMap = new HashMap<String, String>();
        lookMap.put("imgroupId", "" + groupId);

        helper.showLoading("正在加载数据");
        HttpUtil.get(lookMap, urlString, new BaseParser<ExportImGroupEntity>() {
            @Override
            public void pareserError(CoreDomain domain, String str) {
                helper.showMessage(str);
            }

            @Override
            public void pareserAll(CoreDomain domain, ExportImGroupEntity exportImGroupEntity) {
                helper.restore();
                setData(exportImGroupEntity);
            }
        });
    }


    /**
     * Applies the membership flags on top of the hidden state from setView; views that neither
     * branch touches keep that state.
     */
    private void setData(ExportImGroupEntity entity) {
        imGroupEntity = entity;
        userConversation = EMClient.getInstance().chatManager().getConversation(entity.groupId);
        // The switch starts from the stored pinned state, so its listener only fires on later user
        // changes.
        top_grp_switchView.setCheckedState(HuanxinHelper.getInstance().isConversationTop(entity.groupId));

        // Members get quit, talk, apply-for-manager, members and files, and lose the join button.
        if (entity.groupMember) {
            btn_quick.setVisibility(View.VISIBLE);
            apply_grp_manager_lay.setVisibility(View.VISIBLE);
            btn_talk.setVisibility(View.VISIBLE);
            btn_applyjoingroup.setVisibility(View.GONE);
            to_filelist_lay.setVisibility(View.VISIBLE);
            to_contacts_lay.setVisibility(View.VISIBLE);

            if (userConversation != null) {
                top_grp_lay.setVisibility(View.VISIBLE);
            }
        }

        // This runs after the member branch, so for a user who is both, quit and apply-for-manager
        // end up hidden while talk, members and files stay visible.
        if (entity.groupManager) {
            manager_tv.setVisibility(View.VISIBLE);
            btn_talk.setVisibility(View.VISIBLE);
            apply_grp_manager_lay.setVisibility(View.GONE);
            btn_quick.setVisibility(View.GONE);
            btn_applyjoingroup.setVisibility(View.GONE);
            manager_tv.setVisibility(View.VISIBLE);
            to_filelist_lay.setVisibility(View.VISIBLE);
            to_contacts_lay.setVisibility(View.VISIBLE);

            if (userConversation != null) {
                top_grp_lay.setVisibility(View.VISIBLE);
            }
        }


        // Concatenation with an empty string means a null field is shown as the text null instead
        // of throwing.
        name.setText("" + entity.name);

        photoUrl.load("" + entity.logoUrl);
        description.setText("" + entity.description);
        emImGroupClass.setText("" + entity.emImGroupClass);
        notice.setText("" + entity.notice);
    }

    private void initViewListener() {
        to_contacts_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imGroupEntity != null) {
                    // The member list uses the server id, not the chat groupId.
                    GroupUserListActivity.toActivity(context, imGroupEntity.id);
                }
            }
        });

        to_filelist_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imGroupEntity != null) {
                    GroupFileListActivity.toActivity(context, imGroupEntity.id);
                }
            }
        });

        manager_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imGroupEntity != null) {
                    ManagerGroupActivity.toActivity(context, groupName, imGroupEntity.id);
                }
            }
        });

        findViewById(R.id.to_integral_ranklist_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToastMsg("功能暂未开放");
            }
        });


        btn_quick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imGroupEntity != null) {
                    // Quitting needs a confirmation; only the positive button sends the request.
                    new AlertDialog.Builder(context)
                            .setMessage("确定退出该学习圈?")
                            .setPositiveButton(Tips.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    saveQucikFromImgroup(imGroupEntity.id);
                                }
                            })
                            .setNegativeButton(Tips.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
        });

        apply_grp_manager_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imGroupEntity != null) {
                    // Only a group with no manager lets the user start the manager application
                    // screen.
                    if(imGroupEntity.hasManager){
                        showToastMsg("本圈目前已有管理员");
                    }else{
                        ApplyGroupManagerVerifyActivity.toActivity(context, imGroupEntity);
                    }
                }
            }
        });

        btn_applyjoingroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imGroupEntity != null) {
                    ApplyGroupVerifyActivity.toActivity(context, imGroupEntity);
                }
            }
        });

        btn_talk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imGroupEntity != null) {
                    // The chat needs the chat groupId, so an empty one shows an error toast
                    // instead of opening the chat.
                    if(CommonUtil.isNullOrEmpty(imGroupEntity.groupId)){
                        showToastMsg("群组信息异常");
                    }else{
                        ChatActivity.toActivity(context, imGroupEntity.groupId,  2);
                    }
                }
            }
        });

        top_grp_switchView.setOnSwitchListener(new SwitchOnOffImageView.OnSwitchListener() {
            @Override
            public void OnSwitch(Boolean checked) {
                if (imGroupEntity != null) {
                    // Pins or unpins the conversation keyed by entity.groupId, so the setting
                    // matches the state read in setData.
                    if (checked) {
                        HuanxinHelper.getInstance().moveConversationToTop(imGroupEntity.groupId);
                    } else {
                        HuanxinHelper.getInstance().clearConversationTop(imGroupEntity.groupId);         //移除群组置顶
                    }
                }
            }
        });
    }

    /**
     * Sends the quit request for the given server id; on success it shows the server's message,
     * removes the group from the my-groups list if that fragment instance exists, and closes this
     * screen. On failure the screen stays open with a toast.
     */
    public void saveQucikFromImgroup(String groupId){
        String urlString =CUrl.saveQucikFromImgroup;
        Map<String, String> lookMap = new HashMap<String, String>();
        lookMap.put("imgroupId", ""+groupId);
        this.showProgressDialog("正在提交数据", true);
        HttpUtil.get(lookMap, urlString, new BaseParser<String>() {

            @Override
            public void pareserError(CoreDomain domain, String str) {
                closeProgressDialog();
                showToastMsg(str);
            }

            @Override
            public void pareserAll(CoreDomain domain, String str) {
                closeProgressDialog();
                showToastMsg(domain.getMessage());

                MyImGroupListFragment instance = MyImGroupListFragment.instance;
                if(instance!=null){
                    // Removal uses the id from the intent rather than the one passed in to this
                    // method.
                    instance.deleteData(GroupDetailActivity.this.groupId);
                }
                finish();
            }
        });
    }

    /**
     * Sends a manager application for the intent's groupId and closes the screen on success; on
     * failure it stays open and shows the error text.
     */
    public void applyManager(){
        String urlString =CUrl.saveApplyGroupManager;
        Map<String, String> lookMap = new HashMap<String, String>();
        lookMap.put("imgroupId", ""+groupId);
        this.showProgressDialog("正在提交数据", true);
        HttpUtil.get(lookMap, urlString, new BaseParser<String>() {

            @Override
            public void pareserError(CoreDomain domain, String str) {
                closeProgressDialog();
                showToastMsg(str);
            }

            @Override
            public void pareserAll(CoreDomain domain, String str) {
                closeProgressDialog();
                showToastMsg(domain.getMessage());
                finish();
            }
        });
    }


    @Override
    protected void setView() {
        groupName = getIntent().getStringExtra("groupName");
        groupId = getIntent().getStringExtra("groupId");
        if (CommonUtil.isNullOrEmpty(groupName)) {
            // The fallback only reaches ManagerGroupActivity; the header always shows the fixed
            // title.
            groupName = "学习圈详情";
        }
        setHeadText("学习圈详情");


        manager_tv = (TextView) findViewById(R.id.manager_tv);
        name = (TextView) findViewById(R.id.name);
        description = (TextView) findViewById(R.id.description);
        emImGroupClass = (TextView) findViewById(R.id.emImGroupClass);
        notice = (TextView) findViewById(R.id.notice);
        apply_grp_manager_lay = findViewById(R.id.apply_grp_manager_lay);
        top_grp_switchView = (SwitchOnOffImageView) findViewById(R.id.top_grp_switchView);
        btn_quick = (Button) findViewById(R.id.btn_quick);
        btn_talk = (Button) findViewById(R.id.btn_talk);
        btn_applyjoingroup = (Button) findViewById(R.id.btn_applyjoingroup);
        photoUrl = (AutoLoadCircleImageView) findViewById(R.id.photoUrl);

        to_contacts_lay = findViewById(R.id.to_contacts_lay);
        to_filelist_lay = findViewById(R.id.to_filelist_lay);
        top_grp_lay = findViewById(R.id.top_grp_lay);

        // Listeners can be wired before any data has loaded because each one checks for a null
        // entity.
        initViewListener();

        initLoadViewHelper(findViewById(R.id.contentView));

        // INVISIBLE keeps a view's space in the layout and GONE removes it; manager_tv gets both,
        // and the later GONE is the one that holds until setData changes it.
        head_operate.setVisibility(View.INVISIBLE);
        btn_quick.setVisibility(View.INVISIBLE);
        manager_tv.setVisibility(View.INVISIBLE);
        apply_grp_manager_lay.setVisibility(View.INVISIBLE);

        btn_talk.setVisibility(View.GONE);
        manager_tv.setVisibility(View.GONE);
        to_filelist_lay.setVisibility(View.GONE);
        to_contacts_lay.setVisibility(View.GONE);
        top_grp_lay.setVisibility(View.GONE);
    }
}
