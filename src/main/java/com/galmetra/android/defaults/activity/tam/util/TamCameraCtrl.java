/*
 * Drives the legacy android.hardware.Camera for a preview surface. It opens and releases a camera,
 * picks preview and picture sizes, switches between front and back lenses, and saves captured JPEG
 * bytes. The camera, its Parameters and cameraPosition are shared state. openCamera replaces the
 * camera, switchCamera sets cameraPosition after opening, and saveToSDCard reads cameraPosition to
 * decide whether to mirror the saved file. setCamera reads parameters from the current camera, so
 * a camera must be open first, and saveToLocal depends on the picture size those parameters hold.
 */
package com.galmetra.android.defaults.activity.tam.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 相机拍照功能
 *
 */
public class TamCameraCtrl {
	private Camera.Parameters parameters = null;
	private int screenWidth = 0; // 屏幕宽度
	private Activity activity;
	private SurfaceHolder holder;
	public Camera camera = null;
	/**
	 * openCamera resets this to 1, and switchCamera then sets it to 0 when it has opened a front
	 * camera. saveToSDCard mirrors the image only when the value is 0.
	 */
	public int cameraPosition = 1;//0代表前置摄像头，1代表后置摄像头
	//摄像头翻转角度
	public int orientations = 0;

	public TamCameraCtrl(Activity activity,SurfaceHolder holder, Camera camera,
			Camera.Parameters parameters, int screenWidth) {
		super();
		this.activity = activity;
		this.holder = holder;
		this.camera = camera;
		this.parameters = parameters;
		this.screenWidth = screenWidth;
	}
	
	/**
	 * Maps the current display rotation to the preview display orientation. For example, an
	 * upright device (ROTATION_0) gets 90 degrees and ROTATION_90 gets 0.
	 */
	public static int getPreviewDegree(Activity activity) 
	{
		// 获得手机的方向
		int rotation = activity.getWindowManager().getDefaultDisplay()
				.getRotation();
		int degree = 0;
		// 根据手机的方向计算相机预览画面应该选择的角度
		switch (rotation) 
		{
			case Surface.ROTATION_0:
				degree = 90;
				break;
			case Surface.ROTATION_90:
				degree = 0;
				break;
			case Surface.ROTATION_180:
				degree = 270;
				break;
			case Surface.ROTATION_270:
				degree = 180;
				break;
		}
		return degree;
	}
	
