/*
 * Reads a track's tags from its file and shows them in a details panel, hiding every row whose
 * value is empty. loadContent, called after the album list finishes, starts LoadTrackTask. That
 * task resolves filePath from the uri if needed, parses the file in the background, stores the
 * result in the shared track field, binds it with bindTrack and always ends by calling loadExtras
 * for the subclass's next step. The title row combines the title and a dimmed duration in one
 * styled text, and grouped rows show when any row inside them is visible.
 */
package app.ui;

import app.artwork.ArtworkUris;
import async.Result;
import app.core.ReferenceUtils;
import app.databinding.TrackDetailsBinding;
import app.logging.ErrorLogger;
import graphics.BitmapRecycler;
import app.view.IndexedViewRunnable;

import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class BaseTrackFragment extends BaseSongsFragment {

    /**
     * Final, so every subclass gets the same chain: album list, then track details, then
     * loadExtras.
     */
    @Override
    public final void loadContent() {
        try {
            new LoadTrackTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Hiding first means a row reused from an earlier track never keeps a stale visibility; null
     * and empty strings both leave it hidden.
     */
    public static void setTextOrHide(ViewGroup v, TextView tv, String str) {
        v.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(str)) {
            tv.setText(str);
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs from LoadTrackTask.onPostExecute in its finally block, after a success, an empty result
     * or a failure alike.
     */
    public abstract void loadExtras();

    /**
     * Expects a non-null track; LoadTrackTask only calls it with one.
     */
    public final void bindTrack(TrackInfo track) {

        TrackDetailsBinding layout = binding.trackDetails;

        View infoContainer = layout.titleRow;
        TextView infoText = layout.titleText;
        String fullInfo = track.title;
        long duration = track.duration;

        try {
            infoContainer.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(fullInfo)) {
                int color = BitmapRecycler.resolveColor(sheetDialog.getContext().getTheme(), com.syterel.vinylage.R.attr.trackDetailLabelColor);

                // Example: with a 4-character title, the title spans cover 0 to 4 and the duration
                // spans cover 4 to 4 plus the length of this bracketed suffix, including its two
                // leading spaces.
                String durationText = "  [" + ReferenceUtils.formatTime(duration) + "]";

                SpannableStringBuilder text = new SpannableStringBuilder();
                text.append(fullInfo);
                text.append(durationText);
                // The title gets the theme's label color in bold; the duration suffix gets the
                // same color at alpha 128 of 255, about half opacity, in normal weight.
                text.setSpan(new ForegroundColorSpan(color), 0, fullInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, fullInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new ForegroundColorSpan(Color.argb(128, Color.red(color), Color.green(color), Color.blue(color))), fullInfo.length(), fullInfo.length() + durationText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.NORMAL), fullInfo.length(), fullInfo.length() + durationText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                infoText.setText(text, TextView.BufferType.SPANNABLE);

                infoContainer.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // If styling fails, the plain title is shown so the row still appears.
            ErrorLogger.log(e);
            if (!TextUtils.isEmpty(fullInfo)) {
                infoText.setText(fullInfo);
                infoContainer.setVisibility(View.VISIBLE);
            }
        }

        setTextOrHide(layout.artistRow, layout.artistText, track.artist);
        setTextOrHide(layout.albumRow, layout.albumText, track.album);
        setTextOrHide(layout.yearRow, layout.yearText, track.year);
        setTextOrHide(layout.composerRow, layout.composerText, track.composer);
        setTextOrHide(layout.lyricistRow, layout.lyricistText, track.lyricist);
        setTextOrHide(layout.publisherRow, layout.publisherText, track.publisher);

        setTextOrHide(layout.commentRow, layout.commentText, track.comment);
        setTextOrHide(layout.lastPlayedRow, layout.lastPlayedText, track.lastPlayed);
        setTextOrHide(layout.lastScrobbledRow, layout.lastScrobbledText, track.lastScrobbled);

        View scrobblesContainer = layout.scrobblesRow;
        TextView scrobblesText = layout.scrobblesText;
        int scrobbles = track.scrobbles;
        scrobblesContainer.setVisibility(View.GONE);
        // The counts are shown only when positive; zero or a negative value leaves the row hidden.
        if (scrobbles > 0) {
            scrobblesText.setText(String.valueOf(scrobbles));
            scrobblesContainer.setVisibility(View.VISIBLE);
        }

        View playbackContainer = layout.playCountRow;
        TextView playbackText = layout.playCountText;
        int pc = track.playCount;
        playbackContainer.setVisibility(View.GONE);
        if (pc > 0) {
            playbackText.setText(String.valueOf(pc));
            playbackContainer.setVisibility(View.VISIBLE);
        }

        setTextOrHide(layout.genreRow, layout.genreText, track.genre);

        // Each group wraps two rows and is hidden only when both rows inside it are hidden, so
        // these lines must run after the rows' own visibility has been set.
        layout.playCountGroup.setVisibility(playbackContainer.getVisibility() == View.VISIBLE ||
                layout.lastPlayedRow.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

        layout.scrobblesGroup.setVisibility(scrobblesContainer.getVisibility() == View.VISIBLE ||
                layout.lastScrobbledRow.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

        layout.yearGenreGroup.setVisibility(layout.yearRow.getVisibility() == View.VISIBLE ||
                layout.genreRow.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

        layout.albumArtistRow.setVisibility(View.GONE);

        // The album artist row is shown only when it is non-empty and differs from the artist, so
        // the same name never appears twice; a null artist counts as different.
        if (!TextUtils.isEmpty(track.albumArtist) && !track.albumArtist.equals(track.artist)) {
            setTextOrHide(layout.albumArtistRow, layout.albumArtistText, track.albumArtist);
        }
    }

    public final class LoadTrackTask extends AsyncTask<Void, Void, Result<TrackInfo>> {
        @Override
        public Result<TrackInfo> doInBackground(Void... p) {
            try {
                // The resolved path is written back to the shared filePath field, so later steps
                // such as the lyrics lookup read the same file without resolving the uri again.
                filePath = !TextUtils.isEmpty(filePath) ? filePath :
                        ArtworkUris.getFilePath(getContext(), Uri.parse(uri), false, null);

                // Any failure while resolving or parsing is returned as an error Result instead of
                // being thrown.
                TrackInfo track = TrackInfoParser.parse(filePath);

                return new Result<>(track);
            } catch (Exception e) {
                return new Result<>(e);
            }
        }

        @Override
        public void onPreExecute() {
            try {
                binding.trackDetails.content.setVisibility(View.INVISIBLE);
                binding.trackDetails.progress.setVisibility(View.VISIBLE);
                binding.trackDetails.empty.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }

        @Override
        public void onPostExecute(Result<TrackInfo> result) {
            try {
                binding.trackDetails.content.setVisibility(View.INVISIBLE);
                binding.trackDetails.progress.setVisibility(View.INVISIBLE);
                binding.trackDetails.empty.setVisibility(View.INVISIBLE);
                if (result.error == null) {
                    TrackInfo track = result.value;
                    if(track != null) {
                        // The content view is shown before binding, and binding errors are caught
                        // on their own so that the post below still runs.
                        binding.trackDetails.content.setVisibility(View.VISIBLE);

                        try {
                            // Stored on the fragment so other handlers, such as the lyrics search
                            // button, can read the loaded track.
                            BaseTrackFragment.this.track = track;
                            bindTrack(track);
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                        }

                        try {
                            if (rootView != null) {
                                // Posted to the root view's message queue, so it runs on the main
                                // thread after the current work, once the panel has been bound.
                                rootView.post(new IndexedViewRunnable(BaseTrackFragment.this, 1, rootView));
                            }
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                        }
                    } else {
                        binding.trackDetails.empty.setVisibility(View.VISIBLE);
                    }
                } else {
                    binding.trackDetails.empty.setVisibility(View.VISIBLE);
                    ErrorLogger.log(result.error);
                }
            } catch (Exception e) {
                binding.trackDetails.empty.setVisibility(View.VISIBLE);
                ErrorLogger.log(e);
            } finally {
                // Runs even when the track failed to load, so the subclass's extras always start.
                loadExtras();
            }
        }
    }
}
