package com.syterel.vinylage.pack.nebula;

/**
 * Column names of the vinyl-pack provider's tables, as the app's pack reader
 * (AppHelper.readPackageInfo, loadCoverImage) reads them.
 */
public final class Contract {
    private Contract() {
    }

    /** The one row of {@code /package}. */
    public static final class PackageColumns {
        public static final String[] COLUMNS = {
            "protocol_version", "id", "package_name", "version_name", "version_code", "app_name"
        };
    }

    /** One row per vinyl of {@code /vinyls} and {@code /vinyls/#}. */
    public static final class VinylColumns {
        public static final String[] COLUMNS = {
            "id", "name", "style", "type", "speed", "image_preview", "image_background",
            "image_movable", "image_foreground", "shine_factor", "reflection_factor", "is_new"
        };
    }

    /** The text of {@code /strings/#}. */
    public static final class StringColumns {
        public static final String[] COLUMNS = {"data"};
    }

    /** The encoded image of {@code /images/#}. */
    public static final class ImageColumns {
        public static final String[] COLUMNS = {"data"};
    }
}
