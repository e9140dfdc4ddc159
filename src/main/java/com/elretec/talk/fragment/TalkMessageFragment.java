package com.elretec.talk.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elretec.base.CBaseFragment;
import com.elretec.electricAndorid.R;
import com.elretec.talk.activity.AddFriendActivity;
import com.elretec.talk.activity.AddImGroupActivity;
import com.elretec.talk.activity.TalkMainActivity;
import com.elretec.talk.adapter.UnreadMessageListAdapter;
import com.elretec.talk.entity.UnreadMenuItem;
import com.elretec.tools.MessageNotifyTool;
import com.hx.huanxin.HuanxinHelper;
import com.hx.huanxin.ui.ConversationListFragment;

import core.windget.ExGridView;

public class TalkMessageFragment extends CBaseFragment implements HuanxinHelper.MessageNotifier {


    SwipeRefreshLayout swipeRefreshLayout;
    ExGridView gridview;
    private FragmentManager mFragmentManager;
    private ConversationListFragment conversationListFragment;
    private Fragment loginFragment;
    private PopupWindow operation;

    public TalkMessageFragment() {

    }

    public static TalkMessageFragment newInstance() {
        return new TalkMessageFragment();
    }

    boolean firstLoad = true;

    @Override
    public void initData() {

    }

    private void initOperationPopupWindow() {
        View emptyOperation = LayoutInflater.from(context).inflate(R.layout.talk_addgroup_operation_pop, null);
        View operation1 = emptyOperation.findViewById(R.id.menu1_lay);
        View operation2 = emptyOperation.findViewById(R.id.menu2_lay);
        operation = new PopupWindow(emptyOperation, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        operation.setFocusable(true);
        operation.setOutsideTouchable(true);
        operation.setBackgroundDrawable(new ColorDrawable());
        operation1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operation != null) {
                    operation.dismiss();
                }
                AddImGroupActivity.toActivity(context);
            }
        });
        operation2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operation != null) {
                    operation.dismiss();
                }
                //添加好友
                AddFriendActivity.toActivity(context);
            }
        });
        operation.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }

    private void showOperationPop(View alphaView) {
        backgroundAlpha(0.5f);
        if (operation == null) {
            return;
        }
        if (operation.isShowing()) {
            operation.dismiss();
        } else {
            operation.showAsDropDown(alphaView, 0 - alphaView.getWidth() - 50, 16);
        }

    }

    @Override
    protected void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipeRefreshLayout);
        gridview = (ExGridView) getView().findViewById(R.id.gridview);
        setHeadText("学习圈");
        initOperationPopupWindow();
        head_operate.setVisibility(View.VISIBLE);
        head_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOperationPop(v);
            }
        });
        mFragmentManager = getChildFragmentManager();
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light
        );
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (conversationListFragment != null) {
                            conversationListFragment.refresh();
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });

            }
        });
        FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
        mTransaction.setCustomAnimations(R.anim.c_slide_right_in, R.anim.c_slide_left_out, R.anim.c_slide_left_in, R.anim.c_slide_right_out);
        conversationListFragment = new ConversationListFragment();
        mTransaction.replace(R.id.fragment_container, conversationListFragment);
        mTransaction.commit();

        unreadMessageListAdapter = new UnreadMessageListAdapter(getContext(), new UnreadMessageListAdapter.OnclickListener() {
            @Override
            public void click(UnreadMenuItem dataObj) {
                MessageNotifyTool.getLoginType();

            }
        });
        gridview.setAdapter(unreadMessageListAdapter);

    }

    UnreadMessageListAdapter unreadMessageListAdapter;


    TalkMainActivity activity;

    @Override
    public void notifyNewMessageUser(String userId) {

    }

    @Override
    public void notifyUnreadMsgCount(final int unreadMsg) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (unreadMsg > 0) {
                    activity.showCircle(0, unreadMsg + "");
                } else {
                    activity.hideCircle(0);
                }
            }
        });

        if (conversationListFragment != null) {
            conversationListFragment.refresh();
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof TalkMainActivity) {
            activity = (TalkMainActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        HuanxinHelper.getInstance().addMessageNotifier(this);

    }


    @Override
    public void onStop() {
        HuanxinHelper.getInstance().removeMessageNotifier(this);
        super.onStop();
    }


    @Override
    public void onVisableChange(boolean visible) {
        if (visible) {
            if (!firstLoad) {
                initData();
            }
        }
    }
}
