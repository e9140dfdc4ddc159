/*
 * Shows the meeting list and routes a tapped meeting by its state: a meeting that has not started
 * or has finished only raises a toast, while a valid one launches an external conferencing app
 * with the meeting's key, enter key and the current user's name. The package to launch is chosen
 * by whether the device is a pad. If that package is not installed, a confirm dialog offers to
 * download a matching installer. mContext is set in onCreate before the list and its callbacks
 * exist, so every listener below can read it.
 */
package com.galmetra.android.defaults.activity.vm.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.ApplicationUtil;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.defaults.activity.vm.adapter.MeetingListAdapter;
import com.galmetra.android.defaults.activity.vm.domain.VmInfo;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * 视频会议首页
 */
public class VmActivity extends BaseAppCompatActivity {

    //应用上下文
    private Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigns mContext before any view or callback is built, so the click handlers created in
        // initMeetingList never see it unset.
        initData();
        setContentView(R.layout.vm_activity);
        // Must follow setContentView, because every view here is looked up with findViewById on
        // the inflated layout.
        initComponents();
    }

    /**
     * 初始化组件
     */
    private void initComponents() {
        initFinishBtn(R.id.iv_back);
        // The title view may be missing from the layout; in that case the app-name lookup is
        // skipped.
        TextView view = (TextView)findViewById(R.id.vm_main_title_tv);
        if (view != null) {
            view.setText(MobileAppUtil.getAppName("vm_user"));
        }
        initMeetingList();
    }

    private void initData() {
        mContext = this;
    }

    private void initMeetingList() {
        TbcListView meetingListView = (TbcListView) findViewById(R.id.vm_index_list);
        // The adapter is bound to this list view, and updateData(true) is called right after
        // binding. The listener set below decides what a tap on each kind of row does.
        final MeetingListAdapter meetingListAdapter = new MeetingListAdapter(meetingListView, this);
        meetingListView.setAdapter(meetingListAdapter);
        meetingListAdapter.updateData(true);
        meetingListAdapter.setOnMeetingItemClickListener(new MeetingListAdapter.OnMeetingItemClickListener() {
            @Override
            public void onNotStartMeetingItemClick(VmInfo vmInfo) {
                ActivityUtils.showShortToast(mContext, R.string.vm_index_meeting_not_start);
            }
            @Override
            public void onFinishedMeetingItemClick(VmInfo vmInfo) {
                ActivityUtils.showShortToast(mContext, R.string.vm_index_meeting_end);
            }
            @Override
            public void onValidMeetingItemClick(VmInfo vmInfo) {
                // The pad check picks the HD package, and openHongShanShu and the download dialog
                // repeat the same check. All three must stay in step: a pad with only the phone
                // package installed is sent to the download dialog.
                String packageName = ApplicationUtil.isPad(mContext) ? "com.infowarelab.conference.ui4hd" : "com.infowarelab.conference";
                boolean existApp = ApplicationUtil.isExistApp(packageName, mContext);
                if (existApp) {
                    openHongShanShu(vmInfo);
                } else {
                    showDownloadConfirmDialog();
                }
            }
        });
    }

    /**
     * Fills the launch intent with confid, password, userName, site and state=1 as extras. Callers
     * must first confirm the package is installed, because getLaunchIntentForPackage returns null
     * when the package has no launch activity.
     */
    private void openHongShanShu(VmInfo vmInfo) {
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent();
        if (!ApplicationUtil.isPad(mContext)) {
            intent = packageManager.getLaunchIntentForPackage("com.infowarelab.conference");
        } else {
            intent = packageManager.getLaunchIntentForPackage("com.infowarelab.conference.ui4hd");
        }
        intent.putExtra("confid", vmInfo.getMeetingKey());
        intent.putExtra("password", vmInfo.getEnterKey());
        intent.putExtra("userName", MainApplication.getUserName());
        intent.putExtra("site", "http://talk.example");
        intent.putExtra("state", 1); //进入通讯录标记值，值为0，进入首页，值为1,进入通讯录
        startActivity(intent);
    }

    private void showDownloadConfirmDialog() {

        // The order of the button array sets the positions: index 0 is cancel and index 1 is OK,
        // which the position == 1 test below depends on.
        new TbcDialog.Builder()
                .context(mContext)
                .setTitle("提示")
                .setContent("您还没有安装红杉树会议应用，是否下载？")
                .setBtnList(new int[]{R.string.app_cancel,R.string.app_ok})
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String btnText, int position, Dialog dialog) {
                        String url = "";
                        // Only OK (position 1) starts a download; cancel falls straight through to
                        // dismiss.
                        if(position == 1) {

                            // Uses the same pad test as onValidMeetingItemClick, so the installer
                            // matches the package that was looked for.
                            if (!ApplicationUtil.isPad(mContext)) {
                                url = "http://203.0.113.10/imtt.dd.qq.com/16891/16E4F92A795652AF4A0F4FDE48E7DD52.apk?mkey=57d8d8a1717dc490&f=b110&c=0&fsname=com.infowarelab.conference_5.5.5.1_18.apk&hsr=4d5s&p=.apk&n";
                                ActivityUtils.downloadFile(VmActivity.this, url);
                            } else {
                                url = "http://203.0.113.11/imtt.dd.qq.com/16891/CF3BEA1AC9CE5351554BACCB92CF4C66.apk?mkey=57d8d85d717dc490&f=d410&c=0&fsname=com.infowarelab.conferenceHD_5.5.5_17.apk&hsr=4d5s&p=.apk";
                                ActivityUtils.downloadFile(VmActivity.this, url);
                            }
                        }
                        // Dismisses the dialog on either button, after any download has been
                        // started.
                        dialog.dismiss();
                    }
                })
                .setShadow(true)
                .build()
                .show();
    }

}
