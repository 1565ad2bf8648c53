/*
 * Fixes one set of layout and timing constants for SetAProfile. Each final getter returns a
 * literal with no state or computation, so changing the profile means editing these numbers.
 */
package ads.profile;

public final class ProfileAlpha extends SetAProfile {

    @Override
    public final int getAlpha() {

        return 77;
    }

    @Override
    public final int getBottomMargin() {

        return 4188;
    }

    @Override
    public final int getCellCount() {

        return 5423;
    }

    @Override
    public final int getCenterX() {

        return 4123;
    }

    @Override
    public final int getCenterY() {

        return 289;
    }

    @Override
    public final int getDelay() {

        return 3500;
    }

    @Override
    public final int getDepth() {

        return 987;
    }

    @Override
    public final int getDuration() {

        return 790;
    }

    @Override
    public final int getFrameCount() {

        // Same value as getBottomMargin, but each getter has its own literal, so editing one does
        // not change the other.
        return 4188;
    }

    @Override
    public final int getGap() {

        return 1172;
    }

    @Override
    public final int getHeight() {

        return 977;
    }

    @Override
    public final int getIconRes() {

        // A raw integer resource id with no named reference, so it stays correct only while the
        // build assigns the same id.
        return 2131231365;
    }

    @Override
    public final int getIndex() {

        // Index 0 here; ProfileBeta returns 15.
        return 0;
    }

    @Override
    public final int getLeftMargin() {

        return 1353;
    }

    @Override
    public final int getLimit() {

        return 600;
    }

    @Override
    public final int getMaxValue() {

        return 540;
    }

    @Override
    public final int getMinCount() {

        return 3890;
    }

    @Override
    public final int getOffset() {

        return 698;
    }

    @Override
    public final int getPeriod() {

        return 340;
    }

    @Override
    public final int getRadius() {

        return 669;
    }

    @Override
    public final int getRightMargin() {

        return 1026;
    }

    @Override
    public final float getRowHeight() {

        return 44.6f;
    }

    @Override
    public final float getRowWidth() {

        return 51.0f;
    }

    @Override
    public final float getScale() {

        // Nonzero here, whereas ProfileBeta returns 0.0f.
        return 14.0f;
    }

    @Override
    public final float getScaleFactor() {

        return 4.0f;
    }

    @Override
    public final int getSize() {

        return 5500;
    }

    @Override
    public final float getSlotHeight() {

        return 31.5f;
    }

    @Override
    public final int getSlotCount() {

        return 3020;
    }

    @Override
    public final int getSpacing() {

        return 4796;
    }

    @Override
    public final int getStrokeWidth() {

        return 2300;
    }

    @Override
    public final int getTopMargin() {

        return 1000;
    }

    @Override
    public final float getTileHeight() {

        return 36.5f;
    }

    @Override
    public final float getTileWidth() {

        return 48.9f;
    }

    @Override
    public final float getSlotWidth() {

        // Equals getTileWidth as a separate literal; keep the two in step if slots should match
        // tiles.
        return 48.9f;
    }

    @Override
    public final int getWidth() {

        return 397;
    }
}
