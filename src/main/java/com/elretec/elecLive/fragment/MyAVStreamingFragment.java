/*
 * Runs the broadcaster's side of one live session. The host hands in the session detail through
 * updateData, and initData then reads its status to choose which buttons show, and starts
 * streaming at once if the session is in progress and already has a push URL. The play button
 * either asks the server to start the session and then streams to the URL it returns, or streams
 * directly. The close button confirms, ends the session on the server, refreshes the main list
 * screen if it is running, and finishes the host activity. The settings icon offers edit or
 * delete, and lifecycle callbacks are forwarded to the embedded streaming view.
 */
package com.elretec.elecLive.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elretec.base.CBaseFragment;
import com.elretec.elecLive.activity.EditElecLiveActivity;
import com.elretec.elecLive.activity.ElecLiveMyMainActivity;
import com.elretec.elecLive.dialog.AlertElecLiveCloseDialog;
import com.elretec.elecLive.dialog.ElecLiveEditDeleteChoceDialog;
import com.elretec.elecLive.entity.EXPElecLiveManagerDetail;
import com.elretec.electricAndorid.R;
import com.elretec.util.CUrl;
import com.qiniu.pili.droid.streaming.demo.fragment.AVStreamingFragment;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.windget.AutoLoadImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播推流页面
 *
 */
public class MyAVStreamingFragment extends CBaseFragment {

    /**
     * Read from the arguments in onCreateView and sent as the elecLiveId parameter of every server
     * call here.
     */
    private String elecLiveId;

    TextView play_tv, close_tv;
    AutoLoadImageView liveCover;
    ImageView icon_setting;

    private Activity activity;

    /**
     * Filled in onCreateView from the display metrics; static, so every instance shares the last
     * values written.
     */
    private static int screenWidth, screenHeight;
    AVStreamingFragment aVStreamingFragment;

    /**
     * Set only through updateData; its status string drives all the button logic, and
     * startElecLive may overwrite its pushStreamUrl.
     */
    private EXPElecLiveManagerDetail data;

    /**
     * Puts the id in the arguments bundle, which Android keeps when it recreates the fragment, so
     * onCreateView can read it back.
     */
    public static MyAVStreamingFragment getInstance(String elecLiveId) {
        MyAVStreamingFragment f = new MyAVStreamingFragment();
        Bundle b = new Bundle();
        b.putString("elecLiveId", elecLiveId);
        f.setArguments(b);
        return f;

    }

    @Override
    public void initData() {
        super.initData();

        // Starts streaming only when both hold: for example, status "进行中" with a non-empty
        // pushStreamUrl streams, but the same status with an empty URL only switches the buttons
        // below.
        if (data != null && !CommonUtil.isNullOrEmpty(data.pushStreamUrl) && data.status.equals("进行中")) {
            createElecLive();
            icon_setting.setVisibility(View.INVISIBLE);
            close_tv.setVisibility(View.VISIBLE);
        }

        // Needs data to be set by updateData first, because the status is read here without a null
        // check. Not started shows settings and hides close, in progress does the reverse, and
        // ended hides both. Any other status leaves visibility as it was.
        if (data.status.equals("未开始")) {
            icon_setting.setVisibility(View.VISIBLE);
            close_tv.setVisibility(View.INVISIBLE);
        } else if (data.status.equals("进行中")) {
            icon_setting.setVisibility(View.INVISIBLE);
            close_tv.setVisibility(View.VISIBLE);
        } else if (data.status.equals("直播已结束")) {
            icon_setting.setVisibility(View.INVISIBLE);
            close_tv.setVisibility(View.INVISIBLE);
        }
        liveCover.load(data.liveCover);
    }

