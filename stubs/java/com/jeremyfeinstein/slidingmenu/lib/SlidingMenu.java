/*
 * Stand-in for the SlidingMenu library's SlidingMenu view: a FrameLayout that keeps the menu
 * (behind) view under the content (above) view and moves the content aside to show the menu. It
 * moves at once, without drag gestures or animation; touch mode and fade are kept as settings.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds a menu view behind a content view. When the menu shows, the content is moved right so that
 * only the behind offset of it stays on screen, and the menu is laid out in the space it leaves.
 */
public class SlidingMenu extends FrameLayout {
	/** Mode: the menu lies at the left of the content. */
	public static final int LEFT = 0;
	/** Touch mode: the whole content can be touched to move the menu. */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** Touch mode: the content takes no gesture for the menu (ThemeDetailActivity passes 2). */
	public static final int TOUCHMODE_NONE = 2;

	private View menu;
	private View content;
	private boolean menuShowing;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_FULLSCREEN;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadowDrawable;
	private float fadeDegree;

	public SlidingMenu(Context context) {
		super(context);
	}

	/**
	 * Puts the menu view under the content, replacing an earlier one.
	 */
	public void setMenu(View v, ViewGroup.LayoutParams params) {
		if (menu != null) {
			removeView(menu);
		}
		menu = v;
		addView(v, 0, params);
		applyPosition();
	}

	/**
	 * Puts the content view over the menu, replacing an earlier one.
	 */
	public void setContent(View v, ViewGroup.LayoutParams params) {
		if (content != null) {
			removeView(content);
		}
		content = v;
		addView(v, params);
		applyPosition();
	}

	/**
	 * Kept only: the menu is always laid out at the left and no value is checked, unlike the
	 * library, which throws on an unknown mode.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setShadowWidth(int shadowWidth) {
		this.shadowWidth = shadowWidth;
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = getContext().getResources().getDrawable(resId, getContext().getTheme());
		invalidate();
	}

	/**
	 * Sets, from a dimension resource, how much of the content stays on screen while the menu shows.
	 */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getContext().getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	/**
	 * Kept only, with no fade drawn and no 0 to 1 check; the library draws the fade and throws
	 * outside that range.
	 */
	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		menuShowing = true;
		applyPosition();
	}

	public void showContent() {
		menuShowing = false;
		applyPosition();
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	/**
	 * The width the menu gets: all but the behind offset.
	 */
	private int getMenuWidth(int width) {
		return Math.max(0, width - behindOffset);
	}

	/**
	 * Moves the content to where the state puts it. The menu is hidden while closed, so touches on
	 * the content's empty parts do not reach the menu's buttons.
	 */
	private void applyPosition() {
		if (menu != null) {
			menu.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
		}
		if (content != null) {
			content.setTranslationX(menuShowing ? getMenuWidth(getWidth()) : 0);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (menu != null) {
			menu.measure(
				MeasureSpec.makeMeasureSpec(getMenuWidth(getMeasuredWidth()), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The width is known only now, so an open menu is placed again.
		applyPosition();
	}

	/**
	 * While the menu shows, a touch on the part of the content still on screen closes the menu.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (menuShowing && content != null && ev.getAction() == MotionEvent.ACTION_DOWN
				&& ev.getX() >= content.getLeft() + content.getTranslationX()) {
			showContent();
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Draws the shadow along the left edge of the moved content.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (menuShowing && content != null && shadowDrawable != null && shadowWidth > 0) {
			int edge = (int) (content.getLeft() + content.getTranslationX());
			shadowDrawable.setBounds(edge - shadowWidth, 0, edge, getHeight());
			shadowDrawable.draw(canvas);
		}
	}
}
