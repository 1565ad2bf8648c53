package app.popup2;


import java.io.File;
import java.util.function.Predicate;

import app.formats.ExtensionMatcher;
import app.images.ImageFormats;

/**
 * Convenience predicate for filtering the items to display
 */
public final class PopupPredicate implements Predicate {

    public final int mode;

    /**
     * PopupPredicate constructor
     *
     * @param mode int mode (0 for item visibility check, otherwise file check)
     */
    public PopupPredicate(int mode) {
        this.mode = mode;
    }

    /**
     * Mode 0 keeps visible PopupItems. Any other mode keeps files matched by ExtensionMatcher
     * against one of ImageFormats.extensions. An object of the wrong type throws
     * ClassCastException.
     */
    @Override
    public final boolean test(Object o) {
        switch (mode){
            case 0:
                return ((PopupItem) o).visible;
            default: {
                File file = (File) o;
                return ImageFormats.extensions.stream().anyMatch(new ExtensionMatcher(file));
            }
        }
    }
}
