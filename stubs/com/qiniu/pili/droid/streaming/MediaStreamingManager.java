/*
 * Stand-in for PLDroidMediaStreaming's MediaStreamingManager (the Qiniu streaming SDK, which no
 * registry serves). The camera, the encoders and the RTMP push are a device and a service that are
 * not rebuilt: it checks the publish URL, keeps the state through resume, start, pause and
 * destroy, and sends nothing.
 */
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class MediaStreamingManager {

    public enum State { IDLE, PREPARED, READY, STREAMING, PAUSED, DESTROYED }

    private final Context context;
    private final boolean frontCamera;
    private String publishUrl;
    private State state = State.IDLE;

    public MediaStreamingManager(Context context, boolean frontCamera) {
        this.context = context;
        this.frontCamera = frontCamera;
    }

    /** Takes an rtmp:// publish URL; false for anything else. */
    public boolean prepare(String url) {
        if (!StreamingEnv.isInitialized() || url == null || !url.startsWith("rtmp://")) {
            return false;
        }
        publishUrl = url;
        state = State.PREPARED;
        return true;
    }

    /** Opens the camera: ready to stream once prepared. */
    public void resume() {
        if (state == State.PREPARED || state == State.PAUSED) {
            state = State.READY;
        }
    }

    public boolean startStreaming() {
        if (state != State.READY) {
            return false;
        }
        state = State.STREAMING;
        return true;
    }

    public boolean stopStreaming() {
        if (state != State.STREAMING) {
            return false;
        }
        state = State.READY;
        return true;
    }

    public void pause() {
        if (state == State.READY || state == State.STREAMING) {
            state = State.PAUSED;
        }
    }

    public void destroy() {
        state = State.DESTROYED;
    }

    public State getState() {
        return state;
    }

    public String getPublishUrl() {
        return publishUrl;
    }
}
