/*
 * Drives the legacy android.hardware.Camera for a native engine and forwards each preview frame to
 * GarreTixNative with the opened camera type. open closes any current camera, picks one by type,
 * caches its supported sizes and frame rates and re-applies the last preview size and rate.
 * startPreview attaches an off-screen SurfaceTexture, then replays rotation, the saved focus mode
 * and any focus or torch request queued while closed. focusMode is shared with AutoFocusListener
 * and is not NONE only while a single autofocus runs, during which focus requests are just
 * recorded.
 */
package cn.garretix.engine;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;
import java.util.List;

class CameraController implements Camera.PreviewCallback {

    /**
     * Negative values are states rather than requestable modes; AUTO_PENDING marks a single
     * autofocus with no saved mode to return to.
     */
    public class FocusMode {
        public static final int AUTO_PENDING = -2;
        public static final int NONE = -1;
        public static final int AUTO = 0;
        public static final int SINGLE = 1;
        public static final int CONTINUOUS = 2;
        public static final int INFINITY = 3;
        public static final int MACRO = 4;
    }

    /**
     * Argument to open: DEFAULT opens camera id 0, while BACK and FRONT take the first camera with
     * that facing.
     */
    public class CameraType {
        public static final int DEFAULT = 0;
        public static final int BACK = 1;
        public static final int FRONT = 2;
    }

    /**
     * Stays -1 until an open succeeds; sent along with every frame.
     */
    private int cameraType = -1;

    List<Integer> supportedFrameRates;
    private List<Camera.Size> previewSizes;
    private SurfaceTexture previewTexture;
    private Camera camera;
    private int cameraId;
    private int displayRotation;
    private Camera.PreviewCallback previewCallback;

    /**
     * NONE when no single autofocus runs; otherwise the mode to restore afterwards, or
     * AUTO_PENDING. Set by setFocusMode(SINGLE) and cleared by AutoFocusListener and closeCamera.
     */
    int focusMode = FocusMode.NONE;
    /**
     * Last non-single mode applied, replayed by startPreview after a reopen.
     */
    private int savedFocusMode = FocusMode.NONE;
    private boolean previewing = false;
    /**
     * Last requested size and rate after snapping to supported values; open re-applies them to
     * each newly opened camera.
     */
    private int previewWidth = 1280;
    private int previewHeight = 720;
    private int frameRate = 30;

    /**
     * Requests made while closed, consumed by the next startPreview.
     */
    private int pendingFocusMode = FocusMode.NONE;
    private boolean pendingTorch = false;

    CameraController() {
        // Texture name 0 gives the camera a preview target without any view.
        previewTexture = new SurfaceTexture(0);
    }

    /**
     * Picks the size whose pixel area is nearest the request: for 1280x720 (921600) a 1280x720
     * entry beats 1280x960 (diff 307200). Ties keep the earlier entry; previewSizes must already
     * be loaded and non-empty.
     */
    private Camera.Size findClosestPreviewSize(int width, int height) {
        long size = width * height;
        Camera.Size bestMatch = previewSizes.get(0);
        long patchSize = Long.MAX_VALUE;
        for (Camera.Size it : previewSizes) {
            long diff = Math.abs(it.width * it.height - size);
            if (diff < patchSize) {
                patchSize = diff;
                bestMatch = it;
            }
        }
        return bestMatch;
    }

    /**
     * Same nearest search over frame rates: 24 among [15, 30] gives 30 (diff 6 against 9).
     */
    private int findClosestFrameRate(int rate) {
        int bestMatch = supportedFrameRates.get(0);
        int patchRate = Integer.MAX_VALUE;
        for (int it : supportedFrameRates) {
            int diff = Math.abs(rate - it);
            if (diff < patchRate) {
                patchRate = diff;
                bestMatch = it;
            }
        }
        return bestMatch;
    }

    private void loadFrameRates() {
        if (!isOpen()) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        supportedFrameRates = parameters.getSupportedPreviewFrameRates();
    }

    private void loadPreviewSizes() {
        if (!isOpen()) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        previewSizes = parameters.getSupportedPreviewSizes();
    }

    /**
     * Copies displayRotation into the camera's picture rotation parameter.
     */
    private void applyRotation() {
        if (!isOpen()) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setRotation(displayRotation);
        camera.setParameters(parameters);
    }

