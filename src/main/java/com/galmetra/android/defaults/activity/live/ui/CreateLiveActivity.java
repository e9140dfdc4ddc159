/*
 * Collects a title, summary and cover image for a video live session, plus a viewing permission
 * and an optional share target, then hands the built activity info and cover path to
 * CreateLivePresenter. The cover comes back from the camera or the system album through
 * onActivityResult. The permission comes from CreateLivePermissionActivity through the same
 * method. The presenter is built with this activity as its CreateLiveView, and startLive is that
 * view's callback: it either opens BroadcastActivity through skipBroadcastActivity or starts a
 * share. The click handlers, the result handler and startLive all share the viewType, passWord,
 * cover path and share-choice fields.
 */
package com.galmetra.android.defaults.activity.live.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcMenuDialog;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.AppPathUtil;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.activity.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.activity.live.presenter.CreateLivePresenter;
import com.galmetra.android.defaults.activity.live.uilibs.Param;
import com.galmetra.android.defaults.activity.live.uilibs.broadcast.BroadcastActivity;
import com.galmetra.android.defaults.activity.live.util.LiveShare;
import com.galmetra.android.defaults.activity.live.util.UmengStatistics;
import com.galmetra.android.defaults.activity.live.view.CreateLiveView;
import com.galmetra.android.defaults.activity.me.util.MeUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 描述：创建直播页面.
 */
public class CreateLiveActivity extends BaseMVPActivity<CreateLivePresenter> implements CreateLiveView {

    private EditText liveTitleTextView;
    private TextView liveCoverTitleTextView;
    private EditText liveSummaryTextView;
    private Button startLiveBtn;
    private ImageView setPasswordBtn;
    private ImageView coverImageView;
    private ImageView shareCircleBtn;
    private ImageView shareWechatBtn;
    /**
     * Sent as the activity's view type. It starts as PUBLIC and becomes PRIVATE only when the
     * permission screen returns a password result.
     */
    private String viewType = "PUBLIC";
    /**
     * Null until the permission screen returns a password; whatever it holds is copied into the
     * activity info when the start button is pressed.
     */
    private String passWord;
    /**
     * Cover image path. The start button refuses to proceed while it is blank. For the camera it
     * is set from the camera result; for the album it is set from the album result.
     */
    private String mLiveCoverFilePath;
    /**
     * Path handed to the camera. It becomes the cover path only when the camera returns a photo.
     */
    private String mCameraCoverFilePath;
    /**
     * Set by startLive to the created activity and read by skipBroadcastActivity, which shows an
     * error toast instead of opening the broadcast screen while it is null.
     */
    private PelvaDorActivityInfo mPelvaDorActivityInfo;

    /**
     * Request code for the permission screen; onActivityResult matches it to read the chosen view
     * type and password.
     */
    public static final int PERMISSIONREQUESTCODE = 1000;
    public static final int PERMISSIONRESULTCODE = 1001;

    /**
     * Turns the share choice kept in mSHARE_MEDIA into a share platform. There is no entry for 0,
     * so startLive looks a value up only when the choice is 1 or higher.
     */
    public static final Map<Integer, SHARE_MEDIA> MSHAREMEDIAMAP = new HashMap<Integer, SHARE_MEDIA>() {
        {
            put(1, SHARE_MEDIA.WEIXIN_CIRCLE);
            put(2, SHARE_MEDIA.WEIXIN);
        }
    };

    // 0: no sharing, 1: WeChat moments, 2: WeChat
    private Integer mSHARE_MEDIA = 0;

    /**
     * Must run after setContentView, because initViews looks up views in the inflated layout.
     */
    private void initComponents() {
        initFinishBtn(R.id.iv_back);
        initViews();
    }

