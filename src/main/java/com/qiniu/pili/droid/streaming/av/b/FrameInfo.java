/*
 * Holds the metadata for one frame: bit flags, byte size, presentation and decode timestamps, and
 * an index.
 */
package com.qiniu.pili.droid.streaming.av.b;

public final class FrameInfo {
    /**
     * The flags are distinct bits (1, 2, 4, 8), so a key frame marked partial has flags 1|8 = 9.
     */
    public static final int FLAG_KEY_FRAME = 1 << 0;
    public static final int FLAG_CONFIG = 1 << 1;
    public static final int FLAG_END = 1 << 2;
    public static final int FLAG_PARTIAL = 1 << 3;

    public int flags;
    public int size;
    public long pts;
    public long dts;
    public int index;
    public boolean valid = true;

    public FrameInfo() {
        set(0, 0, 0, 0, 0);
    }

    public void set(int flags, int size, long pts, long dts, int index) {
        this.flags = flags;
        this.size = size;
        this.pts = pts;
        this.dts = dts;
        this.index = index;
    }

    /**
     * Copies the five fields set through set. valid is not copied, so the new object starts with
     * valid set to true.
     */
    public FrameInfo copy() {
        FrameInfo info = new FrameInfo();
        info.set(flags, size, pts, dts, index);
        return info;
    }
}
