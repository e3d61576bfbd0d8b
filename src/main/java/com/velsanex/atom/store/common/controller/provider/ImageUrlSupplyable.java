package com.velsanex.atom.store.common.controller.provider;

/**
 * 아이템 내용을 담고 있는 객체로부터 이미지를 가져오는 경로를 추출하기 위해 만들어진 인터페이스.
 *
 * @param <T>
 * 		각각의 아이템 내용을 담고 있는 객체.
 */
public interface ImageUrlSupplyable<T> {
	/**
	 * Returns the image URL used as the cache and request key for the item.
	 */
	public String getImageUrl(T item);
}
