/*
 * Binds PresetItem rows that alternate between two layouts, with alternateParity moving which
 * positions get which layout. getViewTypeCount and getItemViewType tell the ListView about the two
 * types so it only hands back a convertView of the same layout. getView fills the title, subtitle,
 * a detail line that joins a string with a count, and an icon loaded by a ResourceImageTask. The
 * divider is hidden on every bound row.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.render.Disposable;
import app.vinyl.PresetItem;
import app.imaging.ResourceImageTask;

public final class ListAdapterB extends ArrayAdapter<PresetItem> {
  /**
   * Added to the position before the parity test, so 0 starts the first row on the 2131492959
   * layout and 1 on the other.
   */
  public int alternateParity = 0;
  
  public ListAdapterB(Context context, ArrayList list) {
    super(context, 0, list);
  }
  
  @Override
  public int getViewTypeCount() {
    // Two types let the ListView keep the two layouts in separate recycle pools.
    return 2;
  }
  
  @Override
  public int getItemViewType(int position) {
    // This must give the same result as the layout choice in getView, or a recycled row of the
    // wrong layout could be handed back.
    return ((this.alternateParity + position) % 2 != 0) ? 1 : 0;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    View view = convertView;
    if (convertView == null) {
      int layoutId;
      // The layout is picked only when inflating. Rows are recycled only into positions of the
      // same view type. For example, with parity 0, position 3 uses 2131492960 and position 4
      // uses 2131492959.
      if ((this.alternateParity + position) % 2 != 0) {
        layoutId = 2131492960;
      } else {
        layoutId = 2131492959;
      } 
      view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
      viewHolder = new ViewHolder();
      viewHolder.imageView = (ImageView)view.findViewById(2131296605);
      viewHolder.titleView = (TextView)view.findViewById(2131296968);
      viewHolder.subtitleView = (TextView)view.findViewById(2131296966);
      viewHolder.detailView = (TextView)view.findViewById(2131296646);
      viewHolder.divider = view.findViewById(2131296649);
      view.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder)convertView.getTag();
    } 
    PresetItem presetItem = (PresetItem)getItem(position);
    if (presetItem != null) {
      // The divider is always GONE here, whatever the row's type.
      viewHolder.divider.setVisibility(View.GONE);
      Resources resources = getContext().getResources();
      viewHolder.titleView.setText(resources.getString(presetItem.titleRes));
      viewHolder.subtitleView.setText(resources.getString(presetItem.subtitleRes));
      // The detail line is the resource string, a comma and a space, then detailCount, e.g. a
      // count of 12 ends the line with ", 12".
      viewHolder.detailView.setText(resources.getString(presetItem.detailRes) + ", " + String.valueOf(presetItem.detailCount));
      // Clearing first keeps a recycled row from showing an older icon while the new one loads.
      viewHolder.imageView.setImageBitmap(null);
      new ResourceImageTask(viewHolder.imageView).execute(new Integer[] { Integer.valueOf(presetItem.iconRes) });
    } 
    return view;
  }
  
  /**
   * dispose() drops all five view references held for a row.
   */
  public static final class ViewHolder implements Disposable {
    public ImageView imageView;
    
    public TextView titleView;
    
    public TextView subtitleView;
    
    public TextView detailView;
    
    public View divider;
    
    @Override
    public final void dispose() {
      this.imageView = null;
      this.titleView = null;
      this.subtitleView = null;
      this.detailView = null;
      this.divider = null;
    }
  }
}
