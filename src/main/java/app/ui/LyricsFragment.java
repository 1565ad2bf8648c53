/*
 * Adds a lyrics panel to the track details dialog, reading the unsynchronised lyrics frames of the
 * file's ID3v2 tag. onStart wires the scroll, touch and search-button handlers after the parent
 * has started the album load. Once the track details finish, loadExtras may schedule a delayed
 * step and starts LoadLyricsTask, which reads filePath as the track load left it. The
 * scrolledToTop flag is written by ScrollListener and read by TouchListener to decide whether
 * touches stay with the lyrics scroll or go to its parent.
 */
package app.ui;

import app.assetpack.CommonUtils;
import async.Result;
import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v2CommentFrameData;
import com.mpatric.mp3agic.ID3v2Frame;
import com.mpatric.mp3agic.ID3v2FrameSet;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import app.logging.ErrorLogger;
import app.settings.AppPreferences;
import app.tasks.IndexedRunnable;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

public class LyricsFragment extends BaseTrackFragment {

    /**
     * Starts true because the lyrics view opens at its top; ScrollListener updates it and
     * TouchListener reads it on each touch down.
     */
    public boolean scrolledToTop = true;

    @Override
    public final void onStart() {
        super.onStart();

        try {
            binding.lyrics.scroll.setOnScrollChangeListener(new ScrollListener(this));
            binding.lyrics.scroll.setOnTouchListener(new TouchListener(this));

            binding.lyrics.searchButton.setOnClickListener(new ClickHandler(this, 0));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public final void loadExtras() {
        try {
            SharedPreferences prefs = AppPreferences.prefs;
            // Until this preference is true, the runnable with index 1 is posted one second later.
            // The no-argument Handler binds to the calling thread's looper, which is the main
            // thread when loadExtras runs from onPostExecute.
            if(!prefs.getBoolean("SwipeUpSecondNotificationAccepted", false)) {
                new Handler().postDelayed(new IndexedRunnable(1, this), 1000);
            }

            new LoadLyricsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public final class LoadLyricsTask extends AsyncTask<Void, Void, Result<String>> {
        @Override
        public Result<String> doInBackground(Void... params) {
            try {
                String lyrics = null;

                // Lyrics are read only on API 26 and above; older versions get null, which shows
                // the empty view.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    lyrics = extractLyrics();
                }

                return new Result<>(lyrics);
            } catch (Exception e) {
                return new Result<>(e);
            }
        }

        public String extractLyrics() {
            String lyrics = null;


            // A file that fails to load, has no ID3v2 tag or uses the obsolete tag format gives
            // null lyrics.
            Mp3File file = CommonUtils.loadMp3File(filePath);
            ID3v2 id3v2 = file != null ? file.getId3v2Tag() : null;
            if(id3v2 != null) {

                if(!id3v2.getObseleteFormat()) {

                    // USLT frames share the comment frame layout of encoding, language, descriptor
                    // and text, so they are unpacked with ID3v2CommentFrameData.
                    ID3v2FrameSet uslt = id3v2.getFrameSets().get("USLT");
                    ID3v2CommentFrameData t = null;

                    if(uslt != null) {
                        // Uses the first USLT frame that unpacks and skips those that throw
                        // InvalidDataException; if every frame fails, t stays null.
                        for (ID3v2Frame f : uslt.getFrames()) {
                            try {
                                t = new ID3v2CommentFrameData(id3v2.hasUnsynchronisation(), f.getData());
                                break;
                            } catch (InvalidDataException e) {
                                // Try the next frame
                                t = null;
                            }
                        }
                    }

                    if(t != null) {
                        // Only the text of the chosen frame is kept; its descriptor is ignored.
                        lyrics = t.getComment().toString();
                    }
                }
            }

            return lyrics;
        }

        @Override
        public void onPreExecute() {
            try {
                binding.lyrics.scroll.setVisibility(View.INVISIBLE);
                binding.lyrics.progress.setVisibility(View.VISIBLE);
                binding.lyrics.empty.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }

        @Override
        public void onPostExecute(Result<String> value) {
            try {
                binding.lyrics.scroll.setVisibility(View.INVISIBLE);
                binding.lyrics.progress.setVisibility(View.INVISIBLE);
                binding.lyrics.empty.setVisibility(View.INVISIBLE);
                if(value.error == null) {
                    String lyrics = value.value;
                    // Null or empty lyrics show the empty view rather than a blank scroll area.
                    if (!TextUtils.isEmpty(lyrics)) {

                        binding.lyrics.scroll.setVisibility(View.VISIBLE);
                        binding.lyrics.lyricsText.setText(lyrics);
                    } else {
                        binding.lyrics.empty.setVisibility(View.VISIBLE);
                    }
                } else {
                    binding.lyrics.empty.setVisibility(View.VISIBLE);
                    ErrorLogger.log(value.error);
                }
            } catch (Exception e) {
                binding.lyrics.empty.setVisibility(View.VISIBLE);
                ErrorLogger.log(e);
            }
        }
    }
}
