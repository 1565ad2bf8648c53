/*
 * Supplies one row's preview bitmap on demand: load() passes the adapter's context, the item and
 * the item's previewImage to BitmapLoader.loadBitmap and returns its result.
 */
package app.adapter;

import android.graphics.Bitmap;

import app.resolve.BitmapLoader;
import app.vinyl.DrawListener;
import app.imaging.ImageLoadTask.BitmapSource;

public final class BitmapLoaderTask implements BitmapSource {
  public final DiscAdapter adapter;
  
  public final DrawListener item;
  
  public BitmapLoaderTask(DiscAdapter adapter, DrawListener item) {
    this.adapter = adapter;
    this.item = item;
  }
  
  @Override
  public final Bitmap load() {
    return BitmapLoader.loadBitmap(this.adapter.getContext(), this.item, this.item.previewImage);
  }
}