    private void closeCamera() {
        if (!isOpen()) {
            return;
        }
        previewing = false;
        // A running single autofocus ends with the release, so the mode it would restore is kept.
        if (focusMode >= 0) {
            savedFocusMode = focusMode;
        }
        focusMode = FocusMode.NONE;
        // The frame callback is cleared before stopping and releasing, so onPreviewFrame gets
        // nothing from a released camera.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    public boolean open(int type) {
        boolean result = false;

        // A RuntimeException from any step is printed, not thrown; result only says whether
        // Camera.open returned, so a later failure can still leave result true.
        try {
            closeCamera();
            // An unknown type opens nothing; the loading and the size and rate steps below then
            // return early, and open returns false.
            switch (type) {
                case CameraType.DEFAULT: {
                    cameraId = 0;
                    camera = Camera.open(0);
                    result = true;
                }
                break;
                case CameraType.BACK: {
                    Camera.CameraInfo ci = new Camera.CameraInfo();
                    // The !result test stops the loop at the first matching camera.
                    for (int i = 0, LEN = Camera.getNumberOfCameras(); i < LEN && !result; i++) {
                        Camera.getCameraInfo(i, ci);
                        switch (ci.facing) {
                            case Camera.CameraInfo.CAMERA_FACING_BACK:
                                cameraId = i;
                                camera = Camera.open(i);
                                result = true;
                                break;
                        }
                    }
                }
                break;
                case CameraType.FRONT: {
                    Camera.CameraInfo ci = new Camera.CameraInfo();
                    for (int i = 0, LEN = Camera.getNumberOfCameras(); i < LEN && !result; i++) {
                        Camera.getCameraInfo(i, ci);
                        switch (ci.facing) {
                            case Camera.CameraInfo.CAMERA_FACING_FRONT:
                                cameraId = i;
                                camera = Camera.open(i);
                                result = true;
                                break;
                        }
                    }
                }
                break;
            }

            // Sizes and rates must be loaded before setPreviewSize and setFrameRate, which search
            // them.
            loadPreviewSizes();
            loadFrameRates();
            // Registers this object, so startPreview routes frames to onPreviewFrame.
            setPreviewCallback(this);
            setPreviewSize(previewWidth, previewHeight);
            setFrameRate(frameRate);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        if (result) {
            cameraType = type;
        }
        return result;
    }

    public int getFrameRateCount() {
        if (!isOpen()) {
            return 0;
        }
        return supportedFrameRates.size();
    }

    public int getPreviewSizeCount() {
        if (!isOpen()) {
            return 0;
        }
        return previewSizes.size();
    }

    public Camera.Size getCurrentPreviewSize() {
        if (!isOpen()) {
            return null;
        }
        return camera.getParameters().getPreviewSize();
    }

    public boolean isOpen() {
        return camera != null;
    }

    public boolean startPreview() {
        if (!isOpen()) {
            return false;
        }
        try {
            // An IOException here is logged and the method returns false.
            camera.setPreviewTexture(previewTexture);
            if (previewCallback != null) {
                camera.setPreviewCallback(previewCallback);
            }
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // Settings are replayed only after preview starts; the queued focus request runs after the
        // saved one so it takes effect last, and each pending field is cleared once used.
        applyRotation();
        if (savedFocusMode >= 0) {
            setFocusMode(savedFocusMode);
        }
        if (pendingFocusMode != FocusMode.NONE) {
            setFocusMode(pendingFocusMode);
            pendingFocusMode = FocusMode.NONE;
        }
        if (pendingTorch) {
            setTorch(pendingTorch);
            pendingTorch = false;
        }
        previewing = true;
        return true;
    }

    public boolean release() {
        closeCamera();
        return true;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Passes the whole frame buffer and its length along with cameraType.
        GarreTixNative.nativeCameraFrame(cameraType, data, data.length);
    }

    /**
     * SINGLE counts as supported when plain auto is, and CONTINUOUS when either continuous mode
     * is; other values are unsupported. Needs an open camera.
     */
    private boolean isFocusModeSupported(int mode) {
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFocusModes();
        switch (mode) {
            case FocusMode.AUTO:
                return modes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
            case FocusMode.SINGLE:
                return modes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
            case FocusMode.CONTINUOUS:
                return modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                        || modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            case FocusMode.INFINITY:
                return modes.contains(Camera.Parameters.FOCUS_MODE_INFINITY);
            case FocusMode.MACRO:
                return modes.contains(Camera.Parameters.FOCUS_MODE_MACRO);
        }
        return false;
    }

    /**
     * One callback instance serves every single autofocus run.
     */
    Camera.AutoFocusCallback autoFocusCallback = new AutoFocusListener(this);

    public void setPreviewCallback(Camera.PreviewCallback cb) {
        previewCallback = cb;
    }

    /**
     * Applies a focus mode and returns whether it was accepted. When closed, the mode is queued
     * for startPreview yet false is returned. SINGLE sets auto focus, starts one scan and records
     * in focusMode the mode to come back to; other modes are remembered in savedFocusMode.
     */
    public boolean setFocusMode(int mode) {
        if (!isOpen()) {
            pendingFocusMode = mode;
            return false;
        }

        // While a single autofocus is running, only remember the mode to restore afterwards
        if (focusMode != FocusMode.NONE) {
            if (!isFocusModeSupported(mode)) {
                return false;
            }
            focusMode = mode;
            return true;
        }

        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFocusModes();
        switch (mode) {
            case FocusMode.AUTO: {
                if (!modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    return false;
                }
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            break;
            case FocusMode.SINGLE: {
                if (!modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    return false;
                }
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                // The auto mode must be in effect before autoFocus starts the scan.
                camera.setParameters(parameters);
                camera.autoFocus(autoFocusCallback);
                // AUTO_PENDING is negative, so AutoFocusListener passes nothing back when there
                // was no saved mode.
                if(savedFocusMode >= 0){
                    focusMode = savedFocusMode;
                }else{
                    focusMode = FocusMode.AUTO_PENDING;
                }
            }
            break;
            case FocusMode.CONTINUOUS: {
                // Picture continuous focus is preferred over video when both exist.
                if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                } else if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                } else {
                    return false;
                }
            }
            break;
            case FocusMode.INFINITY: {
                if (!modes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
                    return false;
                }
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
            }
            break;
            case FocusMode.MACRO: {
                if (!modes.contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
                    return false;
                }
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
            }
            break;
            default: {
                return false;
            }
        }
        // SINGLE is one-shot, so it never becomes the mode replayed on reopen.
        if(mode != FocusMode.SINGLE){
            savedFocusMode = mode;
        }
        camera.setParameters(parameters);
        return true;
    }

    public Camera.CameraInfo getCameraInfo() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // Uses the last opened id, which is 0 before any open.
        Camera.getCameraInfo(cameraId, cameraInfo);
        return cameraInfo;
    }

