/*
 * Shows the preset items from ServiceLocator.items in four lists inside a scroll view, one per
 * ItemKind: Vintage, Portable, Modern and Audiophile. w0 inflates the layout, setupViews binds the
 * lists with this fragment as click listener, and refresh fills them with ListAdapterB adapters. A
 * click highlights the row, hands its PresetItem to the cached VinylDisplay and selects an entry
 * in the current navigator. D0 and G0 save and restore the scroll offset through a Bundle, and x0
 * disposes tags and recycles bitmaps in all four lists.
 */
package app.ui.audio;

import app.core.AppUtils;
import app.core.ReferenceUtils;

import app.util.AppUtil;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import graphics.BitmapRecycler;

import app.util2.MiscUtils;

import app.theme.ThemeColors;

import app.adapter.ListAdapterB;

import app.vinyl.PresetItem;

import model.ItemKind;

import listeners.Refreshable;

import app.ui.player.VinylDisplay;

import app.locator.ServiceLocator;

import app.logging.ErrorLogger;

import app.base.BaseFragment;

public class PresetsFragment extends BaseFragment implements Refreshable, AdapterView.OnItemClickListener {
    public AbsListView audiophilePresetList;
    public AbsListView modernPresetList;
    public AbsListView portablePresetList;
    public View rootView;
    public ScrollView scrollView;
    public View selectedItemView;
    public AbsListView vintagePresetList;

    @Override 
    public final void D0(Bundle outState) {
        try {
            ScrollView sv = this.scrollView;
            
            if (sv != null) {
                int scrollY = sv.getScrollY();
                outState.putInt("ScrollViewY", scrollY);
            }
        } catch (Exception e) {
        }
    }

    @Override 
    public final void G0(Bundle savedInstanceState) {
        refresh(false);
        
        if (savedInstanceState == null) {
            return;
        }
        
        try {
            ScrollView sv = this.scrollView;
            
            if (sv != null) {
                int scrollY = savedInstanceState.getInt("ScrollViewY");
                // The scroll is posted to the view's message queue instead of run now, so it
                // happens after the work already queued on the UI thread.
                sv.post(new ScrollToRunnable(this, scrollY));
            }
        } catch (Exception e) {
        }
    }

    public final void setupViews() {
        // All four lists share this fragment as item-click listener; onItemClick works from the
        // clicked list's adapter and item, not from which list it is.
        try {
            this.scrollView = (ScrollView) this.rootView.findViewById(2131296873);
            
            AbsListView vintage = (AbsListView) this.rootView.findViewById(2131296578);
            this.vintagePresetList = vintage;
            vintage.setOnItemClickListener(this);
            
            AbsListView portable = (AbsListView) this.rootView.findViewById(2131296576);
            this.portablePresetList = portable;
            portable.setOnItemClickListener(this);
            
            AbsListView modern = (AbsListView) this.rootView.findViewById(2131296575);
            this.modernPresetList = modern;
            modern.setOnItemClickListener(this);
            
            AbsListView audiophile = (AbsListView) this.rootView.findViewById(2131296572);
            this.audiophilePresetList = audiophile;
            audiophile.setOnItemClickListener(this);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public final void selectPresetView(View convertView) {
        // Moves the highlight. A previously selected row that is a different view gets a
        // transparent background and the theme's primary text color on its two text views; the new
        // row then gets the selectedRowBackground drawable from the theme and white (-1) text.
        // Clicking the same row again skips the reset and reapplies the highlight.
        View previous = this.selectedItemView;
        
        if (previous != null && previous != convertView) {
            previous.setBackgroundColor(0);
            
            TextView lalbum = (TextView) previous.findViewById(2131296968);
            lalbum.setTextColor(ThemeColors.primaryTextColor);
            
            TextView rarist = (TextView) previous.findViewById(2131296966);
            rarist.setTextColor(ThemeColors.primaryTextColor);
        }
        
        this.selectedItemView = convertView;
        Resources.Theme theme = f0().getTheme();
        Drawable background = BitmapRecycler.getThemeDrawable(theme, com.syterel.vinylage.R.attr.selectedRowBackground);
        
        View view = this.selectedItemView;
        view.setBackground(background);
        
        TextView lalbum = (TextView) this.selectedItemView.findViewById(2131296968);
        lalbum.setTextColor(-1);
        
        TextView rarist = (TextView) this.selectedItemView.findViewById(2131296966);
        rarist.setTextColor(-1);
    }

    @Override 
    public final void refresh(boolean refreshItems) {
        try {
            // each list continues the row parity where the previous list ended
            int count = 0;
            
            if (((ListAdapterB) this.vintagePresetList.getAdapter()) == null || refreshItems) {
                ListAdapterB adapter = new ListAdapterB(this.rootView.getContext(), AppUtils.filterItemsByKind(ServiceLocator.items, ItemKind.Vintage));
                adapter.alternateParity = 0;
                count = adapter.getCount();
                this.vintagePresetList.setAdapter(adapter);
            }
            
            ListAdapterB padapter = (ListAdapterB) this.portablePresetList.getAdapter();
            if (padapter == null || refreshItems) {
                ListAdapterB adapter = new ListAdapterB(this.rootView.getContext(), AppUtils.filterItemsByKind(ServiceLocator.items, ItemKind.Portable));
                adapter.alternateParity = count;
                count += adapter.getCount();
                this.portablePresetList.setAdapter(adapter);
            }
            
            ListAdapterB modadapter = (ListAdapterB) this.modernPresetList.getAdapter();
            if (modadapter == null || refreshItems) {
                ListAdapterB adapter = new ListAdapterB(this.rootView.getContext(), AppUtils.filterItemsByKind(ServiceLocator.items, ItemKind.Modern));
                adapter.alternateParity = count;
                count += adapter.getCount();
                this.modernPresetList.setAdapter(adapter);
            }
            
            ListAdapterB adapter = (ListAdapterB) this.audiophilePresetList.getAdapter();
            if (adapter == null || refreshItems) {
                ListAdapterB newadapter = new ListAdapterB(this.rootView.getContext(), AppUtils.filterItemsByKind(ServiceLocator.items, ItemKind.Audiophile));
                newadapter.alternateParity = count;
                newadapter.getCount();
                this.audiophilePresetList.setAdapter(newadapter);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override 
    public final void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
        try {
            if (parent == null) {
                return;
            }
            
            Adapter adapter = parent.getAdapter();
            if (adapter instanceof ListAdapterB) {
                PresetItem item = (PresetItem) parent.getItemAtPosition(position);
                if (item == null) {
                    return;
                }
                
                selectPresetView(convertView);
                
                VinylDisplay vd = (VinylDisplay) MiscUtils.findCachedInstance(VinylDisplay.class);
                if (vd != null) {
                    vd.setVinylAlbumInfo(item);
                }
                
                if (ReferenceUtils.current() != null) {
                    ReferenceUtils.current().navigator.select(1);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override 
    public final View w0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(2131493078, container, false);
        
        try {
            setupViews();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        
        return this.rootView;
    }

    @Override 
    public final void x0() {
        try {
            AppUtil.disposeChildTags(this.vintagePresetList);
            AppUtil.disposeChildTags(this.portablePresetList);
            AppUtil.disposeChildTags(this.modernPresetList);
            AppUtil.disposeChildTags(this.audiophilePresetList);
            
            BitmapRecycler.recycle(this.vintagePresetList);
            BitmapRecycler.recycle(this.portablePresetList);
            BitmapRecycler.recycle(this.modernPresetList);
            BitmapRecycler.recycle(this.audiophilePresetList);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        
        P = true;
    }
}
