package com.norlevel.adapterbase;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager over views that already exist (found with findViewById); each page is moved into the
 * pager when shown.
 */
public class ViewSyncPagerAdapter extends PagerAdapter {
	private final View[] pages;

	public ViewSyncPagerAdapter(View[] pages) {
		// The array is kept as given; position indexes it directly.
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages == null ? 0 : pages.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pages[position];
		// The page still sits in its layout (or was left in the pager): detach it first
		if (page.getParent() instanceof ViewGroup) {
			((ViewGroup) page.getParent()).removeView(page);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view itself is the key, since instantiateItem returns it.
		return view == object;
	}
}
