/*
 * A user playlist, an id and a name, that can travel in a Parcel; the Parcel constructor reads the
 * fields in the order writeToParcel writes them, and CREATOR is what the platform calls to rebuild
 * one.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user playlist stored in the app database (table user_playlists).
 */
public class Playlist2 implements Parcelable {
    public int id;
    public String name;

    public Playlist2() {
    }

    public Playlist2(int id, String name) {
        this.id = id;
        this.name = name;
    }

    protected Playlist2(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<Playlist2> CREATOR = new Creator<Playlist2>() {
        @Override
        public Playlist2 createFromParcel(Parcel in) {
            return new Playlist2(in);
        }

        @Override
        public Playlist2[] newArray(int size) {
            return new Playlist2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep id before name here and in the Parcel constructor; if the orders differ, the fields
        // are read back wrong.
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
