/*
 * Pairs an album with the end value of the first Bounds whose start equals the album id; with no
 * match, the pair's second value stays as the Pair constructor left it. Each call scans the whole
 * list.
 */
package app.ui;

import app.model.Album;
import app.model.Bounds;

import java.util.ArrayList;
import java.util.function.Function;

public final class SongLookupFunction implements Function<Album, Pair<Album, Long>> {
    public final ArrayList<Bounds> songs;

    public SongLookupFunction(ArrayList<Bounds> songs) {
        this.songs = songs;
    }

    @Override
    public Pair<Album, Long> apply(Album songModel) {
        Pair<Album, Long> p = new Pair<>(0);
        p.first = songModel;

        Bounds exists = songs.stream().filter(model -> model.start == songModel.id).findFirst().orElse(null);

        if (exists != null) {
            p.second = exists.end;
        }
        return p;
    }
}
