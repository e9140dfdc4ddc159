/*
 * Forwards each GLSurfaceView callback to a static native method of SeeMainActivity, passing on
 * the new surface size. All three run on the GL thread with the surface's context current, so the
 * native code draws into it. onSurfaceCreated runs again whenever the context is recreated.
 */
package com.galmetra.android.defaults.activity.see.util;

import android.opengl.GLSurfaceView;

import com.galmetra.android.defaults.activity.see.ui.SeeMainActivity;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 扫一扫的AR绘制：把绘制面的创建、尺寸变化和每一帧交给 SeeMainActivity 的原生AR方法
 */
public class Renderer implements GLSurfaceView.Renderer {

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        SeeMainActivity.nativeInitGL();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        SeeMainActivity.nativeResizeGL(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        SeeMainActivity.nativeRender();
    }
}
