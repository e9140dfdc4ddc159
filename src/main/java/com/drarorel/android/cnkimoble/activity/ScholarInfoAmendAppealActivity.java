/*
 * Lets a scholar pick, from a drop-down list, which profile field to appeal and, for the head
 * image, choose and crop a picture. Choosing an item writes its label to tvContent. The first item
 * switches the form to the head-image layout, and any other item shows the general appeal layout.
 * The picture path runs through two activity results: the picker's Uri goes to photoZoom, which
 * starts a square crop that writes appeal.jpg in the user directory, and the crop result reloads
 * that file into ivHeadImg. Submit only shows the appeal dialog.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.util.FilePathUtil;
import com.drarorel.android.cnkimoble.adapter.Adapter_PopWindowString;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;

/**
 * 学者信息修改申诉
 * 
 *
 */
public class ScholarInfoAmendAppealActivity extends BaseActivity {

	@ViewInject(R.id.tv_content)
	private TextView tvContent;
	@ViewInject(R.id.iv_headImg)
	private ImageView ivHeadImg;
	@ViewInject(R.id.ll_select)
	private LinearLayout selectLayout;
	private PopupWindow popWindow;
	/**
	 * Labels loaded from string resources in initList; index 0 must stay the head-image entry,
	 * because the popup treats position 0 as that choice.
	 */
	private ArrayList<String> popList;
	@ViewInject(R.id.iv_select_triangle)
	private ImageView triangle;
	@ViewInject(R.id.rl_head_img)
	private LinearLayout llHeadImg;
	@ViewInject(R.id.ll_appeal)
	private LinearLayout llAppeal;
	@ViewInject(R.id.rl_other_appeal)
	private LinearLayout llOtherAppeal;
	
