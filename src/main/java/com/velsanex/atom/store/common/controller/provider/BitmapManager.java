package com.velsanex.atom.store.common.controller.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.velsanex.atom.store.common.controller.cache.DiskBitmapCache;
import com.velsanex.atom.store.common.controller.cache.DiskCache;
import com.velsanex.atom.store.common.controller.cache.MemoryBitmapCache;
import com.brivario.astron.sdk.network.HttpUtil;

import com.brivario.astron.sdk.services.facebook.log.StackLog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lib.resload.core.ResourceLoader;
import lib.resload.core.ResourceRequest;
import lib.resload.core.ResourceRequestElement;
import lib.resload.core.Resourceable;

/**
 * 마켓 아이템에 쓰이는 이미지를 처리하기 위해 만들어진 기능 클래스.
 * 디스크 및 네트워크로부터 이미지를 비트맵 형태로 가져오는 기능과 캐싱하는 기능을 제공한다.
 * <p>
 * 디스크와 네트워크로부터 이미지 요청만 한 후, 완료 처리는 OnBitmapTakeListener 인터페이스로 전달한다.
 * onBitmapTakingCompleted, onBitmapTakingFailed를 통해서 처리결과를 받는다.
 * @see OnBitmapTakeListener
 *
 */
public class BitmapManager {
	private static final String TAG = BitmapManager.class.getSimpleName();
	/**
	 * The disk cache directory is named after this class.
	 */
	private static final String TOKEN_BITMAP_CACHE_DIRECTORY_NAME = TAG;
	
	/**
	 * A no-op listener used by default so that callbacks never have to check for null.
	 */
	private static final OnBitmapTakeListener NULL_ON_BITMAP_TAKE_LISTENER
			= new OnBitmapTakeListener() {
				@Override
				public void onBitmapTakingFailed(String fileUrl, Exception e) {
				}
				
				@Override
				public void onBitmapTakingCompleted(String fileUrl,
						Bitmap bitmap) {
				}
			};
			
	/**
	 * 디스크나 네트워크로부터 이미지를 가져오는 기능이 성공했을 때 또는 실패했을 때
	 * 처리하는 메소드를 구현하는 인터페이스.
	 * <p>
	 * 처리되는 순서는 아래와 같다.
	 * <p>
	 * 이미지 요청: requestBitmap() -> 메모리 캐싱에 정보가 있는지 확인함. 있으면 디스크나 네트워크에서 요청하지 않음 ->
	 * 디스크나 네트워크에서 요청함 -> 이미지를 가져오는 데 성공함? ( Yes:
	 * onBitmapTakingCompleted, No: 다음 단계 ) -> 이미지 가져오기를 실패한 원인이 있음? (
	 * Yes: onBitmapTakingFailed )
	 */
	public interface OnBitmapTakeListener {
		public void onBitmapTakingCompleted(String fileUrl, Bitmap bitmap);
		public void onBitmapTakingFailed(String fileUrl, Exception e);
	}
	
	/**
	 * This cache is static and therefore shared by every BitmapManager instance and the static
	 * getMemoryDrawable.
	 */
	private static MemoryBitmapCache memoryBitmapCache = new MemoryBitmapCache();
	private Context context;
	private ResourceLoader<Bitmap> bitmapLoader;
	private DiskBitmapCache diskBitmapCache;
	private OnBitmapTakeListener onBitmapTakeListener;
	/**
	 * Maps each URL to the image views waiting for it; weak references keep views that have been
	 * discarded from being retained. Read and changed only in the synchronized methods, since
	 * completions can come on a loader thread.
	 */
	private Map<String, List<WeakReference<ImageView>>>
			mRequestImageViewMap;
	
	public BitmapManager(Context context) {
		this.context = context;
		initialize();
	}
	
	private void initialize() {
		mRequestImageViewMap = new HashMap<String, List<WeakReference<ImageView>>>();
		diskBitmapCache = new DiskBitmapCache(TOKEN_BITMAP_CACHE_DIRECTORY_NAME);
		bitmapLoader = new ResourceLoader<Bitmap>(new BitmapResourcabler());
		onBitmapTakeListener = NULL_ON_BITMAP_TAKE_LISTENER;
		
		diskBitmapCache.setOnProcessingCompleteListener(
				new OnBitmapCacheProcessingCompleteListener());
	}

