/*
 * Fixes a second set of constants for SetAProfile through final getters that return literals.
 * Several of them are zero (getGap, getMaxValue, getMinCount, getPeriod, getScale), so anything
 * using them as divisors, counts or scales meets the zero case with this profile.
 */
package ads.profile;

public final class ProfileBeta extends SetAProfile {

    @Override
    public final int getAlpha() {

        return 45;
    }

    @Override
    public final int getBottomMargin() {

        return 3550;
    }

    @Override
    public final int getCellCount() {

        return 4277;
    }

    @Override
    public final int getCenterX() {

        return 3697;
    }

    @Override
    public final int getCenterY() {

        return 1932;
    }

    @Override
    public final int getDelay() {

        return 2719;
    }

    @Override
    public final int getDepth() {

        return 170;
    }

    @Override
    public final int getDuration() {

        return 54;
    }

    @Override
    public final int getFrameCount() {

        return 3519;
    }

    @Override
    public final int getGap() {

        return 0;
    }

    @Override
    public final int getHeight() {

        return 710;
    }

    @Override
    public final int getIconRes() {

        // A raw integer resource id with no named reference, so it stays correct only while the
        // build assigns the same id.
        return 2131231355;
    }

    @Override
    public final int getIndex() {

        return 15;
    }

    @Override
    public final int getLeftMargin() {

        return 77;
    }

    @Override
    public final int getLimit() {

        return 500;
    }

    @Override
    public final int getMaxValue() {

        return 0;
    }

    @Override
    public final int getMinCount() {

        return 0;
    }

    @Override
    public final int getOffset() {

        return 121;
    }

    @Override
    public final int getPeriod() {

        return 0;
    }

    @Override
    public final int getRadius() {

        return 626;
    }

    @Override
    public final int getRightMargin() {

        return 862;
    }

    @Override
    public final float getRowHeight() {

        return 41.8f;
    }

    @Override
    public final float getRowWidth() {

        return 50.0f;
    }

    @Override
    public final float getScale() {

        // A zero scale here, compared with 14.0f in ProfileAlpha.
        return 0.0f;
    }

    @Override
    public final float getScaleFactor() {

        return 4.0f;
    }

    @Override
    public final int getSize() {

        return 4335;
    }

    @Override
    public final float getSlotHeight() {

        return 24.0f;
    }

    @Override
    public final int getSlotCount() {

        return 3230;
    }

    @Override
    public final int getSpacing() {

        return 3667;
    }

    @Override
    public final int getStrokeWidth() {

        return 1750;
    }

    @Override
    public final int getTopMargin() {

        return 1000;
    }

    @Override
    public final float getTileHeight() {

        return 31.3f;
    }

    @Override
    public final float getTileWidth() {

        return 47.5f;
    }

    @Override
    public final float getSlotWidth() {

        // Equals getTileWidth as a separate literal, so changing one leaves the other.
        return 47.5f;
    }

    @Override
    public final int getWidth() {

        return 201;
    }
}
