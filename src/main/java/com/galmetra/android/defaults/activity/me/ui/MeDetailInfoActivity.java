/*
 * Shows the signed-in user's profile and lets the user edit single fields and replace the head
 * image. The presenter is asked for user info in onCreate, and its showInfo callback fills the
 * views, binds one click handler per row and keeps the object as tmpUserInfo. Edited values come
 * back through onActivityResult, are written into tmpUserInfo, redrawn, and raise hasModified. A
 * new head image goes through a permission check, a menu, the camera or album, then a crop screen,
 * and the presenter resolves its server path. Leaving by the back button or the back key uploads
 * tmpUserInfo once, only if something changed.
 */
package com.galmetra.android.defaults.activity.me.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcMenuDialog;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.AppPathUtil;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.me.presenter.MeDetailInfoPresenter;
import com.galmetra.android.defaults.activity.me.util.MeUtil;
import com.galmetra.android.defaults.activity.me.view.MeDetailInfoView;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;

import java.io.File;
import java.util.UUID;

/**
 * 个人资料页面
 */
public class MeDetailInfoActivity extends BaseMVPActivity<MeDetailInfoPresenter> implements MeDetailInfoView {
    /**
     * Presenter used for every call this screen makes; the one built in initData, not the one from
     * initPresenter, receives these calls.
     */
    private MeDetailInfoPresenter mMeDetailInfoPresenter;
    private Context mContext;
    private Activity mActivity;
    /**
     * Path of the photo file the camera is told to write to; kept so the crop step triggered by
     * request code 200 can read the same file.
     */
    private String mPhotoFilePath;

    // 定义请求永久权限参数
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 2;
    /**
     * Request code passed with the storage permission request made before opening the album.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 3;
    // 存修改过的用户信息
    private UserInfo tmpUserInfo;
    // 用户信息是否被修改过，若被修改过，onBack时更新更用户信息
    private boolean hasModified = false;
    /**
     * These views are assigned in showInfo; the show methods below write to them, so showInfo must
     * run before any of them is called.
     */
    private ImageView headIv;
    private TextView phoneTv;
    private TextView emailTv;
    private TextView qqTv;
    private TextView wechatTv;
    private TextView remarkTv;
    private TextView addressTv;

    @Override
    protected MeDetailInfoPresenter initPresenter() {
        return new MeDetailInfoPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_detail_info_activity);

