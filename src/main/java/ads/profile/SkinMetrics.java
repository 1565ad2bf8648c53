package ads.profile;

/**
 * The measurements of a turntable skin, in design units, as the deck draws it. The profiles
 * implement one of two getter sets under minified names: set B (CdProfile to TapeDeckProfile and
 * SwitchableProfile) and set A (ProfileAlpha, ProfileBeta). Every getter of both sets is declared
 * here, giving 0 when a profile does not have it, and the names the deck uses (getStartAngle,
 * getPlatterSize...) read the set-B getters. The pairing is the one in names.md; the last ten
 * (offsets, platter position, pivot offsets and shadow) are the least certain.
 */
public interface SkinMetrics {
    // The seven float getters both sets share; MediaUtils declares them.
    float getTileWidth();

    float getTileHeight();

    float getSlotWidth();

    float getSlotHeight();

    float getRowWidth();

    float getRowHeight();

    float getScale();

    // Set B.
    default float getRatio() { return 0f; }

    default int getCapacity() { return 0; }

    default int getExtentA() { return 0; }

    default int getIconResId() { return 0; }

    default int getInsetA() { return 0; }

    default int getInsetB() { return 0; }

    default int getLimitWidth() { return 0; }

    default int getMarginX() { return 0; }

    default int getMarginY() { return 0; }

    default int getMaxHeight() { return 0; }

    default int getMinHeight() { return 0; }

    default int getOffsetA() { return 0; }

    default int getOffsetB() { return 0; }

    default int getOffsetC() { return 0; }

    default int getOffsetD() { return 0; }

    default int getOffsetE() { return 0; }

    default int getPadding() { return 0; }

    default int getPaddingX() { return 0; }

    default int getPrimaryHeight() { return 0; }

    default int getPrimaryWidth() { return 0; }

    default int getRadiusA() { return 0; }

    default int getSecondaryHeight() { return 0; }

    default int getSecondaryWidth() { return 0; }

    default int getSpacing() { return 0; }

    default int getSpanHeight() { return 0; }

    default int getSpanWidth() { return 0; }

    default int getStepCount() { return 0; }

    default int getTertiaryWidth() { return 0; }

    // Set A (getSpacing is shared with set B).
    default float getScaleFactor() { return 0f; }

    default int getAlpha() { return 0; }

    default int getBottomMargin() { return 0; }

    default int getCellCount() { return 0; }

    default int getCenterX() { return 0; }

    default int getCenterY() { return 0; }

    default int getDelay() { return 0; }

    default int getDepth() { return 0; }

    default int getDuration() { return 0; }

    default int getFrameCount() { return 0; }

    default int getGap() { return 0; }

    default int getHeight() { return 0; }

    default int getIconRes() { return 0; }

    default int getIndex() { return 0; }

    default int getLeftMargin() { return 0; }

    default int getLimit() { return 0; }

    default int getMaxValue() { return 0; }

    default int getMinCount() { return 0; }

    default int getOffset() { return 0; }

    default int getPeriod() { return 0; }

    default int getRadius() { return 0; }

    default int getRightMargin() { return 0; }

    default int getSize() { return 0; }

    default int getSlotCount() { return 0; }

    default int getStrokeWidth() { return 0; }

    default int getTopMargin() { return 0; }

    default int getWidth() { return 0; }

    // The names the deck reads, from the set-B getters.
    default float getStartAngle() { return getSlotHeight(); }

    default float getEndAngle() { return getSlotWidth(); }

    default float getMidStartAngle() { return getTileHeight(); }

    default float getMidEndAngle() { return getTileWidth(); }

    default float getSingleStartAngle() { return getRowHeight(); }

    default float getSingleEndAngle() { return getRowWidth(); }

    default float getRestAngle() { return getScale(); }

    default float getHeadshellAngle() { return getRatio(); }

    default int getTextureResId() { return getIconResId(); }

    default int getPlatterSize() { return getPrimaryHeight(); }

    default int getArmLength() { return getRadiusA(); }

    default int getHeadshellRadius() { return getCapacity(); }

    default int getTonearmBaseDiameter() { return getMinHeight(); }

    default int getTonearmPivotX() { return getTertiaryWidth(); }

    default int getTonearmPivotY() { return getOffsetB(); }

    default int getTonearmWidth() { return getExtentA(); }

    default int getTonearmHeight() { return getLimitWidth(); }

    default int getDesignWidth() { return getMaxHeight(); }

    default int getDesignHeight() { return getPrimaryWidth(); }

    default int getBaseWidth() { return getSecondaryHeight(); }

    default int getBaseHeight() { return getSecondaryWidth(); }

    default int getLiftX() { return getPaddingX(); }

    default int getLiftY() { return getOffsetD(); }

    default int getLiftWidth() { return getOffsetE(); }

    default int getLiftHeight() { return getMarginX(); }

    default int getOffsetX() { return getPadding(); }

    default int getOffsetY() { return getMarginY(); }

    default int getPlatterX() { return getOffsetC(); }

    default int getPlatterY() { return getStepCount(); }

    default int getTonearmPivotOffsetX() { return getSpacing(); }

    default int getTonearmPivotOffsetY() { return getOffsetA(); }

    default int getShadowX() { return getSpanWidth(); }

    default int getShadowY() { return getSpanHeight(); }

    default int getShadowWidth() { return getInsetA(); }

    default int getShadowHeight() { return getInsetB(); }
}
