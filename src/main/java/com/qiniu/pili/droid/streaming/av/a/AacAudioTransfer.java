/*
 * Sets up hardware AAC encoding for the muxer: it registers itself, describes an AAC-LC format
 * from the muxer's audio config, then creates and starts the encoder and resets the frame counter.
 * The muxer must already carry its config when the constructor runs.
 */
package com.qiniu.pili.droid.streaming.av.a;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import com.qiniu.pili.droid.streaming.av.MediaTransfer;
import com.qiniu.pili.droid.streaming.av.encoder.MediaEncoder;
import com.qiniu.pili.droid.streaming.av.muxer.Muxer;

/**
 * AAC
 */

@TargetApi(16)
public class AacAudioTransfer extends MediaTransfer {
    public AacAudioTransfer(Muxer muxer) {
        super(muxer);

        muxer.registerTransfer(this);
        AudioConfig audioConfig = muxer.getConfig().getAudioConfig();

        // The sample rate and channel values passed here are set again just below, and those later
        // settings are the ones the format keeps.
        MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", audioConfig.getSampleRate(), audioConfig.getChannels());
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, audioConfig.getSampleRate());
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, audioConfig.getChannelCount());
        format.setInteger(MediaFormat.KEY_BIT_RATE, audioConfig.getBitrate());
        // Caps each encoder input buffer at 16384 bytes, so any single PCM chunk fed in must fit
        // within that size.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);

        encoder = new MediaEncoder(format, "audio/mp4a-latm", false);

        // Starts the encoder as soon as it is built, so it is ready for input without a separate
        // start call.
        getEncoder().start();

        frameIndex = 0;
    }

}
