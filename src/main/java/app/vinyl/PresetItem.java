package app.vinyl;

import model.ItemKind;
import model.TurntableType;

/**
 * A turntable model on the presets page: name, maker line, drive type with year, picture, and
 * the deck it selects.
 */
public class PresetItem implements Cloneable {
    public int id;
    public int titleRes;
    public int subtitleRes;
    public TurntableType turntableType;
    public ItemKind kind;
    /** Drive type text, shown with detailCount (the year). */
    public int detailRes;
    public int detailCount;
    public int iconRes;
    /** Share of the deck width the platter takes. */
    public float ratio;

    public PresetItem(byte id, int nameRes, int descRes, TurntableType turntableType, ItemKind kind,
                      int driveRes, int year, int imageRes) {
        this.id = id;
        this.titleRes = nameRes;
        this.subtitleRes = descRes;
        this.turntableType = turntableType;
        this.kind = kind;
        this.detailRes = driveRes;
        this.detailCount = year;
        this.iconRes = imageRes;
    }

    @Override
    public PresetItem clone() {
        try {
            return (PresetItem) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
