/*
 * Contract for a cue store queried by time: insert, read active cues, find event times, prune.
 */
package app.cue;

import X3.u_2;

public interface CueTimeline {
    boolean insertCue(Y0.d_2 cue, long presentationTimeUs);

    void clear();

    u_2<j0.a_2> getCuesAt(long timeUs);

    long getNextEventTime(long timeUs);

    long getPreviousEventTime(long timeUs);

    void removeCuesBefore(long timeUs);
}
