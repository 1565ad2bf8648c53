package com.syterel.vinylage;

import static com.syterel.vinylage.testing.MainScreen.serviceBroadcast;
import static com.syterel.vinylage.testing.MainScreen.settle;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;
import app.model.Track;
import app.types.SourceType;
import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.syterel.vinylage.testing.MainScreen;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The player page with a track (J21–J29, J33). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlayerPageTest {

    /** A track in a folder of its own, with a one-colour picture beside it. */
    private static Track trackWithPictureBeside(int colour) throws Exception {
        File folder = Files.createTempDirectory("album").toFile();
        File file = new File(folder, "song.mp3");
        Files.write(file.toPath(), new byte[16]);
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(new File(folder, "cover.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Track track = new Track(SourceType.MediaLibrary);
        track.id = 7;
        track.title = "Side A";
        track.artist = "The Band";
        track.album = "First Album";
        track.path = file.getPath();
        track.duration = 180000;
        return track;
    }

    @Test
    public void aNewTrackShowsItsTitleArtistAlbumAndCover() throws Exception {
        ShowcaseActivity activity = MainScreen.open();
        serviceBroadcast("TRACK_INFO", "KEY_TRACK_INFO", trackWithPictureBeside(Color.RED));
        Thread.sleep(500); // the cover loads in the background
        settle(100);

        assertEquals("Side A", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("The Band", ((TextView) activity.findViewById(R.id.tvArtist)).getText().toString());
        assertEquals("First Album", ((TextView) activity.findViewById(R.id.tvAlbum)).getText().toString());
        Bitmap cover = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivCover)).getDrawable()).getBitmap();
        assertEquals(Color.RED, cover.getPixel(cover.getWidth() / 2, cover.getHeight() / 2));
    }
}
