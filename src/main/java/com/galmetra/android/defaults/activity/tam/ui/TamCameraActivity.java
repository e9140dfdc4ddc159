/*
 * Full-screen camera screen in which a SurfaceView hosts the preview and TamCameraCtrl opens,
 * configures and switches the camera and saves captured bytes. The activity toggles between a
 * shooting mode (shutter and switch visible) and a review mode (use-photo button visible) through
 * refreshUi and the isPreview flag. Taking a picture stores the JPEG bytes in bundle and enters
 * review. Using the photo saves the bytes, releases the camera and starts MeCropImageActivity.
 * That activity's result is either forwarded to the caller or returns this screen to shooting with
 * the camera reopened.
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.me.ui.MeCropImageActivity;
import com.galmetra.android.defaults.activity.tam.util.TamCameraCtrl;
import com.galmetra.android.mc.character.StringUtils;

/**
 * 照相类
 */
public class TamCameraActivity extends BaseAppCompatActivity {
	private Camera camera = null;
	private Camera.Parameters parameters = null;
	private Button cameraButton;
	private Bundle bundle = null; // 声明一个Bundle类，用来存储照片
	/**
	 * True while in review mode after a capture; refreshUi flips it on each call, so each call
	 * must match a real mode change.
	 */
	private boolean isPreview = false;
	private TextView rightBtn;
	private TextView useImageTx;
	private ImageView switch_camera;
	TamCameraCtrl tamCameraCtrl = null;
	/**
	 * 3 means onPause has not run yet; onPause writes 0 or 1, which surfaceCreated passes to the
	 * controller.
	 */
	int cameraPosition = 3;
	int screenWidth;
	int screenHeight;
	private String photoPath;

	/**
	 * 初始化相关控件
	 */
	private void init() {
		initSurfaceView();
		initCameraOkButton();
		initRightOrRecurBtn();
		initSwitchCameraTx();
		initUseTx();
		// refreshUi runs twice during init: the call inside initUseTx moves from the initial false
		// to review (true), and this one moves back, so the screen opens in shooting mode with
		// isPreview false.
		refreshUi();
	}

