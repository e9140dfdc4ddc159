/*
 * Shows a live camera preview through a GPUImage renderer bound to this GLSurfaceView, with a
 * plain or beauty filter that can be swapped and tuned, and passes publish start and stop on to
 * the renderer. The inner CameraLoader owns the one open Camera: resume opens and configures it,
 * pause releases it, and switching cameras releases it and then opens the next id. The preview
 * size chosen by setPixel_type is shared by the camera parameters, the surface buffer size and the
 * on-screen layout. init(pixel_type, activity, lp) must run before setPixel_type, setLayout or
 * resume, since each of them reads mActivity.
 */
package com.dortarix.vinnylive;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelvador.gpuimage.GPUImage;
import com.pelvador.gpuimage.GPUImageRenderer;
import com.pelvador.gpuimage.PelvadorFilterAdjuster;
import com.pelvador.gpuimage.camera.CameraHelper;
import com.pelvador.gpuimage.gpuimagefilter.GPUImageFilter;
import com.pelvador.gpuimage.gpuimagefilter.PelvadorBeautyFilter;

import java.util.List;

public class CameraFilterView extends GLSurfaceView implements Constants {
	private static final String TAG = "PelvadorCameraView";
	private GPUImage mGPUImage;
	private CameraHelper mCameraHelper;
	private CameraLoader mCamera;
	
    private PelvadorFilterAdjuster mFilterAdjuster;
    public boolean mIsOpenBeautyFilter=false;
    private GPUImageFilter mFilter;
    
    private NativeLive nativeLive;

    //adjust player area
    
    private int pixel_type = 1;
    /**
     * Default preview size in landscape terms (width > height); setPixel_type replaces it with
     * values from LiveParam.
     */
    protected int mPreviewWidth = 640;
    protected int mPreviewHeight = 480;
    
    //player state
    public boolean mIsPreviewing = false;
    /**
     * Set by startPublish and stopPublish and cleared by init; the renderer is told of each
     * change.
     */
    private boolean publishing = false;
    
    //摄像头标志
    private boolean mFlashEnbale = true;
    private int mCameraId;
    /**
     * Tracks whether the torch is on; only changeFlash and init change it.
     */
    private boolean mFlashLightOn = false;
    
	protected Activity mActivity = null;
	/**
	 * Screen size from GestureUtils. In portrait, setLayout subtracts the bar height from
	 * heightPixels in place, so the stored value changes on each call.
	 */
	private GestureUtils.Screen mScreen = null;
	
	private boolean isFirstFrameSaved = false;
	
	private int[] supportPreFrameRange = null ;

    /**
     * Holds the single open Camera. mCurrentCameraId picks which camera the next open uses.
     */
    private class CameraLoader {
        private int mCurrentCameraId = 0;
        private Camera mCameraInstance;

        /**
         * Returns null if the helper throws. The null then makes getParameters throw inside
         * setCameraParameter, and that is reported as an invalid camera.
         */
        private Camera getCameraInstance(final int id) {
            Camera c = null;
            try {
                c = mCameraHelper.openCamera(id);
            } catch (Exception e) {
                // cannot get camera or does not exist
                e.printStackTrace();
            }
            return c;
        }

        /**
         * Callbacks are cleared before stopPreview and release so no frame callback runs against a
         * released camera. Nulling the field makes a second call do nothing.
         */
        private void releaseCamera() {
            if (mCameraInstance != null) {
                mCameraInstance.setPreviewCallbackWithBuffer(null);
                mCameraInstance.setPreviewCallback(null);
                mCameraInstance.stopPreview();
                mCameraInstance.release();
                mCameraInstance = null;
            }
        }

