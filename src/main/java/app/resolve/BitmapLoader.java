/*
 * Decodes a bitmap from a resource id. It tries the given context's resources first, then the
 * application context's. If both fail and the item comes from an external source, it asks
 * AppHelper for a cover image from the provider with the matching id. Errors are logged and the
 * result is null. It also holds a shared bitmap cache, which PackageResolver clears when the
 * provider list changes.
 */
package app.resolve;

import app.support.AppHelper;

import app.bitmapcache.LruBitmapCache;

import provider.ProviderSource;

import app.vinyl.DrawListener;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.syterel.vinylage.App;

import app.logging.ErrorLogger;

public final class BitmapLoader {
    /**
     * This class never reads or writes the cache itself.
     */
    public static final LruBitmapCache<Object> cache = new LruBitmapCache<Object>(12);
    /**
     * This must be set before an External lookup finds a provider; otherwise the call throws, the
     * exception is logged, and null is returned.
     */
    public static AppHelper helper;

    public static Bitmap loadBitmap(Context context, DrawListener t, int resId) {
       Bitmap bitmap = null;
       try {
           Bitmap bm = null;
           Context appCtx = App.instance.getApplicationContext();

           if (context != null) {
               try {
                   Resources resources = context.getResources();
                   BitmapFactory.Options opts = new BitmapFactory.Options();
                   // With inScaled off, the bitmap keeps the pixel size of the resource and is not
                   // scaled for screen density.
                   opts.inScaled = false;
                   bm = BitmapFactory.decodeResource(resources, resId, opts);
               } catch (Exception e) {
                   bm = null;
               }
           }

           if (bm == null && appCtx != null) {
               try {
                   Resources resources = appCtx.getResources();
                   BitmapFactory.Options opts = new BitmapFactory.Options();
                   opts.inScaled = false;
                   bm = BitmapFactory.decodeResource(resources, resId, opts);
               } catch (Exception e) {
                   bm = null;
               }
           }

           // If the decode fails and the item is not External, bm is still null, so null is
           // returned. A null t throws here and also ends as a logged null.
           if (bm == null && t.source == ProviderSource.External) {
               int providerId = t.providerId;
               ProviderEntry provider = null;

               // This is a linear search of the shared provider list by id, and the first match
               // wins; if no id matches, null is returned.
               for (ProviderEntry entry : PackageResolver.providers) {
                   if (entry.id == providerId) {
                       provider = entry;
                       break;
                   }
               }

               if (provider != null) {
                   bitmap = helper.loadCoverImage(context, provider, resId);
               }
           } else {
               bitmap = bm;
           }
       } catch (Exception e) {
           ErrorLogger.logException(e);
       }

        return bitmap;
    }

}
