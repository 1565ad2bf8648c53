package app.ui;

import app.model.Album;

import java.util.function.Function;

/**
 * Takes the album back out of a ranked pair.
 */
public final class PairFirstFunction implements Function<Pair<Album, Long>, Album> {
    @Override
    public Album apply(Pair<Album, Long> pair) {
        return pair.first;
    }
}
