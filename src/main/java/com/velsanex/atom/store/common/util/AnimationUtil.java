package com.velsanex.atom.store.common.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

/**
 * Animations shared by the list screens.
 */
public class AnimationUtil {

	/**
	 * Rows fade in while dropping from one row height above their place, each starting half a row
	 * animation after the one before it.
	 * @return a new controller for ListView.setLayoutAnimation
	 */
	public static LayoutAnimationController getListCascadeLayoutAnimationController() {
		// true: both animations share the set's interpolator.
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(100);
		set.addAnimation(animation);

		// -1.0 of its own height: each row starts one row height above its place.
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(200);
		set.addAnimation(animation);

		// The set lasts 200 ms, its longest child, so 0.5 starts each row 100 ms after the one
		// before.
		return new LayoutAnimationController(set, 0.5f);
	}
}
