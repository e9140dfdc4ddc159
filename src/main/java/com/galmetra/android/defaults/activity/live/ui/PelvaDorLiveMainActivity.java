/*
 * Shows the live broadcasts for the current user and corporation, lets the user filter them by
 * broadcast state, and opens a broadcast or its replay in WatchActivity. onCreate wires the views,
 * asks the presenter to load, builds the list adapter, sends the user's head image to the live
 * service and logs in to the SDK. The SDK login fills pelvadorUserId, which enterLiveRoom later
 * passes on. The state filter popup writes the shared status field and hands it to the adapter,
 * which reloads. A tapped item is routed by its status to a toast, to a password popup or straight
 * to enterLiveRoom.
 */
package com.galmetra.android.defaults.activity.live.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.live.adapter.PelvaDorLiveMainAdapter;
import com.galmetra.android.defaults.activity.live.api.PelvaDorLiveService;
import com.galmetra.android.defaults.activity.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.activity.live.domain.PelvaDorUser;
import com.galmetra.android.defaults.activity.live.presenter.PelvaDorLiveMainPresenter;
import com.galmetra.android.defaults.activity.live.uilibs.Param;
import com.galmetra.android.defaults.activity.live.uilibs.watch.WatchActivity;
import com.galmetra.android.defaults.activity.live.util.UmengStatistics;
import com.galmetra.android.defaults.activity.live.view.PelvaDorLiveMainView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.util.DensityUtils;
import com.pelvador.business.PelvadorSDK;
import com.pelvador.business.data.UserInfo;
import com.pelvador.business.data.source.UserInfoDataSource;

import rx.Observer;

/**
 * 微吼直播列表页
 */
