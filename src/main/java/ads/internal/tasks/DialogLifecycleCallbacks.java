/*
 * Watches activity lifecycle events for a FormPresenter that is showing a dialog, keeping the
 * dialog tied to a live activity. When an activity is created while the dialog is shown, it moves
 * the dialog and the presenter's activity holder to the new activity and re-registers a fresh
 * callback bound to it. When the bound activity is destroyed by a configuration change, it only
 * dismisses the dialog. Otherwise it tears down the presenter's dialog state and reports a failure
 * with code 3 to the pending result listener. The other lifecycle events are ignored.
 */
package ads.internal.tasks;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicReference;

import app.form.FormCallbacks;

public final class DialogLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final FormPresenter owner;
    /**
     * The activity this instance is bound to; onActivityDestroyed ignores every other activity.
     */
    public final Activity activity;

    public DialogLifecycleCallbacks(FormPresenter owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onActivityCreated(Activity createdActivity, Bundle bundle) {
        FormPresenter owner = this.owner;
        Dialog dialog = owner.dialog;
        if (dialog != null && owner.dialogShown) {
            dialog.setOwnerActivity(createdActivity);
            ActivityHolder holder = owner.activityHolder;
            if (holder != null) {
                holder.activity = createdActivity;
            }
            AtomicReference ref = owner.lifecycleCallbacks;
            // The swap happens only while a registration is still held. getAndSet(null) stops two
            // events from both unregistering and replacing the same callback.
            DialogLifecycleCallbacks previous = (DialogLifecycleCallbacks) ref.getAndSet(null);
            if (previous != null) {
                previous.owner.application.unregisterActivityLifecycleCallbacks(previous);
                DialogLifecycleCallbacks callbacks = new DialogLifecycleCallbacks(owner, createdActivity);
                owner.application.registerActivityLifecycleCallbacks(callbacks);
                ref.set(callbacks);
            }
            Dialog current = owner.dialog;
            if (current != null) {
                current.show();
            }
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (activity != this.activity) {
            return;
        }
        // On a configuration change the dialog is dismissed, but the presenter keeps its dialog
        // reference and registration, so onActivityCreated for the replacement activity can show
        // it again.
        if (activity.isChangingConfigurations()) {
            FormPresenter owner = this.owner;
            if (owner.dialogShown) {
                Dialog dialog = owner.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
            }
        }
        FormFailure error = new FormFailure("Activity is destroyed.", 3);
        FormPresenter owner2 = this.owner;
        Dialog dialog2 = owner2.dialog;
        if (dialog2 != null) {
            dialog2.dismiss();
            owner2.dialog = null;
        }
        owner2.activityHolder.activity = null;
        DialogLifecycleCallbacks previous = (DialogLifecycleCallbacks) owner2.lifecycleCallbacks.getAndSet(null);
        if (previous != null) {
            previous.owner.application.unregisterActivityLifecycleCallbacks(previous);
        }
        // getAndSet(null) delivers the failure to the listener at most once, even if this path
        // runs again.
        FormCallbacks.ResultListener previousListener = (FormCallbacks.ResultListener) owner2.dismissListener.getAndSet(null);
        if (previousListener != null) {
            previousListener.onResult(error.toResult());
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }
}
