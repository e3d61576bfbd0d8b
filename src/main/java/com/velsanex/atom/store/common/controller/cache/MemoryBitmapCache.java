/*
 * Keeps decoded bitmaps in memory under string keys, in two tiers chosen by byte size. Bitmaps at
 * or under a limit go into an LRU cache whose budget is a share of the VM's maximum heap, with
 * each entry charged its byte size. Larger bitmaps go into a map of soft references that the
 * garbage collector may clear. Lookups try the LRU tier first, then the soft map, and treat a
 * recycled bitmap as absent.
 */
package com.velsanex.atom.store.common.controller.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.brivario.astron.sdk.services.facebook.log.StackLog;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 로컬 메모리에 캐싱하는 기능을 수행하는 클래스.
 */
public class MemoryBitmapCache {
	private static final String TAG = MemoryBitmapCache.class.getSimpleName();
	public static final float VALUE_CACHE_MEMORY_BITMAP_LIMIT_SIZE_RATIO = 0.1f;
	public static final float VALUE_CACHE_MEMORY_USING_RATIO = 0.25f;
	
	private Map<String, SoftReference<Bitmap>> bigCache;
	private int bigBitmapLimitSize;
	private BitmapLruCache lruCache;
	
	public MemoryBitmapCache() {
		this(VALUE_CACHE_MEMORY_USING_RATIO);
	}
	
	public MemoryBitmapCache(float memoryUsingRatio) {
		// With the default ratio 0.25 and a 256 MB max heap, the LRU budget is 64 MB and the
		// big-bitmap limit is 10% of that, about 6.4 MB.
		this(memoryUsingRatio, (int) (Runtime.getRuntime()
				.maxMemory() * memoryUsingRatio * VALUE_CACHE_MEMORY_BITMAP_LIMIT_SIZE_RATIO));
	}
	
	public MemoryBitmapCache(float memoryUsingRatio, int bigBitmapLimitSize) {
		this.bigBitmapLimitSize = bigBitmapLimitSize;
		this.lruCache = new BitmapLruCache((int) (Runtime.getRuntime().maxMemory() * memoryUsingRatio));
		this.bigCache = new HashMap<String, SoftReference<Bitmap>>();
	}

	public void put(String key, Bitmap bitmap) {
		if (!isBigBitmap(bitmap)) {
			lruCache.put(key, bitmap);
		} else {
			bigCache.put(key, new SoftReference<Bitmap>(bitmap));
		}
		
		StackLog.d(TAG, String.format(
				"put: key: %s, bitmapSize: %d, isBigBitmap: %s",
				key, getBitmapByteSize(bitmap), isBigBitmap(bitmap)));
	}
	
	public Bitmap get(String key) {
		return lruCache.hasBitmap(key)
				? lruCache.get(key)
				: hasBigBitmap(key) ? bigCache.get(key).get() : null;
	}
	
	public boolean hasBitmap(String key) {
		return hasLruBitmap(key) || hasBigBitmap(key);
	}
	
	public boolean hasLruBitmap(String key) {
		return lruCache.hasBitmap(key);
	}
	
	/**
	 * A key that was never put, or a soft reference already cleared, throws a NullPointerException
	 * here, which is caught and leaves the result false.
	 */
	public boolean hasBigBitmap(String key) {
		boolean result = false;
		try {
			result = !bigCache.get(key).get().isRecycled();
		} catch (NullPointerException e) {
		}
		
		return result;
	}
	
	public static int getBitmapByteSize(Bitmap bitmap) {
		// Uses row stride, not width, so padding counts; e.g. 400-byte rows and height 100 give
		// 40,000 bytes.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
	
	public boolean isBigBitmap(Bitmap bitmap) {
		// Strictly greater, so a bitmap exactly at the limit stays in the LRU tier.
		return getBitmapByteSize(bitmap) > bigBitmapLimitSize;
	}
	
	private class BitmapLruCache extends LruCache<String, Bitmap> {
		private final String TAG = MemoryBitmapCache.TAG
				+ "." + BitmapLruCache.class.getSimpleName();

		public BitmapLruCache(int maxSize) {
			super(maxSize);
		}
		
		@Override
		protected int sizeOf(String key, Bitmap value) {
			StackLog.d(TAG, String.format(
					"sizeOf: key: %s, valueSize: %d, lruCacheSize: %d, lruCacheMaxSize: %d",
					key, getBitmapByteSize(value), size(), maxSize()));
			
			return getBitmapByteSize(value);
		}
		
		public boolean hasBitmap(String key) {
			Bitmap bitmap = get(key);
			return bitmap != null && !bitmap.isRecycled();
		}
	}
}
