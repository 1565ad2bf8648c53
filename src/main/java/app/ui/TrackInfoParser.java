/*
 * Fills a TrackInfo in two passes. MediaMetadataRetriever reads the common tags and the duration
 * and is always released before the second pass. For paths ending in ".mp3", in any letter case,
 * the ID3v2 tag then adds publisher and comment and fills only the fields the first pass left null
 * or empty. Errors in the first pass propagate to the caller, while errors in the MP3 pass are
 * logged and the partly filled info is still returned.
 */
package app.ui;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import app.assetpack.CommonUtils;
import app.logging.ErrorLogger;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.Mp3File;

/**
 * Reads the tags of one audio file for the track-details sheet: the common tags through
 * MediaMetadataRetriever, and for MP3 files the ID3v2 publisher and comment (and any tag, or the
 * duration, the retriever left empty). Play and scrobble counts are not recorded per file and
 * stay 0.
 */
public final class TrackInfoParser {

    private TrackInfoParser() {
    }

    /** The tags of the file at path; throws when the file cannot be read. */
    public static TrackInfo parse(String path) throws Exception {
        TrackInfo info = new TrackInfo();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            info.title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            info.artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            info.album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            info.albumArtist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST);
            info.year = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR);
            info.genre = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE);
            info.composer = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_COMPOSER);
            info.lyricist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_WRITER);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing or empty duration leaves 0, which is what lets the MP3 pass supply the
            // length; a non-numeric value throws NumberFormatException out of parse.
            if (!TextUtils.isEmpty(duration)) {
                info.duration = Long.parseLong(duration);
            }
        } finally {
            retriever.release();
        }

        if (path != null && path.toLowerCase().endsWith(".mp3")) {
            try {
                Mp3File file = CommonUtils.loadMp3File(path);
                // A file without an ID3v2 tag can still give its length below; only the tag
                // copying is skipped.
                ID3v2 tag = file != null && file.hasId3v2Tag() ? file.getId3v2Tag() : null;
                if (file != null && info.duration == 0) {
                    info.duration = file.getLengthInMilliseconds();
                }
                if (tag != null) {
                    info.publisher = tag.getPublisher();
                    info.comment = tag.getComment();
                    // isEmpty treats null and "" alike, so the tag's value replaces either one; a
                    // null from the tag leaves the field null.
                    if (TextUtils.isEmpty(info.title)) {
                        info.title = tag.getTitle();
                    }
                    if (TextUtils.isEmpty(info.artist)) {
                        info.artist = tag.getArtist();
                    }
                    if (TextUtils.isEmpty(info.album)) {
                        info.album = tag.getAlbum();
                    }
                    if (TextUtils.isEmpty(info.albumArtist)) {
                        info.albumArtist = tag.getAlbumArtist();
                    }
                    if (TextUtils.isEmpty(info.year)) {
                        info.year = tag.getYear();
                    }
                    if (TextUtils.isEmpty(info.composer)) {
                        info.composer = tag.getComposer();
                    }
                    if (TextUtils.isEmpty(info.genre)) {
                        // Uses the genre's text description rather than its numeric code.
                        info.genre = tag.getGenreDescription();
                    }
                }
            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }
        }
        return info;
    }
}
