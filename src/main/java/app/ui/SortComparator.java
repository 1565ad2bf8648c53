/*
 * Compares objects by a mode fixed at construction, each mode expecting its own element type. Mode
 * 0 orders album pairs by their Long value largest first, mode 1 orders tracks by position
 * ascending, mode 2 orders lists by their largest RankedEntry, and any other mode orders score
 * entries by score ascending.
 */
package app.ui;

import app.model.Album;
import app.model.Track;
import app.scoring.ScoreTable;
import app.sorting.RankedEntry;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class SortComparator implements Comparator<Object> {
    public final int mode;

    public SortComparator(int key) {
        mode = key;

    }

    @Override
    public int compare(Object lhs, Object rhs) {
        switch (mode) {
            case 0:
                Pair<Album, Long> lhsModel = (Pair<Album, Long>) lhs;
                Pair<Album, Long> rhsModel = (Pair<Album, Long>) rhs;

                return Long.compare(rhsModel.second.longValue(), lhsModel.second.longValue());
            case 1:
                Track lhsTrack = (Track) lhs;
                Track rhsTrack = (Track) rhs;

                return Long.compare(lhsTrack.position, rhsTrack.position);
            case 2:

                List<RankedEntry> lhs1 = (List<RankedEntry>) lhs;
                List<RankedEntry> rhs1 = (List<RankedEntry>) rhs;

                // Collections.max throws on an empty list, so both lists must hold at least one
                // entry.
                return Collections.max(lhs1).compareTo(Collections.max(rhs1));

            default:
                ScoreTable.Entry _lhs = (ScoreTable.Entry) lhs;
                ScoreTable.Entry _rhs = (ScoreTable.Entry) rhs;

                return Float.compare(_lhs.score, _rhs.score);
        }
    }
}
