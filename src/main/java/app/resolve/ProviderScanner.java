/*
 * Lists the content providers declared in the app's own package whose authority starts with the
 * pack prefix, and builds a ProviderEntry for each through AppHelper.readPackageInfo. An entry
 * that fails to read is passed to ErrorLogger's handler and left out, so one bad pack does not
 * stop the scan. If the package lookup itself fails, NameNotFoundException reaches the caller.
 * ProviderLoadTask calls this off the main thread.
 */
package app.resolve;

import app.support.AppHelper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import java.util.ArrayList;

import app.logging.ErrorLogger;

public final class ProviderScanner {

    public static ArrayList<ProviderEntry> scan(Context context)
            throws PackageManager.NameNotFoundException {
        ArrayList<ProviderEntry> providers = new ArrayList<ProviderEntry>();
        // GET_PROVIDERS is what fills packageInfo.providers; without it the array is null and the
        // scan returns an empty list.
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                context.getPackageName(), PackageManager.GET_PROVIDERS);

        if (packageInfo != null) {
            ProviderInfo[] providerArray = packageInfo.providers;

            if (providerArray != null) {
                for (ProviderInfo info : providerArray) {
                    // Only providers whose authority starts with the pack prefix are read
                    if (info != null && info.authority != null &&
                            info.authority.startsWith("com.syterel.vinylage.pack")) {
                        String authority = info.authority;

                        ProviderEntry entry = null;
                        try {
                            entry = AppHelper.readPackageInfo(context, authority);
                        } catch (Exception e) {
                            ErrorLogger.handler.handle(e);
                        }

                        if (entry != null) {
                            // Entries stay in the order of the package's provider array;
                            // PackageResolver sorts them later.
                            providers.add(entry);
                        }
                    }
                }
            }
        }

        return providers;
    }

}