	/**
	 * diskBitmapCache와 네트워크로부터 이미지를 가져오는 작업이 성공한 후, 처리하는 메소드.
	 * <p>
	 * 상속받은 클래스에서 메소드를 오버라이드해서 사용함.
	 *
	 * @param fileUrl
	 * 		비트맵을 가져온 경로. 비트맵과 함께 캐싱을 위한 키로 사용함.
	 * @param bitmap
	 * 		diskBitmapCache나 네트워크로부터 가져오거나, memoryBitmapCache로부터 가져온 비트맵
	 */
	public synchronized void onBitmapTakingCompleted(String fileUrl, final Bitmap bitmap) {
		List<WeakReference<ImageView>> imageViewList
				= mRequestImageViewMap.get(fileUrl);
		if (imageViewList != null) {
			List<WeakReference<ImageView>> removeImageViewList
					= new LinkedList<WeakReference<ImageView>>();
			
			for (WeakReference<ImageView> imageViewReference : imageViewList) {
				final ImageView imageView = imageViewReference.get();
				// Views that have been collected are removed after the loop, because removing them
				// during iteration would break the iterator.
				if (imageView == null) {
					removeImageViewList.add(imageViewReference);
				} else {
					// post() sets the bitmap on the view's UI thread, since this callback may run
					// on a loader thread.
					imageView.post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(bitmap);
							StackLog.v(TAG, String.format(
									"onBitmapTakingCompleted: fileUrl: %s, imageViewHashCode: %d",
									fileUrl, imageView.hashCode()));
						}
					});
				}
				
