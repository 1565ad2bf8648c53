package base;

import android.text.TextUtils;

import app.audio.MediaItem;
import parsing.LinkParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the playlist parsers in link.parse. Kind 15 reads the file line by line and keeps what
 * normalize(line) returns when it is not empty (m3u, m3u8, pls); kind 16 hands the whole text to
 * parseLinks (asx, xspf).
 */
public abstract class LinkStep implements LinkParser {
    public static final int LINE_BY_LINE = 15;
    public static final int WHOLE_TEXT = 16;

    public final int kind;

    public LinkStep(int kind) {
        this.kind = kind;
    }

    /** One line of the file to an entry, or "" to skip the line. */
    public String normalize(String line) {
        return line;
    }

    /** The entries of the whole file text. */
    public ArrayList parseLinks(String text) {
        return new ArrayList();
    }

    @Override
    public List parse(MediaItem mediaItem) throws IOException {
        String text = new String(Files.readAllBytes(new File(mediaItem.path).toPath()), StandardCharsets.UTF_8);
        // A byte-order mark would otherwise stick to the first line ("#EXTM3U").
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        if (kind == WHOLE_TEXT) {
            return parseLinks(text);
        }
        ArrayList entries = new ArrayList();
        for (String line : text.split("\r\n|\r|\n")) {
            String entry = normalize(line.trim());
            if (!TextUtils.isEmpty(entry)) {
                entries.add(entry.trim());
            }
        }
        return entries;
    }
}
