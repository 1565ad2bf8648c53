package vinyl;

/**
 * One vinyl design of a pack, as its provider lists it. Names and images are resource ids that the
 * provider serves under {@code /strings/#} and {@code /images/#}; -1 means no image.
 */
public final class Vinyl {
    public final int id;
    public final int name;
    /** ColorMode ordinal. */
    public final int style;
    /** RecordFormat ordinal. */
    public final int type;
    /** RpmSpeed ordinal. */
    public final int speed;
    public final int imagePreview;
    public final int imageBackground;
    public final int imageMovable;
    public final int imageForeground;
    public final float shineFactor;
    public final float reflectionFactor;
    public final boolean isNew;

    public Vinyl(int id, int name, int style, int type, int speed, int imagePreview, int imageBackground,
                 int imageMovable, int imageForeground, float shineFactor, float reflectionFactor, boolean isNew) {
        this.id = id;
        this.name = name;
        this.style = style;
        this.type = type;
        this.speed = speed;
        this.imagePreview = imagePreview;
        this.imageBackground = imageBackground;
        this.imageMovable = imageMovable;
        this.imageForeground = imageForeground;
        this.shineFactor = shineFactor;
        this.reflectionFactor = reflectionFactor;
        this.isNew = isNew;
    }
}
