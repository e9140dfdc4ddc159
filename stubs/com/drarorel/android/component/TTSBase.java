/*
 * Stand-in for the reader component library (com.drarorel.android.component, the EPUB/HTML reading
 * engine with its text-to-speech and text selection), which no registry serves. The engine is not
 * rebuilt: this plain stand-in lets the HTML reader (component.webview) run without it.
 */
package com.drarorel.android.component;

/** The text-to-speech engine; none is loaded here, so getInstance gives null and TTS stays off. */
public abstract class TTSBase {

    public interface Listener {
        void onError(String text, int code);

        void onFinish(String text);
    }

    private static TTSBase sInstance;

    public static TTSBase getInstance() {
        return sInstance;
    }

    public abstract boolean isInitSuccess();

    public abstract boolean isPlaying();

    public abstract int maxSpeech();

    public abstract void play();

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();

    public abstract void speech(String text);

    public abstract void setListener(Listener listener);
}
