package app.model;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import app.media.ArtworkSource;
import app.media.MediaType;
import app.render.MediaItem;
import app.render.PlayerControls;
import app.types.SourceType;

import java.io.File;

/**
 * A song in the library and in the play queue. Its artwork key (getPosition) is the album id.
 */
public class Track implements PlayerControls, MediaItem, Parcelable, Cloneable {
    /** Media store id, or -1 for a file that is not in the library. */
    public long id = -1;
    public String title;
    public String artist;
    public String album;
    public long albumId = -1;
    public String path;
    /** Length in milliseconds. */
    public long duration;
    public int year;
    public int trackNumber;
    /** Place in the list it was loaded into. */
    public int index;
    /** Stand-in id for files outside the library. */
    public long localId;
    /** Sort key of the track within a stored list (SortComparator mode 1). */
    public long position;
    /** Set when the player could not play this track. */
    public boolean failed;
    /** Skipped when moving to the next or previous track. */
    public boolean hidden;
    public SourceType sourceType;
    public ArtworkSource artworkSource = ArtworkSource.Unknown;

    public Track(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    protected Track(Parcel in) {
        id = in.readLong();
        title = in.readString();
        artist = in.readString();
        album = in.readString();
        albumId = in.readLong();
        path = in.readString();
        duration = in.readLong();
        year = in.readInt();
        trackNumber = in.readInt();
        index = in.readInt();
        localId = in.readLong();
        position = in.readLong();
        failed = in.readInt() != 0;
        hidden = in.readInt() != 0;
        int type = in.readInt();
        sourceType = type < 0 ? null : SourceType.values()[type];
        artworkSource = ArtworkSource.values()[in.readInt()];
    }

    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };

    /**
     * The content URI of a library track, or the file URI of its path; null when it has neither.
     */
    public Uri getUri() {
        if (sourceType == SourceType.MediaLibrary && id >= 0) {
            return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
        }
        if (path != null) {
            return Uri.fromFile(new File(path));
        }
        return null;
    }

    @Override
    public Track clone() {
        try {
            return (Track) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public ArtworkSource getSource() {
        return artworkSource;
    }

    @Override
    public void setSource(ArtworkSource source) {
        artworkSource = source;
    }

    @Override
    public long getPosition() {
        return albumId;
    }

    @Override
    public void seekTo(long position) {
        albumId = position;
    }

    @Override
    public MediaType getType() {
        return MediaType.Track;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(album);
        dest.writeLong(albumId);
        dest.writeString(path);
        dest.writeLong(duration);
        dest.writeInt(year);
        dest.writeInt(trackNumber);
        dest.writeInt(index);
        dest.writeLong(localId);
        dest.writeLong(position);
        dest.writeInt(failed ? 1 : 0);
        dest.writeInt(hidden ? 1 : 0);
        dest.writeInt(sourceType == null ? -1 : sourceType.ordinal());
        dest.writeInt(artworkSource == null ? 0 : artworkSource.ordinal());
    }

    @Override
    public String toString() {
        return artist + " - " + title;
    }
}
