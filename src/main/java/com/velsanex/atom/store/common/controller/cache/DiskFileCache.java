package com.velsanex.atom.store.common.controller.cache;

import com.brivario.astron.sdk.services.facebook.log.StackLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 파일을 로컬 저장소에 캐싱하는 기능을 수행하는 클래스.
 */
public class DiskFileCache extends DiskCache<File> {
	private static final String TAG = DiskFileCache.class.getSimpleName();
	
	private static final int SIZE_BUFFER = 4 * 1024;
	
	public DiskFileCache(String directoryName) {
		super(directoryName);
	}

	@Override
	protected File processCacheItemGetting(String itemName) {
		// A missing cache file yields null rather than a File, so callers can treat null as a
		// cache miss.
		File cacheFile = createCacheFile(itemName);
		if (!cacheFile.exists()) {
			cacheFile = null;
		}
		return cacheFile;
	}

	@Override
	protected void processCacheItemPutting(String itemName, File fileForCaching) {
		// Copies the source file into the cache in 4 KB chunks. A failure is thrown on, so the put
		// ends in onFailed, and a partial copy is deleted so that it is never read as a hit.
		byte[] buffer = new byte[SIZE_BUFFER];
		int readLen = 0;
		FileInputStream fis = null;
		FileOutputStream fos = null;
		
		try {
			fis = new FileInputStream(fileForCaching);
			fos = new FileOutputStream(createCacheFile(itemName));

			while (true) {
				readLen = fis.read(buffer, 0, buffer.length);
				if (readLen == -1) break;
				
				fos.write(buffer, 0, readLen);
			}
		} catch (FileNotFoundException e) {
			StackLog.e(TAG, e);
			throw new IllegalStateException(e);
		} catch (IOException e) {
			StackLog.e(TAG, e);
			createCacheFile(itemName).delete();
			throw new IllegalStateException(e);
		} finally {
			// If opening either stream failed, close() on the null one throws
			// NullPointerException, which is caught here; when fis is null, fos is never closed by
			// this block.
			try {
				fis.close();
				fos.close();
			} catch (IOException e) {
				StackLog.e(TAG, e);
			} catch (NullPointerException e) {
				StackLog.e(TAG, e);
			}
		}
	}
}
