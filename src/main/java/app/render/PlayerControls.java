/*
 * Seeks, reports a position, and gets or sets an ArtworkSource.
 */
package app.render;

import app.media.ArtworkSource;

public interface PlayerControls {
    ArtworkSource getSource();

    void seekTo(long position);

    long getPosition();

    void setSource(ArtworkSource source);

}
