/*
 * Passes every written byte or array through the enc method of one RC4 object, made once per
 * stream from a fixed string, before the wrapped stream gets it; close and flush pass straight
 * through.
 */
package com.drarorel.android.cajreader.utils;

import java.io.IOException;
import java.io.OutputStream;

public class RC4OutputStream extends OutputStream{

	private OutputStream mBase;
	private RC4 mRc4;
	
	public RC4OutputStream(OutputStream base)
	{
		mBase = base;
		mRc4 = new RC4("AZugAwIBAgIJAO0J");
	}
	@Override
	public void close() throws IOException{
		
		mBase.close();
	}
	@Override
	public void flush() throws IOException{
		mBase.flush();
	}
	/**
	 * Slice writes through write(byte[], int, int) use OutputStream's default, which calls this
	 * method for each byte, so they are filtered too.
	 */
	@Override
	public void write(int oneByte) throws IOException{
		mBase.write(mRc4.enc((byte)oneByte));
	}
	@Override
	public void write(byte[] buffer) throws IOException{
		
		byte[] outBuffer = mRc4.enc(buffer,buffer.length);
		mBase.write(outBuffer,0,outBuffer.length);
	}
}
