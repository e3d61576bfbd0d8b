/*
 * Reads a whole input stream into a byte array, one byte at a time through a buffered wrapper.
 */
package com.velsanex.atom.store.common.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

public class RawUtil {
	
	public static byte[] readRawInputStreamFile(InputStream stream) throws IOException {
		int current = 0;
		BufferedInputStream bis = new BufferedInputStream(stream);
		// 50 is only the starting capacity; the buffer grows as bytes are appended.
		ByteArrayBuffer baf = new ByteArrayBuffer(50);
		
		while((current = bis.read())!=-1){
			baf.append((byte)current);
		}

		return baf.toByteArray();
	}

}