	/**
	 * 拍照按钮
	 */
	private void initCameraOkButton(){
		cameraButton = (Button) findViewById(R.id.tam_camera_ok);
		cameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The third argument is the JPEG callback; no shutter or raw callback is
				// requested.
				camera.takePicture(null, null, new MyPictureCallback());
			}
		});
	}

	/**
	 * 初始化右上角按钮信息
	 */
	private void initRightOrRecurBtn(){
		rightBtn = (TextView)findViewById(R.id.tam_return_Or_Recur);
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In review mode this button retakes: it restores the shooting controls and
				// restarts the preview, which stopped when the picture was taken; in shooting mode
				// it closes the screen.
				if(isPreview){
					useImageTx.setVisibility(View.GONE);
					switch_camera.setVisibility(View.VISIBLE);
					cameraButton.setVisibility(View.VISIBLE);
					rightBtn.setText("取消");
					isPreview = false;
					camera.startPreview();
				}else{
					finish();
				}
			}
		});
	}

	/**
	 * 初始化SurfaceView
	 */
	private void initSurfaceView(){
		SurfaceView surfaceView = (SurfaceView) this
				.findViewById(R.id.surfaceView);
		Display display = getWindowManager().getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int width = display.getWidth();
		screenWidth = width;
		@SuppressWarnings("deprecation")
		int height = display.getHeight();
		screenHeight = height;
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.getHolder().setFixedSize(width, height);
		surfaceView.getHolder().setKeepScreenOn(true);// 屏幕常亮
		surfaceView.getHolder().addCallback(new SurfaceCallback());// 为SurfaceView的句柄添加一个回调函数
		SurfaceHolder holder = surfaceView.getHolder();
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// camera and parameters are still null here; the activity's camera field is filled from
		// switchCamera's return once the surface exists.
		tamCameraCtrl = new TamCameraCtrl(this, holder, camera, parameters,screenWidth);
	}

	/**
	 * 相机翻转按钮
	 */
	private void initSwitchCameraTx(){
		switch_camera = (ImageView)findViewById(R.id.tam_switch_camera);
		switch_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Keeps the activity's reference in step with the camera the controller now uses,
				// so the shutter and release paths act on it.
				camera = tamCameraCtrl.switchCamera();
				tamCameraCtrl.setCamera();
			}
		});
	}

	/**
	 * 使用相片按钮
	 */
	private void initUseTx(){
		// Runs from init and again from each picture callback, re-binding the same listener and
		// calling refreshUi each time.
		useImageTx = (TextView)findViewById(R.id.tam_image_use);
		useImageTx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the bytes stored by the latest MyPictureCallback.
				byte[] bs = bundle.getByteArray("bytes");
				try {
					photoPath = tamCameraCtrl.saveToSDCard(bs);
					Intent cropImageIntent = new Intent(TamCameraActivity.this,MeCropImageActivity.class);
					cropImageIntent.putExtra("RETURN_TYPE",
							"custom_constrants");
					cropImageIntent.putExtra("PHOTO_PATH", photoPath);
					cropImageIntent.putExtra("orientations", tamCameraCtrl.orientations);
					// onActivityResult does not check request code 12; it handles any OK result.
					TamCameraActivity.this
							.startActivityForResult(cropImageIntent, 12);

					// The camera is released after the crop screen is launched and both references
					// are cleared, so surfaceDestroyed's null check skips a second release and
					// onActivityResult has to reopen it. If saving throws, these lines are skipped
					// and only the toast appears.
					camera.setPreviewCallback(null);
					camera.stopPreview();
					camera.release();
					camera = null;
					tamCameraCtrl.camera=null;
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(TamCameraActivity.this, "保存照片失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
		refreshUi();
	}

	/**
	 * SurfaceView回调接口
	 *
	 */
	private final class SurfaceCallback implements SurfaceHolder.Callback {
		@SuppressWarnings("static-access")
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				// Applies the position recorded by onPause before reopening; on first creation the
				// sentinel 3 leaves the controller's own value untouched.
				if (cameraPosition!=3){
					tamCameraCtrl.cameraPosition=cameraPosition;
				}
				camera = tamCameraCtrl.switchCamera();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
								   int height) {
			// Reapplies the camera settings whenever the surface size or format changes.
			tamCameraCtrl.setCamera();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// camera is null when the use-photo path has already released it.
			if (null != camera) {
				camera.setPreviewCallback(null);
				camera.stopPreview();
				camera.release();
				tamCameraCtrl.camera=null;
				camera = null;
			}
		}
	}

	/**
	 * 照相回调接口
	 *
	 */
	private final class MyPictureCallback implements Camera.PictureCallback {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			bundle = new Bundle();
			bundle.putByteArray("bytes", data); // 将图片字节数据保存在bundle当中，实现数据交换
			// Enters review mode through the refreshUi call inside initUseTx; isPreview is false
			// at this point because the shutter is only visible in shooting mode.
			initUseTx();
		}
	}

	private void refreshUi(){
		if(!isPreview){
			useImageTx.setVisibility(View.VISIBLE);
			rightBtn.setText("重拍");
			useImageTx.setText("使用照片");
			cameraButton.setVisibility(View.GONE);
			switch_camera.setVisibility(View.GONE);
			isPreview = true;
		}else{
			useImageTx.setVisibility(View.GONE);
			switch_camera.setVisibility(View.VISIBLE);
			cameraButton.setVisibility(View.VISIBLE);
			rightBtn.setText("取消");
			isPreview = false;
		}
	}

	// 添加返回值和关闭Activity方法
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than OK change nothing here.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (data != null) {
			Bundle bundle = data.getExtras();
			String portrait = bundle.getString("MODIFY_PORTRAIT");
			String retType = bundle.getString("RETURN_TYPE");
			// A blank RETURN_TYPE means the crop produced a portrait, which is forwarded to this
			// activity's caller with RETURN_TYPE null before the camera screen closes.
			if (StringUtils.isBlank(retType)) {
				bundle = new Bundle();
				Intent Bundledata = new Intent();
				bundle.putString("MODIFY_PORTRAIT", portrait);
				bundle.putString("RETURN_TYPE", null);
				Bundledata.putExtras(bundle);
				setResult(RESULT_OK, Bundledata);
				finish();
			}else{
				// Back from a custom_constrants crop: refreshUi takes review (isPreview true) back
				// to shooting, and the camera released in the use-photo handler is reopened and
				// configured.
				if(retType.equals("custom_constrants")){
					refreshUi();
					camera = tamCameraCtrl.switchCamera();
					tamCameraCtrl.setCamera();
				}
			}
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tam_camera);
		init();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (tamCameraCtrl!=null){
			// Records the opposite of the controller's current position (0 becomes 1, anything
			// else becomes 0) for surfaceCreated to apply when the surface is recreated.
			if (tamCameraCtrl.cameraPosition==0){
				cameraPosition=1;
			}else {
				cameraPosition=0;
			}
		}

	}
}
