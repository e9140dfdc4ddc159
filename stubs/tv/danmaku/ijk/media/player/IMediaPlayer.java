/*
 * Stand-in for ijkplayer's player interface (tv.danmaku.ijk.media.player, Bilibili's native
 * player; its AAR is not served by Maven Central). Only what the app's video screens call: the
 * duration, and the prepared, completion and error callbacks that IjkVideoView passes on.
 */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    long getDuration();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
