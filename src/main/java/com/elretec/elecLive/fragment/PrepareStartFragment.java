/*
 * Shows the pre-start screen for one live broadcast and lets the host start, continue, close, edit
 * or delete it. The broadcast id comes from the fragment arguments. The detail object is pushed in
 * through updateData, and initData needs it already set, because it reads its status to pick the
 * play label and decide whether the settings icon or the close button shows. Button handlers
 * either open another activity directly or send one of three HTTP requests, each carrying only
 * elecLiveId. A successful close or delete, and a failed start, finish the host activity. A
 * successful start stores the returned push stream URL and opens the publish screen.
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
import com.elretec.elecLive.activity.ElecLivePublishActivity;
import com.elretec.elecLive.dialog.AlertElecLiveCloseDialog;
import com.elretec.elecLive.dialog.ElecLiveEditDeleteChoceDialog;
import com.elretec.elecLive.entity.EXPElecLiveManagerDetail;
import com.elretec.electricAndorid.R;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.windget.AutoLoadImageView;

import java.util.HashMap;
import java.util.Map;

public class PrepareStartFragment extends CBaseFragment {

    /**
     * Live detail set only by updateData and null until then; each click handler that reads it
     * checks for null first.
     */
    private EXPElecLiveManagerDetail data;
    /**
     * Assigned in onActivityCreated only when the context is an Activity; request callbacks finish
     * it only when it is non-null.
     */
    private Activity activity;
    /**
     * Read from the arguments in onCreateView.
     */
    private String elecLiveId;
    ViewGroup root_lay;
    TextView play_tv;
    AutoLoadImageView liveCover;
    TextView close_tv;
    /**
     * Static, so the values from the latest onCreateView are shared by every instance.
     */
    private static int screenHeight;
    private static int screenWidth;
    ImageView icon_setting;

    /**
     * Stores the id under the key "elecLiveId", the same key onCreateView reads back, so instances
     * need to be made here for getArguments to hold the id.
     */
    public static PrepareStartFragment getInstance(String elecLiveId) {
        PrepareStartFragment newFragment = new PrepareStartFragment();
        Bundle bundle = new Bundle();
        bundle.putString("elecLiveId", elecLiveId);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    /**
     * On error the progress dialog closes and the server message is toasted, leaving the screen
     * open; on success the host activity is finished.
     */
    protected void finishElecLive() {
        String url = CUrl.saveFinishElecLive;
        Map<String, String> parames = new HashMap<>();
        // Concatenating with an empty string turns a null id into the text "null" instead of
        // putting null into the map.
        parames.put("elecLiveId", "" + elecLiveId);
        showProgressDialog("正在关闭直播", false);
        HttpUtil.get(parames, url, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String data) {
                closeProgressDialog();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // This block applies the in-progress styling only when a push stream URL is present; the
        // status chain below applies the same styling for "进行中" either way.
        if (data != null && !CommonUtil.isNullOrEmpty(data.pushStreamUrl)) {
            if (data.status.equals("进行中")) {
                play_tv.setText("继续直播");
                close_tv.setVisibility(View.VISIBLE);
                icon_setting.setVisibility(View.INVISIBLE);
                close_tv.setVisibility(View.VISIBLE);
            }
        }

        // A "未开始" status shows settings and hides close; "进行中" relabels play and shows close;
        // "直播已结束" relabels play and hides both. Any other status leaves the views as initView set
        // them.
        if (data.status.equals("未开始")) {
            icon_setting.setVisibility(View.VISIBLE);
            close_tv.setVisibility(View.INVISIBLE);
        } else if (data.status.equals("进行中")) {
            play_tv.setText("继续直播");
            icon_setting.setVisibility(View.INVISIBLE);
            close_tv.setVisibility(View.VISIBLE);
        } else if (data.status.equals("直播已结束")) {
            play_tv.setText("直播已结束");
            icon_setting.setVisibility(View.INVISIBLE);
            close_tv.setVisibility(View.INVISIBLE);
        }
        // The cover is loaded for every status.
        liveCover.load(data.liveCover);
    }

    @Override
    protected void initView() {
        super.initView();
        // Close stays hidden until initData picks its visibility from the status.
        close_tv.setVisibility(View.INVISIBLE);
        close_tv.setVisibility(View.INVISIBLE);
        play_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For "未开始" the broadcast is started on the server first; for "直播已结束" only a toast
                // appears; any other status, such as "进行中", goes straight to the publish screen
                // with data.id.
                if (data != null) {
                    if (data.status.equals("未开始")) {
                        startElecLive();
                    } else if (data.status.equals("直播已结束")) {
                        showToastMsg("直播已结束");
                    } else {
                        ElecLivePublishActivity.toActivity(context, data.id);
                    }
                }
            }
        });
        close_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data != null) {
                    // The close request is sent only from the dialog's finish callback, after the
                    // user confirms.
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
            public void onClick(View view) {
                if (data != null) {
                    // Edit opens the edit screen for data.id; delete sends the delete request for
                    // elecLiveId.
                    new ElecLiveEditDeleteChoceDialog(context, new ElecLiveEditDeleteChoceDialog.CallbackListener() {
                        @Override
                        public void onEdit() {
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
        // head_goback is assigned in onCreateView.
        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (context instanceof Activity) {
            this.activity = context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.eleclive_prepare_start_view, container, false);

        this.root_lay = (ViewGroup) view.findViewById(R.id.root_lay);
        // getArguments() must be non-null here, which holds when the fragment was made through
        // getInstance.
        this.elecLiveId = getArguments().getString("elecLiveId");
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
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Unlike finishElecLive, a success also toasts the server's message before finishing the
     * activity.
     */
    protected void saveDeleteElecLive() {
        String url = CUrl.saveDeleteElecLive;
        Map<String, String> parames = new HashMap<>();
        parames.put("elecLiveId", "" + elecLiveId);
        showProgressDialog("正在删除", false);
        HttpUtil.get(parames, url, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String data) {
                closeProgressDialog();
                showToastMsg("" + coreDomain.getMessage());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Unlike the other requests, a failure here also finishes the host activity. On success the
     * response string becomes data.pushStreamUrl before the publish screen opens with data.id.
     */
    protected void startElecLive() {
        String url = CUrl.startElecLive;
        Map<String, String> parames = new HashMap<>();
        parames.put("elecLiveId", "" + elecLiveId);
        showProgressDialog("正在开启", false);
        HttpUtil.get(parames, url, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
                closeProgressDialog();
                showToastMsg(message);
                if (activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String data) {
                closeProgressDialog();
                if (PrepareStartFragment.this.data != null) {
                    PrepareStartFragment.this.data.pushStreamUrl = data;
                }
                ElecLivePublishActivity.toActivity(context, PrepareStartFragment.this.data.id);
            }
        });
    }

    @Override
    public void onVisableChange(boolean isVisbleToUser) {

    }

    /**
     * Only stores the object; no view is touched, so the screen reflects it the next time initData
     * runs.
     */
    public void updateData(EXPElecLiveManagerDetail data) {
        this.data = data;
    }
}
