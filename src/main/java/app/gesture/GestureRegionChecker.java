/*
 * Decides whether a touch lies outside a set of views named by id and, if a filter id is set,
 * whether the filter accepts it. init must run first, once, to look up the filter and the views in
 * a GestureDetectionFrameLayout. The views are kept as weak references, so views that are
 * garbage-collected are skipped. viewRefs and viewIds are not created here and must be set before
 * init.
 */
package app.gesture;

import app.core.ReferenceUtils;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.syterel.layouts.Layouts.GestureDetectionFrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import app.touch.TouchFilter;

public final class GestureRegionChecker {
	public TouchFilter filter;
	public int filterId;
	public boolean initialized = false;
	public ArrayList<WeakReference<View>> viewRefs;
	public ArrayList<Integer> viewIds;

	// True when the filter accepts the event and it lies outside every tracked view (with a 16dp margin).
	public final boolean isOutsideRegions(MotionEvent event) {
		boolean bool;
		// The result starts true when there is no filter or the filter accepts the event. Once
		// false it stays false for the remaining views.
		if (this.filter == null || this.filter.accept(event)) {
			bool = true;
		} else {
			bool = false;
		}
		Iterator<WeakReference<View>> iterator = this.viewRefs.iterator();
		while (iterator.hasNext()) {
			View view = (View) ReferenceUtils
					.getReferent(iterator.next());
			if (view != null) {
				if (bool) {
					Rect rect = new Rect();
					view.getGlobalVisibleRect(rect);
					// Each box is widened by 16dp on all four sides before the test, so a touch
					// just beside a view still counts as inside it and makes the result false.
					int pixels = ReferenceUtils.dpToPx(
							view.getContext(), 16);
					rect.set(rect.left - pixels, rect.top - pixels,
							rect.right + pixels, rect.bottom
									+ pixels);
					bool = !rect.contains((int) event.getX(),
							(int) event.getY());
				} else {
					bool = false;
				}
			}
		}
		return bool;
	}

	public final void init(GestureDetectionFrameLayout layout) {
		// Later calls return at once, so the views are looked up only once even if init is called
		// again.
		if (this.initialized)
			return;
		this.filter = (TouchFilter) layout.findViewById(this.filterId);
		Iterator<Integer> iterator = this.viewIds.iterator();
		while (iterator.hasNext()) {
			View view = layout.findViewById(((Integer) iterator.next()).intValue());
			// Ids with no matching view are skipped.
			if (view != null)
				this.viewRefs.add(new WeakReference(view));
		}
		this.initialized = true;
	}
}
