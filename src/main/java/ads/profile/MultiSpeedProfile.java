/*
 * Fixes the set-B measurements of a skin that SkinMetrics' defaults turn into deck values. Its
 * headshell angle, read from getRatio, is 6f, and its design is 4200 by 3400. Its tonearm pivot
 * sits at getTertiaryWidth 3600 and getOffsetB 740.
 */
package ads.profile;

/**
 * Profile E.
 */
public final class MultiSpeedProfile extends MediaUtils {

    /**
     * Every getter returns a constant. The ratio 6f is shared only with ProfileH. Row, slot and
     * tile sizes, getOffsetD, getOffsetE, getPadding, getPaddingX, getScale and getMarginX all
     * match ProfileH.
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

    @Override
    public int getPrimaryWidth() {
        return 3400;
    }

    @Override
    public int getMinHeight() {
        return 1000;
    }

    @Override
    public int getPrimaryHeight() {
        return 3270;
    }

    @Override
    public int getSecondaryHeight() {
        return 4072;
    }

    @Override
    public int getSecondaryWidth() {
        return 3393;
    }

    @Override
    public int getTertiaryWidth() {
        return 3600;
    }

    @Override
    public int getLimitWidth() {
        return 3151;
    }

    @Override
    public float getSlotWidth() {
        return 40.6f;
    }

    @Override
    public float getSlotHeight() {
        // getStartAngle reads this value and getEndAngle reads getSlotWidth, so the start and end
        // angles are 19f and 40.6f. getTileHeight and getTileWidth give the mid pair, 25.3f and
        // 40.6f.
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
        return 404;
    }

    @Override
    public int getCapacity() {
        return 500;
    }

    @Override
    public int getSpanWidth() {
        return 3495;
    }

    @Override
    public int getSpanHeight() {
        // getSpanWidth (3495) and getSpanHeight (1240) become SkinMetrics.getShadowX and
        // getShadowY.
        return 1240;
    }

    @Override
    public int getInsetA() {
        return 667;
    }

    @Override
    public int getExtentA() {
        return 758;
    }

    @Override
    public int getRadiusA() {
        // SkinMetrics.getArmLength reads this value, giving an arm length of 2100.
        return 2100;
    }

    @Override
    public int getOffsetA() {
        return 133;
    }

    @Override
    public int getInsetB() {
        return 197;
    }

    @Override
    public int getOffsetB() {
        return 740;
    }

    @Override
    public int getOffsetC() {
        return 87;
    }

    @Override
    public int getOffsetD() {
        return 1111;
    }

    @Override
    public int getOffsetE() {
        // getOffsetE is SkinMetrics.getLiftWidth and getOffsetD (1111) is its getLiftY, while
        // getPaddingX (3810) gives getLiftX.
        return 390;
    }

    @Override
    public int getIconResId() {
        return 2131231429;
    }

    @Override
    public int getMaxHeight() {
        return 4200;
    }

    /**
     * Returns 0, as in ProfileH.
     */
    @Override
    public int getPadding() {
        // SkinMetrics.getOffsetX returns this value, so the offset X here is zero, while
        // getMarginY gives an offset Y of 65.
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
        return 65;
    }

    @Override
    public int getMarginX() {
        return 450;
    }

    @Override
    public int getStepCount() {
        // SkinMetrics.getPlatterY reads this value (43), and getOffsetC (87) gives getPlatterX.
        return 43;
    }
}
