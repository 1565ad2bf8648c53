package app.vinyl;

import model.ColorSource;
import styles.TextStyle;

/**
 * A record label design: background and overlay images, where its colours come from, and the
 * text slots for title, artist, album and year.
 */
public class Sleeve implements Cloneable {
    public int id;
    public int titleRes;
    public int subtitleRes;
    public ColorSource colorSource;
    /** Picker thumbnail: the thumbnail image, or the background when there is none (a theme attr when ThemeDepending). */
    public int colorValue;
    /** Background image, a theme attr when the colour source is ThemeDepending; -1 = none. */
    public int backgroundResId;
    public int overlayResId;
    /** Draws the album cover in the middle of the label. */
    public boolean artworkEnabled;
    /** Title, artist, album and year text slots; null = not drawn. */
    public TextStyle style1;
    public TextStyle style2;
    public TextStyle style3;
    public TextStyle style4;

    public Sleeve(byte id, int nameRes, int descRes, ColorSource colorSource, int bgRes, int overlayRes,
                  boolean artworkEnabled, int thumbRes) {
        this.id = id;
        this.titleRes = nameRes;
        this.subtitleRes = descRes;
        this.colorSource = colorSource;
        this.backgroundResId = bgRes;
        this.overlayResId = overlayRes;
        this.artworkEnabled = artworkEnabled;
        this.colorValue = thumbRes != -1 ? thumbRes : bgRes;
    }

    @Override
    public Sleeve clone() {
        try {
            return (Sleeve) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
