package com.brivario.astron.sdk.network;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream whose skip goes on until it has skipped all that was asked or reached the end,
 * so that a decoder reading a slow network stream does not stop short.
 */
public class FlushedInputStream extends FilterInputStream {

	public FlushedInputStream(InputStream inputStream) {
		super(inputStream);
	}

	@Override
	public long skip(long n) throws IOException {
		long totalBytesSkipped = 0L;
		while (totalBytesSkipped < n) {
			// When the wrapped stream skips nothing, which can mean a pause or the end, one byte
			// is read to tell them apart. A -1 ends the loop before n is reached.
			long bytesSkipped = in.skip(n - totalBytesSkipped);
			if (bytesSkipped == 0L) {
				if (read() < 0) {
					break;
				}
				bytesSkipped = 1;
			}
			totalBytesSkipped += bytesSkipped;
		}
		return totalBytesSkipped;
	}
}
