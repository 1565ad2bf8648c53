/*
 * Shared delivery path for controller commands: dispatch gates each intent on ServiceGate, granted
 * permissions and background restriction, then routes it through the static pendingIntents queue.
 * flushPending drains that queue in first-in order and starts the service once per intent, so an
 * intent that was only queued leaves with the next one that triggers a flush, ahead of it.
 * Subclasses set context and serviceClass before calling dispatch.
 */
package app.player.control;

import app.core.ReferenceUtils;
import app.core.ServiceGate;
import app.assetpack.CommonUtils;
import app.broadcast.RuntimeMode;
import app.events.PermissionUtils;
import app.util.ServiceUtils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class ServiceControllerBase implements PlaybackCommands {


    /**
     * Static, so queued intents are shared by every controller instance and outlive any one of
     * them.
     */
    public static final LinkedList<Intent> pendingIntents = new LinkedList<>();
    public WeakReference<Context> context = null;
    public Class<?> serviceClass;

    public static void flushPending(Context context) {
        // The size is read once, so only the intents present at the start of the call are sent.
        final int count = pendingIntents.size();
        for (int i = 0; i < count; i++) {
            final Intent intent = pendingIntents.pollFirst();
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                ServiceUtils.startForegroundService(context, intent);
            } else {
                context.startService(intent);
            }
        }
    }

    public static void setIntentAction(Intent intent, String action) {
        intent.setAction(CommonUtils.prefixName(action));
    }

    public final Context getContext() {
        return (Context) ReferenceUtils.getReferent(context);
    }

    // Sends the intent at once if the service is running or the action requires it; some actions are only queued.
    public final void dispatch(Context ctx, Intent serviceIntent) {
        if (ServiceGate.isEnabled()
                && PermissionUtils.getMissingPermissions(ctx).length == 0
                && !BackgroundRestriction.isBackgroundRestricted2(ctx)) {

            ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
            Iterator<ActivityManager.RunningServiceInfo> iterator = serviceList.iterator();

            while (iterator.hasNext()) {
                ActivityManager.RunningServiceInfo serviceProcess = iterator.next();
                if (serviceClass.getName().equals(serviceProcess.service.getClassName())) {
                    // Appended behind earlier queued intents, so a held PLAYLIST_LOADED intent
                    // goes out before this one.
                    pendingIntents.offerLast(serviceIntent);
                    flushPending(ctx);
                    return;
                }
            }

            String action = serviceIntent.getAction();
            RuntimeMode mode = RuntimeMode.RuntimeEventual;
            // Example for a service that is not running: an action ending in PLAYLIST_LOADED is
            // only queued; one ending in GET_STATE or PAUSE_BECOMING_NOISY keeps RuntimeEventual,
            // matches neither branch below and is dropped; any other action is queued and flushed,
            // which starts the service.
            if (!(action.endsWith("GET_STATE") || action.endsWith("PAUSE_BECOMING_NOISY"))) {
                if (action.endsWith("PLAYLIST_LOADED")) {
                    mode = RuntimeMode.RuntimeAwaiting;
                } else {
                    mode = RuntimeMode.RuntimeRequiring;
                }
            }

            if (mode == RuntimeMode.RuntimeRequiring) {
                pendingIntents.offerLast(serviceIntent);
                flushPending(ctx);
            } else if (mode == RuntimeMode.RuntimeAwaiting) {
                pendingIntents.offerLast(serviceIntent);
            }
        }
    }

    @Override
    public final void dispose() {
        context = null;
    }
}
