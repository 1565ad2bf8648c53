package app.model;

/**
 * Disc format of a vinyl plate. The order is stored (pack column "type") and switched on by ordinal.
 */
public enum RecordFormat {
    LP12,
    EP10,
    Single7,
    LP12PictureDisc
}
