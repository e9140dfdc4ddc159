package com.drarorel.android.cajreader.utils;

/**
 * The RC4 stream cipher over a text key (its UTF-8 bytes). enc XORs the bytes with the next bytes
 * of the key stream, so the same operation on a fresh object with the same key decodes them.
 */
public class RC4 {

	private final int[] mState = new int[256];
	private int mI = 0;
	private int mJ = 0;

	public RC4(String key)
	{
		byte[] k;
		try {
			k = key.getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			k = key.getBytes();
		}
		for (int i = 0; i < 256; i++)
			mState[i] = i;
		int j = 0;
		for (int i = 0; i < 256; i++) {
			j = (j + mState[i] + (k[i % k.length] & 0xff)) & 0xff;
			int t = mState[i];
			mState[i] = mState[j];
			mState[j] = t;
		}
	}

	public byte enc(byte b)
	{
		mI = (mI + 1) & 0xff;
		mJ = (mJ + mState[mI]) & 0xff;
		int t = mState[mI];
		mState[mI] = mState[mJ];
		mState[mJ] = t;
		return (byte) (b ^ mState[(mState[mI] + mState[mJ]) & 0xff]);
	}

	public byte[] enc(byte[] buffer, int length)
	{
		byte[] out = new byte[length];
		for (int i = 0; i < length; i++)
			out[i] = enc(buffer[i]);
		return out;
	}
}
