/*
 * The native reading library's message callback (part of its JNI binding, not served): the engine
 * calls the listener with its messages (a link, or a message about an open document's handle). The
 * stand-in engine sends none.
 */
package com.drarorel.android.cajreader;

public class ReaderMessageObj {
	private final ReaderMessageListener mListener;

	public ReaderMessageObj(ReaderMessageListener listener) {
		mListener = listener;
	}

	public ReaderMessageListener getListener() {
		return mListener;
	}

	public interface ReaderMessageListener {
		void onReaderMessage(int type, String url);

		void onReaderMessage(int type, long handle, int param);
	}
}
