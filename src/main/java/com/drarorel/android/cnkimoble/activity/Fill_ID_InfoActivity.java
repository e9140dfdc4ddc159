/*
 * Collects an ID number and camera photos of the front and back of an ID card, uploads both
 * photos, and hands the card number and returned image ids back to the calling activity. Tapping a
 * side sets isFont and currentPhoto, then useCamera writes the shot to a fixed file;
 * onActivityResult stores that path and setImg shows a reduced preview. Submit starts two uploads
 * whose replies reach MyHandler, which routes them by message code to parseImageFont or
 * parseImageBack. Those fill fontId and backId, and judgeAddID closes the progress dialog once
 * both are present. setResult packs the number and ids into the result whenever the screen closes.
 */
package com.drarorel.android.cnkimoble.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.AchieveLibData;
import com.drarorel.android.cnkimobile.person.util.FilePathUtil;
import com.drarorel.android.cnkimobile.standard.WeakHandler;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.view.DialogUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class Fill_ID_InfoActivity extends BaseActivity {
	@ViewInject(R.id.et_id_num)
	private EditText etIdNum;
	@ViewInject(R.id.tv_negativeTip)
	private TextView negativeTip;
	@ViewInject(R.id.tv_positiveTip)
	private TextView positiveTip;
	private LinearLayout llPositive, llNegative;
	@ViewInject(R.id.iv_positiveImg)
	private ImageView positiveImg;
	@ViewInject(R.id.iv_positiveClear)
	private ImageView positiveClear;
	@ViewInject(R.id.iv_negativeImg)
	private ImageView negativeImg;
	@ViewInject(R.id.iv_negativeClear)
	private ImageView negativeClear;
	private Activity mActivity;
	public final int TYPE_TAKE_PHOTO = 1;
	public final int CODE_TAKE_PHOTO = 1;
	private final int PHOTO_RESULT = 3;
	private final int POSITIVE_PHOTO = 4;
	private final int NEGATIVE_PHOTO = 5;
	/**
	 * Chooses which ImageView setImg fills, POSITIVE_PHOTO for the front or NEGATIVE_PHOTO for the
	 * back, and is set together with isFont before each camera launch.
	 */
	private int currentPhoto;
	/**
	 * True while the front is being shot; it picks both the file name in useCamera and the path
	 * field that onActivityResult fills.
	 */
	private boolean isFont;
	/**
	 * fontPath and backPath are set when the camera returns a photo and cleared by the clear
	 * buttons; submit checks that both are non-empty
	 * before uploading.
	 */
	private String fontPath, backPath, picPath, fontId, backId, sdPath, token;
	private Dialog dialog;
	private long backTime = 0;
	/**
	 * FONT, BACK and CONFIRM_INFO are the msg.what values MyHandler switches on; FONT and BACK are
	 * also the tags passed with each upload.
	 */
	private final int FONT = 1001;
	private final int BACK = 1002;
	private final int CONFIRM_INFO = 1003;
	private final int ID_INFO = 1004;
	private MyHandler handler;
	/**
	 * Request code for the camera intent, matched by the literal case 2 in onActivityResult.
	 */
	private static int REQUEST_ORIGINAL = 2;
	private static int REQUEST_THUMBNAIL = 1;
	private String fontImg = "fontImg";
	private String backImg = "backImg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fill_id_info);
		initData();
	}

	private void initData() {
		token = MainActivity.GetSyncUtility().getToken();
		mActivity = this;
		ViewUtils.inject(this);
		handler = new MyHandler(mActivity);

	}

	@Override
	public void finish() {
		setResult();
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled camera or crop returns a different result code, so no path is stored and the
		// layout keeps its previous state.
		if (resultCode == RESULT_OK) {
			switch (requestCode)
			{
				// Reply from photoZoom's crop, which writes head.jpg into sdPath.
				case PHOTO_RESULT:
					setImg(sdPath + "/head.jpg");
					break;
				// Camera reply: picPath already names the file the camera wrote, so it is copied
				// into the field for the side being shot. If that file is missing or cannot be
				// decoded, setImg leaves the layout as it was.
				case 2:
					if (isFont) {
						fontPath = picPath;
						setImg(fontPath);
					} else {
						backPath = picPath;
						setImg(backPath);
					}
					break;
			}
		}
	}

	private String getPath(Uri uri) {
		// Picks the path helper by API level, with KITKAT (19) as the boundary.
		String result = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? FilePathUtil.getPath_above19(mActivity, uri) :
				FilePathUtil.getFilePath_below19(mActivity, uri);
		return result;
	}

	@Override
	public void onBackPressed() {
		setResult();

		super.onBackPressed();
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_back) {

			finish();

		} else if (id == R.id.tv_submit) {

			// Submit needs the ID text and both photo paths, which are set after a capture and
			// cleared by the clear buttons.
			if (TextUtils.isEmpty(String.valueOf(etIdNum.getText())) || TextUtils.isEmpty(fontPath) ||
					TextUtils.isEmpty(backPath)) {
				CommonUtils.show(mActivity, R.string.please_enter_full_content);
			} else {
				// Clearing the ids first means judgeAddID waits for ids from this submission
				// rather than accepting ones from an earlier attempt.
				fontId = "";
				backId = "";
				// The dialog is closed by judgeAddID once both ids arrive, or by a parse method
				// when either reply fails.
				dialog = CommonUtils.showClaimingDialog(mContext, R.string.data_saving_tips);
				// Both uploads start at once and their replies can come back in either order.
				uploadPic(fontPath, FONT);
				uploadPic(backPath, BACK);
			}

		} else if (id == R.id.ll_positive) {
			isFont = true;
			currentPhoto = POSITIVE_PHOTO;
			useCamera();
		} else if (id == R.id.ll_negative) {
			isFont = false;
			currentPhoto = NEGATIVE_PHOTO;
			useCamera();
		} else if (id == R.id.iv_positiveClear) {
			fontPath = null;
			// The false branch also puts the placeholder card image back in place of the preview.
			setPositiveLayout(false);
		} else if (id == R.id.iv_negativeClear) {
			backPath = null;
			setNegativeLayout(false);
		}
	}

	/**
	 * set positiveLayout status
	 *
	 * @param isSuccess true  have taken a photo successfully and will show the clear btn and set the tip color,
	 *                  false  init status
	 */
	private void setPositiveLayout(boolean isSuccess) {
		// On success the preview bitmap has already been set by setImg; this branch only shows the
		// clear button and changes the tip.
		if (isSuccess) {
			positiveClear.setVisibility(View.VISIBLE);
			positiveTip.setText(R.string.click_take_photo_again);
			positiveTip.setTextColor(getResources().getColor(R.color.top_bar));
		} else {
			positiveClear.setVisibility(View.INVISIBLE);
			positiveTip.setText(R.string.add_ID_positive_view);
			positiveTip.setTextColor(Color.parseColor("#1a1a1a"));
			positiveImg.setBackgroundResource(R.mipmap.idcard_font);
		}
	}

	/**
	 * set negativeLayout status
	 *
	 * @param isSuccess true  have taken a photo successfully and will show the clear btn and set the tip color,
	 *                  false  init status
	 */
	private void setNegativeLayout(boolean isSuccess) {
		if (isSuccess) {
			negativeClear.setVisibility(View.VISIBLE);
			negativeTip.setText(R.string.click_take_photo_again);
			negativeTip.setTextColor(getResources().getColor(R.color.top_bar));
		} else {
			negativeClear.setVisibility(View.INVISIBLE);
			negativeTip.setText(R.string.reader_bare_id_negative);
			negativeTip.setTextColor(Color.parseColor("#1a1a1a"));
			negativeImg.setBackgroundResource(R.mipmap.idcard_backgraound);

		}
	}

	private void setImg(String filePath) {
		File file = new File(filePath);
		Bitmap bitmap = null;
		try {
			if (file.exists()) {
				BitmapFactory.Options options=new BitmapFactory.Options();
				options.inSampleSize = 2;//图片宽高都为原来的二分之一，即图片为原来的四分之一
				// RGB_565 stores 2 bytes per pixel instead of 4, so a 4000x3000 photo decoded at
				// half size (2000x1500) takes about 6,000,000 bytes.
				options.inPreferredConfig= Bitmap.Config.RGB_565;
				FileInputStream fileInputStream = new FileInputStream(file);
				try {
					bitmap = BitmapFactory.decodeStream(fileInputStream, null, options);
				} finally {
					try {
						fileInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// A missing file or a failed decode leaves bitmap null, so neither preview changes.
		if (bitmap != null) {

			switch (currentPhoto)
			{
				case POSITIVE_PHOTO:
					positiveImg.setVisibility(View.VISIBLE);
					positiveImg.setBackground(new BitmapDrawable(bitmap));
					setPositiveLayout(true);
					break;
				case NEGATIVE_PHOTO:
					negativeImg.setVisibility(View.VISIBLE);
					negativeImg.setBackground(new BitmapDrawable(bitmap));
					setNegativeLayout(true);
					break;
			}
		}
	}

	private void uploadPic(String filePath, int tag) {
		try {
			// Any exception thrown while starting the upload is printed and swallowed here.
			AchieveLibData.uploadPic(handler, filePath, tag);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setResult() {
		Intent intent = new Intent();
		// Before any submit, front and back hold null; after a submit they hold whatever ids the
		// replies have set so far.
		intent.putExtra("cardnum", etIdNum.getText().toString());
		intent.putExtra("front", fontId);
		intent.putExtra("back", backId);
		setResult(RESULT_OK, intent);
	}

	private void parseData(String info) {
		try {
			JSONObject jsonObject = new JSONObject(info);
			boolean result = jsonObject.getBoolean("result");
			if (result) {
				String cardnum = jsonObject.getString("cardnum");
				String font = jsonObject.getString("front");
				String back = jsonObject.getString("back");
				String cause = jsonObject.getString("cause");
			} else {
				// On failure the server's message is shown with its error code appended directly
				// after it.
				CommonUtils.show(mActivity, jsonObject.getString("message") + jsonObject.getString("errorcode"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void parseImageFont(String info) {
		try {
			JSONObject jsonObject = new JSONObject(info);
			boolean result = jsonObject.getBoolean("result");
			if (result) {

				// On success the id is kept and judgeAddID checks whether the back id has also
				// arrived; a false result or unparsable JSON closes the dialog instead.
				fontId = jsonObject.getString("imageid");
				judgeAddID();
			} else {
				DialogUtil.Dismiss(dialog);
				CommonUtils.show(mActivity, jsonObject.getString("message") + jsonObject.getString("errorcode"));
			}

		} catch (JSONException e) {
			DialogUtil.Dismiss(dialog);
			e.printStackTrace();
		}
	}

	private void parseImageBack(String info) {
		try {
			JSONObject jsonObject = new JSONObject(info);
			boolean result = jsonObject.getBoolean("result");
			if (result) {
				// Mirror of parseImageFont for the back photo.
				backId = jsonObject.getString("imageid");
				judgeAddID();
			} else {
				DialogUtil.Dismiss(dialog);
				CommonUtils.show(mActivity, jsonObject.getString("message") + jsonObject.getString("errorcode"));

			}

		} catch (JSONException e) {
			DialogUtil.Dismiss(dialog);
			e.printStackTrace();
		}
	}

	private void judgeAddID() {
		// On success the dialog closes only when both uploads have returned an id, in either order.
		if (!TextUtils.isEmpty(fontId) && !TextUtils.isEmpty(backId)) {
			DialogUtil.Dismiss(dialog);
			CommonUtils.show(mActivity, CnkiApplication.getInstance().getResources().getString(R.string
					.identity_info_submit));

		}
	}

	private class MyHandler extends WeakHandler {
		/**
		 * The activity is handed to the WeakHandler base class.
		 */
		public MyHandler(Object t) {
			super(t);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each handled message must carry the response text as a String in obj, because every
			// case casts it.
			Object object = msg.obj;

			switch (msg.what)
			{
				case CONFIRM_INFO:
					parseData((String) object);
					break;
				case FONT:
					parseImageFont((String) object);
					break;
				case BACK:
					parseImageBack((String) object);
					break;

			}
		}

	}

	private void useCamera() {

		// The photo is written to a fixed file in the app's own external folder (not the shared
		// storage root), so retaking a side replaces the previous image. From Android 7.0 the
		// camera reaches it through the FileProvider.
		File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		sdPath = (dir != null ? dir : getCacheDir()).getPath();


		// Front and back go to separate fixed files, so retaking one side never overwrites the
		// other.
		if (isFont) {
			picPath = sdPath + "/font.png";
		} else {
			picPath = sdPath + "/back.png";
		}

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The authority must match a FileProvider declared in the manifest, or getUriForFile
		// throws IllegalArgumentException.
		Uri originalUri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(this,
				getPackageName() + ".fileProvider", new File(picPath)) : Uri.fromFile(new File(picPath));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, originalUri);
		startActivityForResult(intent, REQUEST_ORIGINAL);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing queued messages stops upload replies that are still pending from being parsed
		// after the views are gone.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Opens the system crop screen for a 1:1 image scaled to 250x250 and written to head.jpg. It
	 * relies on sdPath having been set by an earlier useCamera call.
	 */
	public void photoZoom(Uri uri) {
		Uri uri2 = Uri.parse("file://" + getPath(uri));
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri2, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);

		intent.putExtra("return-data", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(sdPath, "head.jpg")));
		startActivityForResult(intent, PHOTO_RESULT);
	}


}
