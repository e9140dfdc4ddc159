/*
 * Shows the photo wall of one activity and lets the user post new pictures. The launch button
 * opens a menu: the camera choice stores the list returned by TamUtil.openCamera, and the album
 * choice hands the current path lists to TamUtil.openSystemAlbum. onActivityResult merges the
 * outcome into the camera, album and grid lists through TamUtil, then jumpIntent opens the release
 * screen with both lists. onResume clears the three lists, so each visit starts with an empty
 * selection.
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.business.comp.TbcMenuDialog;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.tam.adapter.TamPhotoWallAdapter;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.util.ArrayList;
import java.util.List;

public class TamPhotoWallActivity extends BaseAppCompatActivity {

  ArrayList<String> gridImgPathList = new ArrayList<String>();// grid中展示图片的集合
  /**
   * Filled by openCamera when the camera item is chosen, and read back by exitCamera on request
   * code 100.
   */
  List<String> cameraPicList = new ArrayList<String>();
  ArrayList<String> cameraImgPathList = new ArrayList<String>();// 照相图片集合
  ArrayList<String> photoImgPathList = new ArrayList<String>();// 相册选择图片集合

  private String activityId;
  private TamPhotoWallAdapter adapter;

  /**
   * 清空数据
   */
  private void clearList() {
    cameraImgPathList.clear();
    photoImgPathList.clear();
    gridImgPathList.clear();
  }

  private void initComponents() {
    // initData must run before initPhotoWallListView, because the adapter is built with
    // activityId.
    initFinishBtn(R.id.iv_back);
    initData();
    initLaunchBtn();
    initPhotoWallListView();
  }

  private void initData() {
    Intent intent = getIntent();
    activityId = intent.getStringExtra("activityId");
  }

  /**
   * 初始化发布按钮
   */
  private void initLaunchBtn() {
    ImageView launchBtn = (ImageView) findViewById(R.id.tam_photo_wall_launch_btn);
    launchBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showTakePhotoDialog();
      }
    });
  }

  /**
   * 初始化照片墙
   */
  private void initPhotoWallListView() {
    TbcListView tamPhotoWallListView = (TbcListView) findViewById(R.id.tam_photo_wall_listview);
    adapter = new TamPhotoWallAdapter(tamPhotoWallListView, this, activityId);
    tamPhotoWallListView.setAdapter(adapter);
    adapter.updateData(true);
  }

  private void jumpIntent() {
    // With no images collected, the user stays on the wall and the release screen is not opened.
    if (ListUtil.isEmptyList(gridImgPathList)) {
      return;
    }
    Intent intent = new Intent(TamPhotoWallActivity.this, TamPhotoWallReleaseActivity.class);
    intent.putExtra("activityId", activityId);
    // 传照相与相册图片集合
    intent.putStringArrayListExtra("camera_img_path_list", cameraImgPathList);
    intent.putStringArrayListExtra("photo_img_path_list", photoImgPathList);
    startActivity(intent);
  }

  private void showTakePhotoDialog() {
    new TbcMenuDialog.Builder().context(this).title(null).items(
            ResourcesUtils.getString(R.string.app_menu_select_from_camera),
            ResourcesUtils.getString(R.string.app_menu_select_from_alum))
            .itemSelectedListener(new TbcMenuDialog.ItemSelectedListener() {
              @Override
              public void itemSelected(String item, int position) {
                // Positions follow the order of the items above: 0 is the camera entry, 1 is the
                // album entry.
                if (position == 0) {
                  cameraPicList = TamUtil.openCamera(TamPhotoWallActivity.this);
                } else if (position == 1) {
                  TamUtil.openSystemAlbum(TamPhotoWallActivity.this, cameraImgPathList,
                          photoImgPathList);
                }
              }
            }).build().show();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Android calls onActivityResult before onResume, so the lists are filled and handed to the
    // release screen here before onResume clears them.
    if (requestCode == 100) {
      TamUtil.exitCamera(cameraPicList, cameraImgPathList, gridImgPathList);
      jumpIntent();
    } else if (requestCode == 200) {
      // Only the album branch reads data, so only it is skipped when no intent is returned; the
      // camera branch works from cameraPicList.
      if (data != null) {
        TamUtil.exitLocalAlbum(data, photoImgPathList, cameraImgPathList, gridImgPathList);
        jumpIntent();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.tam_photo_wall_activity);
    initComponents();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Clearing here drops the lists from the previous pick, so a later result builds on empty
    // lists.
    clearList();
  }
}
