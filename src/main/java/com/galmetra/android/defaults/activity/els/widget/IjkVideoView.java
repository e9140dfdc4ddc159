/*
 * Video player view built on the platform VideoView that accepts IMediaPlayer-style prepared,
 * completion and error listeners. Each setter wraps the given listener in the matching MediaPlayer
 * listener. Each callback then hands over a fresh IMediaPlayer wrapper around the live
 * MediaPlayer. These setters overload VideoView's own, so the MediaPlayer-typed versions stay
 * callable too.
 */
package com.galmetra.android.defaults.activity.els.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 课程视频播放控件：在平台的 VideoView 上播放（ijkplayer 的原生播放器不可得），
 * 播放器的准备、完成和出错回调以 IMediaPlayer 的形式交给播放页面
 */
public class IjkVideoView extends VideoView {

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The wrapper overrides only getDuration, which reads the wrapped player on each call. A new
     * wrapper is built per callback, so it is not the same object across callbacks.
     */
    private static IMediaPlayer wrap(final MediaPlayer mp) {
        return new IMediaPlayer() {
            @Override
            public long getDuration() {
                return mp.getDuration();
            }
        };
    }

    public void setOnPreparedListener(final IMediaPlayer.OnPreparedListener listener) {
        // A null listener passes null through, which clears the platform listener.
        super.setOnPreparedListener(listener == null ? null : new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(wrap(mp));
            }
        });
    }

    public void setOnCompletionListener(final IMediaPlayer.OnCompletionListener listener) {
        super.setOnCompletionListener(listener == null ? null : new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(wrap(mp));
            }
        });
    }

    public void setOnErrorListener(final IMediaPlayer.OnErrorListener listener) {
        super.setOnErrorListener(listener == null ? null : new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The listener's return value goes back to VideoView unchanged, so the listener
                // decides whether the error counts as handled.
                return listener.onError(wrap(mp), what, extra);
            }
        });
    }
}
