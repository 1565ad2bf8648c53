package e1;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in, under its minified name, for media3's TtmlStyle (package-private in media3 1.4.1) as
 * PlaybackUtils.resolveItems uses it: a style into which other styles are chained.
 */
public class f_2 {
    public final List<f_2> chained = new ArrayList<>();

    /** Chains another style into this one (a null style is ignored) and returns this style. */
    public f_2 a(f_2 style) {
        if (style != null) {
            chained.add(style);
        }
        return this;
    }
}
