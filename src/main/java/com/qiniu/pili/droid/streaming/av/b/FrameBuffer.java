/*
 * Holds one frame's bytes and timing in a reusable buffer. Each setter clears the buffer, copies
 * new content in from the start and updates size and timestamp, so a single instance can carry
 * successive frames. Copies larger than the buffer's capacity throw BufferOverflowException.
 */
package com.qiniu.pili.droid.streaming.av.b;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class FrameBuffer {
    public ByteBuffer data;
    public volatile long sequence = 0;
    public int flags = 0;
    public int size;
    public int offset = 0;
    public long timestamp;
    public long dts;

    public FrameBuffer(ByteBuffer buffer, int size, long timestamp) {
        this.data = buffer;
        this.size = size;
        this.timestamp = timestamp;
    }

    public void setData(byte[] data, long pts) {
        ((Buffer) this.data).clear();
        this.data = this.data.put(data);
        this.size = data.length;
        this.timestamp = pts;
    }

    public void setBuffer(ByteBuffer data, int size, long pts) {
        ((Buffer) this.data).clear();
        // The size argument is stored as given and is not checked against the number of bytes the
        // put copies.
        this.size = size;
        this.data = this.data.put(data);
        this.timestamp = pts;
    }

    public void setBuffers(ByteBuffer[] data, long pts) {
        ((Buffer) this.data).clear();
        size = 0;
        for (ByteBuffer buffer : data) {
            ((Buffer) buffer).rewind();
            this.size += buffer.remaining();
            this.data.put(buffer);
        }
        this.timestamp = pts;
    }
}
