package app.vinyl;

import app.model.RecordFormat;
import model.ColorMode;
import model.RpmSpeed;
import provider.ProviderSource;

/**
 * A vinyl plate: the disc drawn on the deck, either built in or read from a pack provider.
 * Resource ids of -1 mean the plate has no such image.
 */
public class DrawListener implements Cloneable {
    public int id;
    /** Place of the plate in the picker. */
    public int index;
    public ProviderSource source = ProviderSource.Internal;
    /** Id of the pack provider an external plate comes from. */
    public int providerId;
    public int nameRes;
    public ColorMode colorMode = ColorMode.MultiColored;
    public RecordFormat format = RecordFormat.LP12;
    public RpmSpeed rpmSpeed = RpmSpeed.Rpm33;
    /** Image under the disc (the sleeve). */
    public int sleeveResId = -1;
    public int discResId = -1;
    public int overlayResId = -1;
    public float overlayAlpha;
    public float shadowAlpha;
    /** Picker thumbnail. */
    public int previewImage = -1;
    /** Provider images of an external plate. */
    public int backgroundImage = -1;
    public int movableImage = -1;
    public int foregroundImage = -1;
    public float shineFactor;
    public float reflectionFactor;
    /** Shows the "new" badge in the picker. */
    public boolean isNew;
    public boolean pictureDisc;

    public DrawListener() {
    }

    public DrawListener(byte id, int nameRes, ColorMode colorMode, RecordFormat format, RpmSpeed rpmSpeed,
                        int underDiscRes, int discRes, int overlayRes, float overlayAlpha, float shadowAlpha,
                        int thumbRes) {
        this.id = id;
        this.nameRes = nameRes;
        this.colorMode = colorMode;
        this.format = format;
        this.rpmSpeed = rpmSpeed;
        this.sleeveResId = underDiscRes;
        this.discResId = discRes;
        this.overlayResId = overlayRes;
        this.overlayAlpha = overlayAlpha;
        this.shadowAlpha = shadowAlpha;
        this.previewImage = thumbRes;
    }

    @Override
    public DrawListener clone() {
        try {
            return (DrawListener) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
