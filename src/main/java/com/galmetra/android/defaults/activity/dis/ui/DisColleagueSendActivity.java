/*
 * Lets the user write a colleague-circle post of text plus photos, then uploads the photos and
 * publishes the post. Photo paths arrive in the launching intent as separate album and camera
 * lists, which are merged into gridImgPathList; that list backs the photo grid and is the list
 * that gets uploaded. Camera picks, album picks and deletions made in the image viewer all come
 * back through onActivityResult, which updates the path lists and rebuilds the grid. Pressing
 * publish shows a progress bar, fills a PhotoWall and calls upLoadImage, which uploads every grid
 * path, publishes the text with the stored file ids, and on success returns to
 * DisWorkmateCircleActivity.
 */
package com.galmetra.android.defaults.activity.dis.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import com.galmetra.android.defaults.activity.tam.adapter.TamPhotoWallReleaseAdapter;
import com.galmetra.android.defaults.activity.dis.api.DiscoverService;
import com.galmetra.android.defaults.activity.dis.util.DiscoverUtil;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.tam.domain.PhotoWall;
import com.galmetra.android.defaults.activity.tam.ui.CommonShowImageActivity;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;
import rx.Observable;
import rx.Observer;

public class DisColleagueSendActivity extends BaseAppCompatActivity {

    /**
     * Request codes given to requestPermissions for the album prompt (3) and the camera prompt
     * (1).
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 3;
    private static final int CAMERA_REQUESTPERMISSIONCODE = 1;
    private String activityId;
    private EditText contentEditText; //输入框
    /**
     * The camera and photo lists record which grid entries came from which source, so refreshList
     * can split them again after the viewer deletes some.
     */
    ArrayList<String> gridImgPathList = new ArrayList<>(); //用于显示照片墙和保存图片路径
    /**
     * Holds whatever TamUtil.openCamera returned, so onActivityResult can hand it to
     * DiscoverUtil.exitCamera when request code 100 comes back.
     */
    List<String> cameraPicList = new ArrayList<>(); // 保存拍照中照片路径
    ArrayList<String> cameraImgPathList = new ArrayList<>(); //保存从相机得到的照片路径list
    ArrayList<String> photoImgPathList = new ArrayList<>(); //保存从照片得到的照片路径list
    private TamPhotoWallReleaseAdapter adapter; //适配器
    private TbcProgressBar mTbcProgressBar; //上传时的等待动画
    /**
     * Recreated on every publish click and filled by initContentInfo before the upload starts.
     */
    PhotoWall photoWall;

    /**
     * Empties only the two source lists and leaves gridImgPathList untouched; refreshList calls it
     * once the grid is empty so both source lists match it.
     */
    private void clearList() {
        cameraImgPathList.clear();
        photoImgPathList.clear();
    }

    /**
     * Hides the keyboard first so it does not cover the menu, then offers camera (index 0) or
     * album (index 1). Each choice checks its runtime permission first. If the permission is
     * missing, it only requests it and opens nothing; if granted, it launches the picker, whose
     * result returns in onActivityResult.
     */
    private void initAddImageBtn() {
        InputMethodManager manager = ((InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE));
        manager.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
        TbcMenuDialog.Builder builder = new TbcMenuDialog.Builder();
        builder.context(this)
                .title(null)
                .items(ResourcesUtils.getString(R.string.app_menu_select_from_camera),
                        ResourcesUtils.getString(R.string.app_menu_select_from_alum))
                .itemSelectedListener(new TbcMenuDialog.ItemSelectedListener() {
                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void itemSelected(String text, int which) {
                        if (which == 0) {
                            if (ContextCompat
                                    .checkSelfPermission(DisColleagueSendActivity.this,
                                            Manifest.permission.CAMERA)
                                    != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat
                                        .requestPermissions(DisColleagueSendActivity.this,
                                                new String[]{Manifest.permission.CAMERA},
                                                CAMERA_REQUESTPERMISSIONCODE);
                            } else {
                                cameraPicList = TamUtil.openCamera(DisColleagueSendActivity.this);
                            }
                        } else if (which == 1) {
                            if (ContextCompat.checkSelfPermission(DisColleagueSendActivity.this,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {

                                ActivityCompat
                                        .requestPermissions(DisColleagueSendActivity.this,
                                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                                MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                            } else {
                                TamUtil.openSystemAlbum(DisColleagueSendActivity.this,
                                        cameraImgPathList, photoImgPathList);
                            }
                        }
                    }
                })
                .build().show();
    }

    /**
     * Order matters: initData must fill gridImgPathList before initImgGridView builds the adapter
     * on it, and initContentEditor assigns contentEditText before the publish button or the menu
     * can read it.
     */
    private void initComponents() {
        initData();
        initReturnBtn();
        initContentEditor();
        initImgGridView();
        initPostBtn();
    }

    private void initContentEditor() {
        contentEditText = (EditText) findViewById(R.id.dis_testimonials_et_content);
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the characters left against a limit of 140; for example, 25 typed
                // characters show 115.
                int i = 140 - s.length();
                ((TextView) findViewById(R.id.dis_testimonials_tv_word_count))
                        .setText("您还可以输入" + i + "字");
            }
        });
    }

