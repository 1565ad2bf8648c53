/*
 * Binds DrawListener items into list rows, caching a ViewHolder as each row's tag so recycled rows
 * skip the view lookups. Each row shows the item's name, a subtitle picked from its format's
 * ordinal, and a divider view that acts as a badge for items flagged isNew. Whether the badge
 * shows is decided once per process and kept in PlayerSettings' static fields, backed by two
 * SharedPreferences keys. The preview image loads off the UI thread through a BitmapLoaderTask run
 * by an ImageLoadTask.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syterel.vinylage.App;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import app.render.Disposable;
import app.vinyl.DrawListener;
import app.imaging.ImageLoadTask;
import app.versions.VersionCodes;
import app.prefs.PlayerSettings;
import app.logging.ErrorLogger;

public final class DiscAdapter extends ArrayAdapter<DrawListener> {
  public DiscAdapter() {
    super(null, 0);
    throw null;
  }
  
  public DiscAdapter(Context context, int resource, List objects) {
    super(context, resource, objects);
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    int i = 0;
    ViewHolder holder = null;
    View view = convertView;
    if (view == null) {
      // The holder is built only when a row is inflated; a recycled convertView already carries
      // its holder as the tag.
      view = LayoutInflater.from(getContext()).inflate(2131492961, parent, false);
      holder = new ViewHolder();
      holder.imageView = (ImageView)view.findViewById(2131296605);
      holder.titleView = (TextView)view.findViewById(2131296968);
      holder.subtitleView = (TextView)view.findViewById(2131296966);
      holder.divider = view.findViewById(2131296649);
      view.setTag(holder);
    } else {
      holder = (ViewHolder)view.getTag();
    } 
    DrawListener model = (DrawListener)getItem(position);
    if (model != null) {
      View divider = holder.divider;
      if (model.isNew) {
        PackageInfo packageInfo;
        int i2 = 0;
        try {
          packageInfo = App.context.getPackageManager().getPackageInfo(App.context.getPackageName(), 0);
          // From API 28 the long version code is read and cast to int, and older releases use the
          // int versionCode. If the lookup throws, i2 stays 0 and that value is compared and
          // stored.
          i2 = (int)((Build.VERSION.SDK_INT >= 28) ? VersionCodes.getLongVersionCode(packageInfo) : packageInfo.versionCode);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
          ErrorLogger.log(e);
        } 
        // The badge stays visible for up to 30 days after a new version code is first seen.
        if (!PlayerSettings.naChecked) {
          // naChecked stops this block after its first run, so later rows and items only read the
          // cached naShow.
          PlayerSettings.naShow = false;
          // A stored code of -1 (nothing saved) or any code other than the current one goes to the
          // else branch.
          if (PlayerSettings.prefs.getInt("naVersionCode", -1) == i2) {
            long j = PlayerSettings.prefs.getLong("naTime", 0L);
            Date date = new Date(j);
            long k = System.currentTimeMillis();
            Date date1 = new Date(k);
            // Both times become whole-day counts since the epoch. For example, a saved day count
            // of 1000 shows the badge through day 1030 and hides it from day 1031.
            if ((int)(date1.getTime() / 86400000L) - (int)(date.getTime() / 86400000L) <= 30)
              PlayerSettings.naShow = true; 
          } else {
            // First time this version code is seen: save it with the current time so the 30-day
            // window starts now.
            SharedPreferences.Editor editor = PlayerSettings.prefs.edit();
            editor.putInt("naVersionCode", i2);
            editor.putLong("naTime", System.currentTimeMillis());
            editor.apply();
            PlayerSettings.naShow = true;
          } 
          PlayerSettings.naChecked = true;
        } 
        if (PlayerSettings.naShow) {
          i = 0;
        } else {
          i = 8;
        } 
      } else {
        i = 8;
      } 
      // i is 0 (View.VISIBLE) only for a new item while naShow is true, otherwise 8 (View.GONE).
      divider.setVisibility(i);
      Resources resources = getContext().getResources();
      holder.titleView.setText(resources.getString(model.nameRes));
      int kindStringRes = 0;
      // An ordinal outside 0 to 2 leaves kindStringRes at 0, which gives an empty subtitle.
      switch (model.format.ordinal()) {
        case 0:
          kindStringRes = 2131886528;
          break;
        case 1:
          kindStringRes = 2131886529;
          break;
        case 2:
          kindStringRes = 2131886530;
          break;
      } 
      String kindString = "";
      if (kindStringRes != 0)
        kindString = resources.getString(kindStringRes); 
      holder.subtitleView.setText(kindString);
      // The image is cleared first so a recycled row does not show the previous item's picture
      // while the new one loads.
      holder.imageView.setImageBitmap(null);
      BitmapLoaderTask bitmapLoaderTask = new BitmapLoaderTask(this, model);
      ImageLoadTask imageLoadTask = new ImageLoadTask();
      // The pending task reaches the ImageView only through a weak reference, so it does not keep
      // the row alive.
      imageLoadTask.target = new WeakReference<>(holder.imageView);
      // SERIAL_EXECUTOR runs these loads one at a time in the order they are submitted.
      imageLoadTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new ImageLoadTask.BitmapSource[] { bitmapLoaderTask });
    } 
    return view;
  }
  
  /**
   * dispose() drops all four view references held for a row.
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
      this.subtitleView = null;
      this.divider = null;
    }
  }
}
