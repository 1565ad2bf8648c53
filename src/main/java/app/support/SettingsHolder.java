/*
 * One class that plays a different role for each kind value, keeping its data in four untyped
 * slots whose meaning depends on the constructor used. Kind 0 turns split-copy and key-size
 * callbacks into StatusUpdateTasks posted to a SplitInstallRegistry's main handler, and
 * rebroadcasts a verification intent once. Kind 1 builds a SplitFileStore from a context module
 * and three sources. Kind 3 and other int kinds collect AES key, IV and tag sizes for
 * buildParameters, and the lock objects from the int constructor guard two lazily cached if_
 * objects. A method that assumes another kind's slot layout fails with a cast error.
 */
package app.support;

import app.adconfig.AdFlags;
import app.adinfo.RequestInfo;
import app.assetpack.ContextModule;
import app.split.InstanceSource;
import app.split.LazyValue;
import app.split.LazyValues;
import app.splitstore.SplitFileStore;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.internal.ads.EM;
import com.google.android.gms.internal.ads.GM;
import com.google.android.gms.internal.ads.IF;
import com.google.android.gms.internal.ads.Ra;
import com.google.android.gms.internal.ads.Ub;
import com.google.android.gms.internal.ads.Xa;
import com.google.android.gms.internal.ads.if_;

import java.io.File;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

public final class SettingsHolder implements SplitCopyCallback, InstanceSource {
    /**
     * Fixed at construction. onCopyComplete and setKeySize branch on it, so a holder built for
     * kind 0 never validates sizes.
     */
    public final int kind;

    /**
     * The slots by kind are as follows. Kind 0 holds InstallState, Intent, Context and registry.
     * Kind 1 holds context module, file source, config source and listener. Kind 3 holds key size,
     * IV size, tag size and EM. Other int kinds hold two lock objects, with tertiary and
     * quaternary caching if_ objects.
     */
    public Object primary;
    public Object secondary;
    public Object tertiary;
    public Object quaternary;

