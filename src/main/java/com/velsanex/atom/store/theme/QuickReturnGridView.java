/*
 * Hides a tab menu over a grid while the user drags the grid up and shows it again on a downward
 * drag, then snaps it fully open or shut when the finger lifts. Each touch move turns finger
 * velocity into a clamped offset and sets the menu's translationY from it. A layout listener adds
 * a spacer header and measures the row height and the number of visible rows. The scroll listener
 * adjusts the bottom padding and reopens the menu when scrolling stops at the top.
 */
package com.velsanex.atom.store.theme;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.velsanex.atom.store.R;

public class QuickReturnGridView {

	/**
	 * Vertical finger velocity in pixels per 10 ms, so an upward drag gives a negative value.
	 */
	private float mSpeed = 0;
	/**
	 * Menu offset, kept between 0 (fully shown) and minus the menu height (fully hidden).
	 */
	private float mPositionY = 0;
	private float mCurrentPositionY = 0;
	private int mTabMenuHeight;
	private int mDefaultPaddingBottom;
	private int mChildHeight = 0;
	private int mRowCount;
	private int mLayoutSpacing = 0;
	private VelocityTracker mVelocityTracker;
	private Context mContext;
	private HeaderGridView mGridView;
	private View mTabMenu;
	private RelativeLayout mHeaderView;
	private ObjectAnimator mMoveAnimator;

	enum ScrollState {
		UP_SCROLL, DOWN_SCROLL
	}

	private ScrollState mScrollState;

	public QuickReturnGridView(Context context, GridView gridView, View tabMenu) {
		mContext = context;
		// The grid passed in must be a HeaderGridView, or this cast throws ClassCastException.
		mGridView = (HeaderGridView) gridView;
		mTabMenu = tabMenu;
		init();
	}

