/*
 * Extends the package grid with one VinylDialog per content provider and with install progress.
 * initViews registers the fragment in PackageResolver.lock and
 * SplitInstallActivity.installStatusListeners, and x0 removes it from both, so the two calls must
 * stay paired. Provider changes refresh the package grid and rebuild the dialog strip; install
 * status updates go to a single progress dialog whose message text is replaced on each update.
 */
package app.ui3;

import app.core.ReferenceUtils;
import app.core.AppUtils;

import app.activity.SplitInstallActivity;

import app.adapter.DiscAdapter;

import app.resolve.PackageResolver;
import app.resolve.ProviderEntry;

import app.widgets.VinylDialog;

import app.dialogs.ProgressDialogFragment;

import app.callbacks.Callback;

import app.base.DelayedRunnable;

import app.tasks.DelayedTask;

import app.install.InstallStatus;

import app.listeners.InstallStatusListener;

import app.playback.NowPlaying;

import app.locator.ServiceLocator;

import androidx.fragment.app.FragmentActivity;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import app.logging.ErrorLogger;

public abstract class VinylPickerFragment extends BaseVinylGridFragment
        implements PackageResolver.ProvidersListener, InstallStatusListener {
    /**
     * Dialogs disposed and cleared at the start of each rebuild.
     */
    public final ArrayList<VinylDialog> vinylDialogs = new ArrayList();
    /**
     * Created lazily by showProgress; while non-null, later updates only replace its message.
     */
    public ProgressDialogFragment progressDialog = null;

    public static VinylDialog createDialog(FragmentActivity host,
                                           Context context, ProviderEntry providerEntry) {
        VinylDialog vinylDialog = new VinylDialog(context);
        try {
            // Inflation binds the title view and grid, and the dialog handles its own grid clicks.
            // If this fails the error is logged, and title, columns and adapter are still applied
            // below.
            View.inflate(vinylDialog.getContext(),
                    2131493108, vinylDialog);
            vinylDialog.titleView =
                    (TextView) vinylDialog.findViewById(2131296972);
            GridView gridView = (GridView) vinylDialog.findViewById(
                    2131296571);
            vinylDialog.dialogGrid = gridView;
            gridView.setOnItemClickListener(vinylDialog);
        } catch (Exception e) {
            try {
                ErrorLogger.log(e);
            } catch (Exception e2) {
                ErrorLogger.log(e2);
            }
        }
        vinylDialog.setTitle(providerEntry.appName);
        // The column count comes from ReferenceUtils.getGridColumns called with the host activity
        // and 0; the adapter lists the provider's tracks.
        vinylDialog.setNumColumns(
                ReferenceUtils.getGridColumns(host, 0));
        vinylDialog.setAdapter(new DiscAdapter(context, 0, providerEntry.tracks));
        return vinylDialog;
    }

    @Override // app.ui3.BaseVinylGridFragment, app.ui3.VinylSettingsFragment, app.ui3.BaseDetailFragment
    public final void initViews() {
        super.initViews();
        try {
            PackageResolver.lock.add(this);
            SplitInstallActivity.installStatusListeners.add(this);
            // Registration follows the superclass chain, which has already bound the views and
            // queued its own 5 ms grid fill; this posts a second task with the same delay.
            new Handler().postDelayed(new DelayedRunnable(2, this), 5L);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public final void rebuildDialogs() {
        FragmentActivity host;
        Context context;
        LinearLayout linearLayout;
        try {
            host = c0();
            context = f0();
            // Without an activity, a context or the container layout, the rebuild stops before
            // touching any dialog.
            if (host == null || context == null || (linearLayout =
                    (LinearLayout) this.rootView.findViewById(2131296810)) == null) {
                return;
            }
            // Because the container is cleared first, a failure later in the rebuild leaves it
            // empty or partly filled, never duplicated.
            linearLayout.removeAllViews();
        } catch (Exception e) {
            ErrorLogger.log(e);
            return;
        }
        ArrayList<VinylDialog> arrayList = this.vinylDialogs;
        try {
            Iterator<VinylDialog> it = arrayList.iterator();
            while (it.hasNext()) {
                it.next().dispose();
            }
            arrayList.clear();
            // A null provider list throws here; the catch logs it and the strip stays empty.
            Iterator<ProviderEntry> providerIterator = PackageResolver.providers.iterator();
            while (providerIterator.hasNext()) {
                linearLayout.addView(
                        createDialog(host, context, providerIterator.next()));
            }
        } catch (Exception e2) {
            ErrorLogger.log(e2);
        }
    }

    public final void showProgress(String str) {
        try {
            // A new dialog is created only when none exists and the network is connected; with no
            // dialog, the text update below is skipped and the call shows nothing.
            if (this.progressDialog == null &&
                    AppUtils.isNetworkConnected(f0())) {
                ProgressDialogFragment progressDialogFragment =
                        new ProgressDialogFragment();
                NowPlaying nowPlaying = (NowPlaying) ServiceLocator.get(NowPlaying.class);
                if (nowPlaying != null) {
                    progressDialogFragment.setDialogStyle(
                            nowPlaying.getDialogStyle());
                }
                this.progressDialog = progressDialogFragment;
                progressDialogFragment.onCancelListener =
                        new Callback(4, this);
                progressDialogFragment.show(
                        e0(), ProgressDialogFragment.class.getSimpleName());
            }
            ProgressDialogFragment progressDialogFragment2 = this.progressDialog;
            if (progressDialogFragment2 != null) {
                try {
                    ((TextView) progressDialogFragment2.binding.messageView).setText(
                            str);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        } catch (Exception e2) {
            ErrorLogger.log(e2);
        }
    }

    @Override // app.resolve.PackageResolver.ProvidersListener
    public final void onChanged() {
        try {
            refreshVinylList();
            rebuildDialogs();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override // app.listeners.InstallStatusListener
    public final void onStatusChanged(InstallStatus installStatus, int i) {
        try {
            // The mapping depends on InstallStatus declaration order: ordinals 0, 1 and 2 each
            // show a progress message, and any other status posts DelayedTask(6, this) after 250
            // ms instead. Reordering the enum changes which message appears.
            int ordinal = installStatus.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        new Handler().postDelayed(
                                new DelayedTask(6, this), 250L);
                        return;
                    } else {
                        showProgress(
                                j0(2131886285));
                        return;
                    }
                }
                // For ordinal 1 the int argument fills the format string, so i = 40 is formatted
                // in as 40.
                Object[] formatArgs = {Integer.valueOf(i)};
                showProgress(i0().getString(
                        2131886229, formatArgs));
                return;
            }
            showProgress(
                    j0(2131886536));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override // app.ui3.BaseVinylGridFragment, app.ui3.VinylSettingsFragment, app.ui3.BaseDetailFragment
    public final void x0() {
        try {
            // Unregistering comes before super.x0 releases the grids, so neither listener list
            // still holds this fragment while it is torn down.
            PackageResolver.lock.remove(this);
            SplitInstallActivity.installStatusListeners.remove(this);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        super.x0();
    }
}
