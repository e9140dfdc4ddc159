/*
 * Lets the user compose a photo-wall post. Images picked from the camera or album are kept in
 * three path lists and shown in a grid that has an extra add cell, and the text field counts down
 * from 500 as the user types. Results from the camera, the album and the image viewer all come
 * back through onActivityResult, which merges them into the lists and rebuilds the grid.
 * Publishing hides the keyboard and fills a new PhotoWall from the text, activity id, time and
 * user. It then uploads every grid image, joins the returned stored file IDs and saves the record
 * through TamService. Success returns to TamPhotoWallActivity; failure dismisses the progress bar
 * and shows the error cause as a toast.
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.activity.app.business.comp.TbcMenuDialog;
import com.galmetra.android.defaults.activity.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.FileUploadUtil;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.tam.adapter.TamPhotoWallReleaseAdapter;
import com.galmetra.android.defaults.activity.tam.api.TamService;
import com.galmetra.android.defaults.activity.tam.domain.PhotoWall;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

/**
 * 风采秀-照片发布
 */
public class TamPhotoWallReleaseActivity extends BaseAppCompatActivity {
    // 页面图片在gridView中展示的数组
    ArrayList<String> gridImgPathList = new ArrayList<String>();
    /**
     * Recreated on every initImgGridView call over the current gridImgPathList, so it follows list
     * replacements made by onActivityResult.
     */
    private TamPhotoWallReleaseAdapter adapter;
    // 相机图片集合数组
    List<String> cameraPicList = new ArrayList<String>();
    // 从相机中取得的图片的本地地址List集合
    ArrayList<String> cameraImgPathList = new ArrayList<String>();
    //从相册中取得的图片的本地地址List集合
    ArrayList<String> photoImgPathList = new ArrayList<String>();
    /**
     * Read from the launching intent; copied into the saved PhotoWall and passed back to
     * TamPhotoWallActivity after a successful save.
     */
    private String activityId;
    /**
     * Created only when publish starts with at least one image, so jumpIntent and onError check it
     * for null because it is absent until then.
     */
    private TbcProgressBar mTbcProgressBar;
    private EditText contentEditText;
    /**
     * Recreated on each publish click and filled by initContentInfo; it gets its file IDs inside
     * the upload chain just before it is sent.
     */
    PhotoWall photoWall;
    /**
     * Kept so onDestroy can unsubscribe, which stops the upload callbacks from navigating or
     * toasting after the activity is gone.
     */
    private Subscription uploadSubscription;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 merges the camera result into the lists. Codes 200 and 16 are handled only when
        // data is present. Code 16 is the viewer opened from the grid: its returned list replaces
        // the grid list and then re-filters the two source lists.
        if (requestCode == 100) {
            TamUtil.exitCamera(cameraPicList, cameraImgPathList, gridImgPathList);
        } else if (requestCode == 200 && data != null) {
            TamUtil.exitLocalAlbum(data, photoImgPathList, cameraImgPathList, gridImgPathList);
        } else if (requestCode == 16 && data != null) {
            gridImgPathList = data.getStringArrayListExtra("grid_img_path_list");
            refreshList();
        }
        // Runs for every result code, so the grid always gets a fresh adapter over the current
        // gridImgPathList, including a list that was just replaced.
        initImgGridView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        if (uploadSubscription != null) {
            uploadSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void init() {
        setContentView(R.layout.tam_photo_wall_release);
        initComponents();
    }


    private void initComponents() {
        // initData must run first because the grid adapter reads gridImgPathList, and the editor
        // must exist before the add-image menu hides the keyboard through contentEditText.
        initData();
        initReturnBtn();
        initContentEditor();
        initImgGridView();
        initPostBtn();
    }

    /**
     * 初始化风采秀-照片发布数据
     */
    private void initData() {
        Intent intent = getIntent();
        activityId = intent.getStringExtra("activityId");
        photoImgPathList = intent.getStringArrayListExtra("photo_img_path_list");
        cameraImgPathList = intent.getStringArrayListExtra("camera_img_path_list");
        // The grid shows album paths first, then camera paths; the launching intent is expected to
        // carry both lists.
        gridImgPathList.addAll(photoImgPathList);
        gridImgPathList.addAll(cameraImgPathList);
    }

    /**
     * 初始化返回按钮
     */
    private void initReturnBtn() {
        TbcDrawableTextView iv_back = (TbcDrawableTextView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showReturnDiolog();
            }
        });
    }

    /**
     * 初始化图片展板
     */
    private void initImgGridView() {
        GridView imgGridView = (GridView) findViewById(R.id.tam_photo_wall_img_gridview);
        adapter = new TamPhotoWallReleaseAdapter(TamPhotoWallReleaseActivity.this, gridImgPathList);
        imgGridView.setAdapter(adapter);
        imgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the list size is the slot after the last image and is
                // treated as the add cell. For example, with three images, position 3 opens the
                // menu and positions 0 to 2 open the viewer.
                if (position == gridImgPathList.size()) {
                    initAddImageBtn();
                } else {
                    Intent showIntent = new Intent(TamPhotoWallReleaseActivity.this, CommonShowImageActivity.class);
                    ArrayList<String> list = new ArrayList<String>();
                    for (int i = 0; i < gridImgPathList.size(); i++) {
                        list.add("file://" + gridImgPathList.get(i));
                    }
                    showIntent.putStringArrayListExtra("url", list);
                    showIntent.putExtra("position", position);
                    // delete_image lets the viewer remove images; its result comes back under code
                    // 16 as grid_img_path_list.
                    showIntent.putExtra("delete_image", true);
                    startActivityForResult(showIntent, 16);
                }
            }
        });
    }

    /**
     * 显示返回Diolog
     */
    private void showReturnDiolog() {
        // With no images there is nothing to lose, so the page exits at once. Otherwise a confirm
        // dialog asks first: index 0 only dismisses, and index 1 dismisses and then finishes.
        if (ListUtil.isEmptyList(gridImgPathList)) {
            finish();
        } else {
            new TbcDialog.Builder()
                    .context(TamPhotoWallReleaseActivity.this)
                    .setContent("退出此次编辑？")
                    .setBtnList(new String[]{"取消", "退出"})
                    .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                        @Override
                        public void itemSelected(String actionBtnName, int buttonIndex, Dialog dialog) {
                            if (buttonIndex == 0) {
                                dialog.dismiss();
                            } else if (buttonIndex == 1) {
                                dialog.dismiss();
                                finish();
                            }
                        }
                    }).build().show();
        }
    }

    /**
     * 初始化添加图片按钮
     */
    private void initAddImageBtn() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides the keyboard from the content editor before the menu is shown.
        imm.hideSoftInputFromWindow(contentEditText.getWindowToken(),
                0);
        new TbcMenuDialog.Builder()
                .context(TamPhotoWallReleaseActivity.this)
                .title(null)
                .items(ResourcesUtils.getString(R.string.app_menu_select_from_camera),
                        ResourcesUtils.getString(R.string.app_menu_select_from_alum))
                .itemSelectedListener(new TbcMenuDialog.ItemSelectedListener() {
                    @Override
                    public void itemSelected(String actionBtnName, int buttonIndex) {
                        if (buttonIndex == 0) {
                            // The list returned by openCamera replaces cameraPicList and is later
                            // handed to TamUtil.exitCamera when code 100 comes back.
                            cameraPicList = TamUtil.openCamera(TamPhotoWallReleaseActivity.this);
                        } else if (buttonIndex == 1) {
                            // The album picker is given both source lists; its result is merged
                            // under code 200.
                            TamUtil.openSystemAlbum(TamPhotoWallReleaseActivity.this, cameraImgPathList, photoImgPathList);
                        }
                    }
                }).build().show();
    }

    /**
     * 初始化发布内容编辑框
     */
    private void initContentEditor() {
        contentEditText = (EditText) findViewById(R.id.tam_testimonials_et_content);
        contentEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Counts down from 500 against the current length, e.g. 120 characters shows 380;
                // the counter view is looked up on each change.
                int remainNum = 500 - s.length();
                TextView thisWordCount = (TextView) findViewById(R.id.tam_testimonials_tv_word_count);
                thisWordCount.setText("您还可以输入" + remainNum + "字");
            }
        });
    }

    /**
     * 初始化发布按钮的点击监听事件
     */
    private void initPostBtn() {
        final TextView postBtn = (TextView) findViewById(R.id.tam_photo_wall_publish_btn);
        postBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoWall = new PhotoWall();
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Publishing needs at least one image; with an empty grid only a hint toast is
                // shown and no PhotoWall is sent.
                if (!ListUtil.isEmptyList(gridImgPathList)) {
                    mTbcProgressBar = new TbcProgressBar.Builder().createOn(TamPhotoWallReleaseActivity.this).build();
                    mTbcProgressBar.show();
                    // initContentInfo fills photoWall and starts the upload, so the progress bar
                    // is already visible when the network work begins.
                    initContentInfo();
                } else {
                    ActivityUtils.showShortToast(TamPhotoWallReleaseActivity.this, R.string.tam_photo_wall_add_image_hint);
                }
            }
        });
    }

    /**
     * 获得待提交信息编辑单内容
     */
    private void initContentInfo() {
        EditText editText = (EditText) findViewById(R.id.tam_testimonials_et_content);
        String content = editText.getText().toString();
        photoWall.setActivityId(activityId);
        // Empty text is replaced by the tam_default_idea string, so a post without text still
        // carries that default content.
        if (StringUtils.isEmpty(content)) {
            content = getResources().getString(R.string.tam_default_idea);
        }
        photoWall.setContent(content);
        // The creation time is the device clock in milliseconds at the moment of publishing.
        photoWall.setCreateTime(new Date().getTime());
        photoWall.setCreateBy(MainApplication.getUserId_2());
        upLoadImage();
    }



    /**
     * 跳转页面
     */
    private void jumpIntent() {
        // Called from onNext after the save; the progress bar is dismissed before leaving the
        // page.
        if (mTbcProgressBar != null) {
            mTbcProgressBar.dismiss();
        }
        Intent backIntent = new Intent(TamPhotoWallReleaseActivity.this, TamPhotoWallActivity.class);
        backIntent.putExtra("activityId", activityId);
        // CLEAR_TOP removes any activities above an existing TamPhotoWallActivity instance in the
        // task, and finish drops this page as well.
        backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(backIntent);
        finish();
    }

    /**
     * 当图片删除后 刷新统计图片集合
     */
    private void refreshList() {
        // Re-derives the camera and album lists after the viewer deleted images, keeping each
        // source path that is still in the grid, in grid order. For example, grid [a, c] with
        // camera [a, b] and album [c, d] gives camera [a] and album [c].
        if (ListUtil.isEmptyList(gridImgPathList)) {
            clearList();
        } else {
            ArrayList<String> cameraPathList = new ArrayList<String>();
            ArrayList<String> photoPathList = new ArrayList<String>();
            for (int i = 0; i < gridImgPathList.size(); i++) {

                for (String path : cameraImgPathList) {
                    if (gridImgPathList.get(i).equals(path)) {
                        cameraPathList.add(path);
                    }
                }

                for (String path : photoImgPathList) {
                    if (gridImgPathList.get(i).equals(path)) {
                        photoPathList.add(path);
                    }
                }

            }
            // A path found in both source lists lands in both new lists, and a grid path found in
            // neither is dropped from both.
            cameraImgPathList = cameraPathList;
            photoImgPathList = photoPathList;
        }
    }

    private void clearList(){
        cameraImgPathList.clear();
        photoImgPathList.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through the same exit check as the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showReturnDiolog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 上传图片并用返回的每一张图片的fileId保存照片墙数据
     */
    public void upLoadImage() {

        uploadSubscription = FileUploadUtil
                // 上传图片并获取上传结果List
                .upLoadPhotoWallGetFileResultList(gridImgPathList, false)
                // 保存照片墙信息并处理返回值
                .flatMap(new Func1<List<FileUploadResult>, Observable<String>>() {
                    @Override
                    public Observable<String> call(List<FileUploadResult> fileResultList) {
                        // 解析fileResultList返回值获得fileId
                        StringBuffer uploadImgId = new StringBuffer();
                        // Joins the stored file IDs with a comma after each one, e.g. "f1,f2,".
                        // The string and the comma are then passed to cutLastSubContent before the
                        // result is stored on photoWall.
                        for (int i = 0; i < fileResultList.size(); i++) {
                            uploadImgId.append(fileResultList.get(i).getStoredFileId());
                            uploadImgId.append(",");
                        }
                        String sNewCover = uploadImgId.toString();
                        sNewCover = StringUtils.cutLastSubContent(sNewCover, ",");
                        photoWall.setStoreFileId(sNewCover);
                        // 上传信息获取保存状态及返回消息
                        return ServiceManager.getService(TamService.class).savePhotoWall(photoWall);
                    }
                })
                // 设置异步线程操作
                .compose(RxJavaUtil.<String>applySchedulers())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failure in either the upload or the save lands here: the progress bar
                        // closes and the error cause is shown, leaving the user on the page with
                        // the post intact.
                        if (mTbcProgressBar != null) {
                            mTbcProgressBar.dismiss();
                        }
                        AppErrorInfo error = ThrowableUtil.throwableToAppErrorInfo(throwable);
                        ActivityUtils.showShortToast(TamPhotoWallReleaseActivity.this, error.getCause());
                    }

                    @Override
                    public void onNext(String saveReturn) {
                        // Navigation happens on the save reply; onCompleted does nothing.
                        jumpIntent();
                    }

                });
    }

}