public class PelvaDorLiveMainActivity extends BaseMVPActivity<PelvaDorLiveMainPresenter>
        implements PelvaDorLiveMainView {
    private ImageView createBtn;
    private TextView liveListStateTextView;
    /**
     * Current list filter handed to the adapter: null means all, otherwise WAIT, LIVING, FINISH or
     * RECORD as picked in the state menu.
     */
    private String status;
    /**
     * SDK user id, null until the login callback succeeds; enterLiveRoom passes it only for live
     * broadcasts.
     */
    public String pelvadorUserId;

    /**
     * Created in showActivityInfoList; every state menu handler calls setStatus and updateData on
     * it.
     */
    PelvaDorLiveMainAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new UmengStatistics(this).recordEvent("PelvadorLiveView");
        setContentView(R.layout.pelvador_main);
        initFinishBtn(R.id.iv_back);
        liveListStateTextView = (TextView) findViewById(R.id.live_main_live_state_btn);
        liveListStateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                // minimum size first. This icon marks the menu as open, and the popup's dismiss
                // listener swaps it back.
                Drawable drawableTrue = getResources().getDrawable(
                        R.drawable.live_main_live_state_pop_show);
                drawableTrue.setBounds(0, 0, drawableTrue.getMinimumWidth(),
                        drawableTrue.getMinimumHeight());
                liveListStateTextView.setCompoundDrawables(null, null, drawableTrue, null);
                initLiveStateMenu();
            }
        });

        // Asks the presenter to load data for the current user id and corporation code.
        mPresenter.loadData(MainApplication.getUserId_2(), MainApplication.getCorpCode());

        createBtn = (ImageView) findViewById(R.id.pelvador_main_create_live_btn);
        createBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records a create event, then opens CreateLiveActivity with an explicit intent;
                // no result is awaited.
                new UmengStatistics(PelvaDorLiveMainActivity.this).recordEvent("live_create");
                Intent intent = new Intent();
                intent.setClass(PelvaDorLiveMainActivity.this, CreateLiveActivity.class);
                startActivity(intent);
            }
        });

        showActivityInfoList();

        // Sends the user's id and face URL to the live service as the head image. All three
        // observer callbacks are empty, so success and failure are both ignored here.
        PelvaDorUser pelvadorUser = new PelvaDorUser();
        pelvadorUser.setUserId(MainApplication.getUserId_2());
        pelvadorUser.setHead(MainApplication.getFaceUrl());
        ServiceManager.getService(PelvaDorLiveService.class)
                .updateUser(pelvadorUser, MainApplication.getCorpCode())
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
        // Logs in to the SDK with the same user id and a fixed password argument; the callback is
        // what fills pelvadorUserId.
        login(MainApplication.getUserId_2(), "000000");
    }

    /**
     * Builds a new popup each time the state label is tapped. The empty BitmapDrawable background,
     * together with outside-touchable and focusable, lets a touch outside or the back key close
     * it. The dismiss listener restores the closed arrow icon.
     */
    private void initLiveStateMenu() {
        View view = getLayoutInflater().inflate(R.layout.live_main_live_state_pop_layout, null);
        final PopupWindow liveStateMenuPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        liveStateMenuPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        liveStateMenuPopupWindow.setOutsideTouchable(true);
        liveStateMenuPopupWindow.setFocusable(true);
        liveStateMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawableFalse = getResources().getDrawable(
                        R.drawable.live_main_live_state_pop_hide);
                drawableFalse.setBounds(0, 0, drawableFalse.getMinimumWidth(),
                        drawableFalse.getMinimumHeight());
                liveListStateTextView.setCompoundDrawables(null, null, drawableFalse, null);
            }
        });
        TextView allButton = (TextView) view.findViewById(R.id.live_main_list_state_all);
        TextView notStartedButton = (TextView) view.findViewById(R.id.live_main_list_state_not_started);
        TextView livingButton = (TextView) view.findViewById(R.id.live_main_list_state_living);
        TextView finishedButton = (TextView) view.findViewById(R.id.live_main_list_state_finished);
        TextView playbackButton = (TextView) view.findViewById(R.id.live_main_list_state_playback);
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option sets the label text, closes the popup, stores its status code and
                // makes the adapter reload with updateData(true). The all option clears the filter
                // with null.
                liveListStateTextView.setText("全部");
                if (liveStateMenuPopupWindow != null)
                    liveStateMenuPopupWindow.dismiss();
                status = null;
                adapter.setStatus(status);
                adapter.updateData(true);
            }
        });
        notStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liveListStateTextView.setText("未开始");
                if (liveStateMenuPopupWindow != null)
                    liveStateMenuPopupWindow.dismiss();
                status = "WAIT";
                adapter.setStatus(status);
                adapter.updateData(true);
            }
        });
        livingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liveListStateTextView.setText("直播中");
                if (liveStateMenuPopupWindow != null)
                    liveStateMenuPopupWindow.dismiss();
                status = "LIVING";
                adapter.setStatus(status);
                adapter.updateData(true);
            }
        });
        finishedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liveListStateTextView.setText("已结束");
                if (liveStateMenuPopupWindow != null)
                    liveStateMenuPopupWindow.dismiss();
                status = "FINISH";
                adapter.setStatus(status);
                adapter.updateData(true);
            }
        });
        playbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liveListStateTextView.setText("可回放");
                if (liveStateMenuPopupWindow != null)
                    liveStateMenuPopupWindow.dismiss();
                status = "RECORD";
                adapter.setStatus(status);
                adapter.updateData(true);
            }
        });
        // Shown in the label's window at the top-right corner, moved 50 px in from the right edge
        // and 160 px down; the offsets are raw pixels, not dp.
        liveStateMenuPopupWindow.showAtLocation(liveListStateTextView, Gravity.TOP
                | Gravity.RIGHT, 50, 160);
    }

    /**
     * Binds a fresh adapter to the list, installs the tap routing and starts the first load with
     * updateData(true). Tap rules by item status: WAIT shows a toast. LIVING opens the password
     * popup when the password is non-blank and otherwise enters directly. FINISH does the same
     * only when enableRecord is true and otherwise shows a toast. Any other status, such as
     * RECORD, does nothing, and a null item shows a data error toast.
     */
    public void showActivityInfoList() {
        TbcListView listView = (TbcListView) findViewById(R.id.live_main_listview);
        adapter = new PelvaDorLiveMainAdapter(listView, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PelvaDorActivityInfo activityInfo = (PelvaDorActivityInfo) parent.getItemAtPosition(position);
                if (activityInfo != null) {
                    if ("WAIT".equals(activityInfo.getStatus())) {
                        ActivityUtils.showShortToast(PelvaDorLiveMainActivity.this, "直播未开始");
                    } else if ("LIVING".equals(activityInfo.getStatus())) {
                        if (StringUtils.isNotBlank(activityInfo.getPassword())) {
                            showEnterPassWordDialog(activityInfo);
                        } else {
                            enterLiveRoom(activityInfo);
                        }
                    } else if ("FINISH".equals(activityInfo.getStatus())) {
                        // enableRecord is a Boolean that may be null; null counts as replay
                        // disabled.
                        if (activityInfo.getEnableRecord() != null && activityInfo.getEnableRecord()) {
                            if (StringUtils.isNotBlank(activityInfo.getPassword())) {
                                showEnterPassWordDialog(activityInfo);
                            } else {
                                enterLiveRoom(activityInfo);
                            }
                        } else {
                            ActivityUtils.showShortToast(PelvaDorLiveMainActivity.this, "直播已结束");
                        }
                    }
                } else {
                    ActivityUtils.showShortToast(PelvaDorLiveMainActivity.this, "数据源错误");
                }
            }
        });
        adapter.updateData(true);
    }

    /**
     * The popup is 300 by 320 dp and created focusable so the edit text can take input. It is
     * shown centred on the content view before its buttons are wired.
     */
    private void showEnterPassWordDialog(final PelvaDorActivityInfo activityInfo) {
        View view = getLayoutInflater().inflate(R.layout.live_enter_password_dialog, null);
        final PopupWindow popupWindow = new PopupWindow(view, DensityUtils.dpToPx(PelvaDorLiveMainActivity.this, 300), DensityUtils.dpToPx(PelvaDorLiveMainActivity.this, 320), true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

        TextView cancelButton = (TextView) view.findViewById(R.id.btn_cancel);
        TextView confirmButton = (TextView) view.findViewById(R.id.btn_confirm);
        final AppCompatEditText passWordEditText = (AppCompatEditText) view.findViewById(R.id.live_main_recycler_view_item_live_lock_alert_password_edittext);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passWordEditText.getText().toString().trim();
                // Only reached for items whose password is non-blank, so getPassword is not null
                // here. The input is trimmed, but the match is exact and case-sensitive. On a
                // mismatch the popup stays open and a toast is shown.
                if (activityInfo.getPassword().equals(password)) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    enterLiveRoom(activityInfo);
                } else {
                    ActivityUtils.showShortToast(PelvaDorLiveMainActivity.this, "密码错误");
                }
            }
        });
    }

    /**
     * Fills a Param and starts WatchActivity with it. Live items get watch_type 1 and this
     * activity's pelvadorUserId. Finished items with recording enabled get watch_type 2 and the
     * static user_pelvador_id. Buffer 2, pixel type 1, orientation 0, frame rate 20 and bitrate
     * 500 are the same in both branches. Any other status starts nothing.
     */
    private void enterLiveRoom(PelvaDorActivityInfo activityInfo) {
        Param param = new Param();
        if ("LIVING".equals(activityInfo.getStatus())) {
            param.watchId = activityInfo.getRoomId();
            param.userName = MainApplication.getUserName();
            param.userPelvadorId = pelvadorUserId;
            param.bufferSecond = 2;
            param.pixel_type = 1;
            param.screenOri = 0;
            param.videoFrameRate = 20;
            param.videoBitrate = 500;
            param.watch_type = 1;
            param.liveType = activityInfo.getLiveType();
            param.summary = activityInfo.getIntroduction();

            Intent intent = new Intent(this,
                    WatchActivity.class);
            intent.putExtra("param", param);
            startActivity(intent);
        } else if ("FINISH".equals(activityInfo.getStatus())) {
            if (activityInfo.getEnableRecord() != null && activityInfo.getEnableRecord()) {
                param.watchId = activityInfo.getRoomId();
                param.userName = MainApplication.getUserName();
                param.userPelvadorId = MainApplication.user_pelvador_id;
                param.bufferSecond = 2;
                param.pixel_type = 1;
                param.screenOri = 0;
                param.videoFrameRate = 20;
                param.videoBitrate = 500;
                param.watch_type = 2;
                param.liveType = activityInfo.getLiveType();
                param.summary = activityInfo.getIntroduction();

                Intent data = new Intent(this,
                        WatchActivity.class);
                data.putExtra("param", param);
                startActivity(data);
            }
        }
    }

    /**
     * A null permission counts as allowed, so only an explicit false hides the create button.
     */
    @Override
    public void showCreateActivityBtn(Boolean createPermission) {
        if (createPermission == null || createPermission) {
            createBtn.setVisibility(View.VISIBLE);
        } else {
            createBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected PelvaDorLiveMainPresenter initPresenter() {
        return new PelvaDorLiveMainPresenter(this);
    }

    /**
     * Logs in through the SDK singleton. On success it writes the returned user_id to both this
     * field and MainApplication.user_pelvador_id, which the two enterLiveRoom branches read. A
     * null result, or an error that is only logged, leaves both values unchanged.
     */
    public void login(String accountId, String password) {
        PelvadorSDK.getInstance().login(accountId, password, new UserInfoDataSource.UserInfoCallback() {

            @Override
            public void onError(int code, String msg) {
                Log.e("PelvaDorLiveMainActivity", "errorCode:" + code + " errorReason:" + msg);
            }

            @Override
            public void onSuccess(UserInfo attach) {
                if (attach == null) {
                    return;
                } else {
                    MainApplication.user_pelvador_id = pelvadorUserId = attach.user_id;
                    System.out.println("user_pelvador_id--------》" + pelvadorUserId);
                }
            }
        });
    }
}
