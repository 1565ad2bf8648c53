/*
 * Supplies a fixed set of layout constants through MediaUtils accessors, with the set picked by
 * the variant given at construction. Every accessor switches on that one final field: case 0
 * returns the first value and any other int, negatives included, falls to default. Nothing changes
 * after construction, so each instance always answers the same way. Several accessors return the
 * same number in both branches, so only some of the values actually differ between the two sets.
 */
package ads.profile;

/**
 * Profile whose values depend on the variant it is built with; 0 selects the first set.
 */
public final class SwitchableProfile extends MediaUtils {

    /**
     * Read by every accessor; being final, it fixes the answers for the life of the instance.
     */
    public final int variant;

    public SwitchableProfile(int variant) {
        this.variant = variant;
    }

    @Override
    public float getRatio() {
        // Both branches return 4.0, so the ratio is the same for every variant.
        switch (variant) {
            case 0:
                return 4.0f;

            default:
                return 4.0f;
        }
    }

    @Override
    public float getRowHeight() {
        // Variant 0 gives 42.7, one less than the 43.7 of other variants.
        switch (variant) {
            case 0:
                return 42.7f;

            default:
                return 43.7f;
        }
    }

    @Override
    public float getRowWidth() {
        // Here variant 0 is the larger: 52 against 51.
        switch (variant) {
            case 0:
                return 52f;

            default:
                return 51f;
        }
    }

    @Override
    public int getPrimaryWidth() {
        // 3300 for variant 0 versus 3600 otherwise.
        switch (variant) {
            case 0:
                return 3300;

            default:
                return 3600;
        }
    }

    @Override
    public int getMinHeight() {
        // Returns 1000 for every variant, far below getMaxHeight's 4200 or 4500.
        switch (variant) {
            case 0:
                return 1000;

            default:
                return 1000;
        }
    }

    @Override
    public int getPrimaryHeight() {
        switch (variant) {
            case 0:
                return 2980;

            default:
                return 2980;
        }
    }

    @Override
    public int getSecondaryHeight() {
        switch (variant) {
            case 0:
                return 4142;

            default:
                return 4377;
        }
    }

    @Override
    public int getSecondaryWidth() {
        // For variant 0 this matches getPrimaryWidth at 3300; other variants give 3578, short of
        // their 3600 primary width.
        switch (variant) {
            case 0:
                return 3300;

            default:
                return 3578;
        }
    }

    @Override
    public int getTertiaryWidth() {
        switch (variant) {
            case 0:
                return 3136;

            default:
                return 3751;
        }
    }

    @Override
    public int getLimitWidth() {
        // 2118 for variant 0 against 3472 otherwise, a difference of 1354.
        switch (variant) {
            case 0:
                return 2118;

            default:
                return 3472;
        }
    }

    @Override
    public float getSlotWidth() {
        // Returns exactly what getTileWidth returns for each variant.
        switch (variant) {
            case 0:
                return 49.3f;

            default:
                return 49f;
        }
    }

    @Override
    public float getSlotHeight() {
        switch (variant) {
            case 0:
                return 24.2f;

            default:
                return 29f;
        }
    }

    @Override
    public float getTileWidth() {
        switch (variant) {
            case 0:
                return 49.3f;

            default:
                return 49f;
        }
    }

    @Override
    public float getTileHeight() {
        // Taller than getSlotHeight in both sets: 31.5 versus 24.2 for variant 0, 35 versus 29
        // otherwise.
        switch (variant) {
            case 0:
                return 31.5f;

            default:
                return 35f;
        }
    }

    @Override
    public int getSpacing() {
        // 82 for variant 0 and 210 otherwise, about two and a half times larger.
        switch (variant) {
            case 0:
                return 82;

            default:
                return 210;
        }
    }

    @Override
    public int getCapacity() {
        // 500 in both branches.
        switch (variant) {
            case 0:
                return 500;

            default:
                return 500;
        }
    }

    @Override
    public int getSpanWidth() {
        // Variant 0 returns 0 here and in getSpanHeight, while other variants give a 3427 by 559
        // span.
        switch (variant) {
            case 0:
                return 0;

            default:
                return 3427;
        }
    }

    @Override
    public int getSpanHeight() {
        switch (variant) {
            case 0:
                return 0;

            default:
                return 559;
        }
    }

    @Override
    public int getInsetA() {
        // Of the lettered insets and offsets, variant 0 is nonzero only in getOffsetB.
        switch (variant) {
            case 0:
                return 0;

            default:
                return 812;
        }
    }

    @Override
    public int getExtentA() {
        switch (variant) {
            case 0:
                return 507;

            default:
                return 597;
        }
    }

    @Override
    public int getRadiusA() {
        switch (variant) {
            case 0:
                return 1500;

            default:
                return 2350;
        }
    }

    @Override
    public int getOffsetA() {
        switch (variant) {
            case 0:
                return 0;

            default:
                return 945;
        }
    }

    @Override
    public int getInsetB() {
        switch (variant) {
            case 0:
                return 0;

            default:
                return 491;
        }
    }

    @Override
    public int getOffsetB() {
        // The only case among these offsets where variant 0 exceeds the other set: 1080 against
        // 812.
        switch (variant) {
            case 0:
                return 1080;

            default:
                return 812;
        }
    }

    @Override
    public int getOffsetC() {
        switch (variant) {
            case 0:
                return 0;

            default:
                return 220;
        }
    }

    @Override
    public int getOffsetD() {
        // Returns 0 for every variant, as does getOffsetE.
        switch (variant) {
            case 0:
                return 0;

            default:
                return 0;
        }
    }

    @Override
    public int getOffsetE() {
        switch (variant) {
            case 0:
                return 0;

            default:
                return 0;
        }
    }

    @Override
    public int getIconResId() {
        // The two branches return different fixed integers, passed back unchanged to the caller.
        switch (variant) {
            case 0:
                return 2131231331;

            default:
                return 2131231383;
        }
    }

    @Override
    public int getMaxHeight() {
        switch (variant) {
            case 0:
                return 4200;

            default:
                return 4500;
        }
    }

    @Override
    public int getPaddingX() {
        // 0 for every variant, as is getMarginX.
        switch (variant) {
            case 0:
                return 0;

            default:
                return 0;
        }
    }

    @Override
    public int getPadding() {
        // Variant 0 gets 0 and every other variant 10.
        switch (variant) {
            case 0:
                return 0;

            default:
                return 10;
        }
    }

    @Override
    public float getScale() {
        // The int literals widen to float, so variant 0 yields 5.0 and others 0.0.
        switch (variant) {
            case 0:
                return 5;

            default:
                return 0;
        }
    }

    @Override
    public int getMarginY() {
        // 50 for variant 0, 60 otherwise.
        switch (variant) {
            case 0:
                return 50;

            default:
                return 60;
        }
    }

    @Override
    public int getMarginX() {
        switch (variant) {
            case 0:
                return 0;

            default:
                return 0;
        }
    }

    @Override
    public int getStepCount() {
        // 257 for variant 0 and 312 otherwise, a difference of 55.
        switch (variant) {
            case 0:
                return 257;

            default:
                return 312;
        }
    }
}
