/*
 * Pages OverlayView instances, one per ShareType in entries, inside a ViewPager. instantiateItem
 * either reuses the single root view kept by the last destroyItem or inflates a new one tagged
 * with a ViewHolder. It then adds a fresh OverlayView to the page's frame and to the views list.
 * destroyItem undoes that, disposing the overlay and parking the root in the container field.
 * Failures in either path are logged, not thrown.
 */
package ui.search;

import app.logging.ErrorLogger;
import app.render.Disposable;
import app.share.ShareType;
import app.support.AppHelper;
import ui.overlay.OverlayView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

public final class OverlayPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

	public ArrayList<ShareType> entries;
	public ArrayList<OverlayView> views;

	/**
	 * Not the pager: it holds at most one detached page root for reuse, set by destroyItem and
	 * cleared by instantiateItem.
	 */
	public ViewGroup container;
	public AppHelper host;
	public Context context;

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {

		try {

			ViewGroup v = (ViewGroup)object;

			FrameLayout frame = (FrameLayout)v.findViewById(2131296620);

			if (frame != null) {

				ViewHolder h = (ViewHolder)v.getTag();

				if (h != null && h.view != null) {
					frame.removeAllViews();
					// Removing from views before dispose keeps the list limited to overlays still
					// attached.
					views.remove(h.view);
					h.view.dispose();
					h.view = null;
				}
			}

			// Keep the removed page for reuse by the next instantiation
			this.container = v;
			container.removeView(v);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public final int getCount() {
		// With entries null the pager sees no pages.
		return entries != null ? entries.size() : 0;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {

		ViewHolder holder = null;
		View rootView = null;
		FrameLayout frame;
		ShareType type;

		try {

			// The parked root keeps its ViewHolder tag, so reuse skips inflation and the new
			// holder.
			if (this.container != null) {
				rootView = this.container;
				this.container = null;
				holder = (ViewHolder)rootView.getTag();
			} else {
				rootView = LayoutInflater.from(context).inflate(2131492965, container, false);
				holder = new ViewHolder();
				rootView.setTag(holder);
			}

			frame = (FrameLayout)rootView.findViewById(2131296620);

			if (frame != null) {

				if (entries != null) {

					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

					type = entries.get(position);
					holder.view = new OverlayView(context, host, type);

					views.add(holder.view);

					holder.view.setLayoutParams(params);
					frame.addView(holder.view);
				}
			}

			container.addView(rootView);

		} catch (Exception ex) {
			ErrorLogger.log(ex);
			// On failure the pager gets null as the page object.
			return null;
		}

		return rootView;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == (FrameLayout)object;
	}

	public OverlayPagerAdapter() {
		throw null;
	}

	/**
	 * Leaves every field null; views, context and host must be set before the pager calls
	 * instantiateItem with entries present.
	 */
	public OverlayPagerAdapter(int unused) {}

	public static final class ViewHolder implements Disposable {

		public OverlayView view;

		@Override
		public final void dispose() {
			// Only drops the reference; the OverlayView itself is disposed in destroyItem.
			view = null;
		}
	}
}
