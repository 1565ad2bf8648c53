/*
 * Builds the playback notification for the media service and, when media actions are enabled,
 * pushes the current track's metadata and state into the snapshot's media session.
 * buildNotification first registers the channel. It then sets the tap, dismiss and control
 * intents, the text and the artwork, and finally attaches a media style tied to the session token.
 * Control buttons route back to MediaPlayerService through buildActionIntent, and loadArtwork
 * supplies either album art or a default square picked from the track id.
 */
package notify.media;

import app.core.ReferenceUtils;

import app.util.NotificationBuilderFactory;

import app.artwork.AlbumArtLoader;

import app.bitmapcache.ArtworkSize;

import notify.service.NotificationBuilderBase;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadata;
import android.text.TextUtils;
import android.util.Size;

import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.syterel.vinylage.App;
import com.syterel.vinylage.MediaPlayer.MediaPlayerService;
import com.syterel.vinylage.R;

import drawables.DrawableLoader;

import intents.IntentActions;

import app.model.Track;

import options.ArtworkMode;

import playback.PlaybackState2;

import app.config.DeviceInfo;

import snapshot.PlaybackSnapshot;

import app.prefs.PlayerSettings;

public final class MediaNotificationBuilder extends NotificationBuilderBase {
    /**
     * Each action becomes an explicit service intent whose action is IntentActions.prefixName of
     * the given name. Intents that differ in action do not match for PendingIntent, so PREV, NEXT,
     * TOGGLE_PLAYBACK and EXIT each get their own PendingIntent even though all use request code
     * 0.
     */
    public static PendingIntent buildActionIntent(final Service service, final String actionName) {
        var intent = new Intent(App.instance.getApplicationContext(), MediaPlayerService.class);
        intent.setAction(IntentActions.prefixName(actionName));

        return PendingIntent.getService(service, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public static Bitmap loadArtwork(final Track track) {
        Bitmap bmp = null;

        // Album art is fetched only in AlbumCovers mode and with a track; any other mode or a
        // failed lookup falls through to a default picture.
        if (PlayerSettings.artworkMode() == ArtworkMode.AlbumCovers) {
            if (track != null) {
                var artworkSize = new Size(192, 192);
                bmp = AlbumArtLoader.getArtwork(track, artworkSize, ArtworkSize.Notification);
            }
        }

        if (bmp == null) {
            var context = App.instance.getApplicationContext();
            long trackId = track != null ? track.id : 0;
            int drawableId = 2131231140;

            // Below API 26 the initial resource id is kept, with no variation by track.
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                // The id modulo 4 picks one of four pictures: id 10 gives 2 and the third square,
                // and id 7 gives 3 and the fourth. A missing track counts as id 0 and gets the
                // first. A negative id gives a negative remainder, which lands in default and
                // picks the fourth.
                switch ((int) (trackId % 4)) {
                    case 0:
                        drawableId = R.drawable.ic_large_default_square_1;
                        break;
                    case 1:
                        drawableId = R.drawable.ic_large_default_square_2;
                        break;
                    case 2:
                        drawableId = R.drawable.ic_large_default_square_3;
                        break;
                    default:
                        drawableId = R.drawable.ic_large_default_square_4;
                        break;
                }
            }

            var drawable = (BitmapDrawable) DrawableLoader.Impl.loadDrawable(context, drawableId);
            // If the loader yields no drawable, the method returns null and the caller skips the
            // large icon.
            if (drawable != null) {
                bmp = drawable.getBitmap();
            }
        }

        return bmp;
    } // end method loadArtwork()

    /**
     * Nothing is held between builds, so there is nothing to release.
     */
    @Override
    public final void dispose() {

    }

    @Override
    public final Notification.Builder buildNotification(Service service, PlaybackSnapshot playbackState) {
        // On API 26 and later a notification without a registered channel is not shown, so the
        // channel is set up before building; below 26 the call returns at once.
        NotificationChannelSetup.createChannel(service);

        var launchIntent = new Intent(service, ShowcaseActivity.class);
        // Tapping the notification opens ShowcaseActivity. FLAG_UPDATE_CURRENT refreshes the
        // extras of an existing matching PendingIntent instead of keeping the old ones.
        var contentIntent = PendingIntent.getActivity(service, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder;
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            builder = NotificationBuilderFactory.createBuilder(service.getApplicationContext());
        } else {
            var context = service.getApplicationContext();
            builder = new Notification.Builder(context);
        }

        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.ic_stat_notify);
        builder.setWhen(System.currentTimeMillis());
        // A null snapshot counts as ongoing. Only Paused and Stopped let the user swipe the
        // notification away, and a swipe fires the EXIT intent set below.
        var ongoing = playbackState == null || (playbackState.state != PlaybackState2.Paused && playbackState.state != PlaybackState2.Stopped);
        builder.setOngoing(ongoing);

        PendingIntent deleteIntent = buildActionIntent(service, "EXIT");
        builder.setDeleteIntent(deleteIntent);

        if (playbackState != null) {
            if (playbackState.track != null) {
                var track = playbackState.track;
                builder.setContentTitle(track.title);

                String text = track.artist;
                // The subtitle joins artist and album only when both are non-empty: artist "A" and
                // album "B" give "A - B", while an empty album leaves just "A".
                if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(track.album)) {
                    text = track.artist + " - " + track.album;
                }

                builder.setContentText(text);
            } else {
                var resources = App.instance.getResources();
                String title = resources.getString(R.string.player_name) + resources.getString(R.string.msg_stopped);
                builder.setContentTitle(title);
                builder.setContentText(resources.getString(R.string.title_not_playing));
            }

            var state = playbackState.state;
            var showActions = PlayerSettings.showMediaActions();
            if (showActions) {
                var resources = App.instance.getResources();
                // Actions are added in the order previous, play or pause, next, exit. The compact
                // view below shows indices 0, 1 and 2, so inserting an action before these changes
                // which buttons appear there.
                builder.addAction(android.R.drawable.ic_media_previous, resources.getString(R.string.action_playcontrols_previous_title), buildActionIntent(service, "PREV"));

                int drawableResId;
                // While playing, the middle button shows pause, and in every other state it shows
                // play; both send TOGGLE_PLAYBACK.
                int titleResId = state == PlaybackState2.Playing ? R.string.action_playcontrols_pause_title : R.string.action_playcontrols_play_title;
                if (state == PlaybackState2.Playing) {
                    drawableResId = android.R.drawable.ic_media_pause;
                } else {
                    drawableResId = android.R.drawable.ic_media_play;
                }

                builder.addAction(drawableResId, resources.getString(titleResId), buildActionIntent(service, "TOGGLE_PLAYBACK"));

                builder.addAction(android.R.drawable.ic_media_next, resources.getString(R.string.action_playcontrols_next_title), buildActionIntent(service, "NEXT"));
                builder.addAction(R.drawable.action_exit, resources.getString(R.string.action_playcontrols_exit_title), buildActionIntent(service, "EXIT"));

                // Maximum priority is set only when the control buttons are shown, which keeps the
                // notification near the top on versions that use priority.
                builder.setPriority(Notification.PRIORITY_MAX);
            }

            // Artwork is loaded on every build that has a snapshot; a null track still yields a
            // default square.
            var bmp = loadArtwork(playbackState.track);
            if (bmp != null) {
                builder.setLargeIcon(bmp);
            }


            if (PlayerSettings.showMediaActions()) {
                // region newer notification dynamics

                // Huawei devices on Android 5.0 and 5.1 get no media style
                try {
                    // If reading the manufacturer throws, the catch below ignores it and the media
                    // style is still applied.
                    var manufacturer = DeviceInfo.getManufacturer().toUpperCase();
                    if (manufacturer.contains("HUAWEI")) {
                        if (android.os.Build.VERSION.SDK_INT == 21 || android.os.Build.VERSION.SDK_INT == 22) {
                            // This early return leaves the notification with its text and buttons
                            // but without media style, session metadata or session state.
                            return builder;
                        }
                    }
                } catch (Exception ex) {
                }

                // Without a media session, none of the metadata, state, style, subtext or colour
                // below is applied.
                var mediaSession = playbackState.mediaSession;
                if (mediaSession != null) {

                    //region Update the current metadata
                    var metaDataBuilder = new MediaMetadata.Builder();
                    if (playbackState.track != null) {
                        var track = playbackState.track;
                        String mediaId = String.valueOf(track.id);
                        metaDataBuilder.putString(MediaMetadata.METADATA_KEY_MEDIA_ID, mediaId);

                        if (android.os.Build.VERSION.SDK_INT >= 26) {
                            var mediaUri = track.getUri().toString();
                            metaDataBuilder.putString(MediaMetadata.METADATA_KEY_MEDIA_URI, mediaUri);
                        }
                        metaDataBuilder.putString(MediaMetadata.METADATA_KEY_ARTIST, track.artist);
                        metaDataBuilder.putString(MediaMetadata.METADATA_KEY_ALBUM_ARTIST, track.artist);
                        metaDataBuilder.putString(MediaMetadata.METADATA_KEY_ALBUM, track.album);
                        metaDataBuilder.putString(MediaMetadata.METADATA_KEY_TITLE, track.title);
                        metaDataBuilder.putString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE, track.title);
                        metaDataBuilder.putString(MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE, track.artist);
                        metaDataBuilder.putString(MediaMetadata.METADATA_KEY_DISPLAY_DESCRIPTION, track.album);
                        metaDataBuilder.putLong(MediaMetadata.METADATA_KEY_TRACK_NUMBER, track.trackNumber);

                        // Duration is only known while playing or paused
                        long durationVal = playbackState.state == PlaybackState2.Playing ||
                                playbackState.state == PlaybackState2.Paused
                                ? playbackState.track.duration
                                : -1;
                        metaDataBuilder.putLong(MediaMetadata.METADATA_KEY_DURATION, durationVal);

                        if (PlayerSettings.showAlbumArtInNotification()) {
                            // The art goes through loadArtwork again, so the session also gets a
                            // default square when no album art is found.
                            metaDataBuilder.putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, loadArtwork(playbackState.track));
                        }
                    }

                    // Metadata is set even when there is no track, which replaces earlier values
                    // with an empty set.
                    mediaSession.setMetadata(metaDataBuilder.build());
                    //endregion

                    // Update playback state
                    if (playbackState.track != null) {
                        // Maps by enum ordinal, so reordering PlaybackState2 changes the result.
                        // Ordinal 2 gives 1, 4 gives 3, and any other gives 2. Codes 1, 2 and 3
                        // equal the PlaybackState stopped, paused and playing values.
                        int stateCode = 2;
                        switch (playbackState.state.ordinal()) {
                            case 2:
                                stateCode = 1;
                                break;
                            case 4:
                                stateCode = 3;
                                break;
                        }

                        var stateMD = PlaybackSnapshot.buildPlaybackState(stateCode, playbackState.position);
                        mediaSession.setPlaybackState(stateMD);
                    }


                    var sessionToken = mediaSession.getSessionToken();
                    var mediaStyle = new Notification.MediaStyle()
                            .setMediaSession(sessionToken)
                            .setShowActionsInCompactView(0, 1, 2);
                    builder.setStyle(mediaStyle);

                    if (playbackState.track != null) {
                        // The subtext is the track duration in brackets, formatted by
                        // ReferenceUtils.formatDuration.
                        String durationText = "[" + ReferenceUtils.formatDuration(playbackState.track.duration) + "]";
                        builder.setSubText(durationText);
                    }

                    int colorResId = R.color.dark_yellow_custom;
                    builder.setColor(App.instance.getResources().getColor(colorResId));
                    builder.setVisibility(Notification.VISIBILITY_PUBLIC);
                }

                // endregion newer notification dynamics
            }
        }

        return builder;
    } // end method buildNotification()
}
