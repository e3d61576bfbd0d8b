/*
 * Counts the bytes of a multipart body as it is written. writeTo wraps the target stream in a
 * filter whose writes pass the bytes on, add them to a running total and report it to the listener
 * twice: once alone, and once with getContentLength's size.
 */
package com.brivario.astron.sdk.network.model;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * A multipart body that tells its listener how many bytes have been written so far.
 */
@SuppressWarnings("deprecation")
public class CustomMultiPartEntity extends MultipartEntity {

	public interface ProgressListener {
		void transferred(long num);

		void transferred(long num, long totalSize);
	}

	private final ProgressListener listener;

	public CustomMultiPartEntity(final ProgressListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void writeTo(final OutputStream outstream) throws IOException {
		final long totalSize = getContentLength();
		super.writeTo(new FilterOutputStream(outstream) {
			// This is a new count for each writeTo call, because each call builds a new wrapper.
			private long transferred = 0;

			// Overridden so a whole block is counted and reported once, rather than once per byte
			// through write(int).
			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
				this.transferred += len;
				listener.transferred(this.transferred);
				listener.transferred(this.transferred, totalSize);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				this.transferred++;
				listener.transferred(this.transferred);
				listener.transferred(this.transferred, totalSize);
			}
		});
	}
}
