/*
 * Stand-in for the support-v13 library's FragmentPagerAdapter: a support-v4 PagerAdapter whose
 * pages are framework fragments, kept in the FragmentManager and detached when off screen.
 */
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Tags are keyed by position; the library's adapter keys them by getItemId(position).
 */
public abstract class FragmentPagerAdapter extends PagerAdapter {
	private final FragmentManager fragmentManager;
	private FragmentTransaction transaction;

	public FragmentPagerAdapter(FragmentManager fm) {
		this.fragmentManager = fm;
	}

	/**
	 * The fragment shown at the given page.
	 */
	public abstract Fragment getItem(int position);

	/**
	 * Attaches the page's fragment again when the manager still holds it under the page's tag,
	 * otherwise adds the fragment from getItem into the container under that tag.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		String tag = "pager:" + container.getId() + ":" + position;
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if (fragment != null) {
			transaction.attach(fragment);
		} else {
			fragment = getItem(position);
			transaction.add(container.getId(), fragment, tag);
		}
		return fragment;
	}

	/**
	 * Detaches the page's fragment; the manager keeps it for a later instantiateItem.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		transaction.detach((Fragment) object);
	}

	/**
	 * Commits the adds and detaches of this update and runs them, so the pages' views exist.
	 */
	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			transaction.commitAllowingStateLoss();
			transaction = null;
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}
}
