/*
 * Feeds PCM frames to the software AAC encoder. The constructor registers the worker with the
 * muxer, builds encoder parameters from the muxer's audio config, prepares the encoder and
 * subscribes to its frames. Each encode call passes the frame, together with the muxer, to that
 * encoder.
 */
package com.qiniu.pili.droid.streaming.av.a.a;

import com.qiniu.pili.droid.streaming.av.MediaTransfer;
import com.qiniu.pili.droid.streaming.av.a.AudioConfig;
import com.qiniu.pili.droid.streaming.av.b.FrameBuffer;
import com.qiniu.pili.droid.streaming.av.b.FrameInfo;
import com.qiniu.pili.droid.streaming.av.encoder.AacEncoder;
import com.qiniu.pili.droid.streaming.av.encoder.FrameListener;
import com.qiniu.pili.droid.streaming.av.encoder.PLAACEncoder;
import com.qiniu.pili.droid.streaming.av.muxer.Muxer;

public class AacEncodeWorker extends MediaTransfer implements FrameListener {

    public AacEncodeWorker(Muxer muxer) {
        super(muxer);

        muxer.registerTransfer(this);
        AudioConfig audioConfig = muxer.getConfig().getAudioConfig();

        PLAACEncoder.Parameters config = new PLAACEncoder.Parameters(
                audioConfig.getBitrate(),
                audioConfig.getChannelCount(),
                audioConfig.getSampleRate(),
                16);
        encoder = new AacEncoder(config);
        // prepare runs before the listener is attached; once prepared, output frames come back
        // through this object's FrameListener methods.
        encoder.prepare();
        encoder.setFrameListener(this);
        frameIndex = 0;
    }

    @Override
    public void encode(FrameBuffer buffer, FrameInfo info) {
        encoder.encode(muxer, buffer, info, false);
    }
}
