/*
 * Checks what the Application's start-up leaves behind: the initialized flag, the instance, the
 * notification channel, the service and item registries, the preferences held by the settings
 * classes, the action prefix, and a receiver registered for the service broadcasts. A second test
 * starts a process without media permission, calls initialize again after a grant, and checks that
 * the registry lists are the same objects as before.
 */
package com.syterel.vinylage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import java.util.ArrayList;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.assetpack.CommonUtils;
import app.broadcast.ServiceEvents;
import app.compat.AndroidUtils;
import app.library.LabelManager;
import app.locator.ServiceLocator;
import app.player.control.MediaServiceController;
import app.prefs.PlayerSettings;
import app.settings.AppPreferences;
import app.util2.MiscUtils;
import channels.ChannelFactory;
import com.syterel.vinylage.testing.AppStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** J1: the process start-up that the Application runs (AppUtil.initialize). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartupTest {

    @Test
    public void startWithMediaPermissionsInitializesTheProgram() {
        Application app = AppStart.start();
        // Runs the work the start-up posted to the main looper, so the checks below see its
        // results.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(((App) app).initialized);
        assertSame(app, App.instance);
        assertNotNull(app.getSystemService(NotificationManager.class)
                .getNotificationChannel(ChannelFactory.CHANNEL_ID));
        assertEquals(10, ServiceLocator.services.size());
        assertNotNull(ServiceLocator.get(MediaServiceController.class));
        // getSharedPreferences returns one cached instance per name within a process, so
        // assertSame proves the settings classes hold the app's own UserSettings and AutoSettings
        // stores.
        assertSame(app.getSharedPreferences("UserSettings", 0), PlayerSettings.prefs);
        assertSame(app.getSharedPreferences("AutoSettings", 0), AppPreferences.prefs);
        assertEquals(33, AndroidUtils.debugItems.size());
        assertEquals(11, ServiceLocator.items.size());
        assertEquals(6, LabelManager.labels.size());
        // The prefix is the package name followed by a dot.
        assertEquals(app.getPackageName() + ".broadcasting.TRACK_POSITION",
                CommonUtils.prefixName("broadcasting.TRACK_POSITION"));

        // the service-broadcast receiver is registered for the prefixed actions
        int[] told = {0};
        // A one-element array is used because a lambda can change an element of a captured array
        // but not a captured local.
        ServiceEvents.TrackCompletedListener listener = () -> told[0]++;
        ServiceEvents.completedListeners.add(listener);
        try {
            // Delivered synchronously, so the count can be read right after. The listener is
            // removed in finally because the list is static.
            LocalBroadcastManager.getInstance(app).sendBroadcastSync(
                    new Intent(CommonUtils.prefixName("broadcasting.TRACK_COMPLETED")));
        } finally {
            ServiceEvents.completedListeners.remove(listener);
        }
        assertEquals(1, told[0]);
    }

    @Test
    public void startUpRunsOnceAndDoesNotWaitForThePermissions() {
        // A fresh process with no media permission granted yet.
        App app = (App) AppStart.newProcess();
        // no media permission yet: the main screen still finds the settings it reads
        assertTrue(app.initialized);
        assertSame(app.getSharedPreferences("UserSettings", 0), PlayerSettings.prefs);
        // Keeps the list objects themselves, so they can be compared by identity after the second
        // initialize.
        ArrayList<?> services = ServiceLocator.services;
        ArrayList<?> screens = MiscUtils.activityRefs;

        // after a grant, PermissionCheckActivity calls initialize again: the registries stay
        AppStart.grantMediaPermissions();
        // A second call. assertSame would fail if it built new lists, even lists with the same
        // content.
        app.initialize();
        assertSame(services, ServiceLocator.services);
        assertSame(screens, MiscUtils.activityRefs);
    }
}
