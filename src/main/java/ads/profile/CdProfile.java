/*
 * Fixes another skin's set-B measurements for SkinMetrics' defaults to rename. Its arm length
 * (getRadiusA, 2100) and headshell radius (getCapacity, 500) match most of the other profiles. Its
 * platter size (getPrimaryHeight, 2980) and its design of 4750 by 3950 (getMaxHeight by
 * getPrimaryWidth) are its own.
 */
package ads.profile;

/**
 * Profile B.
 */
public final class CdProfile extends MediaUtils {

    /**
     * Every getter returns a constant, so instances hold no state and any two are interchangeable.
     * Unlike SwitchableProfile, nothing is chosen at runtime.
     */
    @Override
    public float getRatio() {
        return 4f;
    }

    @Override
    public float getRowHeight() {
        return 31f;
    }

    @Override
    public float getRowWidth() {
        return 39f;
    }

    @Override
    public int getPrimaryWidth() {
        return 3950;
    }

    @Override
    public int getMinHeight() {
        return 1000;
    }

    @Override
    public int getPrimaryHeight() {
        return 2980;
    }

    @Override
    public int getSecondaryHeight() {
        return 4695;
    }

    @Override
    public int getSecondaryWidth() {
        return 3879;
    }

    @Override
    public int getTertiaryWidth() {
        return 3839;
    }

    @Override
    public int getLimitWidth() {
        // SkinMetrics.getTonearmHeight reads this value, and getExtentA (655) gives
        // getTonearmWidth.
        return 3146;
    }

    @Override
    public float getSlotWidth() {
        return 36.9f;
    }

    @Override
    public float getSlotHeight() {
        // SkinMetrics.getStartAngle reads this value, so this profile starts at 15f and ends at
        // getSlotWidth's 36.9f. At 15f it has the lowest slot height of the profiles shown.
        return 15f;
    }

    /**
     * Matches getSlotWidth (36.9f); the tile height is the larger of the two (21f against 15f).
     */
    @Override
    public float getTileWidth() {
        return 36.9f;
    }

    @Override
    public float getTileHeight() {
        return 21f;
    }

    @Override
    public int getSpacing() {
        return 190;
    }

    @Override
    public int getCapacity() {
        return 500;
    }

    @Override
    public int getSpanWidth() {
        // getSpanWidth and getSpanHeight (3746 and 1474) are what SkinMetrics.getShadowX and
        // getShadowY return.
        return 3746;
    }

    @Override
    public int getSpanHeight() {
        return 1474;
    }

    @Override
    public int getInsetA() {
        return 551;
    }

    @Override
    public int getExtentA() {
        return 655;
    }

    @Override
    public int getRadiusA() {
        return 2100;
    }

    @Override
    public int getOffsetA() {
        return 94;
    }

    @Override
    public int getInsetB() {
        return 219;
    }

    @Override
    public int getOffsetB() {
        return 803;
    }

    @Override
    public int getOffsetC() {
        return 721;
    }

    @Override
    public int getOffsetD() {
        return 1211;
    }

    @Override
    public int getOffsetE() {
        return 340;
    }

    @Override
    public int getIconResId() {
        return 2131231336;
    }

    @Override
    public int getMaxHeight() {
        return 4750;
    }

    @Override
    public int getPadding() {
        return 50;
    }

    @Override
    public int getPaddingX() {
        return 3920;
    }

    /**
     * Returns 0f, like ProfileE, ProfileF, ProfileH and ProfileI; ProfileD and ProfileG return 2f.
     */
    @Override
    public float getScale() {
        return 0f;
    }

    @Override
    public int getMarginY() {
        // Together with getPadding (50), this gives SkinMetrics.getOffsetX and getOffsetY values
        // of 50 and 60.
        return 60;
    }

    @Override
    public int getMarginX() {
        return 540;
    }

    @Override
    public int getStepCount() {
        // SkinMetrics.getPlatterY reads this value, so the platter Y is 624, and getOffsetC's 721
        // is getPlatterX.
        return 624;
    }
}
