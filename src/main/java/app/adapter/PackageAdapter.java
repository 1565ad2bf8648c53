/*
 * Fills list rows for ResolvedPackage items with a fixed title, subtitle and icon. A ViewHolder in
 * each row's tag keeps the view lookups from repeating on recycled rows. Apart from the null
 * check, the item's own fields are not read, so every non-null row looks the same.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.compat.ColorResources;
import app.resolve.ResolvedPackage;
import app.render.Disposable;
import app.logging.ErrorLogger;

public final class PackageAdapter extends ArrayAdapter<ResolvedPackage> {
  public PackageAdapter() {
    super(null, 0);
    throw null;
  }
  
  public PackageAdapter(Context context, int resource, List objects) {
    super(context, resource, objects);
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    ResolvedPackage item;
	ViewHolder holder;
    View view = convertView;
    // A holder is created only on inflation; recycled rows reuse the holder in their tag.
    if (view == null) {
      view = LayoutInflater.from(getContext()).inflate(2131492957, parent, false);
      holder = new ViewHolder();
      holder.imageView = (ImageView)view.findViewById(2131296605);
      holder.titleView = (TextView)view.findViewById(2131296968);
      holder.subtitleView = (TextView)view.findViewById(2131296966);
      holder.divider = view.findViewById(2131296656);
      view.setTag(holder);
    } else {
      holder = (ViewHolder)view.getTag();
    } 
    // Any exception while binding is logged and the row is returned as far as it was filled.
    try {
      item = (ResolvedPackage)getItem(position);
      if (item != null) {
        // Both texts and the drawable are fixed resources, not values from the item.
        String str = getContext().getString(2131886254);
        holder.titleView.setText(str);
        holder.subtitleView.setText(getContext().getString(2131886251));
        holder.imageView.setImageDrawable(ColorResources.Drawables.getDrawable(getContext(), 2131231066));
        // The divider is hidden on every row that has an item.
        holder.divider.setVisibility(View.GONE);
      } 
    } catch (Exception exception) {
      ErrorLogger.log(exception);
    } 
    return view;
  }
  
  /**
   * dispose() clears the image, title and divider references.
   */
  public static final class ViewHolder implements Disposable {
    public ImageView imageView;
    
    public TextView titleView;
    
    public TextView subtitleView;
    
    public View divider;
    
    @Override
    public final void dispose() {
      this.imageView = null;
      this.titleView = null;
      this.divider = null;
    }
  }
}
