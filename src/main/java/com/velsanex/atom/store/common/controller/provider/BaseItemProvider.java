package com.velsanex.atom.store.common.controller.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * 각각의 아이템 내용을 어떻게 가져오느냐 정의하기 위해 만들어진 클래스.
 *
 * @param <T>
 * 		아이템 내용을 가져와서 담을 그릇(List)의 객체 형태를 정의하기 위해 사용된다.
 */
public abstract class BaseItemProvider<T> implements BitmapManager.OnBitmapTakeListener { 
	/**
	 * The number of items requested per page.
	 */
	public static final int SIZE_ITEMS_PER_PAGE = 15;
	
	private enum ProviderState { READY, RUNNING };
	private ProviderState state;
	private List<ImageUrlSupplyable<T>> imageUrlSupplyable;
	private BitmapManager bitmapManager;
	protected Context context;
	
	public BaseItemProvider(Context context) {
		this.context = context;
		initialize();
	}
	
	private void initialize() {
		state = ProviderState.READY;
		imageUrlSupplyable = new ArrayList<ImageUrlSupplyable<T>>();
		bitmapManager = new BitmapManager(context);
		bitmapManager.setOnBitmapTakeListener(this);
	}
	
	/**
	 * Every registered supplier is asked for an image URL for each item, so n suppliers and m
	 * items give n*m requests.
	 */
	protected void requestBitmaps(List<T> items) {
		for (ImageUrlSupplyable<T> supplyer : imageUrlSupplyable) {
			for (T item : items) {
				bitmapManager.requestBitmap(supplyer.getImageUrl(item));
			}
		}
	}
	
	/**
	 * Returns null on a memory-cache miss and starts an asynchronous load as a side effect.
	 */
	public Drawable getDrawable(String imageUrl) {
		return bitmapManager.getMemoryDrawable(imageUrl);
	}
	
	public Bitmap getBitmap(String imageUrl) {
		return bitmapManager.getMemoryBitmap(imageUrl);
	}
	
	/**
	 * Works as a test-and-set: only one caller can move from READY to RUNNING, and the others get
	 * false until setReady() is called.
	 */
	protected synchronized boolean setRunning() {
		if (state.equals(ProviderState.RUNNING)) {
			return false;
		} else {
			state = ProviderState.RUNNING;
			return true;
		}
	}
	
	protected synchronized void setReady() {
		state = ProviderState.READY;
	}

	/**
	 * @return provider가 아이템을 받아올 준비가 되었는지 반환한다.
	 * 다른 작업이 진행 중(RUNNING)이면 false를 반환한다. 
	 */
	public boolean isReady() {
		// Not synchronized, so the value read can be stale with respect to setRunning and
		// setReady.
		return state.equals(ProviderState.READY);
	}
	
	/**
	 * @return provider가 아이템을 받아오는 작업이 진행 중(RUNNING)인지 반환한다.
	 */
	public boolean isRunning() {
		return state.equals(ProviderState.RUNNING);
	}
	
	public Context getContext() {
		return context;
	}
	
	/**
	 * Suppliers are kept in insertion order and duplicates are allowed, which means a duplicate
	 * produces duplicate requests.
	 */
	public void addImageUrlSupplyer(ImageUrlSupplyable<T> supplyer) {
		imageUrlSupplyable.add(supplyer);
	}
}
