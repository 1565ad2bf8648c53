package schema;

import java.util.List;

/**
 * Stand-in for Room's TableInfo rows that AppUtils reads from SQLite's PRAGMA results.
 */
public final class ForeignKeyInfo {
    private ForeignKeyInfo() {
    }

    /** One row of PRAGMA foreign_key_list, ordered by id then seq. */
    public static final class ForeignKeyRow implements Comparable<ForeignKeyRow> {
        public final int id;
        public final int sequence;
        public final String from;
        public final String to;

        public ForeignKeyRow(int id, int sequence, String from, String to) {
            this.id = id;
            this.sequence = sequence;
            this.from = from;
            this.to = to;
        }

        @Override
        public int compareTo(ForeignKeyRow other) {
            int byId = Integer.compare(id, other.id);
            return byId != 0 ? byId : Integer.compare(sequence, other.sequence);
        }
    }

    /** An index: its name, whether it is unique, and its columns with their ASC/DESC orders. */
    public static final class IndexInfo {
        public final String name;
        public final boolean unique;
        public final List columns;
        public final List orders;

        public IndexInfo(String name, boolean unique, List columns, List orders) {
            this.name = name;
            this.unique = unique;
            this.columns = columns;
            this.orders = orders;
        }
    }
}