        initData();
        initComponents();
        loadData();
    }

    /**
     * Both context fields point at this activity; they are used inside anonymous listeners where
     * this would mean the listener.
     */
    private void initData() {
        mContext = this;
        mActivity = this;
        mMeDetailInfoPresenter = new MeDetailInfoPresenter(this);
    }

    private void initComponents() {
        TbcDrawableTextView back = (TbcDrawableTextView) findViewById(R.id.iv_back);
        if (back != null) {
            back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBack();
                }
            });
        }
    }

    /**
     * Starts the async load; the presenter answers through showInfo, which builds the rest of the
     * screen.
     */
    private void loadData() {
        mMeDetailInfoPresenter.getUserInfo();
    }

    /**
     * 进入地址页面
     */
    private void navigateToAddressActivity(View view) {
        Intent addressIntent = new Intent(mContext, MeAddressActivity.class); // 进入地址页面
        startActivity(addressIntent);
    }

    /**
     * 进入编辑页面
     */
    private void navigateToEditActivity(View view) {
        // The tapped row's content description becomes the field type and its tag the current
        // value; the row listeners in showInfo set the tag from the row's TextView just before
        // calling this.
        Intent editIntent = new Intent(mContext, MeEditActicity.class);
        editIntent.putExtra("USER_INFO_TYPE", view.getContentDescription());
        editIntent.putExtra("USER_INFO_VALUE", view.getTag().toString());

        // Request code 100 is the one onActivityResult reads as an edited field.
        startActivityForResult(editIntent, 100); // 编辑页面修改完信息后需要返回此页面
    }

    /**
     * 进入修改密码页面
     */
    private void navigateToModifyPwActivity(View view) {
        // Does nothing until showInfo or an edit has set tmpUserInfo, because the login name is
        // read from it.
        if (tmpUserInfo != null) {
            Intent modifyPwIntent = new Intent(mContext, MeModifyPwActivity.class);
            modifyPwIntent.putExtra("USER_INFO_TYPE", view.getContentDescription());
            modifyPwIntent.putExtra("USER_INFO_VALUE", tmpUserInfo.getLoginName());
            startActivityForResult(modifyPwIntent, 100);
        }
    }

    /**
     * 返回并刷新页面调用
     */
    public void returnBackAfterModify() {
        this.setResult(Activity.RESULT_OK);
        this.finish();
    }

    /**
     * 返回并刷新页面调用
     */
    private void onBack() {
        // 若发生过修改，且跟服务端有交互，则在onBack时才提交修改后的用户信息
        if (hasModified) {
            mMeDetailInfoPresenter.upLoadUserInfo(tmpUserInfo);
        }

        this.finish();
    }

    /**
     * 个人资料页面头像点击事件响应方法
     */
    private void onHeadClick() {
        // 弹出弹窗选择从系统相册获取还是打开照相机拍照
        // 先检查用户是否开启了相机权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // When permission is missing, only the request is made; the menu is not shown in this
            // call, so the user taps the head again after granting.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    MY_PERMISSIONS_REQUEST_CAMERA);
        } else {
            TbcMenuDialog menu = new TbcMenuDialog.Builder()
                    .context(mActivity)
                    .title(ResourcesUtils.getString(R.string.me_menu_change_head_img))
                    .items(ResourcesUtils.getString(R.string.app_menu_select_from_camera),
                            ResourcesUtils.getString(R.string.app_menu_select_from_alum))
                    .itemSelectedListener(new TbcMenuDialog.ItemSelectedListener() {
                        @Override
                        public void itemSelected(String selectedText, int position) {
                            // Item 0 is the camera entry and item 1 the album entry, in the order
                            // passed to items.
                            if (position == 0) { //相机拍照裁剪
                                // A random UUID with its dashes removed gives a 32-character hex
                                // name plus ".png", so each capture gets a new file in the image
                                // disk cache directory.
                                String photoFileName = UUID.randomUUID().toString().replace("-", "") + ".png";
                                File photoFile = new File(AppPathUtil.getImageDiskCacheDir(MainApplication.getInstance()), photoFileName);
                                mPhotoFilePath = photoFile.getPath();
                                new MeUtil().openCamera(mActivity, mPhotoFilePath);
                            } else if (position == 1) { //系统相册裁剪
                                if (ContextCompat.checkSelfPermission(MeDetailInfoActivity.this,
                                        Manifest.permission.READ_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    // As with the camera, the album is not opened in this call
                                    // once the request is made.
                                    ActivityCompat.requestPermissions(MeDetailInfoActivity.this,
                                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                                } else {
                                    new MeUtil().openSystemAlbum(mActivity);
                                }

                            }
                        }
                    })
                    .build();
            menu.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK is ignored, so cancelling the camera, album, crop or
        // edit screen changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            // 200 is treated as a finished camera capture; the crop screen is opened on the file
            // written to mPhotoFilePath.
            if (requestCode == 200) {
                // 进入剪切xml
                new MeUtil().openCropActivity(mActivity, mPhotoFilePath);
            } else if (requestCode == 300) {
                // 300 is treated as an album pick, and its data intent is passed on to the crop
                // step.
                if (data != null) {
                    // 系统相册页面返回之后跳转到剪切界面
                    new MeUtil().systemAlbumJumpToCropActivity(mActivity, data);
                }
            } else if (requestCode == 500) {
                if (data != null) {
                    // 剪切xml
                    Bundle bundle = data.getExtras();
                    // The crop result carries either a new image path or a RETURN_TYPE asking to
                    // pick again.
                    String newPortraitPath = bundle.getString("MODIFY_PORTRAIT");
                    String returnType = bundle.getString("RETURN_TYPE");
                    // No RETURN_TYPE means a finished crop: a UserInfo holding only the local path
                    // is shown, and since its faceUrl is null, showHeadImg takes the local-file
                    // branch before the server path is fetched.
                    if (returnType == null) {
                        if (newPortraitPath != null) {
                            UserInfo userInfo = new UserInfo();
                            userInfo.setLocalHeadImgPath(newPortraitPath);
                            showHeadImg(userInfo);
                            getHeadImgServerPath(newPortraitPath);
                        }
                    } else if (returnType.equals("SYSTEM_ALBUM")) {
                        new MeUtil().openSystemAlbum(mActivity);
                    } else if (returnType.equals("CAMERA")) {
                        openCamara();
                    }
                }
            } else if (requestCode == 100) {
                if (data != null) {
                    // Set before the type is matched, so an unmatched type still makes onBack
                    // upload.
                    hasModified = true; // 发生过修改

                    // A blank UserInfo is made if none is held yet, so there is an object to write
                    // the edit into.
                    if (tmpUserInfo == null) {
                        tmpUserInfo = new UserInfo();
                    }

                    Bundle bundle = data.getExtras();
                    String modifiedType = bundle.getString("USER_INFO_TYPE");
                    String modifiedValue = bundle.getString("USER_INFO_VALUE");
                    // The returned type is the localized label string, so it is compared with the
                    // same resources used to build the rows; with a phone label, for example,
                    // setMobile runs and the phone row is redrawn.
                    if (ResourcesUtils.getString(R.string.me_info_phone).equals(modifiedType)) {
                        tmpUserInfo.setMobile(modifiedValue);
                        showPhone(tmpUserInfo);
                    } else if (ResourcesUtils.getString(R.string.me_info_email).equals(modifiedType)) {
                        tmpUserInfo.setEmail(modifiedValue);
                        showEmail(tmpUserInfo);
                    } else if (ResourcesUtils.getString(R.string.me_info_qq).equals(modifiedType)) {
                        tmpUserInfo.setQq(modifiedValue);
                        showQQ(tmpUserInfo);
                    } else if (ResourcesUtils.getString(R.string.me_info_wechat).equals(modifiedType)) {
                        tmpUserInfo.setWechat(modifiedValue);
                        showWechat(tmpUserInfo);
                    } else if (ResourcesUtils.getString(R.string.me_info_password).equals(modifiedType)) {
                        // The password is stored for upload but has no row to redraw.
                        tmpUserInfo.setPassword(modifiedValue);
                    } else if (ResourcesUtils.getString(R.string.me_info_remark).equals(modifiedType)) {
                        tmpUserInfo.setRemark(modifiedValue);
                        showRemark(tmpUserInfo);
                    }
                }
            }

        }
    }

    /**
     * 打开相机
     */
    private void openCamara() {
        // Same file naming and camera launch as the menu's camera item, used when the crop screen
        // asks to retake.
        String photoFileName = UUID.randomUUID().toString().replace("-", "") + ".png";
        File photoFile = new File(AppPathUtil.getImageDiskCacheDir(MainApplication.getInstance()), photoFileName);
        mPhotoFilePath = photoFile.getPath();
        new MeUtil().openCamera(mActivity, mPhotoFilePath);
    }

    /**
     * 调pc相册和拍照时获取serverpath
     */
    private void getHeadImgServerPath(String newPortraitPath) {
        mMeDetailInfoPresenter.getHeadImgServerPath(newPortraitPath);
    }

    /**
     * 更新个人信息页面的头像信息
     */
    public void updateHeadImgInfo(String faceUrl) {
        hasModified = true;
        if (tmpUserInfo == null) {
            tmpUserInfo = new UserInfo();
        }
        tmpUserInfo.setFaceUrl(faceUrl);
    }

    /**
     * 拦截系统返回键（物理）
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down half of the back key is handled, so one press runs onBack once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBack();
            // Returning true consumes the key, so the default back handling does not finish the
            // activity a second time.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 错误处理
     */
    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        // Shows the error's cause as a long toast.
        ActivityUtils.showLongToast(mContext, appErrorInfo.getCause());
    }

    @Override
    public void showInfo(UserInfo userInfo) {
        TextView nameTv = (TextView) findViewById(R.id.me_detail_name_tv);
        if (nameTv != null) {
            nameTv.setText(userInfo.getUserName());
        }

        RelativeLayout headLayout = (RelativeLayout) findViewById(R.id.me_detail_head_layout);
        if (headLayout != null) {
            headLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    onHeadClick();
                }
            });
        }
        showHeadImg(userInfo);

        RelativeLayout phoneLayout = (RelativeLayout) findViewById(R.id.me_detail_phone_layout);
        // The phone and email rows are disabled, so in normal use their click listeners do not
        // fire and those two fields cannot be edited from this screen.
        phoneLayout.setEnabled(false);
        phoneTv = (TextView) findViewById(R.id.me_detail_phone_tv);
        showPhone(userInfo);
        if (phoneLayout != null) {
            phoneLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tag carries the value currently shown, including an edit made earlier in
                    // this session, into the edit screen.
                    v.setTag(phoneTv.getText());
                    navigateToEditActivity(v);
                }
            });
        }

        RelativeLayout emailLayout = (RelativeLayout) findViewById(R.id.me_detail_email_layout);
        emailLayout.setEnabled(false);
        emailTv = (TextView) findViewById(R.id.me_detail_email_tv);
        showEmail(userInfo);
        if (emailLayout != null) {
            emailLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setTag(emailTv.getText());
                    navigateToEditActivity(v);
                }
            });
        }

        RelativeLayout qqLayout = (RelativeLayout) findViewById(R.id.me_detail_qq_layout);
        qqTv = (TextView) findViewById(R.id.me_detail_qq_tv);
        showQQ(userInfo);
        if (qqLayout != null) {
            qqLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    v.setTag(qqTv.getText());
                    navigateToEditActivity(v);
                }
            });
        }

        RelativeLayout wechatLayout = (RelativeLayout) findViewById(R.id.me_detail_wechat_layout);
        wechatTv = (TextView) findViewById(R.id.me_detail_wechat_tv);
        showWechat(userInfo);
        if (wechatLayout != null) {
            wechatLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    v.setTag(wechatTv.getText());
                    navigateToEditActivity(v);
                }
            });
        }

        RelativeLayout addressLayout = (RelativeLayout) findViewById(R.id.me_detail_address_layout);
        // The address text view is found but not filled here; the address row only opens its own
        // screen and does not wait for a result.
        addressTv = (TextView) findViewById(R.id.me_detail_address_tv);
        if (addressLayout != null) {
            addressLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    navigateToAddressActivity(v);
                }
            });
        }

        RelativeLayout pwLayout = (RelativeLayout) findViewById(R.id.me_detail_password_layout);
        if (pwLayout != null) {
            pwLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The password row passes the login name from tmpUserInfo rather than a shown
                    // value.
                    navigateToModifyPwActivity(v);
                }
            });
        }

        RelativeLayout remarkLayout = (RelativeLayout) findViewById(R.id.me_detail_remark_layout);
        remarkTv = (TextView) findViewById(R.id.me_detail_remark_tv);
        showRemark(userInfo);
        if (remarkLayout != null) {
            remarkLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View v) {
                    v.setTag(remarkTv.getText());
                    navigateToEditActivity(v);
                }
            });
        }

        // Any blank object made earlier by onActivityResult or updateHeadImgInfo is replaced here.
        tmpUserInfo = userInfo;
    }

    @Override
    public void showHeadImg(UserInfo userInfo) {
        headIv = (ImageView) findViewById(R.id.me_detail_head_iv);
        // The local file is used only when there is no face URL and a local path is set; in every
        // other case faceUrl is loaded, even if it is null.
        if (userInfo.getFaceUrl() == null && userInfo.getLocalHeadImgPath() != null) {
            Glide.with(this).load(new File(userInfo.getLocalHeadImgPath())).asBitmap().centerCrop()
                    .into(new BitmapImageViewTarget(headIv) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Each loaded bitmap, center-cropped, is wrapped in a drawable set to
                            // circular, so the head always appears round.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            headIv.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        } else {
            Glide.with(this).load(userInfo.getFaceUrl()).asBitmap().centerCrop().into(new BitmapImageViewTarget(headIv) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    headIv.setImageDrawable(circularBitmapDrawable);
                }
            });
        }
    }

    @Override
    public void showPhone(UserInfo userInfo) {
        // showInfo must have assigned phoneTv first; the same holds for each field setter below.
        phoneTv.setText(userInfo.getMobile());
    }

    @Override
    public void showEmail(UserInfo userInfo) {
        emailTv.setText(userInfo.getEmail());
    }

    @Override
    public void showQQ(UserInfo userInfo) {
        qqTv.setText(userInfo.getQq());
    }

    @Override
    public void showWechat(UserInfo userInfo) {
        wechatTv.setText(userInfo.getWechat());
    }

    @Override
    public void showRemark(UserInfo userInfo) {
        remarkTv.setText(userInfo.getRemark());
    }

    /**
     * 是否完善过个人资料
     */
    private void isFirstImprovePersonalData() {
        // Delegates the check to the presenter.
        mMeDetailInfoPresenter.isFirstImprovePersonalData();
    }

    /**
     * 判断是否完善个人资料
     */
    private void isFillInformation() {
        // Only when the stored user has a face URL, a mobile number and an email, all non-null, is
        // the presenter asked whether this is the first completed profile.
        if (!(MainApplication.getUserInfo().getFaceUrl() == null)
                && !(MainApplication.getUserInfo().getMobile() == null)
                && !(MainApplication.getUserInfo().getEmail() == null)) {
            isFirstImprovePersonalData();
        }
    }
}
