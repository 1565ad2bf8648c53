/*
 * Process-wide singleton that receives split install state updates and passes each one on. Direct
 * StateListeners in listeners are called first, then the listeners kept by the ListenerRegistry
 * base class. StatusUpdateTasks posted by SettingsHolder to mainHandler call notifyStateUpdate, so
 * those deliveries happen on the main thread.
 */
package app.support;

import app.split.ListenerRegistry;
import app.split.TaggedLogger;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;

public final class SplitInstallRegistry extends ListenerRegistry {

    public static SplitInstallRegistry instance;

    public final FrameParams dispatcher;
    /**
     * Bound to the main looper, so any task posted here runs on the main thread whatever thread
     * posted it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final LinkedHashSet listeners = new LinkedHashSet();

    public SplitInstallRegistry(Context context) {
        super(
                new TaggedLogger("SplitInstallListenerRegistry"),
                new IntentFilter("com.google.android.play.core.splitinstall.receiver.SplitInstallUpdateIntentService"),
                context
        );

        this.dispatcher = FrameParams.INSTANCE;
    }

    /**
     * Synchronized, so only one instance is ever created. The context passed on later calls is
     * ignored.
     */
    public static synchronized SplitInstallRegistry getInstance(Context context) {
        if (instance == null) {
            FrameParams dispatcher = FrameParams.INSTANCE;
            instance = new SplitInstallRegistry(context);
        }
        return instance;
    }

    public final synchronized void notifyStateUpdate(InstallState state) {
        // Iterates over a copy, so a listener that adds or removes listeners during its callback
        // does not disturb this loop.
        for (Object listener : new LinkedHashSet(listeners)) {
            ((StateListener) listener).onStateUpdate(state);
        }

        notifyListeners(state);
    }
}
