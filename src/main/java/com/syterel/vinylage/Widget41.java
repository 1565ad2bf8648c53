/*
 * Drives a home-screen player widget. Each redraw loads skin-specific layout and drawables, binds
 * the button clicks back to this provider as broadcasts, and fills in text, button backgrounds and
 * cover art from static fields shared by every provider instance. onReceive turns those button
 * broadcasts into player commands or flipped settings and then redraws all widgets of this
 * provider, while a system update request first asks the player for its state. Every redraw also
 * re-registers a local receiver for service state, session id, track info and position broadcasts.
 */
package com.syterel.vinylage;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.RemoteViews;

import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.syterel.vinylage.Helpers.PlayerControl;
import com.syterel.vinylage.Helpers.SongQueries;
import com.syterel.vinylage.MediaPlayer.Entities.SongInfo;
import com.syterel.vinylage.MediaPlayer.Enums.PlaybackState;
import com.syterel.vinylage.Settings.AppState;
import com.syterel.vinylage.Settings.UserSettings;
import com.syterel.vinylage.Utils.TimeFormatter;

public class Widget41 extends AppWidgetProvider {

    public static String logTag = "com.example.vinylage.widget";
    /**
     * Static state outlives the provider objects the system creates per broadcast, so values set
     * by one instance are seen by the next while the process lives. NotAssigned draws the play
     * key.
     */
    static PlaybackState playbackState = PlaybackState.NotAssigned;
    /**
     * Once non-null, updateWidget skips the AppState and SongQueries lookup.
     */
    static SongInfo currentSong = null;
    /**
     * While null, updateButtons shows the skin's empty-cover drawable instead.
     */
    static Bitmap currentCover = null;

    private static BroadcastReceiver stateReceiver;
    /**
     * -1 equals no enum ordinal, so the first applyThemeResources call always loads resources.
     */
    private static int appliedThemeOrdinal = -1;
    /**
     * This and the drawable ids below are filled by applyThemeResources and are 0 until its first
     * call, so that call must come before any RemoteViews is built.
     */
    private static int layoutId;
    private static int keyStopDrawable;
    private static int keyPlayDrawable;
    private static int shuffleOnDrawable;
    private static int shuffleOffDrawable;
    private static int repeatOnDrawable;
    private static int repeatOffDrawable;
    private static int emptyCoverDrawable;

