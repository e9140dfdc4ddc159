/*
 * Stand-in for ijkplayer's native player (tv.danmaku.ijk.media.player.IjkMediaPlayer; its AAR and
 * its native libraries are not served by Maven Central). The app only loads the libraries and
 * starts the native profiler before playing; with no native player there is nothing to load, so
 * both say so by throwing, which the callers catch and go on (playback runs on the platform's
 * player through IjkVideoView).
 */
package tv.danmaku.ijk.media.player;

public final class IjkMediaPlayer {

    private IjkMediaPlayer() {
    }

    public static void loadLibrariesOnce(Object libLoader) {
        throw new UnsatisfiedLinkError("ijkplayer native libraries are not available");
    }

    public static void native_profileBegin(String libName) {
        throw new UnsatisfiedLinkError("ijkplayer native libraries are not available");
    }
}
