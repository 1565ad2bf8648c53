/*
 * Extracts the picture embedded in the audio file at path and returns it as a square bitmap, size
 * by size pixels, or null when there is no readable picture. The bytes are first decoded for their
 * bounds only. Larger images are then decoded with power-of-two subsampling, and the result is
 * scaled at the end.
 */
package app.artwork2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

public final class EmbeddedArtworkDecoder {
    public static Bitmap decodeEmbeddedArtwork(int size, Context context, String path) {
        Bitmap decoded;
        Bitmap bitmap = null;
        byte[] picture = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(path);
            picture = mediaMetadataRetriever.getEmbeddedPicture();
        } catch (Exception e) {
        } finally {
            // Any extraction failure leaves picture null, so the method returns null. The
            // retriever is released in every case.
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception e) {
                }
            }
        }
        if (picture != null) {
            if (size == 0 || size == 0) {
                // A size of 0 is replaced by a dimension resource read from the context.
                size = (int) context.getResources().getDimension(2131165348);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(picture, 0, picture.length, options);
            // outWidth stays -1 when the bytes can't be decoded as an image, and the method then
            // returns null.
            if (options.outWidth != -1) {
                int width = options.outWidth;
                int height = options.outHeight;
                if (width > size || height > size) {
                    // Power-of-two subsampling based on the width ratio
                    int sampleSize = (int) Math.round(Math.pow(2.0d, Math.floor(Math.log((double) (width / size)) / Math.log(2.0d))));
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = sampleSize;
                    options.inDither = true;
                    decoded = BitmapFactory.decodeByteArray(picture, 0, picture.length, options);
                } else {
                    decoded = BitmapFactory.decodeByteArray(picture, 0, picture.length);
                }
            } else {
                decoded = null;
            }
            if (decoded != null) {
                // The output is always size by size, so non-square art is stretched.
                // createScaledBitmap can return the same object, which is why decoded is recycled
                // only when it differs.
                bitmap = Bitmap.createScaledBitmap(decoded, size, size, true);
                if (decoded != bitmap) {
                    decoded.recycle();
                }
            }
        }
        return bitmap;
    }
}
