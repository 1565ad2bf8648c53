/*
 * On a track error, shows a toast naming the failed track, then resets the engine, sets the
 * requested state and calls restoreLastTrack. Toast failures are swallowed on their own, so the
 * recovery steps still run, and failures in those steps are logged.
 */
package app.playback;

import android.widget.Toast;

import app.logging.ErrorLogger;
import app.model.Track;
import app.types.SourceType;
import playback.PlaybackState2;

public abstract class NotifyingPlaybackService extends BasePlaybackService {
    @Override
    public final void onTrackError(Track track, PlaybackState2 newState) {
        try {
            if (track != null) {
                try {
                    //	Tell the user which track failed
                    CharSequence contentMetadata = "";
                    // Media library tracks are shown through toString, others by title.
                    if (track.sourceType == SourceType.MediaLibrary) {
                        contentMetadata = track.toString();
                    } else {
                        contentMetadata = track.title;
                    }
                    // The resource string is used as a format pattern, with the track text as its
                    // single argument.
                    String contentMetadataStr = String.format(getApplicationContext().getString(2131886722), contentMetadata);
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast toast = Toast.makeText(getApplicationContext(), contentMetadataStr, 0);
                    toast.show();
                } catch (Exception e) {
                }
            }

            // Recovery runs even for a null track.
            engine.reset();
            state = newState;
            restoreLastTrack();
        } catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }
}