    /**
     * Fills the PhotoWall with the typed text, the current time in epoch milliseconds and the user
     * id, then starts the upload. upLoadImage reads the text again from contentEditText for the
     * publish call.
     */
    private void initContentInfo() {

        String content = ((EditText) findViewById(R.id.dis_testimonials_et_content))
                .getText().toString();
        if (!StringUtils.isEmpty(content)) {
        }
        photoWall.setContent(content);
        //创建时间
        photoWall.setCreateTime(new Date().getTime());
        photoWall.setCreateBy(MainApplication.getUserId_2());

        upLoadImage();

    }

    /**
     * Reads the activity id and both path lists from the launching intent, then merges them with
     * album photos first and camera photos after, which gives the order shown in the grid.
     */
    private void initData() {
        Intent intent = getIntent();
        activityId = intent.getStringExtra("activityId");
        photoImgPathList = intent.getStringArrayListExtra("photo_img_path_list");
        cameraImgPathList = intent.getStringArrayListExtra("camera_img_path_list");
        //照片从本地和拍照获取，所以需要整合
        gridImgPathList.addAll(photoImgPathList);
        gridImgPathList.addAll(cameraImgPathList);
    }

    /**
     * Builds a new adapter over the current gridImgPathList each time. onActivityResult calls it
     * again because that field may now point to a different list object.
     */
    private void initImgGridView() {
        GridView gridView = (GridView) findViewById(R.id.dis_send_colleague_img_gridView);

        adapter = new TamPhotoWallReleaseAdapter(DisColleagueSendActivity.this, gridImgPathList);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to size-1 are photos, and a position equal to size is taken as the
                // add-image cell after them; with 3 photos, a tap on position 3 opens the source
                // menu.
                if (position == gridImgPathList.size()) {
                    initAddImageBtn();

                } else {
                    Intent intent = new Intent(DisColleagueSendActivity.this,
                            CommonShowImageActivity.class);
                    ArrayList<String> url = new ArrayList<>();
                    for (int i = 0; i < gridImgPathList.size(); i++) {
                        url.add("file://" + gridImgPathList.get(i));
                    }
                    intent.putStringArrayListExtra("url", url);
                    intent.putExtra("position", position);
                    intent.putExtra("delete_image", true);
                    startActivityForResult(intent, 16);
                }

            }
        });
    }

    private void initPostBtn() {
        TextView postBtn = (TextView) findViewById(R.id.dis_send_colleague_publish_btn);
        postBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh PhotoWall on each click, so no field from an earlier failed attempt
                // carries over.
                photoWall = new PhotoWall();

                //发送后隐藏键盘
                InputMethodManager manager = ((InputMethodManager) view.getContext()
                        .getSystemService(INPUT_METHOD_SERVICE));
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                // Publishing is refused only when there are no photos and the text is blank;
                // photos alone or text alone are enough to post.
                if (ListUtil.isEmptyList(gridImgPathList) && !StringUtils
                        .isNotBlank(contentEditText.getText().toString())) {
                    ActivityUtils
                            .showShortToast(DisColleagueSendActivity.this,
                                    R.string.discover_colleague_send_null_content);
                } else {
                    // The progress bar is dismissed in jumpIntent, or when publishing fails.
                    mTbcProgressBar = new TbcProgressBar.Builder().createOn(
                            DisColleagueSendActivity.this).build();
                    mTbcProgressBar.show();
                    initContentInfo();
                }
            }
        });
    }

    private void initReturnBtn() {
        TbcDrawableTextView backBtn = (TbcDrawableTextView) findViewById(R.id.iv_back);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReturnDiolog();
            }
        });
    }

    /**
     * Dismisses the progress bar, opens the circle screen with the same activityId and finishes
     * this one. With FLAG_ACTIVITY_CLEAR_TOP, if a DisWorkmateCircleActivity already runs in the
     * task, the activities above it are closed instead of a second copy being stacked.
     */
    private void jumpIntent() {
        if (mTbcProgressBar != null) {
            mTbcProgressBar.dismiss();
        }
        Intent intent = new Intent(DisColleagueSendActivity.this, DisWorkmateCircleActivity.class);
        intent.putExtra("activityId", activityId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Keeps in each source list only the paths still present in gridImgPathList, in grid order.
     * For example, grid [a, c] with camera [c, d] and photo [a, b] gives camera [c] and photo [a].
     */
    private void refreshList() {
        if (!ListUtil.isEmptyList(gridImgPathList)) {
            ArrayList<String> newCameraList = new ArrayList<>();
            ArrayList<String> newPhotoList = new ArrayList<>();
            for (int i = 0; i < gridImgPathList.size(); i++) {
                for (String cameraPath : cameraImgPathList) {
                    if (gridImgPathList.get(i).equals(cameraPath)) {
                        newCameraList.add(cameraPath);
                    }
                }
                for (String photoPath : photoImgPathList) {
                    if (gridImgPathList.get(i).equals(photoPath)) {
                        newPhotoList.add(photoPath);
                    }
                }
            }
            cameraImgPathList = newCameraList;
            photoImgPathList = newPhotoList;
        } else {
            clearList();
        }
    }

    /**
     * Only the photo list is checked. With no photos the screen closes at once; otherwise a
     * confirmation appears where button 0 just closes the dialog and button 1 closes it and
     * finishes.
     */
    private void showReturnDiolog() {
        if (ListUtil.isEmptyList(gridImgPathList)) {
            finish();
        } else {
            new TbcDialog.Builder().context(this).setContent("退出此次编辑？")
                    .setBtnList(new String[]{"取消", "退出"})
                    .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                        @Override
                        public void itemSelected(String text, int which, Dialog dialog) {
                            if (which == 0) {
                                dialog.dismiss();
                            } else if (which == 1) {
                                dialog.dismiss();
                                finish();
                            }
                        }
                    }).build().show();
        }
    }

    /**
     * Request code 100 is the camera, 200 the album and 16 the image viewer; 200 and 16 are
     * skipped when data is null. The grid is rebuilt afterwards for every request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // 相机返回的数据
            DiscoverUtil.exitCamera(cameraPicList, cameraImgPathList, gridImgPathList);
        } else if (requestCode == 200 && data != null) {
            // 本地相册返回的数据
            DiscoverUtil.exitLocalAlbum(data, photoImgPathList, cameraImgPathList, gridImgPathList);
        } else if (requestCode == 16 && data != null) {
            // The viewer's surviving list replaces the grid list object, and refreshList then
            // trims the source lists to match it.
            gridImgPathList = data.getStringArrayListExtra("grid_img_path_list");
            refreshList();
        }
        // A new adapter has to be bound to whatever list object gridImgPathList now refers to.
        initImgGridView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dis_colleague_send);
        initComponents();
    }

    /**
     * The back key goes through the same confirmation as the back button and is consumed by
     * returning true; all other keys fall through to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showReturnDiolog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * flatMap turns the upload results into the publish call, so publishing starts only after the
     * upload emits its result list; the threading comes from RxJavaUtil.applySchedulers. A failure
     * in either step reaches onError, which dismisses the progress bar and shows the error code as
     * a toast.
     */
    public void upLoadImage() {
        FileUploadUtil.upLoadPhotoWallGetFileResultList(gridImgPathList, true)
                .flatMap(new Func1<List<FileUploadResult>, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(List<FileUploadResult> fileResultList) {
                List<String> storeFileIdList = new ArrayList<>();
                Map<String, List<String>> pics = new HashMap<>();
                // Collects the stored file ids in result order. The same list object is put under
                // "storeFileIdList" on each pass, so the map ends with one entry holding all the
                // ids, or with no entry when the result list is empty.
                for (int i = 0; i < fileResultList.size(); i++) {
                    storeFileIdList.add(fileResultList.get(i).getStoredFileId());
                    pics.put("storeFileIdList", storeFileIdList);
                }
                return ServiceManager.getService(DiscoverService.class)
                        .publishColleagueMessage(contentEditText.getText().toString(), pics);
            }
        }).compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (mTbcProgressBar != null) {
                    mTbcProgressBar.dismiss();
                }
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                ActivityUtils.showShortToast(DisColleagueSendActivity.this,
                        appErrorInfo.getErrorCode());
            }

            @Override
            public void onNext(Boolean success) {
                // When true, jumpIntent dismisses the progress bar and leaves; when false, the bar
                // is dismissed here and a failure toast appears, and the user stays on the screen.
                if (success) {
                    jumpIntent();
                } else {
                    if (mTbcProgressBar != null) {
                        mTbcProgressBar.dismiss();
                    }
                    ActivityUtils.showShortToast(DisColleagueSendActivity.this,
                            R.string.discover_colleague_send_failed);
                }
            }
        });
    }
}
