package app.formats;

import java.io.File;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Tests whether a file's name, without its extension, is a given cover name such as "folder".
 */
public final class ExtensionMatcher implements Predicate<String> {

    public final File file;

    public ExtensionMatcher(File file) {
        this.file = file;
    }

    @Override
    public final boolean test(String baseName) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String stem = dot >= 0 ? name.substring(0, dot) : name;
        return stem.toLowerCase(Locale.ROOT).equals(baseName);
    }
}
