/*
 * Captures 16 kHz mono 16-bit PCM from the microphone on its own thread and pushes each chunk it
 * reads to a NativeLive instance. init must run before start, because run uses the recorder that
 * init creates. start sets the running flag and launches the thread, and stopThread clears the
 * flag so the loop ends after the current read. run then stops and releases the recorder itself. A
 * static flag shared by all instances chooses between sending the captured bytes and a zero-filled
 * buffer.
 */
package com.dortarix.vinnylive;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.concurrent.atomic.AtomicBoolean;

public class AudioRecordThread extends Thread {

        private static final String TAG = "AudioRecordThread";
        /**
         * 2048 bytes per read is 1024 16-bit mono samples, or 64 ms at 16 kHz.
         */
        public static final int AUDIO_FRAME_SIZE = (1024 * 2);
        private AtomicBoolean mIsRunning = new AtomicBoolean(false);
        private AudioRecord mAudioRecorder;      
        private int mSampleRate;
        private int mChannelConfig;
        private int mAudioFormat;
        private int mBufferSize;
        private byte[] mBuffer;
        private byte[] mMuteBuffer;
        /**
         * Static, so muting affects every instance, and the loop re-reads it on each pass.
         */
        private static boolean audioRecording = true;
        private NativeLive mNativeLive = null;
        
        public static boolean isAudioRecording() {
        	return audioRecording;
        }
        
        public static void setAudioRecording(boolean audioRecording) {
        	AudioRecordThread.audioRecording = audioRecording;
        }

        public AudioRecordThread(NativeLive nl){
            super();
            mNativeLive = nl;
        }

        public boolean init(){
            mAudioRecorder = null;

            mSampleRate = 16000;
            mChannelConfig = AudioFormat.CHANNEL_IN_MONO;
            mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
            mBufferSize = AUDIO_FRAME_SIZE;
            mBuffer = new byte[mBufferSize];
            // This buffer is never written after allocation, so it keeps the zeros Java fills new
            // arrays with and is sent as silence.
            mMuteBuffer = new byte[mBufferSize];

            int minbuffsize =  AudioRecord.getMinBufferSize(mSampleRate, mChannelConfig, mAudioFormat);
            // Takes the larger of 2048 and the platform minimum; for example, a minimum of 1280
            // gives 2048, and a minimum of 3584 gives 3584.
            int targetbuff = mBufferSize > minbuffsize ? mBufferSize : minbuffsize;

            mAudioRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, mSampleRate, mChannelConfig, mAudioFormat, targetbuff);

            if (mAudioRecorder.getState() == AudioRecord.STATE_INITIALIZED)
                mAudioRecorder.startRecording();

            return mAudioRecorder.getRecordingState() != AudioRecord.STATE_INITIALIZED;
        }

        @Override
        public void run() {
            // If the recorder never initialized, the loop is skipped and control falls straight
            // through to cleanup.
            if (mAudioRecorder.getState() == AudioRecord.STATE_INITIALIZED)
            {
                while (mIsRunning.get())
                {
                    // ret is the number of bytes read into mBuffer, at most 2048; a negative value
                    // is an error and ends the loop.
                    int ret = mAudioRecorder.read(mBuffer, 0, mBuffer.length);
                    if (ret < 0)
                    {
                        LogManager.e(TAG, "mAudioRecorder.read error");
                        break;
                    }

                    // When recording is muted, silence is pushed instead of the captured audio
                    if(audioRecording)
                    {
                    	if(mNativeLive != null)
                    		mNativeLive.PushAudioData(mBuffer, ret);
                    }
                    else
                    {
                    	// The silent chunk is pushed with the same length ret as the real read, so
                    	// muting does not change the size of each push.
                    	if(mNativeLive != null)
                    		mNativeLive.PushAudioData(mMuteBuffer, ret);
                    }
                }
            }

            // Stop and release each get their own try, so a failure in stop still lets release
            // run.
            try{
                mAudioRecorder.stop();
            } catch(Exception ex){

            }
            try{
                mAudioRecorder.release();
            } catch(Exception ex){

            }
            mAudioRecorder = null;
            mBuffer = null;
        }

        @Override
        public synchronized void start() {
            // A second call while the flag is set returns early instead of reaching Thread.start
            // again.
            if(mIsRunning.get())
                return;
            mIsRunning.set(true);
            super.start();
        }

        public void stopThread(){
            // This only clears the flag; the thread exits once its current blocking read returns
            // and then cleans up on its own.
            mIsRunning.set(false);
        }
}