    public SettingsHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            // All three sizes start null, so buildParameters fails until setKeySize, setIvSize and
            // a tag size have each been stored.
            case 3:
                primary = null;
                secondary = null;
                tertiary = null;
                quaternary = EM.e;
                break;
            default:
                // These two distinct objects serve as the monitors for getOrCreateSession and
                // getOrCreateRemote.
                primary = new Object();
                secondary = new Object();
                break;
        }
    }

    @Override
    public Object get() {
        // Each source is resolved again on every call, so every call builds a new SplitFileStore.
        // The listener is wrapped as a LazyValue, not used directly.
        Context context = ((ContextHolder) ((ContextModule) primary).holder).context;
        File file = (File) ((InstanceSource) secondary).get();
        SplitConfig config = (SplitConfig) ((InstanceSource) tertiary).get();
        LazyValue lazyListener = LazyValues.of((SongListener) quaternary);
        return new SplitFileStore(context, file, config, lazyListener);
    }

    /**
     * The object is created once under the primary lock, and later calls return it no matter which
     * context or callback they pass. The application context is preferred when present, so the
     * cached object does not keep hold of a shorter-lived context.
     */
    public if_ getOrCreateSession(Context context, RequestInfo requestInfo, IF callback) {
        if_ result;
        synchronized (primary) {
            if (((if_) tertiary) == null) {
                Object obj = if_.b;
                Context c = context.getApplicationContext();
                if (c == null) {
                    c = context;
                }
                Ra ra = Xa.a;
                tertiary = new if_(c, requestInfo, (String) AdFlags.instance.flagValues.get(ra), callback);
            }
            result = (if_) tertiary;
        }
        return result;
    }

    public void setIvSize(int size) throws GeneralSecurityException {
        // Only 12 or 16 is accepted. Any other value throws before the field changes, so a
        // previously set size survives.
        if (size != 12 && size != 16) {
            throw new GeneralSecurityException(String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes", Integer.valueOf(size)));
        }
        this.secondary = size;
    }

    /**
     * Follows the same pattern as getOrCreateSession with its own lock and slot, so creating one
     * cached object never waits on the other.
     */
    public if_ getOrCreateRemote(Context context, RequestInfo requestInfo, IF callback) {
        if_ result;
        synchronized (secondary) {
            if (((if_) quaternary) == null) {
                Context c = context.getApplicationContext();
                if (c == null) {
                    c = context;
                }
                quaternary = new if_(c, requestInfo, (String) Ub.a.d(), callback);
            }
            result = (if_) quaternary;
        }
        return result;
    }

    @Override
    public void onCopyComplete() {
        // For kind 0, the extra marks an intent that has already been rebroadcast. The first call
        // sets it and broadcasts; a call that finds it set only logs an error, which prevents a
        // rebroadcast loop. Every other kind stores 16 in tertiary.
        switch (this.kind) {
            case 0:
                Intent intent = (Intent) secondary;
                boolean booleanExtra = intent.getBooleanExtra("triggered_from_app_after_verification", false);
                Context context = (Context) tertiary;
                if (booleanExtra) {
                    ((SplitInstallRegistry) quaternary).logger.error("Splits copied and verified more than once.");
                    break;
                } else {
                    intent.putExtra("triggered_from_app_after_verification", true);
                    context.sendBroadcast(intent);
                    break;
                }
            default:
                tertiary = 16;
                break;
        }
    }

    public GM buildParameters() throws GeneralSecurityException {
        // Key, IV and tag sizes must all be set. Key size and IV size are unboxed and passed to GM
        // together with the EM held in quaternary.
        if (primary == null) {
            throw new GeneralSecurityException("Key size is not set");
        }
        if (secondary == null) {
            throw new GeneralSecurityException("IV size is not set");
        }
        if (tertiary == null) {
            throw new GeneralSecurityException("Tag size is not set");
        }
        return new GM(((Integer) primary).intValue(), ((Integer) secondary).intValue(), (EM) quaternary);
    }

    @Override
    public void setKeySize(int size) {
        try {
            // Kind 0 posts status 6, with size as the error code, to run on the registry's main
            // handler. Other kinds accept only 16, 24 or 32. The checked
            // InvalidAlgorithmParameterException is rethrown unchecked because this override
            // cannot declare it.
            switch (this.kind) {
                case 0:
                    InstallState state = (InstallState) primary;
                    SplitInstallRegistry splitInstallRegistry = (SplitInstallRegistry) quaternary;
                    splitInstallRegistry.mainHandler.post(new StatusUpdateTask(splitInstallRegistry, state, 6, size));
                    break;
                default:
                    if (size != 16 && size != 24 && size != 32) {
                        throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", Integer.valueOf(size)));
                    }
                    primary = size;
                    break;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void postStatusUpdate() {
        // Assumes the kind 0 layout and posts status 5 with error code 0 to the registry's main
        // handler.
        InstallState state = (InstallState) primary;
        SplitInstallRegistry splitInstallRegistry = (SplitInstallRegistry) quaternary;
        splitInstallRegistry.mainHandler.post(new StatusUpdateTask(splitInstallRegistry, state, 5, 0));
    }

    /**
     * Builds a kind 1 holder whose get() combines these four values on every call.
     */
    public SettingsHolder(ContextModule contextModule, InstanceSource fileSource, InstanceSource configSource, SongListener demoListener) {
        this.kind = 1;
        this.primary = contextModule;
        this.secondary = fileSource;
        this.tertiary = configSource;
        this.quaternary = demoListener;
    }

    /**
     * Builds a kind 0 holder for the callbacks that post StatusUpdateTasks and rebroadcast intent
     * through context.
     */
    public SettingsHolder(SplitInstallRegistry registry, InstallState state, Intent intent, Context context) {
        this.kind = 0;
        this.quaternary = registry;
        this.primary = state;
        this.secondary = intent;
        this.tertiary = context;
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
