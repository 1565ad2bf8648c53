package app.ui;

/**
 * A mutable pair used to sort recent albums by their last play time; second starts at 0L.
 */
public class Pair<A, B> {
    public final int kind;
    public A first;
    public B second;

    @SuppressWarnings("unchecked")
    public Pair(int kind) {
        this.kind = kind;
        this.second = (B) Long.valueOf(0L);
    }
}
