/*
 * Shows the conversation list screen and ties it to EimMainPresenter. onCreate sets the layout and
 * makes the back icon finish the screen. It then creates the presenter with this activity as its
 * view and starts listening for received messages, which needs mPresenter to be set first.
 * onDestroy calls detachView to undo that link.
 */
package com.galmetra.android.defaults.activity.eim.ui;

import android.os.Bundle;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.eim.presenter.EimMainPresenter;
import com.galmetra.android.defaults.activity.eim.view.EimMainView;

/**
 * 即时交流首页：会话列表（融云的会话列表，点一行打开会话），由 EimUtil.navigateToChatListActivity 的
 * rong://包名/conversationlist 打开；收到消息时由 EimMainPresenter 补齐发送者的信息
 */
public class EimMainActivity extends BaseAppCompatActivity implements EimMainView {

    private EimMainPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eim_main_activity);
        initFinishBtn(R.id.iv_back);
        mPresenter = new EimMainPresenter(this);
        mPresenter.listenEimMessageReceived();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void showErrorMessage(AppErrorInfo errorInfo) {
        // Only the error's cause text is shown, as a short toast.
        ActivityUtils.showShortToast(this, errorInfo.getCause());
    }
}
