/*
 * Plays the launcher's part for the VinylWidget provider: it binds a widget id, sends the options
 * and update broadcasts, and reads the views built from the RemoteViews the provider last gave the
 * shadow AppWidgetManager. The tests then send local broadcasts as the player service would and
 * click the widget's views. They read the service intents those clicks start, the stored shuffle
 * and repeat modes, and any toast. addWidget must run first in each test, because it sets the app
 * and host fields the other helpers use. The tests fetch the view again after each update or
 * resize to see the newest state.
 */
package com.syterel.vinylage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.assetpack.CommonUtils;
import app.model.Track;
import app.prefs.PlayerSettings;
import app.types.SourceType;
import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.syterel.vinylage.MediaPlayer.MediaPlayerService;
import com.syterel.vinylage.testing.AppStart;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;
import widget.VinylWidget;

/** J64–J66: the home-screen widget, driven as the launcher (the AppWidget host) and a user would. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WidgetTest {
    /**
     * Any id works, as long as the same one is bound, resized, updated and read.
     */
    private static final int WIDGET_ID = 7;

    private Application app;
    private ShadowAppWidgetManager host;

    /** The launcher adds the widget, at the given width, and asks the provider to draw it. */
    private View addWidget(int minWidthDp) {
        app = AppStart.start();
        // the user accepted the agreement earlier, and the player service runs
        AppStart.agreementAccepted();
        // Lists MediaPlayerService as running in the shadow ActivityManager, so code that asks the
        // system for running services finds it.
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName(app, MediaPlayerService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(List.of(service));
        ComponentName provider = new ComponentName(app, VinylWidget.class);
        host = shadowOf(AppWidgetManager.getInstance(app));
        // Binds the id to the provider, as a launcher does when the user drops the widget.
        host.bindAppWidgetId(WIDGET_ID, provider);
        // Sets the width before the update, so the first drawing already uses it.
        resize(minWidthDp);
        // Clears the services started so far, so serviceCommands returns only those sent from the
        // update on.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {WIDGET_ID}));
        shadowOf(Looper.getMainLooper()).idle();
        // The view inflated from the RemoteViews the provider gave the host.
        return host.getViewFor(WIDGET_ID);
    }

    private void resize(int minWidthDp) {
        Bundle options = new Bundle();
        // Only the minimum width is set. The tests use 250 dp as the narrow case and 400 dp as the
        // wide one.
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, minWidthDp);
        AppWidgetManager.getInstance(app).updateAppWidgetOptions(WIDGET_ID, options);
        // The options-changed broadcast lets the provider redraw at the new width, and idling the
        // looper delivers it.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
                .setComponent(new ComponentName(app, VinylWidget.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, WIDGET_ID)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, options));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The commands the player service was sent since the last call. */
    private List<String> serviceCommands() {
        // Idles first so that clicks and broadcasts still queued have started their services.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> commands = new ArrayList<>();
        // Drains the started-service queue. Each call removes the intent it returns, and the
        // shadow returns null once the queue is empty.
        for (Intent command; (command = shadowOf(app).getNextStartedService()) != null; ) {
            // Drops the package name and the dot, so the package name followed by ".NEXT" gives
            // NEXT.
            commands.add(command.getAction().substring(app.getPackageName().length() + 1));
        }
        return commands;
    }

    private void broadcast(Intent intent) {
        // Synchronous, so the receivers have run before the next line.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(intent);
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /** The widget laid out at the given width and the provider's least height (40 dp): each text shows whole on it. */
    private void assertTextsReadable(int widthDp) {
        View widget = host.getViewFor(WIDGET_ID);
        float dp = app.getResources().getDisplayMetrics().density;
        // With a density of 2, for example, 250 dp by 40 dp gives bounds of 500 by 80 px.
        Rect bounds = new Rect(0, 0, Math.round(widthDp * dp), Math.round(40 * dp));
        // Measures and lays out the widget at exactly that size, as a host would place it.
        widget.measure(MeasureSpec.makeMeasureSpec(bounds.width(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(bounds.height(), MeasureSpec.EXACTLY));
        widget.layout(0, 0, bounds.width(), bounds.height());
        for (int id : new int[] {R.id.track_name, R.id.track_artist, R.id.track_duration}) {
            TextView text = widget.findViewById(id);
            // Moves the text's own rectangle into widget coordinates; it must be non-empty and lie
            // wholly inside the widget.
            Rect onWidget = new Rect(0, 0, text.getWidth(), text.getHeight());
            ((ViewGroup) widget).offsetDescendantRectToMyCoords(text, onWidget);
            assertTrue(!onWidget.isEmpty() && bounds.contains(onWidget));
            // The text, measured with its paint, must fit in the view's width less its padding, so
            // nothing is cut off.
            assertTrue(text.getPaint().measureText(text.getText().toString())
                    <= text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the texts are measured in real fonts
    public void addedWidgetAsksForTheStateAndDrawsTheTrackItIsSent() {
        View widget = addWidget(250);
        // On an update, the provider asks the service for its state.
        assertTrue(serviceCommands().contains("GET_STATE"));

        Track track = new Track(SourceType.MediaLibrary);
        track.title = "Blue in Green";
        track.artist = "Bill Evans";
        // 337 000 divided by 1000 is 337 s, which is 5 min 37 s, shown as [5:37].
        track.duration = 337_000;
        broadcast(new Intent(CommonUtils.prefixName("broadcasting.TRACK_INFO"))
                .putExtra("KEY_TRACK_INFO", track));
        // Sent after the track info so the provider redraws; the view is then fetched again.
        broadcast(new Intent(CommonUtils.prefixName("broadcasting.INVALIDATE_WIDGET")));
        widget = host.getViewFor(WIDGET_ID);
        assertEquals("Blue in Green", text(widget, R.id.track_name));
        assertEquals("Bill Evans", text(widget, R.id.track_artist));
        assertEquals("[5:37]", text(widget, R.id.track_duration));
        assertTextsReadable(250);
        // Repeats the same checks at the wide size.
        resize(400);
        assertTextsReadable(400);

        // the text area opens the main screen
        host.getViewFor(WIDGET_ID).findViewById(R.id.cover).performClick();
        // Idling delivers the click's pending intent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShowcaseActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void widgetButtonsSendTheCommandsAndStoreTheModes() {
        View widget = addWidget(400);
        // Empties the queue of the commands sent during the update.
        serviceCommands();
        // The starting modes are kept because the clicks below toggle them.
        boolean shuffle = PlayerSettings.isShuffleEnabled();
        boolean continuous = PlayerSettings.isContinuousEnabled();

        // One click each, in the order the commands are expected to arrive.
        for (int id : new int[] {R.id.play_pause, R.id.previous, R.id.next, R.id.shuffle, R.id.repeat}) {
            widget.findViewById(id).performClick();
        }
        assertEquals(List.of("TOGGLE_PLAYBACK", "PREV", "NEXT", "SET_SHUFFLE", "SET_CONTINUOUS"),
                serviceCommands());
        assertEquals(!shuffle, PlayerSettings.isShuffleEnabled());
        assertEquals(!continuous, PlayerSettings.isContinuousEnabled());
        // No toast appears while the app is not restricted.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // restricted in the background, play only warns: the controller sends nothing then
        shadowOf(app.getSystemService(ActivityManager.class)).setBackgroundRestricted(true);
        // The view is fetched again after the earlier clicks.
        host.getViewFor(WIDGET_ID).findViewById(R.id.play_pause).performClick();
        assertEquals(List.of(), serviceCommands());
        // The warning is the formatted string with the app name filled in.
        assertEquals(app.getString(R.string.background_restricted_warning, app.getString(R.string.app_name)),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNarrowWidgetHidesShuffleAndRepeat() {
        View widget = addWidget(400);
        // At 400 dp shuffle shows. After shrinking to 250 dp, the provider hides shuffle and
        // repeat but keeps play/pause visible.
        assertEquals(View.VISIBLE, widget.findViewById(R.id.shuffle).getVisibility());
        resize(250);
        widget = host.getViewFor(WIDGET_ID);
        assertEquals(View.GONE, widget.findViewById(R.id.shuffle).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.repeat).getVisibility());
        assertTrue(widget.findViewById(R.id.play_pause).getVisibility() == View.VISIBLE);
    }
}
