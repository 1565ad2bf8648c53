package app.assetpack;

import android.graphics.Bitmap;

import app.model.Track;

/**
 * A track picked for the share image's cover stack, with its artwork.
 */
public class CoverEntry {
    public Track track;
    public Bitmap bitmap;
}
