/*
 * Fixes a skin's set-B measurements for SkinMetrics' defaults to rename. Its design is 4150 by
 * 3400, its base is 4045 by 3360, and its platter size is 3020. Because getRatio returns 0f,
 * SkinMetrics.getHeadshellAngle is 0f too.
 */
package ads.profile;

/**
 * Profile F.
 */
public final class TurntableProfile extends MediaUtils {

    /**
     * Every getter returns a constant. This is the only fixed profile whose ratio is 0f; the
     * others return 4f or 6f.
     */
    @Override
    public float getRatio() {
        return 0f;
    }

    @Override
    public float getRowHeight() {
        return 42.7f;
    }

    @Override
    public float getRowWidth() {
        return 51.5f;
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
        return	3020;
    }

    @Override
    public int getSecondaryHeight() {
        return 4045;
    }

    @Override
    public int getSecondaryWidth() {
        return 3360;
    }

    @Override
    public int getTertiaryWidth() {
        return 3538;
    }

    @Override
    public int getLimitWidth() {
        return 3095;
    }

    @Override
    public float getSlotWidth() {
        return 48.5f;
    }

    @Override
    public float getSlotHeight() {
        // SkinMetrics reads this value as getStartAngle and getSlotWidth as getEndAngle, giving
        // 26.9f to 48.5f. getRowHeight and getRowWidth give the single pair, 42.7f and 51.5f, the
        // largest of the profiles shown.
        return 26.9f;
    }

    /**
     * Matches getSlotWidth (48.5f).
     */
    @Override
    public float getTileWidth() {
        return 48.5f;
    }

    @Override
    public float getTileHeight() {
        return 32.7f;
    }

    @Override
    public int getSpacing() {
        return 226;
    }

    @Override
    public int getCapacity() {
        return	500;
    }

    @Override
    public int getSpanWidth() {
        return 3453;
    }

    @Override
    public int getSpanHeight() {
        return 547;
    }

    @Override
    public int getInsetA() {
        return 626;
    }

    @Override
    public int getExtentA() {
        return 742;
    }

    /**
     * 2200 here, against 2100 in ProfileB, ProfileD, ProfileE, ProfileG, ProfileH and ProfileI.
     */
    @Override
    public int getRadiusA() {
        // SkinMetrics.getArmLength reads this value, so the arm here is 100 design units longer
        // than in those profiles.
        return 2200;
    }

    @Override
    public int getOffsetA() {
        // getOffsetA is SkinMetrics.getTonearmPivotOffsetY, and getSpacing (226) gives the pivot
        // offset X.
        return 746;
    }

    @Override
    public int getInsetB() {
        return 256;
    }

    @Override
    public int getOffsetB() {
        return	632;
    }

    @Override
    public int getOffsetC() {
        return	200;
    }

    @Override
    public int getOffsetD() {
        return 1051;
    }

    @Override
    public int getOffsetE() {
        return 330;
    }

    @Override
    public int getIconResId() {
        return 2131231344;
    }

    @Override
    public int getMaxHeight() {
        return 4150;
    }

    @Override
    public int getPadding() {
        // getPadding and getMarginY (both 100) become SkinMetrics.getOffsetX and getOffsetY.
        return 100;
    }

    @Override
    public int getPaddingX() {
        return 3652;
    }

    @Override
    public float getScale() {
        return 0f;
    }

    @Override
    public int getMarginY() {
        return 100;
    }

    @Override
    public int getMarginX() {
        // getMarginX is getLiftHeight. getOffsetD (1051), getOffsetE (330) and getPaddingX (3652)
        // give the lift Y, width and X.
        return 460;
    }

    @Override
    public int getStepCount() {
        // SkinMetrics.getPlatterY reads this value (10), and getOffsetC (200) gives getPlatterX.
        return 10;
    }
}
