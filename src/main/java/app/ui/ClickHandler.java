/*
 * Handles a click according to a mode fixed at construction. In mode 0 the host must be a
 * LyricsFragment, and the click opens a web search whose query MediaUtils builds from the loaded
 * track.
 */
package app.ui;

import app.logging.ErrorLogger;
import app.media.MediaUtils;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;

/**
 * Mode 0 handles the lyrics search button; other modes do nothing.
 */
public final class ClickHandler implements View.OnClickListener {
    public final androidx.fragment.app.DialogFragment host;
    public final int mode;

    public ClickHandler(androidx.fragment.app.DialogFragment host, int identity) {
        this.mode = identity;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                LyricsFragment parent = (LyricsFragment) host;

                try {
                    // Nothing happens until the track has loaded and the fragment is attached; a
                    // failure to start the search activity is logged.
                    if (parent.track != null && parent.getContext() != null) {
                        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                        intent.putExtra(SearchManager.QUERY, MediaUtils.shuffleTagsText(parent.getContext(), parent.track));

                        parent.startActivity(intent);
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
                break;
        }
    }
}
