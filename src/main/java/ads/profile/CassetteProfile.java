/*
 * Fixes one skin's set-B measurements as literal getters, which SkinMetrics' default methods
 * rename for callers. For example getMaxHeight (4150) and getPrimaryWidth (3300) come back as
 * getDesignWidth and getDesignHeight, and getSecondaryHeight (3963) and getSecondaryWidth (3209)
 * come back as getBaseWidth and getBaseHeight. A value changed here moves whichever SkinMetrics
 * name reads that getter.
 */
package ads.profile;

/**
 * Profile G.
 */
public final class CassetteProfile extends MediaUtils {

    /**
     * Every getter returns a constant. Row sizes, slot width and tile sizes match ProfileI. Slot
     * height differs (23.5f against 24.2f).
     */
    @Override
    public float getRatio() {
        // SkinMetrics.getHeadshellAngle reads this value, so the headshell angle here is 4f.
        return 4f;
    }

    @Override
    public float getRowHeight() {
        return 39.2f;
    }

    @Override
    public float getRowWidth() {
        return 48f;
    }

    @Override
    public int getPrimaryWidth() {
        return 3300;
    }

    @Override
    public int getMinHeight() {
        return 1000;
    }

    @Override
    public int getPrimaryHeight() {
        return 3120;
    }

    @Override
    public int getSecondaryHeight() {
        return 3963;
    }

    @Override
    public int getSecondaryWidth() {
        return 3209;
    }

    /**
     * SkinMetrics.getTonearmPivotX reads this value, and getOffsetB (726) gives getTonearmPivotY.
     */
    @Override
    public int getTertiaryWidth() {
        return 3476;
    }

    @Override
    public int getLimitWidth() {
        return 3147;
    }

    @Override
    public float getSlotWidth() {
        return 45.5f;
    }

    /**
     * SkinMetrics.getStartAngle reads the slot height and getEndAngle reads the slot width, so
     * this profile's start and end angles are 23.5f and 45.5f.
     */
    @Override
    public float getSlotHeight() {
        return 23.5f;
    }

    /**
     * Matches getSlotWidth (45.5f).
     */
    @Override
    public float getTileWidth() {
        return 45.5f;
    }

    @Override
    public float getTileHeight() {
        return 30f;
    }

    @Override
    public int getSpacing() {
        return 409;
    }

    @Override
    public int getCapacity() {
        return 500;
    }

    @Override
    public int getSpanWidth() {
        return 3486;
    }

    @Override
    public int getSpanHeight() {
        return 1583;
    }

    @Override
    public int getInsetA() {
        return 702;
    }

    @Override
    public int getExtentA() {
        return 902;
    }

    @Override
    public int getRadiusA() {
        return 2100;
    }

    @Override
    public int getOffsetA() {
        return 118;
    }

    @Override
    public int getInsetB() {
        return 219;
    }

    @Override
    public int getOffsetB() {
        return 726;
    }

    @Override
    public int getOffsetC() {
        return 105;
    }

    /**
     * Returns the same 864 as ProfileD.
     */
    @Override
    public int getOffsetD() {
        return 864;
    }

    @Override
    public int getOffsetE() {
        return 340;
    }

    /**
     * SkinMetrics.getTextureResId passes this on unchanged.
     */
    @Override
    public int getIconResId() {
        return 2131231370;
    }

    @Override
    public int getMaxHeight() {
        return 4150;
    }

    @Override
    public int getPadding() {
        return 45;
    }

    @Override
    public int getPaddingX() {
        return 3602;
    }

    /**
     * 2f, as in ProfileD.
     */
    @Override
    public float getScale() {
        return 2f;
    }

    @Override
    public int getMarginY() {
        return 100;
    }

    @Override
    public int getMarginX() {
        return 540;
    }

    /**
     * SkinMetrics.getPlatterY reads this value, and getOffsetC (105) gives getPlatterX.
     */
    @Override
    public int getStepCount() {
        return 6;
    }
}
