/*
 * Int arrays of attribute resource ids, grouped by the widget or style they belong to. When one of
 * these arrays is read with obtainStyledAttributes, each attribute's position in the array becomes
 * its index in the returned TypedArray. Inserting, removing or reordering an entry therefore
 * shifts the index of every later attribute for any code that reads by position.
 */
package ui.attr;

// Styleable attribute id arrays
public final class StyleableIds {

    /**
     * Eight entries, which gives TypedArray indices 0 to 7 in this order.
     */
    public static final int[] attrsTheme = {
            2130969039,
            2130969101,
            2130969414,
            2130969417,
            2130969422,
            2130969454,
            2130969840,
            2130970142,
    };
    public static final int[] attrsSlider = {
            2130969298,
            2130969299,
            2130969300,
            2130969302,
    };
    public static final int[] attrsTint = {
            2130969784,
            2130969785,
            2130969786,
            2130969787,
    };
    public static final int[] attrsShadow = {
            2130968856,
    };
    /**
     * Nine entries, indexed 0 to 8 in the listed order.
     */
    public static final int[] attrsSpinner = {
            2130969197,
            2130969198,
            2130969199,
            2130969200,
            2130969201,
            2130969202,
            2130969203,
            2130969204,
            2130969205,
    };
    public static final int[] attrsDivider = {
            2130969196,
    };
    /**
     * Unlike most arrays here, this one names its two attributes through R.attr fields,
     * barDuration at index 0 and barPosition at index 1.
     */
    public static final int[] attrsStroke = {
            com.syterel.vinylage.R.attr.barDuration,
            com.syterel.vinylage.R.attr.barPosition,
    };
    /**
     * Twenty-nine entries, so positional reads use indices 0 to 28.
     */
    public static final int[] attrsReel = {
            2130969752,
            2130969753,
            2130969754,
            2130969755,
            2130969756,
            2130969757,
            2130969758,
            2130969759,
            2130969760,
            2130969761,
            2130969762,
            2130969763,
            2130969764,
            2130969765,
            2130969766,
            2130969767,
            2130969768,
            2130969769,
            2130969770,
            2130969771,
            2130969772,
            2130969773,
            2130969774,
            2130969775,
            2130969776,
            2130969777,
            2130969778,
            2130969779,
            2130969780,
    };
    /**
     * Thirty entries, with indices 0 to 29 following the listed order.
     */
    public static final int[] attrsCommon = {
            16842804,
            16842970,
            16843039,
            16843087,
            16843088,
            16843296,
            16843364,
            2130968629,
            2130968630,
            2130968837,
            2130968844,
            2130968854,
            2130969004,
            2130969102,
            2130969190,
            2130969383,
            2130969387,
            2130969396,
            2130969423,
            2130969449,
            2130969501,
            2130969847,
            2130969848,
            2130969879,
            2130969880,
            2130969881,
            2130969980,
            2130969990,
            2130970211,
            2130970222,
    };
    /**
     * Six entries, indexed 0 to 5.
     */
    public static final int[] attrsDial = {
            2130969041,
            2130969042,
            2130969085,
            2130969145,
            2130969996,
            2130969998,
    };
    public static final int[] attrsLabel = {
            2130970030,
            2130970089,
            2130970091,
            2130970109,
    };
    /**
     * Six attributes named through R.attr fields. sliderLineColor is index 0, and sliderType is
     * index 5.
     */
    public static final int[] attrsPointer = {
            com.syterel.vinylage.R.attr.sliderLineColor,
            com.syterel.vinylage.R.attr.sliderActiveColor,
            com.syterel.vinylage.R.attr.sliderInactiveColor,
            com.syterel.vinylage.R.attr.sliderAccentColor,
            com.syterel.vinylage.R.attr.sliderLabel,
            com.syterel.vinylage.R.attr.sliderType,
    };
}