	/**
	 * 打开摄像头,创建相机实体
	 * @param cameraPosition
	 * 摄像头ID
	 * @return
	 */
	public Camera openCamera(int cameraPosition) {
		// 释放已有相机，初始化
		if (camera != null) {
			// The old camera is stopped and released before Camera.open, so the device camera is
			// free to be opened again.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}

		// 初始化相机实体
		camera = Camera.open(cameraPosition);
		//摄像头翻转角度
		orientations =  getPreviewDegree(activity);
		// The orientation is recomputed from the window's rotation on every open.
		camera.setDisplayOrientation(orientations);
		
		// A failure to attach the preview surface is only logged, and preview is still started.
		try {
			camera.setPreviewDisplay(holder);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// 开始相机预览
		camera.startPreview();
		// This always resets the position to 1. switchCamera overrides it after opening the front
		// camera.
		this.cameraPosition = 1;
		// 返回相机实体
		return this.camera;
	}

	/**
	 * 释放相机资源
	 * 
	 * @param camera
	 */
	public void releaseCamera(Camera camera) {
		// Only the camera passed in is released; the camera field keeps its reference.
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
		}
	}
	
	/**
	 * 将摄像头拍好的照片回正以后，再保存到本地
	 * @param path
	 * @return
	 */
	public String saveToLocal(String path){  
        // Decodes the saved file, mirrors it horizontally, and overwrites the same path as a JPEG
        // at quality 100. The crop uses the configured picture size, so the decoded bitmap must be
        // at least that large.
        Bitmap cameraBitmap = BitmapFactory.decodeFile(path);  
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        Camera.Size size = parameters.getPictureSize();
        FileOutputStream output = null;  
        // The region from (0,0) with the picture size's width and height is copied through the
        // scale (-1, 1) matrix, with filtering on.
        cameraBitmap = Bitmap.createBitmap(cameraBitmap, 0, 0, size.width, size.height, matrix, true);  
        try {  
            output = new FileOutputStream(new File(path));  
        }  
        catch (FileNotFoundException e) {  
            e.printStackTrace();  
        }
        cameraBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        try {  
            output.close();  
            output.flush();
        }  
        catch (IOException e) {  
            e.printStackTrace();  
        }
        return path;
	}
	
	
	/**
	 * 将取得的原始图片数据流（jpg格式）保存至SD卡
	 * 
	 * @param imgData
	 */
	public String saveToSDCard(byte[] imgData) throws IOException {
		// The raw bytes are written unchanged to a new file from QaAndWbCommunal. The finally
		// block closes the stream even if the write throws.
		File file = QaAndWbCommunal.generateFile();
		FileOutputStream output = new FileOutputStream(file);
		try {
			output.write(imgData);
		} finally {
			output.close();
		}
		// Front-camera pictures are then mirrored in place, so the returned path points to the
		// flipped image.
		if(cameraPosition==0){
			//如果是前置摄像头，再做一次反转
			saveToLocal(file.getPath());
		}
		return file.getPath();
	}

	
	/**
	 * 设置相机参数
	 */
	public void setCamera() {

		// Reloads parameters from the current camera, replacing the ones given to the constructor.
		parameters = camera.getParameters();
		// 设置照片格式
		parameters.setPictureFormat(ImageFormat.JPEG);
		List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
		int countPreviewSize = previewSizes.size();
		int previewWidth = 0;
		int previewHeight = 0;
		// Starting from 0 by 0, the first listed size always passes the test and the loop breaks
		// there, so both branches pick the first supported preview size.
		if (countPreviewSize > 1 ) {
			for (Camera.Size size : previewSizes) {
				if (size.width >= previewWidth&& size.height >= previewHeight) {
					previewWidth = size.width;
					previewHeight = size.height;
					break;
				}
			}
		} else {
			Camera.Size size = previewSizes.get(0);
			previewWidth = size.width;
			previewHeight = size.height;
		}
		parameters.setPreviewSize(previewWidth, previewHeight);
		// 设置照片的大小
		setPictureSize(screenWidth);
		// 将以上参数配置给相机实体
		camera.setParameters(parameters);
	}

	/**
	 * 设置照片的大小
	 * 
	 * @param screenWidth
	 */
	@SuppressWarnings("deprecation")
	public void setPictureSize(int screenWidth) {

		List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
		// 相机分辨率大于2个的情况
		if (sizes.size() > 2 ) 
		{
			// With more than two sizes, an exact width match wins. For example, a screenWidth of
			// 1080 picks the first listed size that is 1080 wide.
			for (int i = 0; i < sizes.size(); i++) 
			{
				Camera.Size size = sizes.get(i);
				if (screenWidth - size.width == 0) {
					parameters.setPictureSize(size.width, size.height);
					return;
				}
			}

			// Otherwise the first adjacent pair that differs decides. A descending width, or a
			// descending height when widths are equal, takes the first entry, and an ascending one
			// takes the last entry. If every pair is identical, no size is set here.
			for (int j = 0; j < sizes.size(); j++) 
			{
				Camera.Size size = sizes.get(j);
				if (sizes.size() > j + 1) {
					Camera.Size nextSize = sizes.get(j + 1);
					if ((size.width - nextSize.width) > 0) {
						parameters.setPictureSize(size.width, size.height);
						return;
					} else if ((size.width - nextSize.width) < 0) {
						Camera.Size lastSize = sizes.get((sizes.size() - 1));
						parameters.setPictureSize(lastSize.width,
								lastSize.height);
						return;
					} else {
						if ((size.height - nextSize.height) > 0) {
							parameters.setPictureSize(size.width,
									size.height);
							return;
						} else if ((size.height - nextSize.height) < 0) {
							Camera.Size lastSize = sizes.get((sizes.size() - 1));
							parameters.setPictureSize(lastSize.width,
									lastSize.height);
							return;
						}
					}
				}
			}
		}
		else {
			// 分辨率不多于2个时取第一个
			Camera.Size size = sizes.get(0);
			// With one or two sizes, the first listed one is used.
			parameters.setPictureSize(size.width, size.height);
		}
	}
	
	
	/**
	 * 切换摄像头
	 */
	public Camera switchCamera() {
		int cameraCount = 0;  
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();  
		cameraCount = Camera.getNumberOfCameras();  // 得到摄像头的个数  
		for (int i = 0; i < cameraCount; i++) {  
			Camera.getCameraInfo(i, cameraInfo);     // 得到每一个摄像头的信息  
			// From the back camera on a device with two or more cameras, this opens the front
			// camera. Otherwise, including on one-camera devices, it reopens the back camera. The
			// index of the matching camera is passed as the camera id.
			if (cameraCount >= 2 && cameraPosition == 1) {
				//现在是后置，变更为前置
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {  //代表摄像头的方位，CAMERA_FACING_FRONT前置      CAMERA_FACING_BACK后置  
					camera = openCamera(i);  //打开当前选中的摄像头  
					this.cameraPosition = 0;
					break;
				}
			}else{
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {  //代表摄像头的方位，CAMERA_FACING_FRONT前置      CAMERA_FACING_BACK后置  
					camera = openCamera(i);  //打开当前选中的摄像头  
					this.cameraPosition = 1;
					// Sets 90 after openCamera has already computed the orientation from the
					// display, so this value replaces it.
					orientations = 90;
					break;
				}
			}
		}  
		// If no camera has the wanted facing, the existing camera is returned unchanged.
		return camera;
	}
}