        /**
         * Opens the camera, sets preview size, auto white balance and, where supported, continuous
         * video focus, then hands it to GPUImage. Returns false if opening, reading or applying
         * parameters fails. Rotation and mirroring are read for mCurrentCameraId, so callers pass
         * that same id.
         */
        private boolean setCameraParameter(int cameraId) {
            boolean isCameraValid = true;
            Camera.Parameters parms = null;
            try {
                mCameraInstance = getCameraInstance(cameraId);
                parms = mCameraInstance.getParameters();
                parms.setPreviewSize(mPreviewWidth, mPreviewHeight);
                parms.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
            } catch (Exception e) {
                isCameraValid = false;
            }
            if (!isCameraValid) {
                return isCameraValid;
            }
            
            // Continuous video focus is used only when the camera lists it; otherwise the camera
            // keeps its default focus mode.
            List<String> supportFocusModes = parms.getSupportedFocusModes();
            LogManager.e("pelvadorSDK", "supportFocusModes --> " + supportFocusModes);
            if (supportFocusModes != null && supportFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            	parms.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			}
            
            
            try {
            	// If the camera rejects the parameters, false is returned before GPUImage is set
            	// up, and the camera stays open in mCameraInstance.
            	mCameraInstance.setParameters(parms);
			} catch (RuntimeException e) {
				LogManager.e("pelvadorSDK", "Camera parameters is failed");
				return false;
			} catch (Exception e) {
				e.printStackTrace();
			}

        	// 摄像头照出来的图片默认是横屏，竖屏时候逆时针旋转90，横屏时候不旋转
        	int orientation = mCameraHelper.getCameraDisplayOrientation(mActivity, mCurrentCameraId);
            CameraHelper.CameraInfo2 info = new CameraHelper.CameraInfo2();
            mCameraHelper.getCameraInfo(mCurrentCameraId, info);
            // A front camera is mirrored horizontally.
            boolean flipHorizontal = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? true : false;
            boolean flipVertical = mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? true : false;

            // For a front camera while the activity requests landscape, the helper's rotation is
            // replaced by 180. flipVertical only drives this choice; the renderer always gets
            // false for vertical flip.
            if (flipVertical && flipHorizontal) {
            	orientation = 180;
			}
            
            Log.e(TAG, "cameraid: " + mCurrentCameraId + " flipHorizontal: " + flipHorizontal+" flipVertical: "+flipVertical+ " orientation: "+orientation);
            // GPUImage receives the opened camera together with the chosen rotation and mirroring.
            mGPUImage.setUpCamera(mCameraInstance, orientation, flipHorizontal, false);
            
            return isCameraValid;
        }

        /**
         * Reopens the current camera. Only onPause and switchCamera release it, so each resume
         * needs a matching pause.
         */
        public boolean onResume() {
            return setCameraParameter(mCurrentCameraId);
        }

        public void onPause() {
            releaseCamera();
        }

        /**
         * Releases the open camera and moves to the next id cyclically, then opens it. The result
         * of setCameraParameter is ignored here.
         */
        public void switchCamera() {
            releaseCamera();
            // With two cameras, id 1 becomes (1 + 1) % 2 = 0, so flash becomes allowed again.
            mCurrentCameraId = (mCurrentCameraId + 1) % mCameraHelper.getNumberOfCameras();
        	if (mCurrentCameraId == 0) {
        		mFlashEnbale = true;
			} else {
				mFlashEnbale = false;
			}
        	
            setCameraParameter(mCurrentCameraId);
        }
        
        /**
         * Toggles between FLASH_MODE_OFF and FLASH_MODE_TORCH. With no open camera, or flash not
         * allowed, the state is left as it was. Returns the torch state after the call.
         */
        public boolean changeFlash() {
            if (mFlashLightOn) {
                if (mCameraInstance != null && mFlashEnbale) {
                	Camera.Parameters mParameters = mCameraInstance.getParameters();
                	mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                	mCameraInstance.setParameters(mParameters);
                	mFlashLightOn = false;
				}
			}else {
                   if (mCameraInstance != null && mFlashEnbale) {
                	   Camera.Parameters mParameters = mCameraInstance.getParameters();
                	   mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                	   mCameraInstance.setParameters(mParameters);
                	   mFlashLightOn = true;
				}
			}
			return mFlashLightOn;
        }
    }

    public CameraFilterView(final Context context) {
        super(context);
        init();
    }

    public CameraFilterView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    /**
     * Counts cameras straight from the Camera API, not through CameraHelper as switchCamera does.
     */
    public static int getNumberOfCameras(){
    	return Camera.getNumberOfCameras();
    }  
    /**
     * Called from both constructors, so the renderer, helper and loader exist before any public
     * method runs.
     */
    private void init() {
        mGPUImage = new GPUImage(getContext());
        mGPUImage.setGLSurfaceView(this);
        mCameraHelper = new CameraHelper(getContext());
        mCamera = new CameraLoader();
    }

