package com.syterel.vinylage.testing;

import android.app.Application;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.platform.app.InstrumentationRegistry;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

/**
 * The program's start under Robolectric, for tests and the start command: the media read
 * permissions are granted first, as a user who allowed them, then the Application named in the
 * manifest is created (the test class must use {@code @LazyApplication(LazyLoad.ON)}).
 */
public final class AppStart {
    public static final String[] MEDIA_PERMISSIONS = {
        "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_IMAGES"
    };

    private AppStart() {
    }

    /** Before the Application exists: Robolectric keeps grants per process, in the instrumentation. */
    public static void grantMediaPermissions() {
        try {
            Object shadow = Shadow.extract(InstrumentationRegistry.getInstrumentation());
            Method grant = shadow.getClass().getDeclaredMethod("grantPermissions", String[].class);
            grant.setAccessible(true);
            grant.invoke(shadow, (Object) MEDIA_PERMISSIONS);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Grants the media permissions, then creates the Application as Android would. */
    public static Application start() {
        grantMediaPermissions();
        return newProcess();
    }

    /**
     * Creates the Application as in a new process: Robolectric keeps library statics between
     * tests, so the local broadcast manager, which holds the receivers the start-up registers, is
     * dropped first.
     */
    public static Application newProcess() {
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return RuntimeEnvironment.getApplication();
    }
}