				// This is still called when the view was collected, with target set to null.
				onBitmapTakingCompleted(fileUrl, bitmap, imageView);
			}
			
			// Views that are still alive stay registered, so later completions for the same URL
			// update them again.
			imageViewList.removeAll(removeImageViewList);
			StackLog.v(TAG, String.format(
					"onBitmapTakingCompleted: fileUrl: %s, length of target imageViews: %d",
					fileUrl, imageViewList.size()));
		}
		
		onBitmapTakeListener.onBitmapTakingCompleted(fileUrl, bitmap);
	}
	
	/**
	 * diskBitmapCache와 네트워크로부터 이미지를 가져오는 작업이 성공한 후, 처리하는 메소드.
	 * 이미지를 적용할 이미지뷰를 사용할 수 있는 것을 제외하고는 onBitmapTakingCompleted와 같다.
	 * <p>
	 * 상속받은 클래스에서 메소드를 오버라이드해서 사용함.
	 *
	 * @param fileUrl
	 * 		비트맵을 가져온 경로. 비트맵과 함께 캐싱을 위한 키로 사용함.
	 * @param bitmap
	 * 		diskBitmapCache나 네트워크로부터 가져오거나, memoryBitmapCache로부터 가져온 비트맵
	 * @param target
	 * 		가져온 비트맵을 적용할 이미지뷰.
	 * 		이미지뷰가 요청된 작업 중에 해제되었다면 null.
	 */
	public void onBitmapTakingCompleted(String fileUrl, Bitmap bitmap, ImageView target) {
	}
	
	/**
	 * diskBitmapCache와 네트워크로부터 이미지를 가져오는 작업이 실패한 후, 처리하는 메소드.
	 * <p>
	 * 상속받은 클래스에서 메소드를 오버라이드해서 사용함.
	 *
	 * @param fileUrl
	 * 		비트맵을 가져온 경로.
	 * @param e
	 * 		비트맵을 받아오는 과정에서 발생한 문제의 원인이 된 예외
	 */
	public void onBitmapTakingFailed(String fileUrl, Exception e) {
		onBitmapTakeListener.onBitmapTakingFailed(fileUrl, e);
		StackLog.w(TAG, e);
	}
	
	/**
	 * 메모리에 캐싱되어있다면 비트맵을 가져오는 작업만 수행한다.
	 * 그렇지 않을 경우 requestBitmap으로 대체한다.
	 * <p>
	 * @param fileUrl
	 * @return 메모리에 캐싱되어있다면 이미지를 반환. 그렇지 않다면 null.
	 */
	public Bitmap getMemoryBitmap(String fileUrl) {
		Bitmap bitmap = null;
		
		// On a miss this also starts a request, so a later completion callback can deliver the
		// bitmap.
		if (memoryBitmapCache.hasBitmap(fileUrl)) {
			bitmap = memoryBitmapCache.get(fileUrl);
		} else {
			requestBitmap(fileUrl);
		}
		return bitmap;
	}
	
	/**
	 * getMemoryBitmap과 같다. 차이점은 반환 자료형이 drawable이라는 것이다.
	 * 필요하면 내부적으로 bitmap을 drawable로 변환한다.
	 * 같이 쓰이는 convertBitmapToDrawable과의 차이점은 drawable로 변환하기 위해
	 * 사전에 bitmap을 받아올 필요가 없다는 것이다.
	 * <p>
	 * @param fileUrl
	 * @return 메모리에 캐싱되어있다면 이미지를 반환. 그렇지 않다면 null.
	 * @see getMemoryBitmap
	 * @see convertBitmapToDrawable
	 */
	public Drawable getMemoryDrawable(String fileUrl) {
		return convertBitmapToDrawable(context, getMemoryBitmap(fileUrl));
	}
	
	/**
	 * 이미지를 요청한다.
	 * 가져가야 하는 이미지가 메모리에 캐싱되어있지 않다면 디스크에서 검색한다.
	 * 디스크에서도 가져오지 못했다면 네트워크에서 가져온다.
	 * <p>
	 * 이미지를 가져오는 데 성공했을 때 처리는 onBitmapTakingCompleted로 넘어가고,
	 * 스레드로 동작하기 때문에 값은 바로 반환되지 않는다.
	 * 이미지를 가져우지 못했을 때는 onBitmapTakingFailed로 넘어간다.
	 * @see onBitmapTakingCompleted
	 * @see onBitmapTakingFailed
	 *
	 * @param fileUrl
	 * 		이미지를 가져올 url 주소
	 */
	public void requestBitmap(String... fileUrl) {
		for (String item : fileUrl) {
			// A memory hit completes synchronously on the calling thread; a miss is passed to the
			// disk cache, and a disk miss falls through to the network.
			if (memoryBitmapCache.hasBitmap(item)) {
				Bitmap bitmap = memoryBitmapCache.get(item);
				onBitmapTakingCompleted(item, bitmap);
			} else {
				diskBitmapCache.requestCacheItemGetting(item);
			}
		}
	}
	
	private void requestRemoteBitmap(String... fileUrl) {
		// Uses the instance hash code as the request code for this manager's requests.
		ResourceRequest<Bitmap> request = new ResourceRequest<Bitmap>(hashCode(), fileUrl);
		request.setOnResourceReceiveListener(new OnBitmapReceiveListener(fileUrl));
		
		bitmapLoader.requestResource(request);
	}

	public synchronized void requestSetBitmap(String imageUrl, ImageView imageView) {
		// A reused view leaves the URL it was registered for, so that URL's image cannot replace
		// this one.
		for (List<WeakReference<ImageView>> registered : mRequestImageViewMap.values()) {
			for (Iterator<WeakReference<ImageView>> it = registered.iterator(); it.hasNext();) {
				if (it.next().get() == imageView) {
					it.remove();
				}
			}
		}
		List<WeakReference<ImageView>> weakImageViewList
				= mRequestImageViewMap.get(imageUrl);
		if (weakImageViewList == null) {
			weakImageViewList = new LinkedList<WeakReference<ImageView>>();
			mRequestImageViewMap.put(imageUrl, weakImageViewList);
		}
		
		// The view is registered before the lookup so that an asynchronous completion caused by
		// the miss will find it.
		weakImageViewList.add(new WeakReference<ImageView>(imageView));
		// On a miss this sets null, which clears any previous image until the load finishes.
		imageView.setImageBitmap(getMemoryBitmap(imageUrl));
	}

	private void cacheBitmap(String fileName, Bitmap bitmap) {
		// The memory cache is filled first, which keeps repeated requests off the disk and network
		// while the disk write is in progress.
		cacheMemoryBitmap(fileName, bitmap);
		diskBitmapCache.requestCacheItemPutting(fileName, bitmap);
	}
	
	private void cacheMemoryBitmap(String fileName, Bitmap bitmap) {
		// An existing entry is kept rather than replaced.
		if (!memoryBitmapCache.hasBitmap(fileName)) {
			memoryBitmapCache.put(fileName, bitmap);
		}
	}
	
	/**
	 * bitmap을 drawable로 변환시켜준다.
	 * bitmap은 큰 용량을 가지고 있으므로 너무 빈번하게 변환하지 않도록 주의한다.
	 * @param bitmap 변환시킬 비트맵
	 * @return 변환된 drawable
	 */
	public static Drawable convertBitmapToDrawable(Context context, Bitmap bitmap) {
		return bitmap == null ? null
				: new BitmapDrawable(context.getResources(), bitmap);
	}
	
	public static Bitmap convertDrawableToBitmap(Drawable drawable) {
		// Throws ClassCastException if the drawable is not a BitmapDrawable.
		return drawable == null ? null
				: ((BitmapDrawable)drawable).getBitmap();
	}
	
	/**
	 * Unlike the instance version, a miss here returns null without starting a request.
	 */
	public static Drawable getMemoryDrawable(Context context, String fileUrl) {	
		Drawable drawable = null;
		if (memoryBitmapCache.hasBitmap(fileUrl)) {
			drawable = convertBitmapToDrawable(context,
					memoryBitmapCache.get(fileUrl));
		}
		return drawable;
	}

	public void setOnBitmapTakeListener(
			OnBitmapTakeListener onBitmapTakeListener) {
		this.onBitmapTakeListener = onBitmapTakeListener;
	}
	
	private class OnBitmapCacheProcessingCompleteListener
			implements DiskCache.OnProcessingCompleteListener<Bitmap> {
		private final String TAG = BitmapManager
				.TAG + "." + OnBitmapCacheProcessingCompleteListener.class.getSimpleName();
		
		@Override
		public void onCacheItemGettingCompleted(String itemName, Bitmap item) {
			// A null item means a disk miss, so the image is fetched from the network.
			if (item == null) {
				requestRemoteBitmap(itemName);
				StackLog.d(TAG, "onCacheItemGettingCompleted: bitmap is uncached in storage, fileName: " + itemName);
			} else {
				cacheMemoryBitmap(itemName, item);
				onBitmapTakingCompleted(itemName, item);
				StackLog.d(TAG, "onCacheItemGettingCompleted: fileName: " + itemName);
			}
		}

		@Override
		public void onCacheItemPuttingCompleted(String itemName, Bitmap item) {
			if (item == null) {
				StackLog.w(TAG, "onCacheItemPuttingCompleted: bitmap is null.");
			} else {
				StackLog.d(TAG, "onCacheItemPuttingCompleted: fileName: " + itemName);
			}
		}

		@Override
		public void onCacheItemGettingCanceled(String itemName, Bitmap item) {
			if (item != null) {
				// The bitmap from a canceled read is recycled to free its memory right away.
				item.recycle();
			}
			
			StackLog.d(TAG, "onCacheItemGettingCanceled: fileName: " + itemName);
		}

		@Override
		public void onCacheItemPuttingCanceled(String itemName, Bitmap item) {
			StackLog.d(TAG, "onCacheItemPuttingCanceled: fileName: " + itemName);
		}

		@Override
		public void onFailed(String itemName, Exception e) {
			onBitmapTakingFailed(itemName, e);
			
			StackLog.e(TAG, "onFailed: fileName: " + itemName);
			StackLog.e(TAG, e);
		}
	}
	
	private class OnBitmapReceiveListener implements ResourceRequest.OnResourceReceiveListener<Bitmap> {
		private final String TAG = BitmapManager
				.TAG + "." + OnBitmapReceiveListener.class.getSimpleName();
		private String[] urlList;
		
		public OnBitmapReceiveListener(String... urlList) {
			this.urlList = urlList;
		}

		@Override
		public void onElementComplete(Bitmap element, int completeCount, int length, int position, int requestCode) {
			cacheBitmap(urlList[position], element);
			onBitmapTakingCompleted(urlList[position], element);
			
			StackLog.d(TAG, "onElementComplete: fileUrl: " + urlList[position]);
		}
		
		@Override
		public void onComplete(List<Bitmap> elementList, int requestCode) {
			StackLog.v(TAG, "onComplete");
		}

		@Override
		public void onElementFailed(Exception e, int position, int requestCode) {
			onBitmapTakingFailed(urlList[position], e);
			
			StackLog.w(TAG, "onElementFailed: fileUrs: " + urlList[position]);
			StackLog.w(TAG, e);
		}

		@Override
		public void onElementProgressUpdate(int completeCount, int length, int position, int requestCode) {
		}
	}

	private class BitmapResourcabler implements Resourceable<Bitmap> {
		private final String TAG = BitmapManager
				.TAG + "." + BitmapResourcabler.class.getSimpleName();
		private final BitmapFactory.Options options;
		
		public BitmapResourcabler() {
			options = new BitmapFactory.Options();
		}
		
		@Override
		public Bitmap getResource(ResourceRequestElement<Bitmap> requestElement,
				Boolean isRequestLoop) {
			InputStream is = null;
			
			try {
				is = HttpUtil.getInputStreamFromURL(
						requestElement.getUrlString());
				// Returns null if the stream cannot be decoded.
				return BitmapFactory.decodeStream(is, null, options);
			} finally {
				// If opening the stream failed, is stays null and the resulting
				// NullPointerException is caught.
				try {
					is.close();
				} catch (IOException e) {
					StackLog.e(TAG, e);
				} catch (NullPointerException e) {
					StackLog.e(TAG, e);
				}
			}
		}
	}
}
