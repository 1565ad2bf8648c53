/*
 * Receives a finished cover bitmap, stores it in the album art field that every widget provider
 * shares, and then redraws all widgets of the given provider. Any failure during the redraw is
 * logged, not thrown.
 */
package widget;

import android.content.Context;
import android.graphics.Bitmap;

import cover.CoverArtLoader;
import app.logging.ErrorLogger;

public final class CoverLoadCallback implements CoverArtLoader.CoverArtListener {
    public final VinylWidgetProvider provider;

    public CoverLoadCallback(VinylWidgetProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void onCoverLoaded(Context ctx, Bitmap artwork) {
        try {
            VinylWidgetProvider.albumArt = artwork;
            provider.updateAllWidgets(ctx);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