	/**
	 * Request codes that onActivityResult switches on; results with any other code are ignored.
	 */
	private final int SELECT_PICTURE = 1;
	private final int PHOTO_RESULT = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scholar_info_amendment_appeal);
		initData();
	}
	private void initData() {
		ViewUtils.inject(this);
		initList();
	}
	
	/**
	 * 初始化数据    
	 */
	private void initList() {
		popList = new ArrayList<>();
		popList.add(getStringById(R.string.headImg));
		popList.add(getStringById(R.string.real_name));
		popList.add(getStringById(R.string.old_name_penname));
		popList.add(getStringById(R.string.work_place));
		popList.add(getStringById(R.string.previous_work_unit_));
		popList.add(getStringById(R.string.phone_num));
		popList.add(getStringById(R.string.e_mail_));
		popList.add(getStringById(R.string.research_area));
		popList.add(getStringById(R.string.research_field));
		popList.add(getStringById(R.string.distinction));
		popList.add(getStringById(R.string.date_of_birth));
		popList.add(getStringById(R.string.postal_address));
		popList.add(getStringById(R.string.postal_code));
		popList.add(getStringById(R.string.distinction));
		popList.add(getStringById(R.string.award_and_honor));
		popList.add(getStringById(R.string.get_research_fund));
		popList.add(getStringById(R.string.academic_tittle));
		popList.add(getStringById(R.string.personal_homepage_address));
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		case R.id.ll_select:
			// The arrow turns to the expanded image here and back to collapse in the popup's
			// dismiss listener.
			triangle.setBackgroundResource(R.mipmap.expanded);
			showPopWindow(v);
			break;
		case R.id.iv_headImg: // 头像业务
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			Intent.createChooser(intent, null);
			intent.putExtra("outputFormat", "JPEG");
			// The chooser wraps the GET_CONTENT intent under the select-picture title, and its
			// result arrives as SELECT_PICTURE.
			startActivityForResult(
					Intent.createChooser(intent, getResources()
							.getString(R.string.text_select_picture)),
					SELECT_PICTURE);
			break;

		case R.id.tv_submit:
			showSubmitDialog();
			break;
		}
	}
	
	private String getStringById(int id) {
		return getResources().getString(id);
	}
	
	private void showPopWindow(View view) {
		View v = View.inflate(mContext, R.layout.pop_scholarinfoamendappeal, null);
		// The popup is as wide as the select row and 400dp tall.
		popWindow = new PopupWindow(v, selectLayout.getWidth(), com.drarorel.android.cnkimoble.view.ViewUtils.dip2px(mContext, 400));
		
		ListView lv = (ListView) v.findViewById(R.id.listview);
		lv.setAdapter(new Adapter_PopWindowString(mContext, popList));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String str = popList.get(position);
				if (!TextUtils.isEmpty(str)) {
					tvContent.setText(str);
				}
				// A selection fills tvContent only when its label is non-empty; position 0
				// switches to the head-image layout.
				if (position!=0) {
					isModifyHeadImg(false);
				} else {
					isModifyHeadImg(true);
				}
				popWindow.dismiss();				
			}
		});
		
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				triangle.setBackgroundResource(R.mipmap.collapse);
			}
		});
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		// The popup is given a background drawable so that it can be dismissed by outside touches,
		// which PopupWindow needs on older Android versions.
		popWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
		// The x offset lines up the popup's right edge with the anchor's. A 720px popup on a 300px
		// anchor shifts 420px left; anchored on the select row itself, whose width it shares, the
		// offset is 0.
		popWindow.showAsDropDown(view, -popWindow.getWidth() + view.getWidth(), 0);
	}
	
	/**
	 * 是否修改头像
	 * 
	 * @param isModifyHeadImg 是否要修改头像
	 * 
	 */
	private void isModifyHeadImg(boolean isModifyHeadImg) {
		// llAppeal appears on the first choice and stays visible; the two inner layouts are never
		// shown together.
		llAppeal.setVisibility(View.VISIBLE);
		if (isModifyHeadImg) {
			llHeadImg.setVisibility(View.VISIBLE);
			llOtherAppeal.setVisibility(View.GONE);
		} else {
			llHeadImg.setVisibility(View.GONE);
			llOtherAppeal.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 头像业务  选择照片
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked: the pick step goes on whenever data is non-null, and the crop
		// step reloads the image whenever appeal.jpg exists.
		switch (requestCode) {
		case SELECT_PICTURE:
			if (data!=null) {
				Uri uri = data.getData();
				// 系统图片剪裁
				photoZoom(uri);
			}
			break;
		case PHOTO_RESULT:
			refreshImg(); // 刷新头像
			break;
		}
	}
	
	/**
	 * 刷新头像
	 */
	private void refreshImg() {
		// The same file name and directory that photoZoom sets as the crop output; if the file is
		// absent, the current image stays.
		File file = new File(MainActivity.getMyCnkiAccount().getUserDir(), "appeal.jpg");
		if (file.exists()) {
			Drawable headimg = Drawable.createFromPath(file.getAbsolutePath());
			ivHeadImg.setImageDrawable(headimg);
		}
	}

	/**
	 * 剪裁图片uri
	 * 
	 * @param uri
	 */
	public void photoZoom(Uri uri) {
		String scheme = "file://" + getPath(uri);
		Uri new_uri = Uri.parse(scheme);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(new_uri, "image/*");
		intent.putExtra("crop", "true");
		// Requests a 1:1 crop with 250×250 output, written to appeal.jpg through the output extra.
		intent.putExtra("aspectX", 1);// 宽高的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);// 宽高的值
		intent.putExtra("outputY", 250);
		intent.putExtra("return-data", true);
		intent.putExtra("output", Uri.fromFile(new File(MainActivity.getMyCnkiAccount().getUserDir(), "appeal.jpg")));
		startActivityForResult(intent, PHOTO_RESULT);
	}
	
	/**
	 * 根据uri获取路径
	 * 
	 * @param uri
	 */
	private String getPath(Uri uri) {
		String path = "";
		// API 19, Android 4.4, is where the path lookup switches between the two helpers.
		if (Build.VERSION.SDK_INT >= 19) {
			// Android SDK 版本不低于4.4,使用新的取路径方法
			path = FilePathUtil.getPath_above19(mContext, uri);
		} else {
			path = FilePathUtil.getFilePath_below19(mContext, uri);
		}
		return path;
	}
	
	
	private void showSubmitDialog() {
		// The callbacks for both dialog buttons are empty, so either button does only what the
		// dialog itself does.
		CommonUtils.showScholarInfoAppealDialog(mContext, new CommonUtils.DialogListener() {
			
			@Override
			public void rightClick(View v) {

			}
			
			@Override
			public void leftClick(View v) {
			}
		});
		
		
		
	}

}
