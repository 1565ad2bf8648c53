/*
 * Draws a player widget in one of several themes and handles its button presses. On a redraw it
 * reloads the layout, placeholder art and button background ids only when the theme ordinal has
 * changed since the last redraw. It then builds views with broadcast intents for the five control
 * buttons and an activity intent for the cover, fills in track text, and sets the artwork. Button
 * presses come back to onReceive, which sends a command to the media service, updates the stored
 * settings and redraws every widget of this class.
 */
package widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import app.core.ReferenceUtils;
import app.media2.MediaRepository;
import app.prefs.PlayerSettings;
import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.syterel.vinylage.R;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import playback.PlaybackState2;
import app.settings.AppPreferences;

public abstract class ThemedVinylWidget extends VinylWidgetProvider {
    public int layoutId;
    public int playingBackground;
    public int idleBackground;
    public int shuffleOnBackground;
    public int shuffleOffBackground;
    public int continuousOnBackground;
    public int continuousOffBackground;
    public int placeholderArt;
    /**
     * -1 matches no enum ordinal, so the first redraw on each provider instance always loads the
     * theme resources.
     */
    public int lastThemeIndex = -1;

    @Override
    public void updateWidget(Context ctx, AppWidgetManager mgr, int widgetId) {
        if (PlayerSettings.getTheme().ordinal() != lastThemeIndex) {
            applyThemeLayout();
            applyThemeArt();
            int theme = PlayerSettings.getTheme().ordinal();
            // Ordinals 1 to 4 each get their own background set; ordinal 0 and anything above 4
            // fall through to the default set in the theme != 4 branch.
            if (theme == 1) {
                playingBackground = 2131231744;
                idleBackground = 2131231732;
                shuffleOnBackground = 2131231793;
                shuffleOffBackground = 2131231792;
                continuousOnBackground = 2131231791;
                continuousOffBackground = 2131231790;
            } else if (theme == 2) {
                playingBackground = 2131231866;
                idleBackground = 2131231854;
                shuffleOnBackground = 2131231914;
                shuffleOffBackground = 2131231913;
                continuousOnBackground = 2131231912;
                continuousOffBackground = 2131231911;
            } else if (theme == 3) {
                playingBackground = 2131231989;
                idleBackground = 2131231977;
                shuffleOnBackground = 2131232039;
                shuffleOffBackground = 2131232038;
                continuousOnBackground = 2131232037;
                continuousOffBackground = 2131232036;
            } else if (theme != 4) {
                playingBackground = 2131231499;
                idleBackground = 2131231487;
                shuffleOnBackground = 2131231546;
                shuffleOffBackground = 2131231545;
                continuousOnBackground = 2131231544;
                continuousOffBackground = 2131231543;
            } else {
                playingBackground = 2131231620;
                idleBackground = 2131231608;
                shuffleOnBackground = 2131231667;
                shuffleOffBackground = 2131231666;
                continuousOnBackground = 2131231665;
                continuousOffBackground = 2131231664;
            }
            lastThemeIndex = PlayerSettings.getTheme().ordinal();
        }

        // layoutId is always set at this point, because the theme check above runs on the first
        // call.
        RemoteViews view = new RemoteViews(ctx.getPackageName(), layoutId);

        // Button intents
        Intent playIntent = new Intent(ctx, getWidgetClass());
        playIntent.setAction("com.syterel.vinylage.widget.TOGGLE_PLAYBACK");
        // All broadcast PendingIntents share request code 0 but stay distinct because intent
        // matching compares actions, and each button uses a different action.
        view.setOnClickPendingIntent(R.id.play_pause, PendingIntent.getBroadcast(ctx, 0, playIntent, PendingIntent.FLAG_IMMUTABLE));

        Intent prevIntent = new Intent(ctx, getWidgetClass());
        prevIntent.setAction("com.syterel.vinylage.widget.BACKWARD");
        view.setOnClickPendingIntent(R.id.previous, PendingIntent.getBroadcast(ctx, 0, prevIntent, PendingIntent.FLAG_IMMUTABLE));

        Intent nextIntent = new Intent(ctx, getWidgetClass());
        nextIntent.setAction("com.syterel.vinylage.widget.FORWARD");
        view.setOnClickPendingIntent(R.id.next, PendingIntent.getBroadcast(ctx, 0, nextIntent, PendingIntent.FLAG_IMMUTABLE));

        Intent shuffleIntent = new Intent(ctx, getWidgetClass());
        shuffleIntent.setAction("com.syterel.vinylage.widget.TOGGLE_SHUFFLE");
        view.setOnClickPendingIntent(R.id.shuffle, PendingIntent.getBroadcast(ctx, 0, shuffleIntent, PendingIntent.FLAG_IMMUTABLE));

        Intent continuousIntent = new Intent(ctx, getWidgetClass());
        continuousIntent.setAction("com.syterel.vinylage.widget.TOGGLE_CONTINUOUS");
        view.setOnClickPendingIntent(R.id.repeat, PendingIntent.getBroadcast(ctx, 0, continuousIntent, PendingIntent.FLAG_IMMUTABLE));

        // Tapping either the cover or the album art opens the showcase activity.
        PendingIntent showcaseIntent = PendingIntent.getActivity(ctx, 0, new Intent(ctx, ShowcaseActivity.class), PendingIntent.FLAG_IMMUTABLE);
        view.setOnClickPendingIntent(R.id.cover, showcaseIntent);
        view.setOnClickPendingIntent(R.id.album_art, showcaseIntent);

        MediaRepository repo = (MediaRepository) ServiceLocator.get(MediaRepository.class);
        // The track is filled in only when no broadcast has supplied one yet; if the repository is
        // not registered, the track stays null and the text fields are blanked.
        if (trackInfo == null && repo != null) {
            long lastSongId = AppPreferences.getLastTrackId();
            // -1 means no track id was saved, so the repository's first song is used instead.
            if (lastSongId != -1L) {
                trackInfo = repo.getSongById(lastSongId);
            } else {
                trackInfo = repo.getFirstSong();
            }
        }

        if (trackInfo != null) {
            view.setTextViewText(R.id.track_name, trackInfo.title);
            view.setTextViewText(R.id.track_artist, trackInfo.artist);
            // The formatted duration is wrapped in square brackets.
            view.setTextViewText(R.id.track_duration, "[" + ReferenceUtils.formatDuration(trackInfo.duration) + "]");
        } else {
            view.setTextViewText(R.id.track_name, "");
            view.setTextViewText(R.id.track_artist, "");
            view.setTextViewText(R.id.track_duration, "");
        }

        // Subclasses override this call to also show or hide buttons.
        applyButtonBackgrounds(ctx, view, widgetId);

        try {
            // With cover art on but no bitmap loaded yet, the placeholder is shown now, and
            // fetchCoverArt starts a load whose callback stores the bitmap and redraws.
            if (PlayerSettings.isCoverArtEnabled()) {
                Bitmap art = albumArt;
                if (art != null) {
                    view.setImageViewBitmap(R.id.album_art, art);
                } else {
                    view.setImageViewResource(R.id.album_art, placeholderArt);
                    if (trackInfo != null) {
                        fetchCoverArt(ctx);
                    }
                }
            } else {
                view.setImageViewResource(R.id.album_art, placeholderArt);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        // Nothing reaches the home screen until this call pushes the finished views for this
        // widget id.
        mgr.updateAppWidget(widgetId, view);
    }

    /**
     * Uses the same ordinal mapping as the background switch in updateWidget: ordinal 0 and
     * anything above 4 get the default placeholder.
     */
    public void applyThemeArt() {
        int theme = PlayerSettings.getTheme().ordinal();
        if (theme == 1) {
            placeholderArt = 2131231711;
        } else if (theme == 2) {
            placeholderArt = 2131231833;
        } else if (theme == 3) {
            placeholderArt = 2131231956;
        } else if (theme != 4) {
            placeholderArt = 2131231465;
        } else {
            placeholderArt = 2131231588;
        }
    }

    /**
     * Uses the same ordinal mapping: ordinal 0 and anything above 4 get the default layout.
     */
    public void applyThemeLayout() {
        int theme = PlayerSettings.getTheme().ordinal();
        if (theme == 1) {
            layoutId = 2131493114;
        } else if (theme == 2) {
            layoutId = 2131493116;
        } else if (theme == 3) {
            layoutId = 2131493118;
        } else if (theme != 4) {
            layoutId = 2131493110;
        } else {
            layoutId = 2131493112;
        }
    }

    /**
     * Playing and Waiting both use the playing background for the play/pause button; every other
     * state, including the initial NotAssigned, uses the idle one. The shuffle and repeat
     * backgrounds follow the current settings.
     */
    public void applyButtonBackgrounds(Context ctx, RemoteViews view, int widgetId) {
        try {
            PlaybackState2 state = VinylWidgetProvider.playbackState;
            int bg;
            if (state == PlaybackState2.Playing || state == PlaybackState2.Waiting) {
                bg = playingBackground;
            } else {
                bg = idleBackground;
            }
            view.setInt(R.id.play_pause, "setBackgroundResource", bg);
            view.setInt(R.id.shuffle, "setBackgroundResource", PlayerSettings.isShuffleEnabled() ? shuffleOnBackground : shuffleOffBackground);
            view.setInt(R.id.repeat, "setBackgroundResource", PlayerSettings.isContinuousEnabled() ? continuousOnBackground : continuousOffBackground);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public final void onReceive(Context ctx, Intent intent) {
        try {
            // A null action makes equals throw; the catch logs it, and the base handler is then
            // skipped.
            String action = intent.getAction();
            WidgetActions actions = new WidgetActions(ctx);
            if (action.equals("com.syterel.vinylage.widget.TOGGLE_PLAYBACK")) {
                actions.togglePlayback();
                updateAllWidgets(ctx);
            } else if (action.equals("com.syterel.vinylage.widget.BACKWARD")) {
                actions.sendAction("PREV");
                updateAllWidgets(ctx);
            } else if (action.equals("com.syterel.vinylage.widget.FORWARD")) {
                actions.sendAction("NEXT");
                updateAllWidgets(ctx);
            } else if (action.equals("com.syterel.vinylage.widget.TOGGLE_SHUFFLE")) {
                // The toggled value goes to the service first and is then saved, so the redraw
                // that follows picks the matching background.
                boolean newShuffle = !PlayerSettings.isShuffleEnabled();
                actions.setShuffle(newShuffle);
                PlayerSettings.setShuffleEnabled(newShuffle);
                updateAllWidgets(ctx);
            } else if (action.equals("com.syterel.vinylage.widget.TOGGLE_CONTINUOUS")) {
                boolean newContinuous = !PlayerSettings.isContinuousEnabled();
                actions.setContinuous(newContinuous);
                PlayerSettings.setContinuousEnabled(newContinuous);
                updateAllWidgets(ctx);
            } else if (action.equals("android.appwidget.action.APPWIDGET_UPDATE")) {
                actions.sendAction("GET_STATE");
            }
            // Runs after every action, so the base provider still dispatches system broadcasts
            // such as updates to onUpdate.
            super.onReceive(ctx, intent);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
