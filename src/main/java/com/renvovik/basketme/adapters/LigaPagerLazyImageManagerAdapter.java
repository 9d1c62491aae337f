/*
 * Feeds a ViewPager with one page per league: each page is inflated from a cell layout, labelled
 * with the league's name and handed to the shared App.imageManager, which loads the image at
 * urls[position] into the page's ViewSwitcher. The page view itself is the pager's key object, so
 * destroyItem removes it and isViewFromObject compares by identity.
 */
package com.renvovik.basketme.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.renvovik.basketme.App;
import com.renvovik.basketme.R;
import com.renvovik.basketme.util.ImageManager;

/**
 * One page per league, showing the league's image loaded through App.imageManager and named by
 * the league for accessibility. The last argument is taken as the caller passes it.
 */
public class LigaPagerLazyImageManagerAdapter extends PagerAdapter {

	private Context context;
	private String[] urls;
	private int count;
	private String[] names;

	public LigaPagerLazyImageManagerAdapter(Context context, String[] urls, int count, String[] names, boolean lazy) {
		this.context = context;
		this.urls = urls;
		// count, not the arrays' lengths, sets the number of pages; it must not exceed the length
		// of urls or names, or instantiateItem goes out of bounds.
		this.count = count;
		this.names = names;
		if (App.imageManager == null) {
			App.imageManager = new ImageManager(context, 10000L, 5L);
		}
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = LayoutInflater.from(context).inflate(R.layout.celda_switchimagenliga, container, false);
		page.setContentDescription(names[position]);
		App.imageManager.displayImage(urls[position], (ViewSwitcher) page.findViewById(R.id.vscelda_switchimagenliga),
				ImageView.ScaleType.FIT_CENTER);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
