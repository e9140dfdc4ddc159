/*
 * Connects raw microphone samples to the software AAC path. start makes a new worker for the given
 * muxer and keeps a reference to its encoder. The encode calls push PCM data into that encoder and
 * do nothing before start has run. stop halts the worker, marks end of stream and then releases
 * it, in that order.
 */
package com.qiniu.pili.droid.streaming.av.a.a;

import com.qiniu.pili.droid.streaming.av.a.AudioTransfer;
import com.qiniu.pili.droid.streaming.av.encoder.PLAACEncoder;
import com.qiniu.pili.droid.streaming.av.muxer.Muxer;
import com.qiniu.pili.droid.streaming.b.DebugLog;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class SoftMicrophoneTransfer extends AudioTransfer {
    /**
     * Volatile so that a stop issued from another thread sees the worker set by start.
     */
    private volatile AacEncodeWorker aacTransfer;
    private PLAACEncoder encoder = null;
    private ByteBuffer directBuffer;

    @Override
    public void stop() {
        DebugLog.ENCODING.i("SoftMicrophoneTransfer", "stopEncoding");

        if (aacTransfer != null) {
            aacTransfer.stop();
            aacTransfer.setEndOfStream(true);
            aacTransfer.release();
        }
    }

    @Override
    public void start(Muxer muxer) {
        DebugLog.ENCODING.i("SoftMicrophoneTransfer", "startEncoding");

        this.muxer = muxer;

        aacTransfer = new AacEncodeWorker(muxer);
        encoder = aacTransfer.getAacEncoder();
    }

    @Override
    public void encode(ByteBuffer data, int size, long pts, boolean eof) {
        // Samples that arrive before start has run are dropped.
        if (encoder != null) {
            encoder.encode(data, size, pts);
        }
    }

    // Copies the samples into a reusable direct buffer for the native encoder
    @Override
    public void encode(byte[] data, long pts, boolean eof) {
        // Grows the buffer only when it is too small. For example, a 4096-byte call allocates it,
        // and a following 2048-byte call reuses those 4096 bytes.
        if (directBuffer == null || directBuffer.capacity() < data.length) {
            directBuffer = ByteBuffer.allocateDirect(data.length);
        }
        ((Buffer) directBuffer).clear();
        directBuffer.put(data);
        // After put the position is data.length, and that value is passed as the size so only the
        // new bytes count.
        encode(directBuffer, data.length, pts, eof);
    }
}
