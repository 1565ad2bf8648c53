/*
 * Binds Sleeve items into list rows, keeping a ViewHolder in each row's tag. Title and subtitle
 * come from the sleeve's string resources. The image is loaded by a ResourceImageTask from a
 * resource id that is either the sleeve's colorValue or, for theme-dependent sleeves, that value
 * resolved against the current theme.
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

import java.util.List;

import app.render.Disposable;
import app.vinyl.Sleeve;
import model.ColorSource;
import graphics.BitmapRecycler;
import app.imaging.ResourceImageTask;

public final class LabelAdapter extends ArrayAdapter<Sleeve> {
  public LabelAdapter() {
    super(null, 0);
    throw null;
  }
  
  public LabelAdapter(Context context, int resource, List objects) {
    super(context, resource, objects);
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    View view = convertView;
    // Only newly inflated rows get a fresh holder; recycled rows reuse the one in their tag.
    if (view == null) {
      view = LayoutInflater.from(getContext()).inflate(2131492962, parent, false);
      holder = new ViewHolder();
      holder.imageView = (ImageView)view.findViewById(2131296605);
      holder.titleView = (TextView)view.findViewById(2131296968);
      holder.subtitleView = (TextView)view.findViewById(2131296966);
      view.setTag(holder);
    } else {
      holder = (ViewHolder)view.getTag();
    } 
    Sleeve sleeve = (Sleeve)getItem(position);
    if (sleeve != null) {
      Resources resources = getContext().getResources();
      holder.titleView.setText(resources.getString(sleeve.titleRes));
      holder.subtitleView.setText(resources.getString(sleeve.subtitleRes));
      // Clearing first keeps a recycled row from showing the previous sleeve's image until the
      // task delivers.
      holder.imageView.setImageBitmap(null);
      int i = sleeve.colorValue;
      // For ThemeDepending, colorValue is resolved through the context's theme with
      // BitmapRecycler.resolveResourceId, and the id it returns is what gets loaded. Any other
      // source uses colorValue as the id directly.
      if (sleeve.colorSource == ColorSource.ThemeDepending)
        i = BitmapRecycler.resolveResourceId(getContext().getTheme(), sleeve.colorValue); 
      // A new task is started on every bind, including rebinding the same position.
      new ResourceImageTask(holder.imageView).execute(new Integer[] { Integer.valueOf(i) });
    } 
    return view;
  }
  
  /**
   * dispose() drops the three view references held for a row.
   */
  public static final class ViewHolder implements Disposable {
    public ImageView imageView;
    
    public TextView titleView;
    
    public TextView subtitleView;
    
    @Override
    public final void dispose() {
      this.imageView = null;
      this.titleView = null;
      this.subtitleView = null;
    }
  }
}
