/*
 * Dialog dismiss callback that asks the system for the stored permissions with the stored request
 * code, so the answer arrives at the activity's onRequestPermissionsResult.
 */
package app.activity;

import android.app.Activity;

import com.syterel.vinylage.Activities.ShowcaseActivity;

import app.playlist.DialogCallbacks;

public final class PermissionRequestCallback
        implements DialogCallbacks.DismissListener
{
    public final ShowcaseActivity activity;
    public final String[] permissions;
    public final int requestCode;

    public PermissionRequestCallback(
            ShowcaseActivity activity,
            String[] permissions,
            int requestCode)
    {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    @Override
    public final void onDismiss() {
        int initialState = PermissionCheckActivity.INITIAL_STATE;
        Activity activity = this.activity;
        // Activity.requestPermissions needs API 23; this callback is only created on the API 34+
        // path.
        activity.requestPermissions(permissions, requestCode);
    }
}
