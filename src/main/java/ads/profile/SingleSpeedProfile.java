/*
 * Fixes a skin's set-B measurements for SkinMetrics' defaults to rename. Its design is 4150 by
 * 3300, its base is 4094 by 3238, and its platter size is 3140. getRatio's 4f serves as the
 * headshell angle and getScale's 2f as the rest angle.
 */
package ads.profile;

/**
 * Profile D.
 */
public final class SingleSpeedProfile extends MediaUtils {

    /**
     * Every getter returns a constant, so instances hold no state and any two are interchangeable.
     */
    @Override
    public float getRatio() {
        return 4f;
    }

    @Override
    public float getRowHeight() {
        return 35f;
    }

    @Override
    public float getRowWidth() {
        return 43.2f;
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
        return 3140;
    }

    @Override
    public int getSecondaryHeight() {
        return 4094;
    }

    @Override
    public int getSecondaryWidth() {
        return 3238;
    }

    @Override
    public int getTertiaryWidth() {
        return 3516;
    }

    @Override
    public int getLimitWidth() {
        return 3218;
    }

    @Override
    public float getSlotWidth() {
        return 41f;
    }

    @Override
    public float getSlotHeight() {
        // SkinMetrics reads this value as getStartAngle, and getSlotWidth's 41f serves as
        // getEndAngle, so the start and end angles are 18.7f and 41f.
        return 18.7f;
    }

    /**
     * Matches getSlotWidth (41f); the tile height is larger (25f against 18.7f).
     */
    @Override
    public float getTileWidth() {
        return 41f;
    }

    @Override
    public float getTileHeight() {
        return 25f;
    }

    /**
     * Returns the same 535 as getSpanHeight.
     */
    @Override
    public int getSpacing() {
        // Through SkinMetrics the two 535s become getTonearmPivotOffsetX and getShadowY, so
        // editing one leaves the other unchanged.
        return 535;
    }

    @Override
    public int getCapacity() {
        return 500;
    }

    @Override
    public int getSpanWidth() {
        return 3294;
    }

    @Override
    public int getSpanHeight() {
        return 535;
    }

    @Override
    public int getInsetA() {
        return 749;
    }

    @Override
    public int getExtentA() {
        return 847;
    }

    @Override
    public int getRadiusA() {
        return 2100;
    }

    @Override
    public int getOffsetA() {
        // getOffsetA is SkinMetrics.getTonearmPivotOffsetY, so the pivot offsets are 535 by 828.
        return 828;
    }

    @Override
    public int getInsetB() {
        return 454;
    }

    @Override
    public int getOffsetB() {
        return 756;
    }

    @Override
    public int getOffsetC() {
        return 58;
    }

    @Override
    public int getOffsetD() {
        // getOffsetD is SkinMetrics.getLiftY. getOffsetE (340), getPaddingX (3602) and getMarginX
        // (540) give the lift width, X and height.
        return 864;
    }

    @Override
    public int getOffsetE() {
        return 340;
    }

    @Override
    public int getIconResId() {
        return 2131231390;
    }

    @Override
    public int getMaxHeight() {
        return 4150;
    }

    @Override
    public int getPadding() {
        return 30;
    }

    @Override
    public int getPaddingX() {
        return 3602;
    }

    /**
     * 2f is shared only with ProfileG among the fixed profiles; the others return 0f.
     */
    @Override
    public float getScale() {
        return 2f;
    }

    @Override
    public int getMarginY() {
        // getPadding (30) and getMarginY (35) become SkinMetrics.getOffsetX and getOffsetY.
        return 35;
    }

    @Override
    public int getMarginX() {
        return 540;
    }

    @Override
    public int getStepCount() {
        // SkinMetrics.getPlatterY reads this value (8), and getOffsetC (58) gives getPlatterX.
        return 8;
    }
}
