/*
 * Builds the track-details sheet in code: a FrameLayout root holding a vertical list of
 * label/value rows, with a loading box and an empty box layered over it. Each row starts hidden,
 * and its value TextView is kept as a public field beside the row, so callers fill in text and
 * show only the tags a track has. Year and genre, play count and last played, and scrobbles and
 * last scrobbled each sit in their own vertical group, so a whole pair can be hidden through its
 * group view.
 */
package app.databinding;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syterel.vinylage.R;

/**
 * The views of the track-details part of the swipe-up sheet, built in code: one row (label and
 * value) per tag, the play-count, scrobble and year/genre groups, and the loading and empty
 * states.
 */
public final class TrackDetailsBinding {
    /**
     * Content, progress and empty are all full-width children of this frame and share one area;
     * which one shows is up to the code holding the binding.
     */
    public final FrameLayout root;
    public final LinearLayout content;
    public final LinearLayout progress;
    public final LinearLayout empty;

    public final LinearLayout titleRow;
    public final TextView titleText;
    public final LinearLayout artistRow;
    public final TextView artistText;
    public final LinearLayout albumRow;
    public final TextView albumText;
    public final LinearLayout albumArtistRow;
    public final TextView albumArtistText;
    public final LinearLayout yearGenreGroup;
    public final LinearLayout yearRow;
    public final TextView yearText;
    public final LinearLayout genreRow;
    public final TextView genreText;
    public final LinearLayout composerRow;
    public final TextView composerText;
    public final LinearLayout lyricistRow;
    public final TextView lyricistText;
    public final LinearLayout publisherRow;
    public final TextView publisherText;
    public final LinearLayout commentRow;
    public final TextView commentText;
    public final LinearLayout playCountGroup;
    public final LinearLayout playCountRow;
    public final TextView playCountText;
    public final LinearLayout lastPlayedRow;
    public final TextView lastPlayedText;
    public final LinearLayout scrobblesGroup;
    public final LinearLayout scrobblesRow;
    public final TextView scrobblesText;
    public final LinearLayout lastScrobbledRow;
    public final TextView lastScrobbledText;

    public TrackDetailsBinding(Context context) {
        root = new FrameLayout(context);
        content = vertical(context);
        root.addView(content, matchWidth());

        // A one-element array serves as an out-parameter so row can hand back the value view along
        // with the row. The same array is reused by every call, so text[0] must be read right
        // after each row call, before the next one overwrites it.
        TextView[] text = new TextView[1];
        // Label 0 means no label view, so the title value fills the whole row width alone.
        titleRow = row(context, 0, text);
        titleText = text[0];
        content.addView(titleRow);
        artistRow = row(context, R.string.track_details_artist, text);
        artistText = text[0];
        content.addView(artistRow);
        albumRow = row(context, R.string.track_details_album, text);
        albumText = text[0];
        content.addView(albumRow);
        albumArtistRow = row(context, R.string.track_details_album_artist, text);
        albumArtistText = text[0];
        content.addView(albumArtistRow);

        // The group itself is visible, but its rows start gone, so it takes no space until one of
        // its rows is shown.
        yearGenreGroup = vertical(context);
        yearRow = row(context, R.string.track_details_year, text);
        yearText = text[0];
        yearGenreGroup.addView(yearRow);
        genreRow = row(context, R.string.track_details_genre, text);
        genreText = text[0];
        yearGenreGroup.addView(genreRow);
        content.addView(yearGenreGroup);

        composerRow = row(context, R.string.track_details_composer, text);
        composerText = text[0];
        content.addView(composerRow);
        lyricistRow = row(context, R.string.track_details_lyricist, text);
        lyricistText = text[0];
        content.addView(lyricistRow);
        publisherRow = row(context, R.string.track_details_publisher, text);
        publisherText = text[0];
        content.addView(publisherRow);
        commentRow = row(context, R.string.track_details_comment, text);
        commentText = text[0];
        content.addView(commentRow);

        playCountGroup = vertical(context);
        playCountRow = row(context, R.string.track_details_plays, text);
        playCountText = text[0];
        playCountGroup.addView(playCountRow);
        lastPlayedRow = row(context, R.string.track_details_last_played, text);
        lastPlayedText = text[0];
        playCountGroup.addView(lastPlayedRow);
        content.addView(playCountGroup);

        scrobblesGroup = vertical(context);
        scrobblesRow = row(context, R.string.track_details_scrobbles, text);
        scrobblesText = text[0];
        scrobblesGroup.addView(scrobblesRow);
        lastScrobbledRow = row(context, R.string.track_details_last_scrobbled, text);
        lastScrobbledText = text[0];
        scrobblesGroup.addView(lastScrobbledRow);
        content.addView(scrobblesGroup);

        // Added after content, the progress and empty boxes are drawn above it in the frame.
        progress = centered(context);
        progress.addView(new ProgressBar(context));
        root.addView(progress, matchWidth());
        empty = centered(context);
        TextView emptyText = new TextView(context);
        emptyText.setText(R.string.track_details_empty);
        empty.addView(emptyText);
        root.addView(empty, matchWidth());
    }

    /**
     * Public wrappers give code outside the package the same layout params and dp conversion the
     * binding uses internally.
     */
    public static FrameLayout.LayoutParams matchWidthParams() {
        return matchWidth();
    }

    public static int dpValue(Context context, int value) {
        return dp(context, value);
    }

    static FrameLayout.LayoutParams matchWidth() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    static LinearLayout vertical(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    /** A centred box for a spinner or an empty-state text. */
    public static LinearLayout centered(Context context) {
        LinearLayout layout = vertical(context);
        layout.setGravity(Gravity.CENTER);
        int padding = dp(context, 16);
        layout.setPadding(padding, padding, padding, padding);
        return layout;
    }

    /**
     * The cast truncates instead of rounding: 4 dp at density 1.75 gives 7 pixels, while 4 dp at
     * density 1.33 gives 5.32 and so 5 pixels.
     */
    static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /** A row with an optional label (0 for none); its value view is returned in text[0]. */
    static LinearLayout row(Context context, int label, TextView[] text) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int padding = dp(context, 4);
        row.setPadding(dp(context, 16), padding, dp(context, 16), padding);
        if (label != 0) {
            TextView labelView = new TextView(context);
            labelView.setText(label);
            labelView.setTypeface(Typeface.DEFAULT_BOLD);
            // Both views have width 0 with weights 1 and 2, so the label takes one third of the
            // row and the value two thirds, whatever their text lengths.
            row.addView(labelView, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        TextView value = new TextView(context);
        row.addView(value, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 2f));
        // Rows start gone, so a tag with no value takes no space; a row appears only once some
        // caller makes it visible.
        row.setVisibility(View.GONE);
        text[0] = value;
        return row;
    }
}
