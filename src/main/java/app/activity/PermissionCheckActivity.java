/*
 * Checks for the runtime permissions that PermissionUtils reports missing and reacts to the user's
 * answer. requestPermissionsIfNeeded returns true when nothing is missing. Otherwise it starts a
 * request and returns false; on API 34 and above it first shows a PermissionPromptDialog, whose
 * PermissionRequestCallback asks the system once the dialog is dismissed.
 * onRequestPermissionsResult handles only request codes 71001, 71002 and 71003. A grant
 * reinitializes the app, reloads the showcase and runs the follow-up for that code before
 * onPermissionsGranted; a denial shows one toast per permission still missing.
 */
package app.activity;

import app.core.ReferenceUtils;
import app.events.PermissionUtils;
import app.screens.PlaylistUpdatedEvent;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.playback.NowPlaying;
import app.playlist.PermissionPromptDialog;
import app.prefs.PlayerSettings;
import app.util2.MiscUtils;

import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.syterel.vinylage.App;
import com.syterel.vinylage.R;

public abstract class PermissionCheckActivity extends PromptActivity {
    /**
     * Fixed to 0 in the static block; PermissionRequestCallback reads it.
     */
    public static final int INITIAL_STATE;

    static {
        INITIAL_STATE = 0;
    }

    /**
     * Returns false whenever anything is missing, even when no request is made: when showDialog is
     * false, below API 23, or after an exception.
     */
    public final boolean requestPermissionsIfNeeded(
            int requestCode,
            boolean showDialog)
    {
        try {
            String[] permissions = PermissionUtils.getMissingPermissions(this);
            if (permissions.length == 0)
                return true;

            if (showDialog) {
                // On API 23 to 33 the system prompt is requested directly; below 23 nothing is
                // requested.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (Build.VERSION.SDK_INT >= 34) {
                        PermissionPromptDialog dialog = new PermissionPromptDialog();
                        // NowPlaying may be absent; the dialog then keeps its default style.
                        NowPlaying nowPlaying = (NowPlaying) ServiceLocator.find(NowPlaying.class);
                        if (nowPlaying != null) {
                            dialog.setDialogStyle(nowPlaying.getDialogStyle());
                        }

                        // The system request is deferred until the dialog is dismissed and is then
                        // made on this same activity with the same permissions and code.
                        dialog.callback = new PermissionRequestCallback(
                                (ShowcaseActivity) this,
                                permissions,
                                requestCode
                        );

                        dialog.show(getSupportFragmentManager(), PermissionPromptDialog.class.getSimpleName());
                    } else
                        requestPermissions(permissions, requestCode);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }

        return false;
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults)
    {
        // super runs for every request code, before the filter below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode != 71001 && requestCode != 71003 && requestCode != 71002)
            return;

        try {
            // Only the first result decides, and 0 counts as granted. With two permissions,
            // granting the first and denying the second still takes this branch.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                App.instance.initialize();

                // getShowcase() can return null, so each use is checked.
                if (ReferenceUtils.getShowcase() != null)
                    ReferenceUtils.getShowcase().reloadContent();

                // For 71002 the mode is reapplied: 2 when PlayerSettings.isAlternateMode() is
                // true, otherwise 0.
                if (requestCode == 71002) {
                    if (ReferenceUtils.getShowcase() != null)
                        ReferenceUtils.getShowcase().modeSwitcher.setMode(PlayerSettings.isAlternateMode() ? 2 : 0);
                }
                else if (requestCode == 71003) {

                    // For 71003 the cached playlist event is refreshed, but only if it has been
                    // created.
                    PlaylistUpdatedEvent event = (PlaylistUpdatedEvent) MiscUtils.findCachedInstance(PlaylistUpdatedEvent.class);
                    if (event != null)
                        event.refresh();
                }

                // The return skips the denial toasts below.
                onPermissionsGranted();
                return;
            }

            // Missing permissions are read again rather than taken from the callback arrays, so
            // each permission still missing gets its own toast; two missing give two toasts.
            String[] missingPermissions = PermissionUtils.getMissingPermissions(this);
            for (String permission : missingPermissions) {
                int sdkInt = Build.VERSION.SDK_INT;
                boolean permitted;
                // POST_NOTIFICATIONS below API 33 is never checked for a rationale and always gets
                // the second message.
                if (sdkInt >= 33
                        || !TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
                    if (sdkInt >= 32)
                        permitted = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                    else if (sdkInt == 31)
                        permitted = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                    else if (sdkInt >= 23)
                        permitted = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                    else
                        permitted = false;
                }
                else
                    permitted = false;

                // A true rationale result shows the plain denied message. False, which the
                // platform also returns once the prompt will no longer be shown, shows a template
                // formatted with the app's label.
                if (permitted) {
                    String message = App.instance.getApplicationContext().getResources()
                            .getString(R.string.denied_message);
                    Toast.makeText(App.instance.getApplicationContext(),
                            message,
                            Toast.LENGTH_LONG).show();
                } else {
                    String template = getString(R.string.denied_message_ssa_rp);
                    String appName = getApplicationInfo()
                            .loadLabel(getPackageManager()).toString();
                    String message = String.format(template, appName);
                    Toast.makeText(App.instance.getApplicationContext(),
                            message,
                            Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    /** Called after one of the three requests was granted; the main activity goes on from here. */
    public void onPermissionsGranted() {
    }
}
