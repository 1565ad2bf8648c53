package ads.profile;

/**
 * Base of the skin profiles that give their measurements under the set-A getter names
 * (ProfileAlpha, ProfileBeta): the names the deck reads are answered from those getters. The
 * seven angle getters have the same names in both sets. The pairing follows names.md; the offsets,
 * platter position, tonearm pivot offsets and shadow were settled by the geometry of the deck
 * (base inside the design, platter inside the base, tonearm head reaching the record's grooves).
 */
public abstract class SetAProfile extends MediaUtils {

    @Override
    public float getHeadshellAngle() { return getScaleFactor(); }

    @Override
    public int getTextureResId() { return getIconRes(); }

    @Override
    public int getPlatterSize() { return getSlotCount(); }

    @Override
    public int getArmLength() { return getStrokeWidth(); }

    @Override
    public int getHeadshellRadius() { return getLimit(); }

    @Override
    public int getTonearmBaseDiameter() { return getTopMargin(); }

    @Override
    public int getTonearmPivotX() { return getCenterX(); }

    @Override
    public int getTonearmPivotY() { return getRightMargin(); }

    @Override
    public int getTonearmWidth() { return getHeight(); }

    @Override
    public int getTonearmHeight() { return getDelay(); }

    @Override
    public int getDesignWidth() { return getSize(); }

    @Override
    public int getDesignHeight() { return getSpacing(); }

    @Override
    public int getBaseWidth() { return getCellCount(); }

    @Override
    public int getBaseHeight() { return getBottomMargin(); }

    @Override
    public int getLiftX() { return getMinCount(); }

    @Override
    public int getLiftY() { return getGap(); }

    @Override
    public int getLiftWidth() { return getPeriod(); }

    @Override
    public int getLiftHeight() { return getMaxValue(); }

    @Override
    public int getOffsetX() { return getAlpha(); }

    @Override
    public int getOffsetY() { return getIndex(); }

    @Override
    public int getPlatterX() { return getOffset(); }

    @Override
    public int getPlatterY() { return getWidth(); }

    @Override
    public int getTonearmPivotOffsetX() { return getDuration(); }

    @Override
    public int getTonearmPivotOffsetY() { return getLeftMargin(); }

    @Override
    public int getShadowX() { return getFrameCount(); }

    @Override
    public int getShadowY() { return getCenterY(); }

    @Override
    public int getShadowWidth() { return getRadius(); }

    @Override
    public int getShadowHeight() { return getDepth(); }
}
