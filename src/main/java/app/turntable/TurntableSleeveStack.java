/*
 * Draws a fanned stack of three album sleeves plus a shadow: the current track's art, up to two
 * covers of other tracks picked at random, and bundled images filling any gaps. draw reloads every
 * bitmap on each call after recycling the previous set, dispose recycles the last set, and
 * initPaints gives the sleeve the same 0.2692 width fraction that draw uses for artwork size.
 */
package app.turntable;

import app.artwork.AlbumArtLoader;
import app.assetpack.CoverEntry;
import app.bitmapcache.ArtworkSize;
import app.layer.ShadowLayer;
import app.layer.SleeveLayer;
import app.model.Track;
import graphics.BitmapRecycler;
import app.scene.ViewConfig;
import app.items.BaseItem;
import app.util.AppUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Size;

import com.syterel.vinylage.R;

import java.util.ArrayList;
import java.util.Random;

public final class TurntableSleeveStack extends BaseItem {
    public SleeveLayer sleeveLayer;
    public ShadowLayer shadowLayer;
    /**
     * Holds the bitmaps from the latest draw; index 0 is the current track's art when it loaded.
     */
    public ArrayList<Bitmap> coverBitmaps;

    public TurntableSleeveStack(ViewConfig viewConfig, int width, int height) {
        super(viewConfig, width, height);
    }

    @Override
    public final void draw(Context context, Canvas canvas) {
        int albumArtSize;

        // The previous call's bitmaps are recycled up front, so nothing else may keep using them
        // once draw runs again.
        if (coverBitmaps != null)
            for (Bitmap bitmap : coverBitmaps)
                BitmapRecycler.recycle(bitmap);

        // Covers are square at this fraction of the width; a width of 1000 gives 269-pixel art.
        albumArtSize = (int) (width * 0.2692);

        ArrayList selectedIds = new ArrayList();
        ArrayList<Bitmap> results = new ArrayList<>();

        Size size = new Size(albumArtSize, albumArtSize);

		Track track = this.track;
        Bitmap bitmap = AlbumArtLoader.getArtwork(track, size, ArtworkSize.Uncached);

        if (bitmap != null) {
            results.add(bitmap);
            selectedIds.add(track.id);
        }

        // Seeded from AppUtil.timestamp, so the picks repeat while that value and the track
        // list stay the same.
        Random random = new Random(AppUtil.timestamp);

        // Fill up to three covers with random, not yet used tracks
        for (int i = results.size(); i < 3; i++) {
            CoverEntry entry = null;

            // Each slot tries at most tracks.size() random picks, drawn with replacement, so it
            // can stay empty even while unused tracks remain; with no tracks the loop never calls
            // nextInt.
            for (int j = 0; j < tracks.size(); j++) {
                Track candidate = tracks.get(random.nextInt(tracks.size()));

                // Null entries, tracks already chosen and tracks whose artwork comes back null are
                // all skipped.
                if ((candidate != null) && !selectedIds.contains(candidate.id)) {
                    bitmap = AlbumArtLoader.getArtwork(candidate, new Size(albumArtSize, albumArtSize), ArtworkSize.Uncached);

                    if (bitmap != null) {
                        entry = new CoverEntry();
                        entry.track = candidate;
                        entry.bitmap = bitmap;

                        break;
                    }
                }
            }

            if (entry != null) {
                results.add((Bitmap) entry.bitmap);
                selectedIds.add(((Track) entry.track).id);
            }
        }

        coverBitmaps = results;

        // Missing slots are filled in order with themed default art, then the middle image, then
        // the top image, so at least three bitmaps exist for the get calls below.
        if (coverBitmaps.size() < 1)
            coverBitmaps.add(loadScaledBitmap(context, BitmapRecycler.resolveThemeResId(context.getTheme(), R.attr.img_default_album_art), albumArtSize));

        if (coverBitmaps.size() < 2)
            coverBitmaps.add(loadScaledBitmap(context, R.drawable.vinyl_stack_middle, albumArtSize));

        if (coverBitmaps.size() < 3)
            coverBitmaps.add(loadScaledBitmap(context, R.drawable.vinyl_stack_top, albumArtSize));

        // Index 2 is drawn first at the lowest position, then 0, then 1 highest, so 1 sits on top;
        // the shadow is painted last over the stack.
        sleeveLayer.drawSleeve(canvas, coverBitmaps.get(2), (int) (width * 0.053), (int) (height * 0.48), -46);
        sleeveLayer.drawSleeve(canvas, coverBitmaps.get(0), (int) (width * 0.05), (int) (height * 0.19), -37.0);
        sleeveLayer.drawSleeve(canvas, coverBitmaps.get(1), (int) (width * 0.11), (int) (height * -0.055), -27.0);

		shadowLayer.draw(context, canvas, track);
    }

    @Override
    public final void dispose() {
        sleeveLayer.dispose();
        shadowLayer.dispose();

        if (coverBitmaps != null)
            for (Bitmap bitmap : coverBitmaps)
                BitmapRecycler.recycle(bitmap);

        super.dispose();
    }

    @Override
    public final void applyTheme(Context context) {
        super.applyTheme(context);

        sleeveLayer.applyTheme(context);
        shadowLayer.applyTheme(context);
    }

	@Override
	public final void initPaints(Context context) {
		super.initPaints(context);

		sleeveLayer.setBounds(0, 0, 0.2692, 0.35);

		shadowLayer.setBounds(0.165, 0.381, 0.26167, 0.295);
	}

    public static Bitmap loadScaledBitmap(Context context, int id, int size) {
        // decodeResource returns null when the resource cannot be decoded, and the scaling call
        // then fails, so ids must point to bitmap resources.
        Bitmap baseBitmap = BitmapFactory.decodeResource(context.getResources(), id);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(baseBitmap, size, size, false);

        if (baseBitmap != scaledBitmap)
            baseBitmap.recycle();

        return scaledBitmap;
    }
}