    /**
     * Sizes the view to cover the screen while keeping the preview's aspect ratio; the dimension
     * that overflows is cropped by negative margins. Only the type of params matters.
     */
    private void setLayout(ViewGroup.LayoutParams params) {
    	if (mActivity == null) {
			return;
		}
    	boolean isFullScreen = false;
		int flag = mActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN;
		if (flag == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
			isFullScreen = true;
		}
    	int barHeight = 0;
    	if (!isFullScreen) {
    		// Without FLAG_FULLSCREEN, 40 pixels are taken off the screen height.
    		barHeight = 40;
		}
    	
    	// 处理推流屏幕比例问题
    	if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
    		mScreen.heightPixels -= barHeight;
    		//竖屏
    		int screenWidth = mScreen.widthPixels;
    		int screenHeight = mScreen.heightPixels;
    		int width = mPreviewWidth;
    		int height = mPreviewHeight;
    		int newWidth = 0;
    		int newHeight = 0;

    		// Portrait, 640x480 preview, 1080x1920 screen: 1080*640 = 691200 is not greater than
    		// 1920*480 = 921600, so newHeight = 1920 and newWidth = 480*1920/640 = 1440, giving
    		// leftMargin = (1080 - 1440)/2 = -180.
    		if((screenWidth * width) > (screenHeight * height)){
    			newWidth = screenWidth;
    			newHeight = width * screenWidth / height;
    		}else{
    			newWidth = height * screenHeight / width;
    			newHeight = screenHeight;
    		}        		

    		//设置浮层宽高
    		int leftMargin = (screenWidth - newWidth)/2;
    		// In portrait the top margin is the full height difference, not half of it.
    		int topMargin = screenHeight - newHeight;
    		
    		// Only these three LayoutParams types get a new size; any other type leaves the layout
    		// unchanged.
    		if (params instanceof RelativeLayout.LayoutParams) {
        		RelativeLayout.LayoutParams camLp = new RelativeLayout.LayoutParams(newWidth, newHeight);
				camLp.setMargins(leftMargin, topMargin, leftMargin, topMargin);
				this.setLayoutParams(camLp);
			}else if (params instanceof FrameLayout.LayoutParams) {
				FrameLayout.LayoutParams camLp = new FrameLayout.LayoutParams(newWidth, newHeight);
				camLp.setMargins(leftMargin, topMargin, leftMargin, topMargin);
				this.setLayoutParams(camLp);
			}else if (params instanceof LinearLayout.LayoutParams) {
				LinearLayout.LayoutParams camLp = new LinearLayout.LayoutParams(newWidth, newHeight);
				camLp.setMargins(leftMargin, topMargin, leftMargin, topMargin);
				this.setLayoutParams(camLp);
			}
    		 
		}else {
			//横屏
			int screenWidth = mScreen.widthPixels;
			int screenHeight =  mScreen.heightPixels - barHeight;
    		// Width and height are swapped so the same formulas serve landscape. With a 1920x1040
    		// area, 1920*480 > 1040*640, so newWidth = 1920, newHeight = 480*1920/640 = 1440,
    		// topMargin = (1040 - 1440)/2 = -200.
    		int width = mPreviewHeight;
    		int height = mPreviewWidth;
    		int newWidth = 0;
    		int newHeight = 0;

    		if( (screenWidth * width) > (screenHeight * height)){
    			newWidth = screenWidth;
    			newHeight = width * screenWidth / height;
    		}else{
    			newWidth = height * screenHeight / width;
    			newHeight = screenHeight;
    		}        		

    		//设置浮层宽高
    		
    		int leftMargin = (screenWidth - newWidth)/2;
    		int topMargin = (screenHeight - newHeight)/2;
    		
     		if (params instanceof RelativeLayout.LayoutParams) {
        		RelativeLayout.LayoutParams camLp = new RelativeLayout.LayoutParams(newWidth, newHeight);
				camLp.setMargins(leftMargin, topMargin, leftMargin, topMargin);
				this.setLayoutParams(camLp);
			}else if (params instanceof FrameLayout.LayoutParams) {
				FrameLayout.LayoutParams camLp = new FrameLayout.LayoutParams(newWidth, newHeight);
				camLp.setMargins(leftMargin, topMargin, leftMargin, topMargin);
				this.setLayoutParams(camLp);
			}else if (params instanceof LinearLayout.LayoutParams) {
				LinearLayout.LayoutParams camLp = new LinearLayout.LayoutParams(newWidth, newHeight);
				camLp.setMargins(leftMargin, topMargin, leftMargin, topMargin);
				this.setLayoutParams(camLp);
			}
		}
    	
