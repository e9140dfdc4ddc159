/*
 * Decodes the base stream byte by byte with one running RC4 state, so it stays in step with the
 * encoder only if every byte is read once, in order.
 */
package com.drarorel.android.cajreader.utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads what RC4OutputStream wrote: the bytes of the base stream decoded with the same key.
 */
public class RC4InputStream extends InputStream{

	private InputStream mBase;
	private RC4 mRc4;

	public RC4InputStream(InputStream base)
	{
		mBase = base;
		mRc4 = new RC4("AZugAwIBAgIJAO0J");
	}
	@Override
	public void close() throws IOException{
		mBase.close();
	}
	@Override
	public int read() throws IOException{
		int b = mBase.read();
		if (b < 0)
			return b;
		return mRc4.enc((byte) b) & 0xff;
	}
	@Override
	public int read(byte[] buffer, int offset, int count) throws IOException{
		// At end of stream n is -1, so the loop is skipped and -1 is passed on unchanged.
		int n = mBase.read(buffer, offset, count);
		for (int i = 0; i < n; i++)
			buffer[offset + i] = mRc4.enc(buffer[offset + i]);
		return n;
	}
}
