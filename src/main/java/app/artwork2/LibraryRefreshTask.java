/*
 * Reloads the whole media library in the background. It empties the artwork caches, then fills
 * shared AndroidUtils fields from the MediaRepository with tracks, albums, artists, the artists'
 * related albums, genres and folders. onPostExecute reports Done to the LibraryScreen on success
 * and Cancelled when no repository is registered. When loading threw, it only logs the error.
 */
package app.artwork2;

import android.os.AsyncTask;

import app.artwork.AlbumArtLoader;
import async.Result;
import app.compat.AndroidUtils;
import app.logging.ErrorLogger;
import app.media2.MediaRepository;
import screens.LibraryScreen;
import screens.LoadState;
import app.locator.ServiceLocator;
import app.content.ContentType;

public final class LibraryRefreshTask extends AsyncTask {
    @Override
    public final Object doInBackground(Object[] array) {
        try {
            MediaRepository repository = (MediaRepository) ServiceLocator.get(MediaRepository.class);
            if (repository == null) {
                // FALSE is not an error. onPostExecute maps it to the Cancelled state.
                return new Result(Boolean.FALSE);
            }
            // Drop all cached artwork before reloading the library
            AlbumArtLoader.mediaCache.cache.clear();
            AlbumArtLoader.smallThumbCache.clear();
            AlbumArtLoader.mediumThumbCache.clear();
            AlbumArtLoader.largeThumbCache.clear();
            AlbumArtLoader.extraThumbCache.clear();

            ContentType type = ContentType.FullContent;

            AndroidUtils.adStore = repository.getSongsOf(type, -1).trackList();
            AndroidUtils.discList = repository.getAlbums(type, -1).albumList();

            AndroidUtils.pendingItems = repository.getArtists(type, -1).artistList();
            // Uses the artist list assigned on the line above, so these two steps must keep this
            // order.
            AndroidUtils.pendingRequests = repository.getRelatedAlbums(type, -1, AndroidUtils.pendingItems);

            AndroidUtils.recentItems = repository.getGenres(type, -1).genreList();

            AndroidUtils.cachedResults = repository.getFolders();
            return new Result(Boolean.TRUE);
        } catch (Exception e) {
            // A failure partway through leaves the caches cleared and any fields already assigned
            // in place.
            return new Result(0, e);
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        Result result = (Result) obj;
        try {
            if (result.error != null) {
                ErrorLogger.log(result.error);
                return;
            }
            LibraryScreen libraryScreen = (LibraryScreen) ServiceLocator.get(LibraryScreen.class);
            if (libraryScreen != null) {
                // If no LibraryScreen is registered, no state is updated.
                libraryScreen.setLoadState(((Boolean) result.value).booleanValue() ? LoadState.Done : LoadState.Cancelled);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
