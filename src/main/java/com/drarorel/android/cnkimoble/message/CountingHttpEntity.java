/*
 * Wraps an HTTP entity so that writing its body reports a running byte total to a
 * ProgressListener. writeTo routes the wrapped entity's output through CountingOutputStream, which
 * forwards each write and then reports the cumulative count. The transferBegin and transferEnd
 * callbacks are left to the caller.
 */
package com.drarorel.android.cnkimoble.message;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public class CountingHttpEntity extends HttpEntityWrapper {
	
	// 进度监听器
	private ProgressListener listener;

	public CountingHttpEntity(final HttpEntity entity, final ProgressListener listener) {
		super(entity);
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		// A stream that is already counting is used as is, so bytes are not counted twice.
		this.wrappedEntity.writeTo(out instanceof CountingOutputStream ? out : new CountingOutputStream(out, listener));
	}

	// 监听器
	public interface ProgressListener {
		/**传输开始*/
		void transferBegin(int total);

		/**
		 * Receives the running total so far, not the size of the latest chunk.
		 */
		void transferred(int num);

		/**传输结束*/
		void transferEnd(int num, String result);
	}

	static class CountingOutputStream extends FilterOutputStream {
		// 进度监听器
		private final ProgressListener listener;
		// 已传输的字节数
		private int transferred;

		// 监听流
		CountingOutputStream(final OutputStream out, final ProgressListener listener) {
			super(out);
			this.listener = listener;
			this.transferred = 0;
		}

		@Override
		public void write(final byte[] b, final int off, final int len) throws IOException {
			// The count grows only after the underlying write returns, so a write that throws is
			// not reported.
			out.write(b, off, len);
			this.transferred += len;
			this.listener.transferred(this.transferred);
		}

		@Override
		public void write(final int b) throws IOException {
			out.write(b);
			this.transferred++;
			this.listener.transferred(this.transferred);
		}
	}
}