    public int getRotation() {
        return displayRotation;
    }

    public int getPreviewFormat2() {
        if (!isOpen()) {
            return 0;
        }
        // NV21 maps to 2 and YV12 to 3; any other format, or no open camera, gives 0.
        int format = camera.getParameters().getPreviewFormat();
        switch (format) {
            case ImageFormat.NV21:
                return 2;
            case ImageFormat.YV12:
                return 3;
        }
        return 0;
    }

    public Camera.Size getSupportedPreviewSize(int index) {
        // Null when closed or when the index is past the end of the list.
        if (!isOpen() || index >= previewSizes.size()) {
            return null;
        }
        return previewSizes.get(index);
    }

    public float getSupportedFrameRate(int index) {
        if (!isOpen() || index >= supportedFrameRates.size()) {
            return 0;
        }
        return supportedFrameRates.get(index);
    }

    public boolean setFrameRate(float rate) {
        if (!isOpen()) {
            return false;
        }

        // The rate is truncated to int and snapped to the nearest supported rate, which is kept
        // for the next open.
        frameRate = findClosestFrameRate((int) rate);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewFrameRate(frameRate);
        camera.setParameters(parameters);
        return true;
    }

    public boolean setPreviewSize(int width, int height) {
        if (!isOpen()) {
            return false;
        }

        Camera.Size previewSize = findClosestPreviewSize(width, height);
        previewWidth = previewSize.width;
        previewHeight = previewSize.height;

        // While preview runs it is stopped around the size change, since the camera does not
        // accept a new preview size during preview.
        if (previewing) {
            camera.stopPreview();
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(previewWidth, previewHeight);
        camera.setParameters(parameters);
        if (previewing) {
            camera.startPreview();
        }
        return true;
    }

    public float getFrameRate() {
        if (!isOpen()) {
            return 0;
        }
        Camera.Parameters parameters = camera.getParameters();
        return (float) parameters.getPreviewFrameRate();
    }

    public boolean setTorch(boolean on) {
        if (!isOpen()) {
            // Queued for startPreview, which applies only true, so a queued false just clears an
            // earlier request.
            pendingTorch = on;
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (on) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        } else {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
        camera.setParameters(parameters);
        return true;
    }
}