	private void init() {
		mDefaultPaddingBottom = mGridView.getPaddingBottom();
		mLayoutSpacing = (int) mContext.getResources().getDimension(R.dimen.contents_contents_layout_spacing_vertical);
		mGridView.setOnTouchListener(mOnTouchListener);
		mGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			public void onGlobalLayout() {
				mTabMenuHeight = mTabMenu.getHeight();
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// spacer header so the first row starts below the tab menu; added on the first layout
				// only, since this listener runs on every layout until the rows exist
				if (mHeaderView == null) {
					mHeaderView = (RelativeLayout) inflater.inflate(R.layout.item_gridview_header, null, false);
					mHeaderView.findViewById(R.id.item_header).setLayoutParams(
							new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mTabMenuHeight - mLayoutSpacing));
					mGridView.addHeaderView(mHeaderView);
				}

				// Child 3's height is used as the row height, and the listener is removed only
				// once that child exists. Example: grid 1000, menu 120, row 220 gives
				// (1000-120)/220+1 = 5 rows.
				if (mGridView.getChildCount() > 3) {
					mChildHeight = mGridView.getChildAt(3).getHeight();
					mRowCount = (mGridView.getHeight() - mTabMenuHeight) / mChildHeight + 1;
					mGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}

			}
		});

		mGridView.setOnScrollListener(mOnScrollListener);
	}

	private void setMenuBarTranslationY(float y) {
		mTabMenu.animate().cancel();
		mTabMenu.setTranslationY(y);
	}

	private void addScrollY() {
		// Example: offset -100, speed -30, menu 120 gives -130, which is clamped to -120.
		mPositionY = mPositionY + (mSpeed);

		if (mPositionY > 0) {
			mPositionY = 0;
		} else if (mPositionY < -mTabMenuHeight) {
			mPositionY = -mTabMenuHeight;
		}
	}

	private void scrolledToggleMenuBar() {
		setMenuBarTranslationY(mPositionY);
	}

	private void touchEndedToggleMenuBar() {
		// Near the top of the list the menu always opens; otherwise the direction of the last move
		// decides, with up hiding it and down showing it.
		if (isMenuBarAtTop()) {
			toggleMenuBarAnimator(0);
		} else if (mScrollState == ScrollState.UP_SCROLL) {
			toggleMenuBarAnimator(-mTabMenuHeight);
		} else {
			toggleMenuBarAnimator(0);
		}
	}

	private void toggleMenuBarAnimator(final float endPosition) {
		mMoveAnimator = ObjectAnimator.ofFloat(mTabMenu, "translationY", endPosition);
		mMoveAnimator.setDuration(300);
		mMoveAnimator.addListener(new Animator.AnimatorListener() {
			public void onAnimationStart(Animator animation) {
			}

			public void onAnimationRepeat(Animator animation) {
			}

			// Saving the end position lets the next drag continue from where the snap left the
			// menu.
			public void onAnimationEnd(Animator animation) {
				mPositionY = endPosition;
			}

			public void onAnimationCancel(Animator animation) {
			}
		});

		if (!mMoveAnimator.isRunning()) {
			mMoveAnimator.start();
		}
	}

	private boolean isGridViewScrollEnabled() {
		// Example: 5 rows of 3 columns show 15 items, so scrolling counts as enabled only from 16
		// items up.
		return mGridView.getCount() > mRowCount * mGridView.getNumColumns();
	}

	private boolean isMenuBarAtTop() {
		// Example: with a 120 menu, a first child whose top is at -50 is above -60, so the list
		// counts as at the top.
		return mGridView.getFirstVisiblePosition() == 0 && (-mTabMenuHeight * 1 / 2) < mGridView.getChildAt(0).getTop();
	}

	private void scrollBottomPadding(AbsListView view) {
		if (isSetBottomPadding()) {
			mGridView.setPadding(mGridView.getPaddingLeft(), mGridView.getPaddingTop(), mGridView.getPaddingRight(),
					getLimitScrollY(getScrollY(view)));
		}
	}

	private int getScrollY(AbsListView view) {
		View c = view.getChildAt(0);
		int scrollY = 0;

		if (c != null) {
			// Each step of three positions adds one menu height. Example: first visible 7, top
			// -40, menu 120 gives 40 + 2*120 = 280.
			scrollY = -c.getTop() + view.getFirstVisiblePosition() / 3 * mTabMenuHeight;
		}

		return scrollY;
	}

	private boolean isSetBottomPadding() {
		// Padding is changed only when the content is taller than the grid by less than one menu
		// height.
		return ((mGridView.getHeight() < getItemHeight()) && ((getItemHeight() - mGridView.getHeight()) < mTabMenuHeight));
	}

	private int getLimitScrollY(int y) {
		int paddingBottom = y - (getItemHeight() - mGridView.getHeight() - mDefaultPaddingBottom);
		// The padding is clamped only when the first child, less the top padding and the spacing,
		// is shorter than the menu; otherwise the current padding is kept.
		if ((mGridView.getChildAt(0).getHeight() - mGridView.getPaddingTop()) - mLayoutSpacing < mTabMenuHeight) {
			if (paddingBottom >= getMaxBottomPadding()) {
				paddingBottom = getMaxBottomPadding();
			} else if (y <= (getItemHeight() - mGridView.getHeight())) {
				paddingBottom = mDefaultPaddingBottom;
			}
		} else {
			paddingBottom = mGridView.getPaddingBottom();
		}

		return paddingBottom;
	}

	private int getMaxBottomPadding() {
		return getItemHeight() - mGridView.getHeight() + mDefaultPaddingBottom;
	}

	private int getItemHeight() {
		// Rows are counted as three items each. Example: 10 items give 4 rows, so the height is
		// the menu height plus 3 times (row + spacing).
		int rowcount = (int) Math.ceil(((double) mGridView.getCount()) / 3);
		return mTabMenuHeight + ((rowcount - 1) * (mChildHeight + mLayoutSpacing));
	}

	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				if (isGridViewScrollEnabled() && isMenuBarAtTop()) {
					// No animation is built yet when the grid scrolled without a touch release.
					if (mMoveAnimator != null) {
						mMoveAnimator.cancel();
					}
					toggleMenuBarAnimator(0);

				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			scrollBottomPadding(view);

		}
	};

	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

		@SuppressWarnings("deprecation")
		public boolean onTouch(View v, MotionEvent event) {
			// When the grid cannot scroll, touches leave the menu where it is.
			boolean isTouchEnabled = isGridViewScrollEnabled();
			if (isTouchEnabled) {
				if (mVelocityTracker == null) {
					mVelocityTracker = VelocityTracker.obtain();
				}

				mVelocityTracker.addMovement(event);

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A new drag stops the snap of the last release and goes on from where it
					// left the menu.
					if (mMoveAnimator != null && mMoveAnimator.isRunning()) {
						mMoveAnimator.cancel();
						mPositionY = mTabMenu.getTranslationY();
					}
					mCurrentPositionY = event.getY();
					break;

				case MotionEvent.ACTION_UP:
					if (mVelocityTracker != null) {
						mVelocityTracker.recycle();
						mVelocityTracker = null;
					}
					touchEndedToggleMenuBar();
					break;

				case MotionEvent.ACTION_MOVE:
					// The units argument of 10 makes getYVelocity return pixels per 10 ms.
					mVelocityTracker.computeCurrentVelocity(10);
					mSpeed = mVelocityTracker.getYVelocity();

					addScrollY();
					scrolledToggleMenuBar();

					if (mCurrentPositionY > event.getY()) {
						mScrollState = ScrollState.UP_SCROLL;
					} else {
						mScrollState = ScrollState.DOWN_SCROLL;
					}
					mCurrentPositionY = event.getY();
					break;
				}

			}
			// Returning false lets the grid handle the same touch and scroll as usual.
			return false;
		}
	};
}
