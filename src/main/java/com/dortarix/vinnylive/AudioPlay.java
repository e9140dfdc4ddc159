/*
 * Wraps an AudioTrack for streaming PCM playback. init builds and starts the track, and play
 * writes bytes to it while the init flag is set. destroy clears the flag before stopping and
 * releasing the track, so later play calls do nothing.
 */
package com.dortarix.vinnylive;

import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.atomic.AtomicBoolean;

public class AudioPlay {
	public static final int AUDIO_FRAME_SIZE = 4096;

	private AudioTrack mAudioTrack;
	
	private AtomicBoolean isInitOk = new AtomicBoolean(false);
	
	public synchronized void destroy() {
		isInitOk.set(false);
		
		if (mAudioTrack != null) {
			mAudioTrack.stop();
			mAudioTrack.release();
			mAudioTrack = null;
		}
	}
	
	public void init(int sampleRateInHz, int buffSizeInBytes, int nchannel) {
		mAudioTrack = null;
		
		int framesize = AUDIO_FRAME_SIZE;
		// The track buffer is the larger of this platform minimum and 4096 bytes.
		int minbuff = AudioTrack.getMinBufferSize(sampleRateInHz, buffSizeInBytes, nchannel);
		int targetbuff = minbuff;
		if(framesize > minbuff) { 
			targetbuff = framesize;
		}
		
		mAudioTrack  = new AudioTrack(AudioManager.STREAM_MUSIC,
				sampleRateInHz, buffSizeInBytes, nchannel, targetbuff, AudioTrack.MODE_STREAM);
		mAudioTrack.play();
		isInitOk.set(true);
	}
	
	public boolean isInitOK() {
		return isInitOk.get();
	}
	
	public synchronized void play(byte[] audiodata, int size) {
		if (isInitOk.get()) {
			mAudioTrack.write(audiodata, 0, size);
		}
	}
}
