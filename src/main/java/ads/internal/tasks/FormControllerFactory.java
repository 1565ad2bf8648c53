/*
 * Builds a FormController from injected providers each time build is called. The application,
 * settings, executor group, storage and class-loader adapter come from the stored providers. The
 * handler and task executor come from static fields of AdDebugLogUpdater, and the loader and
 * listener sets are produced by their factories. PlaybackUtils.checkProvidedNotNull checks the
 * static handler and executor before use, so they must be set before build runs.
 */
package ads.internal.tasks;

import android.app.Application;
import android.os.Handler;

import com.google.android.gms.internal.ads.KE;

import ads.internal.tasks.a0_2;
import app.reel.PlaybackUtils;
import factories.LoaderSetFactory;
import holders.InstanceHolder;
import listeners.ListenerSet;
import loaders.LoaderSet;

public final class FormControllerFactory implements ClassLoaderHook {
    public final Object pendingLoaders;
    public final Object pendingListeners;
    public Object contextProvider;
    public Object settingsProvider;
    public Object executorProvider;
    public Object storageProvider;
    public Object dataProvider;

    /**
     * build casts each field back to the type given here, so it relies on an instance made by this
     * constructor.
     */
    public FormControllerFactory(InstanceHolder contextProvider, a0_2 settingsProvider, a0_2 executorProvider, a0_2 storageProvider, LoaderSetFactory pendingLoaders, KE pendingListeners, a0_2 dataProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.executorProvider = executorProvider;
        this.storageProvider = storageProvider;
        this.pendingLoaders = pendingLoaders;
        this.pendingListeners = pendingListeners;
        this.dataProvider = dataProvider;
    }

    @Override
    public FormController build() {
        Application context = (Application) ((InstanceHolder) this.contextProvider).instance;
        FormSettings settings = (FormSettings) ((a0_2) this.settingsProvider).a_6();
        // These two come from shared static fields, not from this factory, so every controller
        // built gets the same handler and executor.
        Handler handler = AdDebugLogUpdater.handler;
        PlaybackUtils.checkProvidedNotNull(handler);
        TaskExecutor executor = AdDebugLogUpdater.executor;
        PlaybackUtils.checkProvidedNotNull(executor);
        ExecutorGroup executors = (ExecutorGroup) ((a0_2) this.executorProvider).a_6();
        FormStorage storage = (FormStorage) ((a0_2) this.storageProvider).a_6();
        // A new LoaderSet and ListenerSet are requested on each build rather than stored.
        LoaderSet loaders = ((LoaderSetFactory) this.pendingLoaders).build();
        ListenerSet listeners = ((KE) this.pendingListeners).a_6();
        ClassLoaderAdapter adapter = (ClassLoaderAdapter) ((a0_2) this.dataProvider).a_6();
        return new FormController(context, handler, executor, executors, storage, loaders, listeners, adapter);
    }

    public FormControllerFactory() {
        pendingLoaders = new p.h_2<>();
        pendingListeners = new p.h_2<>();
    }
}