    	CameraFilterView.this.invalidate();
    }
    
    public boolean canFilterAdjuster() {
    	return mFilterAdjuster != null;
    }
    
    public void changeCamera(){
    	mCamera.switchCamera();
    }
    
    public boolean changeFlash () {
        return mCamera.changeFlash();
    }
    
    public Activity getActivity() {
		return mActivity;
	}
    
    /**
     * mCamera is set in the constructor, so the fallback of 0 is only a guard.
     */
    public int getCurrentCamerId(){
    	
    	if(mCamera!=null){
    		return mCamera.mCurrentCameraId;
    	}
    	return 0;
    }
    
    public NativeLive getNativeLive() {
		return nativeLive;
	}
    
    public int getPixel_type() {
		return pixel_type;
	}
    
    public boolean isShowFilter() {
    	return mIsOpenBeautyFilter;
    }
    
    public void pause() {
        mCamera.onPause();
    }
    
    public boolean resume() {
        return mCamera.onResume();
    }
    
    public void setAutoCloseFilterCallback(GPUImageRenderer.AutoCloseBaeutyFilter callback) {
    	if (mGPUImage != null) {
    		mGPUImage.setAutoCloseFilterCallback(callback);
		}
	}
    
    /**
     * Only selects the id for the next open; the camera in use is not reopened.
     */
    public void setCurrentCamerId(int cameraId){
    	
    	if(mCamera!=null){
    		mCamera.mCurrentCameraId = cameraId;
    		if (cameraId == 0) {
				mFlashEnbale = true;
			}else {
				mFlashEnbale = false;
            }
        }
    }
    
    /**
     * Takes effect only while the beauty filter is set. The adjuster kept after switching to the
     * plain filter is blocked by the instanceof check.
     */
    public void setFilterAdjuster(int value) {
    	if (mFilterAdjuster != null) {
			if (mFilter != null && mFilter instanceof PelvadorBeautyFilter) {
				mFilterAdjuster.adjust(value);
			}
		}
    }
    
    /**
     * Each call builds a new filter instance. An adjuster is created only for the beauty filter.
     */
    public void setFilterToBeauty(boolean isOpen) {
    	if (isOpen) {
    		mFilter = new PelvadorBeautyFilter();
    		mGPUImage.setFilter(mFilter);
    		mIsOpenBeautyFilter = true;
    		mGPUImage.setIsOpenBeautyFilter(mIsOpenBeautyFilter);
    		mFilterAdjuster = new PelvadorFilterAdjuster(mFilter);
		}else {
			mFilter = new GPUImageFilter();
			mGPUImage.setFilter(mFilter);
			mIsOpenBeautyFilter = false;
			mGPUImage.setIsOpenBeautyFilter(mIsOpenBeautyFilter);
		}
	}
    
    public void setFirstFrameCallback(GPUImageRenderer.FirstFrameCallback callback) {
		mGPUImage.setFirstFrameCallback(callback);
	}
    
    public void setNativeLive(NativeLive nativeLive) {
        this.nativeLive = nativeLive;
        mGPUImage.setNativeLive(nativeLive);
    }
    
    /**
     * player pixel_type
     */
    public void setPixel_type(int pixel_type) {
    	// Any value other than 1, 2 or 3 falls back to 1 before the preview size is looked up.
    	if (pixel_type == 1 || pixel_type == 2
				|| pixel_type == 3) {
			this.pixel_type = pixel_type;
		}else {
			this.pixel_type = 1;
		}
        mPreviewWidth = LiveParam.getVideoWidth(this.pixel_type);
        mPreviewHeight = LiveParam.getVideoHeight(this.pixel_type);
        
        // Fixes the surface buffer to the preview size, swapped when the activity does not request
        // landscape so the buffer is tall. mActivity must already be set.
        if(mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        	getHolder().setFixedSize(mPreviewWidth, mPreviewHeight);
        else
        	getHolder().setFixedSize(mPreviewHeight, mPreviewWidth);
    }
    
    public void startPublish() {
    	publishing = true;
    	mGPUImage.startPublish();
    }
    
    public void stopPublish() {
    	publishing = false;
		mGPUImage.stopPublish();
	}
    
    /**
     * init player
     */
    public void init(int pixel_type, Activity activity, ViewGroup.LayoutParams lp) {
    	// The activity is stored first because setPixel_type and setLayout read it. The preview
    	// size is set and the screen size read before setLayout uses them. The camera is not
    	// opened here; resume does that.
    	mActivity = activity;
    	mIsPreviewing = false;
        publishing = false;
    	mFlashLightOn = false;
    	mIsOpenBeautyFilter = false;
        
    	setPixel_type(pixel_type);
		mScreen = GestureUtils.getScreenPix(mActivity);
		setLayout(lp);
    }
}
