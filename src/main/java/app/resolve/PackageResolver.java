/*
 * Keeps the static providers list in step with the pack providers found in the app's package.
 * ProviderLoadTask runs ProviderScanner in the background and wraps either the list or the
 * exception in a Result. On the main thread it compares the scan with providers in both directions
 * using diffProviders: it removes entries that are missing or changed, adds entries that are new
 * or changed, and re-sorts the list. When anything changed, it refreshes the disc picker's items,
 * clears BitmapLoader's cache and starts a RefreshRunnable thread.
 */
package app.resolve;

import app.core.ReferenceUtils;

import app.util.AppUtil;

import app.compat.AndroidUtils;

import app.theme.ItemPicker;

import async.Result;

import provider.ProviderBase;

import app.vinyl.DrawListener;

import tasks.RefreshRunnable;

import app.logging.ErrorLogger;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.actions.Action;

public final class PackageResolver {
    /**
     * BitmapLoader searches this list by id. onPostExecute updates it in place on the main thread.
     */
    public static final ArrayList<ProviderEntry> providers = new ArrayList<>();
    public static final ProvidersLock lock = new ProvidersLock();

    public static final class ProviderLoadTask extends AsyncTask<ArrayList<ProviderEntry>, Void, Result<ArrayList<ProviderEntry>>> {

        /**
         * If the context has been collected by the time the task runs, the scan is skipped and the
         * result is null, so onPostExecute changes nothing.
         */
        public WeakReference<Context> contextRef;

        @Override
        public Result<ArrayList<ProviderEntry>> doInBackground(ArrayList<ProviderEntry>... params) {
            try {
                long started = System.currentTimeMillis();
                Context context = ReferenceUtils.get(contextRef);
                ArrayList<ProviderEntry> result = context != null
                        ? ProviderScanner.scan(context)
                        : null;
                Result<ArrayList<ProviderEntry>> tr = new Result<ArrayList<ProviderEntry>>(result);
                ErrorLogger.logDebug("ExternalPackageResolver request, time(ms) = %s",
                        System.currentTimeMillis() - started);
                return tr;
            } catch (Exception e) {
                // The error is returned instead of thrown so that onPostExecute can log it on the
                // main thread.
                return new Result<ArrayList<ProviderEntry>>(e);
            }
        }

        @Override
        public void onPostExecute(Result<ArrayList<ProviderEntry>> tr) {
            try {
                if (tr.error == null) {
                    ArrayList<ProviderEntry> added = tr.value;
                    if (added != null) {
                        ArrayList<ProviderEntry> updated = providers;
                        boolean changed = false;

                        // For example, suppose the stored list has id 1 at version 1 and id 2, and
                        // the scan has id 1 at version 2 and id 3. Both stored entries come back
                        // as removed (one changed, one missing), leaving an empty list. The second
                        // diff then adds the scanned id 1 and id 3, so a changed entry is replaced
                        // by its scanned copy.
                        ArrayList<ProviderEntry> removed = diffProviders(updated, added);
                        if (removed.size() > 0) {
                            changed = true;
                            updated.removeAll(removed);
                        }

                        // added is narrowed to entries with no identical match left in updated, so
                        // an entry that is unchanged is not added a second time.
                        added = diffProviders(added, updated);
                        if (added.size() > 0) {
                            changed = true;
                            updated.addAll(added);
                            // The list is only re-sorted when something was added; a removal alone
                            // keeps the existing order.
                            Collections.sort(updated, Comparator.comparing(new ProviderSortKey()));
                        }

                        if (changed) {
                            ArrayList<DrawListener> pictureSet = AppUtil.getAllItems();
                            ItemPicker discPool = AndroidUtils.discPool;
                            // The picker gets every item again, and its selector is told the new
                            // item count.
                            discPool.items = pictureSet;

                            discPool.selector.select(pictureSet.size());

                            try {
                                // The cache is cleared before RefreshRunnable starts, so the
                                // refresh does not read bitmaps cached under the old provider
                                // list.
                                BitmapLoader.cache.clear();
                                Handler handler = new Handler(Looper.getMainLooper());
                                Thread thread = new Thread(new RefreshRunnable(2, handler));
                                thread.start();
                            } catch (Exception e) {
                                ErrorLogger.logException(e);
                            }
                        } // if (changed)
                    } // if (added != null)
                } else {
                    ErrorLogger.logException(tr.error);
                }
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }

    }

    // Returns the entries of source that have no counterpart with the same id in filter,
    // or whose counterpart differs from them
    public static ArrayList<ProviderEntry> diffProviders(ArrayList<ProviderEntry> source,
                                                         ArrayList<ProviderEntry> filter) {
        // A null source or filter gives an empty list, which onPostExecute treats as no change.
        ArrayList<ProviderEntry> diff = new ArrayList<>();

        if (source != null && filter != null) {
            for (ProviderEntry t : source) {
                int id = t.id;
                ProviderBase found = null;

                // The first entry in filter with the same id is the counterpart; later duplicates
                // of that id are ignored.
                for (ProviderEntry p : filter) {
                    if (p.id == id) {
                        found = p;
                        break;
                    }
                }

                if (found != null) {
                    // String fields are compared ignoring case, so the labels "Nebula" and
                    // "nebula" count as equal; enabled and version must match exactly. A null
                    // string field in t throws a NullPointerException here.
                    if (!t.authority.equalsIgnoreCase(found.authority) ||
                            !t.label.equalsIgnoreCase(found.label) ||
                            !t.iconName.equalsIgnoreCase(found.iconName) ||
                            t.enabled != found.enabled ||
                            t.version != found.version) {
                        diff.add(t);
                    }
                } else {
                    diff.add(t);
                }
            }
        }

        return diff;
    }

    public static final class ProvidersLock extends Action<Object> {
        public ProvidersLock() {
            super(0);
        }
    }

    public interface ProvidersListener {
        void onChanged();
    }

}
