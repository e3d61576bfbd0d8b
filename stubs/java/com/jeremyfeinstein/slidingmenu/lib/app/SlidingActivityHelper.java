/*
 * Stand-in for the SlidingMenu library's SlidingActivityHelper: the activity hands it the menu and
 * content views in onCreate, and in onPostCreate it puts a SlidingMenu holding both where the
 * content view was.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingActivityHelper {
	private static final String KEY_MENU_SHOWING = "SlidingActivityHelper.menuShowing";

	private final SlidingMenu slidingMenu;
	private View aboveView;
	private boolean attached;
	private boolean restoredMenuShowing;
	private boolean slidingActionBarEnabled = true;

	public SlidingActivityHelper(Activity activity) {
		this.slidingMenu = new SlidingMenu(activity);
	}

	/**
	 * Reads back whether the menu was showing when the state was saved.
	 */
	public void onCreate(Bundle savedInstanceState) {
		restoredMenuShowing = savedInstanceState != null
				&& savedInstanceState.getBoolean(KEY_MENU_SHOWING);
	}

	/**
	 * Puts the sliding menu in place of the content view, and opens it again if it was open. An
	 * activity without a content view yet gets the sliding menu when it sets one.
	 */
	public void onPostCreate(Bundle savedInstanceState) {
		// Missing views are no error here; the library throws in onPostCreate unless both menu and
		// content views were set.
		attached = true;
		if (aboveView != null) {
			attach();
		}
		if (restoredMenuShowing) {
			slidingMenu.showMenu();
		}
	}

	/**
	 * Moves the content view from the activity's content frame into the sliding menu, and the
	 * sliding menu into that frame.
	 */
	private void attach() {
		ViewGroup parent = (ViewGroup) aboveView.getParent();
		if (parent == null || parent == slidingMenu) {
			return;
		}
		ViewGroup.LayoutParams params = aboveView.getLayoutParams();
		parent.removeView(aboveView);
		if (slidingMenu.getParent() != null) {
			((ViewGroup) slidingMenu.getParent()).removeView(slidingMenu);
		}
		slidingMenu.setContent(aboveView, params);
		parent.addView(slidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Looks in the menu and content that the sliding menu holds.
	 */
	public View findViewById(int id) {
		return slidingMenu.findViewById(id);
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(KEY_MENU_SHOWING, slidingMenu.isMenuShowing());
	}

	/**
	 * Takes the activity's content view, which keeps the layout params that the activity gave it;
	 * one set after onPostCreate is wrapped at once.
	 */
	public void registerAboveContentView(View v, ViewGroup.LayoutParams params) {
		aboveView = v;
		if (attached) {
			attach();
		}
	}

	public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
		slidingMenu.setMenu(v, params);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void toggle() {
		slidingMenu.toggle();
	}

	public void showContent() {
		slidingMenu.showContent();
	}

	public void showMenu() {
		slidingMenu.showMenu();
	}

	/**
	 * Only a left menu can be set here, so there is no secondary menu to show.
	 */
	public void showSecondaryMenu() {
	}

	/**
	 * Kept as a setting; the sliding menu always takes the place of the content view only.
	 */
	public void setSlidingActionBarEnabled(boolean b) {
		// Accepted at any time; the library throws once onPostCreate has run.
		slidingActionBarEnabled = b;
	}

	/**
	 * Back closes an open menu and is consumed; other keys are left to the activity.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
			showContent();
			return true;
		}
		return false;
	}
}
