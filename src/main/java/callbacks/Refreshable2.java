package callbacks;

/**
 * Something that redraws when the shared cover changes (ThemeDrawables tells its listeners).
 */
public interface Refreshable2 {
    void refresh();
}
