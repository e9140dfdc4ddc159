/*
 * Lets the user pick up to nine local images and returns the picks split into album paths and
 * camera paths. initGridView reads both incoming path lists from the intent. It merges them with
 * the device images into an insertion-ordered path-to-selected map, then builds the grid data with
 * selected images first. Grid taps update the two lists, selectedCount and the tapped cell's check
 * icon. The confirm and preview buttons read that same shared state when clicked. onCreate must
 * set the layout before initComponents, because every init method looks up views in it.
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.tam.adapter.CommonLocalGalleryAdapter;
import com.galmetra.android.defaults.activity.tam.domain.ImageAlbum;
import com.galmetra.android.defaults.activity.tam.util.ImageAlbumUtil;
import com.galmetra.android.mc.comp.textview.TbcTextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TamLocalGalleryActivity extends BaseAppCompatActivity {
  /**
   * Camera-origin paths that are currently selected; returned under "camera_img_path_list" and
   * read by preview.
   */
  ArrayList<String> cameraImgPathList = new ArrayList<String>();// 照相图片集合
  /**
   * Fixed snapshot of the incoming camera paths, taken in initGridView; unlike cameraImgPathList,
   * it keeps a path after deselection, so re-selecting that path puts it back in the camera list.
   */
  ArrayList<String> cameraImgPathListTag = new ArrayList<String>();// 照相图片集合标记，用于当从
  // 分类相册的GridView中选择时区分照相和相册
  ArrayList<String> photoImgPathList = new ArrayList<String>();// 相册选择图片集合
  Map<String, Boolean> map = new LinkedHashMap<String, Boolean>();// 全图得到的map与（拍照图片+选择相册图片）得到的合并map
  /**
   * Total of both selection lists, shared by the grid listener, confirm and preview; kept between
   * 0 and 9 by the grid listener's checks.
   */
  int selectedCount = 0;// 选择图片数量
  private Context mContext = TamLocalGalleryActivity.this;
  private String mPageName = TamLocalGalleryActivity.class.getName();

  private void initCancelBtn() {
    /* 取消按钮 */
    TextView cancelBtn = (TextView) findViewById(R.id.loadpic_cancel_btn);
    // The cancel button stays in the layout but is hidden; closing goes through the back view
    // wired in returnBtn.
    cancelBtn.setVisibility(View.GONE);
  }

  private void initComponents() {
    initPreviewBtn();
    initGridView();
    initConfirmBtn();
    returnBtn();
    initCancelBtn();
  }

  private void initConfirmBtn() {
    /* 初始化数字和实现确定按钮点击事件 */
    final TbcTextView confirmBtn = (TbcTextView) findViewById(R.id.loadpic_confirm_btn);
    confirmBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // At least one picked image is required, so the caller never receives two empty lists.
        if (selectedCount <= 0) {
          ActivityUtils.showShortToast(TamLocalGalleryActivity.this, "亲，至少的选择一张图片吧");
          return;
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("photo_img_path_list", photoImgPathList);
        intent.putStringArrayListExtra("camera_img_path_list", cameraImgPathList);
        // Both lists go back under the same keys this screen reads in initGridView, so the caller
        // can reopen the gallery with the returned selection.
        TamLocalGalleryActivity.this.setResult(200, intent);
        finish();
      }
    });
  }

  private void initGridView() {
    // 选择图片数
    final TextView selectedPicCountTv = (TextView) findViewById(R.id.loadpic_selected_pic_count);
    // 全图得到的集合
    List<ImageAlbum> albumList = ImageAlbumUtil.getAlbumList(this);
    // 传入的照相与相册图片集合
    Intent intent = TamLocalGalleryActivity.this.getIntent();
    photoImgPathList = intent.getStringArrayListExtra("photo_img_path_list");
    cameraImgPathList = intent.getStringArrayListExtra("camera_img_path_list");
    // The caller must pass both lists: getStringArrayListExtra returns null for a missing extra,
    // and size() is called on each result.
    selectedCount = photoImgPathList.size() + cameraImgPathList.size();
    selectedPicCountTv.setText(selectedCount + "");

    // 先生成全图map
    if (albumList != null) {
      // Device images go in first, so their order decides the map order for paths that are already
      // known.
      for (int i = 0; i < albumList.size(); i++) {
        ImageAlbum album = albumList.get(i);
        map.put(album.getImagePath(), album.isSelected());
      }
    }

    // 再将传入的照相与相册图片与全图得到的map合并
    for (int i = 0; i < photoImgPathList.size(); i++) {
      String path = photoImgPathList.get(i);
      // Passed-in album paths are shown as selected, whether or not the device album lists them.
      if (map.containsKey(path)) {
        map.put(path, true);
      } else {
        map.put(path, true);
      }
    }
    // Camera paths are forced to selected too; a path not yet in the map is appended at its end.
    for (int i = 0; i < cameraImgPathList.size(); i++) {
      String path = cameraImgPathList.get(i);
      map.put(path, true);
    }

    // Clearing before addAll keeps the tag list equal to the incoming camera list if initGridView
    // runs more than once.
    cameraImgPathListTag.clear();
    cameraImgPathListTag.addAll(cameraImgPathList);
    // 设置数据源
    final List<ImageAlbum> data = new ArrayList<ImageAlbum>();
    for (Map.Entry<String, Boolean> item : map.entrySet()) {
      ImageAlbum newali = new ImageAlbum();
      newali.setImagePath(item.getKey());
      newali.setSelected(item.getValue());
      // Selected entries are prepended, so they end up in reverse map order ahead of the rest,
      // e.g. map A=false, B=true, C=true gives data C, B, A.
      if (newali.isSelected()) {
        data.add(0, newali);
      } else {
        data.add(newali);
      }
    }
    // 设置adapter
    final GridView gridView = (GridView) findViewById(R.id.load_all_pic);
    CommonLocalGalleryAdapter commonAlbumGridViewAdapter = new CommonLocalGalleryAdapter(data,
            this);
    gridView.setAdapter(commonAlbumGridViewAdapter);
    /* 关键的ImageView点击事件 */
    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter was built from data, so the grid position indexes data directly.
        ImageAlbum image = data.get(position);
        // 该datalist顺序已经不是originalList的了
        // 判断该图是否已经选择
        if (image.isSelected()) {
          if (selectedCount <= 0) {
            return;
          }
          // 该图片已在选择集合中：设置为未选择、移除选择、数量减一
          image.setSelected(false);
          // The image's origin is not tracked per entry, so it is removed from both lists;
          // List.remove(Object) drops the first match and does nothing if the path is absent.
          photoImgPathList.remove(image.getImagePath());
          cameraImgPathList.remove(image.getImagePath());
          selectedCount = selectedCount - 1;
          // 刷新选择图标
          int firstVisiblePos = gridView.getFirstVisiblePosition();
          int offset = position - firstVisiblePos;
          // getChildAt takes an index among the visible children, e.g. position 14 with first
          // visible 12 gives child 2.
          View target = gridView.getChildAt(offset);
          ImageView logoImgView = (ImageView) target
                  .findViewById(R.id.comm_album_item_select_logo);
          logoImgView.setImageResource(R.drawable.pic_isselected_not);
        } else {
          // The limit counts album and camera picks together, so nine passed-in images block any
          // further selection.
          if (selectedCount >= 9) {
            ActivityUtils.showShortToast(TamLocalGalleryActivity.this, "最多只能上传9张图片");
            return;
          }
          // 没选择：设置为已经选择、加入选择集合、数量加一
          image.setSelected(true);
          selectedCount = selectedCount + 1;

          String imagePath = image.getImagePath();
          // 判断该图片是相机的还是相册集合的：相机的放入相机集合
          if (cameraImgPathListTag.contains(imagePath)) {
            cameraImgPathList.add(imagePath);
          } else {// 否则放入相册集合
            photoImgPathList.add(imagePath);
          }
          // 刷新选择图标
          int firstVisiblePos = gridView.getFirstVisiblePosition();
          int offset = position - firstVisiblePos;
          View target = gridView.getChildAt(offset);
          ImageView logoImgView = (ImageView) target
                  .findViewById(R.id.comm_album_item_select_logo);
          logoImgView.setImageResource(R.drawable.pic_isselected);
        }
        selectedPicCountTv.setText(selectedCount + "");
      }
    });
  }

  private void initPreviewBtn() {
    /* 预览按钮 */
    TextView previewBtn = (TextView) findViewById(R.id.loadpic_preview_btn);
    previewBtn.setVisibility(View.VISIBLE);
    previewBtn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent intent = new Intent(TamLocalGalleryActivity.this, CommonShowImageActivity.class);
        List<String> imgUrls = new ArrayList<String>();
        if (selectedCount == 0) {
          ActivityUtils.showLongToast(TamLocalGalleryActivity.this,
                  R.string.tam_photo_wall_not_Preview_image_hint);
          return;
        }
        if (!ListUtil.isEmptyList(photoImgPathList)) {
          for (int i = 0; i < photoImgPathList.size(); i++) {
            imgUrls.add("file://" + photoImgPathList.get(i));
          }
        }
        if (!ListUtil.isEmptyList(cameraImgPathList)) {
          for (int i = 0; i < cameraImgPathList.size(); i++) {
            imgUrls.add("file://" + cameraImgPathList.get(i));
          }
        }
        intent.putStringArrayListExtra("url", (ArrayList<String>) imgUrls);
        startActivity(intent);
      }
    });
  }

  private void returnBtn() {
    /* 关闭按钮 */
    initFinishBtn(R.id.iv_back);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.common_local_gallery);
    initComponents();
  }

}
