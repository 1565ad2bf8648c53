package app.compat;

/**
 * Stand-in for AppCompat's restricted WithHint interface: a view parent that supplies the hint of
 * an edit text inside it.
 */
public interface HintProvider {
    CharSequence getHint();
}
