package ranges;

/**
 * Stand-in for Kotlin's IntProgression as MiscUtils uses it: first, last and step, printed the way
 * Kotlin prints a range ("2..36", or "2..36 step 3").
 */
public class SteppedRange {
    public final int first;
    public final int last;
    public final int step;

    public SteppedRange(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }

    @Override
    public String toString() {
        return step == 1 ? first + ".." + last : first + ".." + last + " step " + step;
    }
}
