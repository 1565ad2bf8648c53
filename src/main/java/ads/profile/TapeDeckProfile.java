/*
 * Fixes a skin's set-B measurements for SkinMetrics' defaults to rename. getRatio's 6f serves as
 * the headshell angle. The design is 4520 by 3526 and the base is 4400 by 3526, so the design
 * height and base height come from the two getters that both return 3526.
 */
package ads.profile;

/**
 * Profile H.
 */
public final class TapeDeckProfile extends MediaUtils {

    /**
     * Every getter returns a constant. Row, slot and tile sizes, getOffsetD, getOffsetE,
     * getPadding, getPaddingX, getScale and getMarginX all match ProfileE.
     */
    @Override
    public float getRatio() {
        return 6f;
    }

    @Override
    public float getRowHeight() {
        return 35.2f;
    }

    @Override
    public float getRowWidth() {
        return 43.3f;
    }

    /**
     * Returns the same 3526 as getSecondaryWidth.
     */
    @Override
    public int getPrimaryWidth() {
        // SkinMetrics reads this value as getDesignHeight and getSecondaryWidth as getBaseHeight,
        // so changing only one makes the base shorter or taller than the design.
        return 3526;
    }

    @Override
    public int getMinHeight() {
        return 1000;
    }

    @Override
    public int getPrimaryHeight() {
        return 3310;
    }

    @Override
    public int getSecondaryHeight() {
        return 4400;
    }

    @Override
    public int getSecondaryWidth() {
        return 3526;
    }

    @Override
    public int getTertiaryWidth() {
        return 3715;
    }

    @Override
    public int getLimitWidth() {
        return 3072;
    }

    @Override
    public float getSlotWidth() {
        return 40.6f;
    }

    @Override
    public float getSlotHeight() {
        // getStartAngle reads this value, and getSlotWidth (40.6f) serves as getEndAngle.
        return 19f;
    }

    /**
     * Matches getSlotWidth (40.6f).
     */
    @Override
    public float getTileWidth() {
        return 40.6f;
    }

    @Override
    public float getTileHeight() {
        return 25.3f;
    }

    @Override
    public int getSpacing() {
        return 489;
    }

    @Override
    public int getCapacity() {
        return 500;
    }

    @Override
    public int getSpanWidth() {
        return 3378;
    }

    @Override
    public int getSpanHeight() {
        return 681;
    }

    @Override
    public int getInsetA() {
        return 691;
    }

    @Override
    public int getExtentA() {
        return 818;
    }

    @Override
    public int getRadiusA() {
        return 2100;
    }

    @Override
    public int getOffsetA() {
        // getOffsetA (342) and getSpacing (489) become SkinMetrics.getTonearmPivotOffsetY and
        // getTonearmPivotOffsetX.
        return 342;
    }

    @Override
    public int getInsetB() {
        return 547;
    }

    @Override
    public int getOffsetB() {
        // In SkinMetrics, getOffsetB is getTonearmPivotY and getTertiaryWidth (3715) is
        // getTonearmPivotX.
        return 880;
    }

    @Override
    public int getOffsetC() {
        return 94;
    }

    @Override
    public int getOffsetD() {
        return 1111;
    }

    @Override
    public int getOffsetE() {
        return 390;
    }

    @Override
    public int getIconResId() {
        return 2131231418;
    }

    @Override
    public int getMaxHeight() {
        return 4520;
    }

    @Override
    public int getPadding() {
        // SkinMetrics.getOffsetX reads this value, so it is zero here, and getMarginY (70) gives
        // getOffsetY.
        return 0;
    }

    @Override
    public int getPaddingX() {
        return 3810;
    }

    @Override
    public float getScale() {
        return 0f;
    }

    @Override
    public int getMarginY() {
        return 70;
    }

    @Override
    public int getMarginX() {
        return 450;
    }

    @Override
    public int getStepCount() {
        // SkinMetrics.getPlatterY reads this value (97), and getOffsetC (94) gives getPlatterX.
        return 97;
    }
}