    private void initViews() {
        liveTitleTextView = (EditText) findViewById(R.id.create_live_set_title);
        liveCoverTitleTextView = (TextView) findViewById(R.id.create_live_set_cover_title);
        liveSummaryTextView = (EditText) findViewById(R.id.create_live_set_summary);
        startLiveBtn = (Button) findViewById(R.id.create_live_start);
        setPasswordBtn = (ImageView) findViewById(R.id.set_password_btn);
        coverImageView = (ImageView) findViewById(R.id.create_live_set_cover);
        shareCircleBtn = (ImageView) findViewById(R.id.create_live_share_platform_circle_btn);
        shareWechatBtn = (ImageView) findViewById(R.id.create_live_share_platform_wechat_btn);
        LinearLayout liveContainer = (LinearLayout) findViewById(R.id.create_live_container);

        // Passes the current choice so the permission screen opens with it preselected; the answer
        // returns through onActivityResult under PERMISSIONREQUESTCODE.
        setPasswordBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("viewType", viewType);
                intent.putExtra("passWord", passWord);
                intent.setClass(CreateLiveActivity.this, CreateLivePermissionActivity.class);
                startActivityForResult(intent, PERMISSIONREQUESTCODE);
            }
        });

        // The label and the image both open the same camera-or-album menu, so a cover can be
        // picked again after the label has been hidden.
        liveCoverTitleTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedLiveCover();
            }
        });

        coverImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedLiveCover();
            }
        });

        startLiveBtn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Checks run in the order title, summary, cover. The first blank one shows a toast
                // and returns, so nothing reaches the presenter until all three are set.
                String liveTitle = liveTitleTextView.getText().toString().trim();
                String liveSummary = liveSummaryTextView.getText().toString().trim();
                if (StringUtils.isBlank(liveTitle)) {
                    ActivityUtils.showShortToast(CreateLiveActivity.this, "直播标题没写哦");
                    return;
                }
                if (StringUtils.isBlank(liveSummary)) {
                    ActivityUtils.showShortToast(CreateLiveActivity.this, "直播简介没写哦");
                    return;
                }

                // An empty cover path left by a failed album lookup counts as blank here too.
                if (StringUtils.isBlank(mLiveCoverFilePath)) {
                    ActivityUtils.showShortToast(CreateLiveActivity.this, "直播封面没有哦");
                    return;
                }

                UmengStatistics umengStatistics = new UmengStatistics(CreateLiveActivity.this);
                umengStatistics.recordEvent("live_will_start");

                // The start time is the current time in milliseconds since the epoch, and the live
                // type is always VIDEO.
                PelvaDorActivityInfo pelvadorActivityInfo = new PelvaDorActivityInfo();
                pelvadorActivityInfo.setActivityName(liveTitle);
                pelvadorActivityInfo.setStartTime(new Date().getTime());
                pelvadorActivityInfo.setAnchorName(MainApplication.getUserName());
                pelvadorActivityInfo.setIntroduction(liveSummary);
                pelvadorActivityInfo.setViewType(viewType);
                pelvadorActivityInfo.setPassword(passWord);
                pelvadorActivityInfo.setLiveType("VIDEO");
                pelvadorActivityInfo.setAnchorFaceUrl(MainApplication.getFaceUrl());

                // The app key and secret come from string resources. The presenter was given this
                // activity as its view in initPresenter, and startLive is the view method that
                // receives a created activity.
                mPresenter.createLiveActivity(mLiveCoverFilePath, MainApplication.getUserId_2(), MainApplication.getCorpCode(), pelvadorActivityInfo, getResources().getString(R.string.pelvador_app_key), getResources().getString(R.string.pelvador_secret_key));


            }
        });

        // The two share buttons act as a pair with at most one selected. This one moves the choice
        // from 0 to 1, from 1 to 0 and from 2 to 1, and it always resets the other button to
        // normal.
        shareCircleBtn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                if (mSHARE_MEDIA.intValue() == 0) {
                    shareCircleBtn.setImageResource(R.drawable.live_share_platform_circle_selected);
                    shareWechatBtn.setImageResource(R.drawable.live_share_platform_wechat_normal);
                    mSHARE_MEDIA = 1;
                } else if (mSHARE_MEDIA.intValue() == 1) {
                    shareCircleBtn.setImageResource(R.drawable.live_share_platform_circle_normal);
                    shareWechatBtn.setImageResource(R.drawable.live_share_platform_wechat_normal);
                    mSHARE_MEDIA = 0;
                } else if (mSHARE_MEDIA.intValue() == 2) {
                    shareCircleBtn.setImageResource(R.drawable.live_share_platform_circle_selected);
                    shareWechatBtn.setImageResource(R.drawable.live_share_platform_wechat_normal);
                    mSHARE_MEDIA = 1;
                }
            }
        });

        // Mirrors the circle handler: 0 and 1 both become 2, and 2 becomes 0, with the circle
        // button reset to normal each time.
        shareWechatBtn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (mSHARE_MEDIA.intValue() == 0) {
                    shareCircleBtn.setImageResource(R.drawable.live_share_platform_circle_normal);
                    shareWechatBtn.setImageResource(R.drawable.live_share_platform_wechat_selected);
                    mSHARE_MEDIA = 2;
                } else if (mSHARE_MEDIA.intValue() == 1) {
                    shareCircleBtn.setImageResource(R.drawable.live_share_platform_circle_normal);
                    shareWechatBtn.setImageResource(R.drawable.live_share_platform_wechat_selected);
                    mSHARE_MEDIA = 2;
                } else if (mSHARE_MEDIA.intValue() == 2) {
                    shareCircleBtn.setImageResource(R.drawable.live_share_platform_circle_normal);
                    shareWechatBtn.setImageResource(R.drawable.live_share_platform_wechat_normal);
                    mSHARE_MEDIA = 0;
                }
            }
        });

    }

    /**
     * Shows a two-item menu in which item 0 opens the camera and item 1 opens the system album;
     * either result arrives in onActivityResult.
     */
    private void selectedLiveCover() {
        new TbcMenuDialog.Builder()
                .context(this)
                .title(ResourcesUtils.getString(R.string.create_live_set_live_cover))
                .items(ResourcesUtils.getString(R.string.app_menu_select_from_camera),
                        ResourcesUtils.getString(R.string.app_menu_select_from_alum))
                .itemSelectedListener(new TbcMenuDialog.ItemSelectedListener() {
                    @Override
                    public void itemSelected(String item, int position) {
                        if (position == 0) {
                            // Random UUID without dashes, plus ".png", in the image cache
                            // directory. For example, "3f2a…e1.png". The path is kept before the
                            // camera opens, because the camera result branch takes the image from
                            // this same path.
                            String imgName = UUID.randomUUID().toString()
                                    .replace("-", "") + ".png";
                            File imgFile = new File(AppPathUtil.getImageDiskCacheDir(MainApplication
                                    .getInstance()), imgName);
                            mCameraCoverFilePath = imgFile.getPath();
                            MeUtil mMeUtil = new MeUtil();
                            mMeUtil.openCamera(CreateLiveActivity.this, mCameraCoverFilePath);
                        } else if (position == 1) {
                            MeUtil mMeUtil = new MeUtil();
                            // The album result carries a content Uri, which onActivityResult
                            // resolves to a file path through MediaStore.
                            mMeUtil.openSystemAlbum(CreateLiveActivity.this);
                        }
                    }
                })
                .build()
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share SDK first, before the result code is checked, so share
        // callbacks arrive however the share screen ended.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK is ignored, so the current cover and permission stay as
        // they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == 200) { // 拍照
                System.out.println("--拍照--");
                // The camera wrote its photo to mCameraCoverFilePath, so that path becomes the
                // cover, and the label is swapped for the image preview.
                mLiveCoverFilePath = mCameraCoverFilePath;
                liveCoverTitleTextView.setVisibility(View.GONE);
                coverImageView.setVisibility(View.VISIBLE);

                Glide.with(this).load(mLiveCoverFilePath).crossFade().into(coverImageView);

            } else if (requestCode == 300) { // 读取相册图片
                // Stays empty if the cursor is null, has no rows or lacks the DATA column. An
                // empty cover path then makes the start button refuse to proceed.
                String imgPath = "";
                // When no intent comes back, the cover path keeps its previous value and the
                // preview below just reloads it.
                if (data != null) {
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        String[] filePathColumns = {MediaStore.Images.Media.DATA};
                        Cursor c = this.getContentResolver().query(selectedImage,
                                filePathColumns, null, null, null);
                        if (c != null) {
                            try {
                                if (c.moveToFirst()) {
                                    int columnIndex = c.getColumnIndex(filePathColumns[0]);
                                    if (columnIndex >= 0) {
                                        imgPath = c.getString(columnIndex);
                                    }
                                }
                            } finally {
                                // Closed in finally so the cursor is released even if reading the
                                // column throws.
                                c.close();
                            }
                        }
                    }
                    mLiveCoverFilePath = imgPath;
                }
                liveCoverTitleTextView.setVisibility(View.GONE);
                coverImageView.setVisibility(View.VISIBLE);
                Glide.with(this).load(mLiveCoverFilePath).crossFade().into(coverImageView);
            } else if (requestCode == PERMISSIONREQUESTCODE) {
                // The values are the constants defined in CreateLivePermissionActivity. Any other
                // value leaves viewType, passWord and the icon unchanged.
                String permissiontype = data.getStringExtra(CreateLivePermissionActivity.PERMISSIONTYPE);
                if ("permission_public".equals(permissiontype)) {
                    viewType = "PUBLIC";
                    setPasswordBtn.setImageResource(R.drawable.create_live_public_icon);
                } else if ("permission_password".equals(permissiontype)) {
                    String passwordcontent = data.getStringExtra(CreateLivePermissionActivity.PASSWORDCONTENT);
                    viewType = "PRIVATE";
                    passWord = passwordcontent;
                    setPasswordBtn.setImageResource(R.drawable.create_live_private_icon);
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen-view event is recorded before the layout is set, and initComponents must
        // follow setContentView.
        UmengStatistics umengStatistics = new UmengStatistics(this);
        umengStatistics.recordEvent("PelvadorLiveCreatView");
        setContentView(R.layout.create_live);
        initComponents();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
    }


    /**
     * Opens BroadcastActivity with the title, activity id, room id and access token of the created
     * activity, then finishes so this screen is not returned to. The bitrate, frame rate, buffer,
     * pixel type and orientation values are fixed here and are not taken from the activity info.
     */
    public void skipBroadcastActivity() {
        if (mPelvaDorActivityInfo != null) {
            Intent intent = new Intent(CreateLiveActivity.this, BroadcastActivity.class);
            Param param = new Param();
            param.liveTitle = mPelvaDorActivityInfo.getActivityName();
            param.activityId = mPelvaDorActivityInfo.getActivityId();
            param.broId = mPelvaDorActivityInfo.getRoomId();
            param.broToken = mPelvaDorActivityInfo.getAccessToken();
            param.videoBitrate = 500;
            param.videoFrameRate = 20;
            param.bufferSecond = 2;
            param.pixel_type = 2;
            param.screenOri = 0;
            intent.putExtra("param", param);
            startActivity(intent);
            CreateLiveActivity.this.finish();
        } else {
            // Reached when startLive has not yet stored a created activity.
            ActivityUtils.showShortToast(this, "数据错误");
        }
    }

    @Override
    public void startLive(PelvaDorActivityInfo pelvaDorActivityInfo) {
        // Stored before the share decision, so skipBroadcastActivity can read it whichever branch
        // runs.
        mPelvaDorActivityInfo = pelvaDorActivityInfo;
        String activityId = pelvaDorActivityInfo.getActivityId();
        String title = pelvaDorActivityInfo.getActivityName();
        StringBuilder hrefBuilder = new StringBuilder();
        hrefBuilder.append("http://").append(AppEnvConstants.host).append("/live/myLive/visitor/visitorAccess");
        hrefBuilder.append("?activityId=").append(activityId);
        hrefBuilder.append("&corpCode=").append(MainApplication.getCorpCode());
        // With no share target chosen (0), it goes straight to the broadcast screen. Otherwise it
        // only starts the share and does not open the broadcast screen in this method.
        if (mSHARE_MEDIA.intValue() < 1) {
            skipBroadcastActivity();
        } else {
            // The activity name is passed as both of the first two arguments, since title holds
            // that same name.
            new LiveShare(this).socializeShare(pelvaDorActivityInfo.getActivityName(), title,
                    hrefBuilder.toString(), MSHAREMEDIAMAP.get(mSHARE_MEDIA));
        }
    }

    @Override
    protected CreateLivePresenter initPresenter() {
        // Hands this activity to the presenter as its CreateLiveView.
        return new CreateLivePresenter(this);
    }
}
