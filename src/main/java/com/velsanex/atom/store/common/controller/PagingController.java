package com.velsanex.atom.store.common.controller;

import android.widget.AbsListView;

/**
 * 자동 페이징 처리를 위한 추상 클래스
 * 리스트의 마지막 아이템까지 노출되면 다음 페이지를 요청한다.
 *
 */
public abstract class PagingController implements AbsListView.OnScrollListener {

    /**
     * 마지막 아이템까지 보이는 상태에서 더 가져올 페이지가 남아있고
     * 페이지 요청이 진행 중이 아닐 때만 {@link #nextPage()}를 호출한다.
     *
     * @see #isPageRemaining()
     * @see #isPageRequesting()
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
        int totalItemCount) {
        // lastItem is one past the last visible index, so it equals totalItemCount only when the
        // last row is on screen. Example: first 15, visible 5, total 20.
        int lastItem = firstVisibleItem + visibleItemCount;
        // onScroll fires repeatedly while the end is visible, so isPageRequesting must already
        // return true when nextPage returns, or the same page is requested again.
        if (totalItemCount == lastItem && isPageRemaining() && !isPageRequesting()) {
            nextPage();
        }
    }

    /**
     * 스크롤 상태 변화는 페이징에 사용하지 않는다.
     *
     * @param view        The view whose scroll state is being reported
     * @param scrollState The current scroll state.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * {@link #onScroll(AbsListView, int, int, int)} 메소드로부터 호출되는 메소드이다.
     * 추가할 아이템들이 더 남아있는 상태인지를 판단해야한다.
     *
     * @return 더 추가할 아이템이 남아있으면 true
     */
    public abstract boolean isPageRemaining();

    /**
     * {@link #onScroll(AbsListView, int, int, int)} 메소드로부터 호출되는 메소드이다.
     * 페이지 요청이 진행중일 때는 true를, 진행중이지 않을 때는 false를 리턴한다.
     *
     * @return 페이지 요청 진행중 유무
     */
    public abstract boolean isPageRequesting();

    /**
     * {@link #onScroll(AbsListView, int, int, int)} 메소드로부터 호출되는 메소드이다.
     * 다음 페이지의 아이템들을 요청하는 로직을 구현한다.
     */
    public abstract void nextPage();
}
