/*
 * Base for audio sinks: subclasses implement start and stop, and the encode overloads do nothing
 * unless overridden.
 */
package com.qiniu.pili.droid.streaming.av.a;

import com.qiniu.pili.droid.streaming.av.muxer.Muxer;
import java.nio.ByteBuffer;

abstract public class AudioTransfer {
    protected Muxer muxer;

    abstract public void stop();

    abstract public void start(Muxer muxer);

    public void encode(ByteBuffer data, int size, long pts, boolean eof) {
        return;
    }

    public void encode(byte[] data, long pts, boolean eof) {
        return;
    }
}
