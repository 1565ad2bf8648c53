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

/**
 * The views of the track-details part of the swipe-up sheet, built in code: one row (label and
 * value) per tag, the play-count, scrobble and year/genre groups, and the loading and empty
 * states.
 */
public final class TrackDetailsBinding {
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

        TextView[] text = new TextView[1];
        titleRow = row(context, null, text);
        titleText = text[0];
        content.addView(titleRow);
        artistRow = row(context, "Artist", text);
        artistText = text[0];
        content.addView(artistRow);
        albumRow = row(context, "Album", text);
        albumText = text[0];
        content.addView(albumRow);
        albumArtistRow = row(context, "Album artist", text);
        albumArtistText = text[0];
        content.addView(albumArtistRow);

        yearGenreGroup = vertical(context);
        yearRow = row(context, "Year", text);
        yearText = text[0];
        yearGenreGroup.addView(yearRow);
        genreRow = row(context, "Genre", text);
        genreText = text[0];
        yearGenreGroup.addView(genreRow);
        content.addView(yearGenreGroup);

        composerRow = row(context, "Composer", text);
        composerText = text[0];
        content.addView(composerRow);
        lyricistRow = row(context, "Lyricist", text);
        lyricistText = text[0];
        content.addView(lyricistRow);
        publisherRow = row(context, "Publisher", text);
        publisherText = text[0];
        content.addView(publisherRow);
        commentRow = row(context, "Comment", text);
        commentText = text[0];
        content.addView(commentRow);

        playCountGroup = vertical(context);
        playCountRow = row(context, "Plays", text);
        playCountText = text[0];
        playCountGroup.addView(playCountRow);
        lastPlayedRow = row(context, "Last played", text);
        lastPlayedText = text[0];
        playCountGroup.addView(lastPlayedRow);
        content.addView(playCountGroup);

        scrobblesGroup = vertical(context);
        scrobblesRow = row(context, "Scrobbles", text);
        scrobblesText = text[0];
        scrobblesGroup.addView(scrobblesRow);
        lastScrobbledRow = row(context, "Last scrobbled", text);
        lastScrobbledText = text[0];
        scrobblesGroup.addView(lastScrobbledRow);
        content.addView(scrobblesGroup);

        progress = centered(context);
        progress.addView(new ProgressBar(context));
        root.addView(progress, matchWidth());
        empty = centered(context);
        TextView emptyText = new TextView(context);
        emptyText.setText("No track details");
        empty.addView(emptyText);
        root.addView(empty, matchWidth());
    }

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

    static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /** A row with an optional label; its value view is returned in text[0]. */
    static LinearLayout row(Context context, String label, TextView[] text) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int padding = dp(context, 4);
        row.setPadding(dp(context, 16), padding, dp(context, 16), padding);
        if (label != null) {
            TextView labelView = new TextView(context);
            labelView.setText(label);
            labelView.setTypeface(Typeface.DEFAULT_BOLD);
            row.addView(labelView, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        TextView value = new TextView(context);
        row.addView(value, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 2f));
        row.setVisibility(View.GONE);
        text[0] = value;
        return row;
    }
}
