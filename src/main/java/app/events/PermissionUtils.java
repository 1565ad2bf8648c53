/*
 * Lists the media read permissions the app still lacks, so callers can request only those. On API
 * 33 and later it checks the separate audio and images permissions, and on older releases the
 * single external storage read permission.
 */
package app.events;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

import app.compat.ColorResources;

public final class PermissionUtils {
  // Returns the media read permissions that are not granted yet.
  public static String[] getMissingPermissions(Context context) {
    ArrayList<String> missing = new ArrayList();
    String[] permissions = null;
    if (Build.VERSION.SDK_INT >= 33) {
      permissions = new String[] { "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_IMAGES" };
    } else {
      permissions = new String[] { "android.permission.READ_EXTERNAL_STORAGE" };
    } 
    int i = permissions.length;
    for (int j = 0; j < i; j++) {
      String permission = permissions[j];
      // Any nonzero result from ColorResources.checkPermission counts the permission as missing.
      if (ColorResources.checkPermission(context, permission) != 0)
        missing.add(permission); 
    } 
    // Returns an empty array when every permission checked is granted.
    return missing.<String>toArray(new String[0]);
  }
}
