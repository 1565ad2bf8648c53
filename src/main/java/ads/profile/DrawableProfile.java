/*
 * Fixes a third skin's set-B measurements for SkinMetrics' defaults to rename. Its design is 4330
 * by 3400 (getMaxHeight by getPrimaryWidth), its base is 4237 by 3371 (getSecondaryHeight by
 * getSecondaryWidth), and its platter size is 3300, taken from getPrimaryHeight.
 */
package ads.profile;

/**
 * Profile I.
 */
public final class DrawableProfile extends MediaUtils {

    /**
     * Every getter returns a constant. Row sizes, slot width and tile sizes match ProfileG, but
     * slot height is 24.2f here.
     */
    @Override
    public float getRatio() {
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
        return 3400;
    }

    @Override
    public int getMinHeight() {
        return 1000;
    }

    @Override
    public int getPrimaryHeight() {
        return 3300;
    }

    @Override
    public int getSecondaryHeight() {
        return 4237;
    }

    @Override
    public int getSecondaryWidth() {
        return 3371;
    }

    @Override
    public int getTertiaryWidth() {
        return 3645;
    }

    @Override
    public int getLimitWidth() {
        return 3099;
    }

    @Override
    public float getSlotWidth() {
        return 45.5f;
    }

    @Override
    public float getSlotHeight() {
        // SkinMetrics reads this value as getStartAngle and getSlotWidth as getEndAngle, so the
        // angles run from 24.2f to 45.5f.
        return 24.2f;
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
        return 355;
    }

    @Override
    public int getCapacity() {
        return 500;
    }

    @Override
    public int getSpanWidth() {
        return 3145;
    }

    @Override
    public int getSpanHeight() {
        // SkinMetrics.getShadowY reads this value, so the shadow Y is 305, the smallest span
        // height of the profiles shown.
        return 305;
    }

    @Override
    public int getInsetA() {
        return 615;
    }

    @Override
    public int getExtentA() {
        return 797;
    }

    @Override
    public int getRadiusA() {
        return 2100;
    }

    /**
     * getOffsetA, getInsetB and getMinHeight all return 1000 here.
     */
    @Override
    public int getOffsetA() {
        // SkinMetrics returns this value as getTonearmPivotOffsetY. The other two 1000s come back
        // as getShadowHeight and getTonearmBaseDiameter.
        return 1000;
    }

    @Override
    public int getInsetB() {
        return 1000;
    }

    @Override
    public int getOffsetB() {
        return 788;
    }

    @Override
    public int getOffsetC() {
        return 30;
    }

    @Override
    public int getOffsetD() {
        return 957;
    }

    @Override
    public int getOffsetE() {
        return 325;
    }

    @Override
    public int getIconResId() {
        return 2131231404;
    }

    @Override
    public int getMaxHeight() {
        return 4330;
    }

    @Override
    public int getPadding() {
        return 50;
    }

    @Override
    public int getPaddingX() {
        return 3823;
    }

    @Override
    public float getScale() {
        // SkinMetrics.getRestAngle reads this value, so the rest angle is 0f.
        return 0f;
    }

    @Override
    public int getMarginY() {
        return 80;
    }

    @Override
    public int getMarginX() {
        // SkinMetrics.getLiftHeight reads this value, and getOffsetE (325) gives getLiftWidth.
        return 545;
    }

    @Override
    public int getStepCount() {
        // SkinMetrics.getPlatterY reads this value (3), and getOffsetC (30) gives getPlatterX.
        return 3;
    }
}
