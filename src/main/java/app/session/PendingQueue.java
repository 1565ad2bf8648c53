package app.session;

import java.util.ArrayDeque;

/**
 * The music ids of the tracks prepared while shuffling, oldest first (the shuffle history). It
 * keeps the last MAX_SIZE ids.
 */
public final class PendingQueue {
    public static final int MAX_SIZE = 500;

    public final ArrayDeque<Long> ids = new ArrayDeque<>();

    /** Adds a music id at the end, dropping the oldest one when the history is full. */
    public final void offer(long musicId) {
        if (ids.size() >= MAX_SIZE) {
            ids.pollFirst();
        }
        ids.offerLast(musicId);
    }

    public final void clear() {
        ids.clear();
    }
}