    @Override
    protected void initView() {
        super.initView();

        close_tv.setVisibility(View.INVISIBLE);
        close_tv.setVisibility(View.INVISIBLE);

        // Looks the streaming view up in the fragment's own root view, so getView() must already
        // return the layout inflated in onCreateView.
        aVStreamingFragment = (AVStreamingFragment) getView().findViewById(R.id.aVStreamingFragment);
        play_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (data != null) {
                    // Not started goes through the server start call, which streams on success.
                    // Ended does nothing. Any other status streams at once with the current
                    // pushStreamUrl.
                    if (data.status.equals("未开始")) {
                        startElecLive();
                    } else {
                        if (data.status.equals("直播已结束")) {
                            return;
                        }
                        createElecLive();
                    }

                }
            }
        });
        close_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (data != null) {
                    // finishElecLive runs only from the dialog's finish callback, after the user
                    // confirms.
                    new AlertElecLiveCloseDialog(context, new AlertElecLiveCloseDialog.OnCallBackListener() {

                        @Override
                        public void finish() {
                            finishElecLive();
                        }
                    }).show();
                }
            }
        });
        icon_setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (data != null) {
                    new ElecLiveEditDeleteChoceDialog(context, new ElecLiveEditDeleteChoceDialog.CallbackListener() {

                        @Override
                        public void onEdit() {
                            // Opens the editor by data.id rather than by the elecLiveId argument.
                            EditElecLiveActivity.toActivity(context, data.id);
                        }

                        @Override
                        public void onDelete() {
                            saveDeleteElecLive();
                        }
                    }).show();
                }
            }
        });
        // Hands back navigation to the host activity; the tap does nothing while activity is
        // unset.
        head_goback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });

    }

    /**
     * Hides the play button and cover so the streaming view shows, configures it with
     * data.pushStreamUrl, calls k() and shows close. Requires data to be non-null. The full-screen
     * callbacks are left empty.
     */
    public void createElecLive() {
        play_tv.setVisibility(View.INVISIBLE);
        liveCover.setVisibility(View.INVISIBLE);

        aVStreamingFragment.a(context,
                data.pushStreamUrl, //推流地址
                false);

        aVStreamingFragment.k();
        close_tv.setVisibility(View.VISIBLE);
        aVStreamingFragment.setOnFullScreenChangeListener(new AVStreamingFragment.OnFullScreenChangeListener() {

            @Override
            public void onfullScren() {
            }

            @Override
            public void onSmallScren() {
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // activity stays null unless the context is an Activity, which is why every use of it is
        // null-checked.
        if (context instanceof Activity) {
            activity = context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.eleclive_avstreamingview, container, false);
        root_lay = (ViewGroup) view.findViewById(R.id.root_lay);

        elecLiveId = getArguments().getString("elecLiveId");
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        play_tv = (TextView) view.findViewById(R.id.play_tv);
        close_tv = (TextView) view.findViewById(R.id.close_tv);

        head_goback = (ImageView) view.findViewById(R.id.head_goback);

        liveCover = (AutoLoadImageView) view.findViewById(R.id.liveCover);
        icon_setting = (ImageView) view.findViewById(R.id.icon_setting);

        return view;
    }

    @Override
    public void onVisableChange(boolean isVisible) {
    }

    ViewGroup root_lay;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The same guard as in onPause and onResume: each forward is skipped until the streaming
        // view exists and its k field is non-null.
        if (aVStreamingFragment != null && aVStreamingFragment.k != null) {
            aVStreamingFragment.j();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (aVStreamingFragment != null && aVStreamingFragment.k != null) {
            aVStreamingFragment.d();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (aVStreamingFragment != null && aVStreamingFragment.k != null) {
            // Resuming repeats the k() call that createElecLive makes after configuring the view.
            aVStreamingFragment.k();
        }
    }

    /**
     * Must be called before initData runs. The object is stored as given, so later changes to its
     * pushStreamUrl are seen by the caller too.
     */
    public void updateData(EXPElecLiveManagerDetail data) {
        this.data = data;
    }

    /**
     * Asks the server to start the session. On failure it shows the message and finishes the host
     * activity, so the screen never stays up in a half-started state.
     */
    protected void startElecLive() {
        String url = CUrl.startElecLive;

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("elecLiveId", "" + elecLiveId);

        showProgressDialog("正在开启", false);

        HttpUtil.get(params, url, new BaseParser<String>() {

            @Override
            public void pareserError(CoreDomain domain, String msg) {
                closeProgressDialog();
                showToastMsg(msg);

                if (activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void pareserAll(CoreDomain domain, String jsonData) {
                closeProgressDialog();
                if (data != null) {
                    // The whole response string becomes the push URL that createElecLive streams
                    // to next.
                    data.pushStreamUrl = jsonData;
                }

                createElecLive();

            }
        });
    }

    /**
     * Ends the session on the server. Success refreshes the running main list screen so it shows
     * the new status, then closes this one. Failure only shows the message.
     */
    protected void finishElecLive() {
        String url = CUrl.saveFinishElecLive;

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("elecLiveId", "" + elecLiveId);

        showProgressDialog("正在关闭直播", false);

        HttpUtil.get(params, url, new BaseParser<String>() {

            @Override
            public void pareserError(CoreDomain domain, String msg) {
                closeProgressDialog();
                showToastMsg(msg);

            }

            @Override
            public void pareserAll(CoreDomain domain, String jsonData) {
                closeProgressDialog();

                // getRuningActivity may still return null, so the cast result is checked before
                // refreshData.
                if (AppContext.getInstance().isActivityRuning(ElecLiveMyMainActivity.class)) {
                    ElecLiveMyMainActivity ac = (ElecLiveMyMainActivity) AppContext.getInstance().getRuningActivity(ElecLiveMyMainActivity.class);
                    if (ac != null) {
                        ac.refreshData();
                    }
                }
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Deletes the session on the server. Unlike start and finish, success only shows the server's
     * message and the screen stays open.
     */
    protected void saveDeleteElecLive() {
        String url = CUrl.saveDeleteElecLive;

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("elecLiveId", "" + elecLiveId);

        showProgressDialog("正在删除", false);

        HttpUtil.get(params, url, new BaseParser<String>() {

            @Override
            public void pareserError(CoreDomain domain, String msg) {
                closeProgressDialog();
                showToastMsg(msg);

            }

            @Override
            public void pareserAll(CoreDomain domain, String jsonData) {
                closeProgressDialog();
                // Appending "" turns a null message into the text "null" instead of passing null
                // to showToastMsg.
                showToastMsg(domain.getMessage() + "");
            }
        });
    }

}
