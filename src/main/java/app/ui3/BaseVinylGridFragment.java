/*
 * Shows resolved vinyl packages in a GridView and hides their section when none remain. initViews
 * wires the grid and, 5 ms later on a Handler, runs refreshVinylList, which builds the default
 * item list, filters it against PackageResolver.providers and installs a new PackageAdapter or
 * clears the grid. x0 releases the grid's child tags and bitmaps before handing over to the parent
 * cleanup.
 */
package app.ui3;

import app.util.AppUtil;

import app.media.MediaUtils;

import graphics.BitmapRecycler;

import app.adapter.PackageAdapter;

import app.resolve.PackageResolver;
import app.resolve.ProviderEntry;
import app.resolve.ResolvedPackage;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Iterator;

import app.logging.ErrorLogger;

/**
 * Grid of vinyl packages. emptyView is the section that holds the grid: shown while there are
 * packages, hidden when there are none.
 */
public abstract class BaseVinylGridFragment extends VinylSettingsFragment {
    public ViewGroup emptyView;
    public GridView gridView;

    @Override // app.ui3.VinylSettingsFragment, app.ui3.BaseDetailFragment
    public void initViews() {
        super.initViews();
        try {
            this.emptyView = (ViewGroup) this.rootView.findViewById(2131296673);
            GridView gridView = (GridView) this.rootView.findViewById(
                    2131296573);
            this.gridView = gridView;
            gridView.setOnItemClickListener(new GridItemClickListener(this));
            // The first fill runs 5 ms later rather than inline; any exception in it is caught
            // inside refreshVinylList.
            new Handler().postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    BaseVinylGridFragment.this.refreshVinylList();
                }
            }, 5L);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public final void refreshVinylList() {
        try {
            PackageAdapter packageAdapter = (PackageAdapter) this.gridView.getAdapter();
            ArrayList items = MediaUtils.createDefaultItems();
            ArrayList<ProviderEntry> providers = PackageResolver.providers;
            // A null provider list leaves the default items unfiltered.
            if (providers != null) {
                ArrayList filtered = new ArrayList();
                Iterator it = items.iterator();
                while (it.hasNext()) {
                    ResolvedPackage resolvedPackage = (ResolvedPackage) it.next();
                    resolvedPackage.getClass();
                    Iterator<ProviderEntry> providerIterator = providers.iterator();
                    ProviderEntry match = null;
                    while (true) {
                        boolean hasNext = providerIterator.hasNext();
                        if (!hasNext) {
                            break;
                        }
                        ProviderEntry provider = providerIterator.next();
                        // The test looks only at the provider and never at resolvedPackage: if any
                        // provider has this authority, every item is dropped; otherwise every item
                        // is kept.
                        if (provider.authority.equalsIgnoreCase(
                                "com.syterel.vinylage.pack.nebula.provider")) {
                            match = provider;
                            break;
                        }
                    }
                    if (match == null) {
                        filtered.add(resolvedPackage);
                    }
                }
                items = filtered;
            }
            if (items.size() > 0) {
                GridView gridView = this.gridView;
                Context context = f0();
                gridView.setAdapter(
                        new PackageAdapter(context, 0, items));
                // Columns follow the item count, capped at 3: 1 item gives 1 column, 2 give 2, 7
                // give 3. Here size is at least 1, so the max(1, ...) floor does not change the
                // result.
                this.gridView.setNumColumns(Math.max(1,
                        Math.min(3, items.size())));
                // 0 is View.VISIBLE and 8 is View.GONE, so with no items the section collapses
                // without reserving space.
                this.emptyView.setVisibility(0);
            } else {
                this.gridView.setAdapter(null);
                this.emptyView.setVisibility(8);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override // app.ui3.VinylSettingsFragment, app.ui3.BaseDetailFragment
    public void x0() {
        try {
            // Grid cleanup runs before super.x0, so the parent's grid cleanup and its final P
            // update run last.
            AppUtil.disposeChildTags(this.gridView);
            BitmapRecycler.recycle(this.gridView);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        super.x0();
    }
}
