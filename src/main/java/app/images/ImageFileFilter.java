package app.images;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * Accepts the image files of a folder whose extension is one of {@link ImageFormats#formats}.
 */
public final class ImageFileFilter implements FileFilter {

    @Override
    public final boolean accept(File file) {
        if (!file.isFile()) {
            return false;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0
                && ImageFormats.formats.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
