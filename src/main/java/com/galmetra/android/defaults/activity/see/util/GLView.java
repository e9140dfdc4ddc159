/*
 * Requests an OpenGL ES 2.0 context in the constructor, which GLSurfaceView needs before a
 * renderer is set.
 */
package com.galmetra.android.defaults.activity.see.util;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * 扫一扫的AR画面：OpenGL ES 2.0 的绘制面，由 Renderer 交给AR引擎绘制
 */
public class GLView extends GLSurfaceView {

    public GLView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
    }
}
