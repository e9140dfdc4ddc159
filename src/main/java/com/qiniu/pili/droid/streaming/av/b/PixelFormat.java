/*
 * Names pixel formats by packing four-character codes into an int.
 */
package com.qiniu.pili.droid.streaming.av.b;

public final class PixelFormat {

    public final static int INVALID_FORMAT = -1;

    public final static int FORMAT_I420 = fourcc('I', '4', '2', '0');

    public final static int FORMAT_NV21 = fourcc('N', 'V', '2', '1');

    public final static int FORMAT_NV12 = fourcc('N', 'V', '1', '2');

    public final static int FORMAT_ABGR = fourcc('A', 'B', 'G', 'R');

    public static int fourcc(char a, char b, char c, char d) {
        // The first character goes in the low byte and the last in the top byte.
        return (a) | (b << 8) | (c << 16) | (d << 24);
    }
}