    /**
     * Builds a complete RemoteViews for one widget id and pushes it. Theme resources are refreshed
     * first because the layout id and button drawables come from them.
     */
    private static void updateWidget(Context context,
                                     AppWidgetManager appWidgetManager, int appWidgetId) {

        applyThemeResources();

        RemoteViews remoteViews = new RemoteViews(
                context.getPackageName(), layoutId);


        // Attach the listeners to the control buttons
        bindControlIntents(context, remoteViews);

        bindOpenIntents(context, remoteViews);

        updateButtons(context, remoteViews);

        if (currentSong == null) {
            // -1 means no last song is stored, so the default song is queried instead. Either
            // query may return null, which blanks all three text fields below.
            long currentSongId = AppState.getLastSongId();
            if (currentSongId != -1) {
                currentSong = SongQueries.getSong(App.getContext().getContentResolver(), currentSongId);
            } else {
                currentSong = SongQueries.getDefaultSong(App.getContext()
                        .getContentResolver());
            }
        }
        if (currentSong != null) {
            remoteViews.setTextViewText(R.id.wgt_artist, currentSong.getArtist()
            );
            remoteViews.setTextViewText(R.id.wgt_track, currentSong
                    .getTitle());
            // The duration appears in square brackets around the TimeFormatter output.
            remoteViews.setTextViewText(
                    R.id.wgt_duration,
                    "[" + TimeFormatter.formatDuration((currentSong.getDuration())) + "]");
        } else {
            remoteViews.setTextViewText(R.id.wgt_artist, "");
            remoteViews.setTextViewText(R.id.wgt_track, "");
            remoteViews.setTextViewText(R.id.wgt_duration, "");
        }
        // Update this widget
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    /**
     * The try wraps the whole loop, so an exception on one widget id skips the remaining ids and
     * is only logged.
     */
    private void updateWidgets(Context context,
                               AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        try {
            // Runs on every redraw; the receiver built from this provider instance replaces the
            // previous one.
            registerStateReceiver(context);

            // Update each widget
            for (int appWidgetId : appWidgetIds) {
                updateWidget(context, appWidgetManager, appWidgetId);
            }

        } catch (Exception e) {
            Logger.logException(logTag, e);
        }
    }

    /**
     * Each button gets a broadcast to this same class with its own action. They share request code
     * 0, but differing actions keep the PendingIntents distinct.
     */
    private static void bindControlIntents(Context context, RemoteViews views) {
        // set widget intents
        Intent toggleIntent = new Intent(context, Widget41.class);
        toggleIntent.setAction("com.syterel.vinylage.widget.TOGGLE_PLAYBACK");
        PendingIntent togglePlayback = PendingIntent.getBroadcast(context, 0,
                toggleIntent, 0);
        views.setOnClickPendingIntent(R.id.wgt_play, togglePlayback);

        Intent forwardIntent = new Intent(context, Widget41.class);
        forwardIntent.setAction("com.syterel.vinylage.widget.FORWARD");
        PendingIntent nextIntentWidget = PendingIntent.getBroadcast(context, 0,
                forwardIntent, 0);
        views.setOnClickPendingIntent(R.id.wgt_fwd, nextIntentWidget);

        Intent shuffleIntent = new Intent(context, Widget41.class);
        shuffleIntent.setAction("com.syterel.vinylage.widget.TOGGLE_SHUFFLE");
        PendingIntent shuffleIntentWidget = PendingIntent.getBroadcast(context,
                0, shuffleIntent, 0);
        views.setOnClickPendingIntent(R.id.wgt_shuffle, shuffleIntentWidget);

        Intent repeatIntent = new Intent(context, Widget41.class);
        repeatIntent.setAction("com.syterel.vinylage.widget.TOGGLE_CONTINUOUS");
        PendingIntent repeatIntentWidget = PendingIntent.getBroadcast(context,
                0, repeatIntent, 0);
        views.setOnClickPendingIntent(R.id.wgt_respeat, repeatIntentWidget);
    }

    private BroadcastReceiver createStateReceiver() {
        return new WidgetStateReceiver(this);
    }

    /**
     * The text area and the cover share one PendingIntent that opens ShowcaseActivity.
     */
    private static void bindOpenIntents(Context context, RemoteViews views) {
        // set widget intents
        Intent showIntent = new Intent(context, ShowcaseActivity.class);
        PendingIntent showShowPlayingActivity = PendingIntent.getActivity(
                context, 0, showIntent, 0);
        views.setOnClickPendingIntent(R.id.wgt_text_layout, showShowPlayingActivity);
        views.setOnClickPendingIntent(R.id.wgt_album_cover, showShowPlayingActivity);
    }

    private static void applyThemeResources() {
        // Reloads only when the skin ordinal differs from the cached one, so a skin change shows
        // on the next redraw without rebuilding resources on every update.
        if (UserSettings.getSkin().ordinal() != appliedThemeOrdinal) {
            switch (UserSettings.getSkin()) {
                case Ebony:
                    layoutId = R.layout.xd_widget_41;
                    keyStopDrawable = R.drawable.xd_key_stop_fired_selector;
                    keyPlayDrawable = R.drawable.xd_key_play_selector;
                    shuffleOnDrawable = R.drawable.xd_tgl_shuffle_on;
                    shuffleOffDrawable = R.drawable.xd_tgl_shuffle_off;
                    repeatOnDrawable = R.drawable.xd_tgl_repeat_on;
                    repeatOffDrawable = R.drawable.xd_tgl_repeat_off;
                    emptyCoverDrawable = R.drawable.xd_cover_empty_small;
                    break;
                case Teak:
                    layoutId = R.layout.xt_widget_41;
                    keyStopDrawable = R.drawable.xt_key_stop_fired_selector;
                    keyPlayDrawable = R.drawable.xt_key_play_selector;
                    shuffleOnDrawable = R.drawable.xt_tgl_shuffle_on;
                    shuffleOffDrawable = R.drawable.xt_tgl_shuffle_off;
                    repeatOnDrawable = R.drawable.xt_tgl_repeat_on;
                    repeatOffDrawable = R.drawable.xt_tgl_repeat_off;
                    emptyCoverDrawable = R.drawable.xt_cover_empty_small;
                    break;
                case Walnut:
                    layoutId = R.layout.xw_widget_41;
                    keyStopDrawable = R.drawable.xw_key_stop_fired_selector;
                    keyPlayDrawable = R.drawable.xw_key_play_selector;
                    shuffleOnDrawable = R.drawable.xw_tgl_shuffle_on;
                    shuffleOffDrawable = R.drawable.xw_tgl_shuffle_off;
                    repeatOnDrawable = R.drawable.xw_tgl_repeat_on;
                    repeatOffDrawable = R.drawable.xw_tgl_repeat_off;
                    emptyCoverDrawable = R.drawable.xw_cover_empty_small;
                    break;
                case GrayLime:
                    layoutId = R.layout.xg_widget_41;
                    keyStopDrawable = R.drawable.xg_key_stop_fired_selector;
                    keyPlayDrawable = R.drawable.xg_key_play_selector;
                    shuffleOnDrawable = R.drawable.xg_tgl_shuffle_on;
                    shuffleOffDrawable = R.drawable.xg_tgl_shuffle_off;
                    repeatOnDrawable = R.drawable.xg_tgl_repeat_on;
                    repeatOffDrawable = R.drawable.xg_tgl_repeat_off;
                    emptyCoverDrawable = R.drawable.xg_cover_empty_small;
                    break;
                // Any skin not named above uses the xb resource set.
                default:
                    layoutId = R.layout.xb_widget_41;
                    keyStopDrawable = R.drawable.xb_key_stop_fired_selector;
                    keyPlayDrawable = R.drawable.xb_key_play_selector;
                    shuffleOnDrawable = R.drawable.xb_tgl_shuffle_on;
                    shuffleOffDrawable = R.drawable.xb_tgl_shuffle_off;
                    repeatOnDrawable = R.drawable.xb_tgl_repeat_on;
                    repeatOffDrawable = R.drawable.xb_tgl_repeat_off;
                    emptyCoverDrawable = R.drawable.xb_cover_empty_small;
                    break;
            }

            appliedThemeOrdinal = UserSettings.getSkin().ordinal();
        }
    }

    /**
     * Finds every widget id placed for this provider and redraws them all, not just the ids from
     * an update request.
     */
    final void updateAllWidgets(Context context) {
        // Build the component name for this widget
        ComponentName thisWidget = new ComponentName(context.getPackageName(),
                Widget41.class.getName());
        AppWidgetManager appWidgetManager = AppWidgetManager
                .getInstance(context);
        // Get a list of all the appWidgetIds for this widget
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

        this.updateWidgets(context, appWidgetManager, appWidgetIds);
    }

    /**
     * The play key shows the stop drawable while the state is Playing or Waiting, and the play
     * drawable otherwise. The shuffle and repeat icons read UserSettings, so a toggle must be
     * saved before this runs.
     */
    private static void updateButtons(Context context, RemoteViews views) {
        try {
            // play/pause button
            views.setInt(
                    R.id.wgt_play,
                    "setBackgroundResource",
                    (playbackState == PlaybackState.Playing || playbackState == PlaybackState.Waiting) ? keyStopDrawable
                            : keyPlayDrawable);

            // shuffle
            views.setInt(R.id.wgt_shuffle,
                    "setBackgroundResource",
                    UserSettings.isShuffle() ? shuffleOnDrawable
                            : shuffleOffDrawable);
            // repeat
            views.setInt(R.id.wgt_respeat,
                            "setBackgroundResource",
                            UserSettings.isRepeat() ? repeatOnDrawable
                                    : repeatOffDrawable);

            views.setImageViewBitmap(R.id.wgt_album_cover,
                                    null);
            // A stored cover bitmap wins; otherwise the skin's empty-cover resource fills the
            // view.
            if (currentCover != null) {
                views.setImageViewBitmap(R.id.wgt_album_cover,
                        currentCover);
            } else {
                views.setImageViewResource(R.id.wgt_album_cover,
                        emptyCoverDrawable);
            }
        } catch (Exception e) {
            Logger.logError(logTag, "Exception was thrown on updateButtonsUI", e);
        }
    }

    /**
     * Registers through LocalBroadcastManager, so only broadcasts sent inside this process arrive.
     * The previous receiver is removed first, so repeated updates do not stack registrations
     * across provider instances.
     */
    public void registerStateReceiver(Context context) {
        unregisterStateReceiver(context);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.syterel.vinylage.broadcasting.SERVICE_STATE");
        filter.addAction("com.syterel.vinylage.broadcasting.SERVICE_SESSION_ID");
        filter.addAction("com.syterel.vinylage.broadcasting.TRACK_INFO");
        filter.addAction("com.syterel.vinylage.broadcasting.TRACK_POSITION");

        // The new receiver holds this provider instance, while the field tracking it is static.
        stateReceiver = createStateReceiver();
        LocalBroadcastManager.getInstance(context).registerReceiver(stateReceiver, filter);
    }

    public void unregisterStateReceiver(Context context) {
        if (context != null && stateReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(stateReceiver);
        }
        // Set to null in every case, including a null context, where no unregister happens.
        stateReceiver = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            boolean updateWidgets = false;
            // A null action throws on the equals below; the catch logs it, and super.onReceive is
            // then skipped.
            String action = intent.getAction();

            if (action.equals("com.syterel.vinylage.widget.TOGGLE_PLAYBACK")) {
                updateWidgets = true;
                PlayerControl.sendAction("com.syterel.vinylage.TOGGLE_PLAYBACK");

            } else if (action.equals("com.syterel.vinylage.widget.FORWARD")) {
                updateWidgets = true;
                PlayerControl.sendAction("com.syterel.vinylage.NEXT");

            } else if (action.equals("com.syterel.vinylage.widget.TOGGLE_SHUFFLE")) {
                updateWidgets = true;
                // Flips the stored flag, on to off or off to on. The player is told first, then
                // the setting is saved so the redraw below draws the new icon.
                boolean val = !UserSettings.isShuffle();
                PlayerControl.setShuffleMode(val);
                UserSettings.setShuffle(val);

            } else if (action.equals("com.syterel.vinylage.widget.TOGGLE_CONTINUOUS")) {
                updateWidgets = true;
                boolean val = !UserSettings.isRepeat();
                PlayerControl.setRepeatMode(val);
                UserSettings.setRepeat(val);
            } else if (action
                    .equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
                // No redraw flag is set here: super.onReceive hands this standard action to
                // onUpdate, which redraws, and GET_STATE asks the player to report its current
                // state.
                PlayerControl.sendAction("com.syterel.vinylage.GET_STATE");
            }

            if (updateWidgets) {
                updateAllWidgets(context);
            }
            // For the update action this reaches onUpdate; the base class does not handle the
            // custom button actions above.
            super.onReceive(context, intent);
        } catch (Exception e) {
            Logger.logException(logTag, e);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // Redraws only the ids the system passed in, unlike updateAllWidgets.
        updateWidgets(context, appWidgetManager, appWidgetIds);
    }
}
