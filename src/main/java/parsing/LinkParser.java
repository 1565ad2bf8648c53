package parsing;

import app.audio.MediaItem;

import java.io.IOException;
import java.util.List;

/**
 * Reads a playlist file (m3u, m3u8, pls, asx, xspf) and returns its entries, as written in the
 * file: paths, relative paths or content URIs.
 */
public interface LinkParser {
    List parse(MediaItem mediaItem) throws IOException;
}
