/*
 * Lays out only its first child, centred, and measures itself from that child when it exists and
 * is not GONE. Without such a child, onMeasure falls back to the current ad size, converting a dp
 * width to pixels or using the display width. Both paths finish by applying the suggested minimum
 * and the parent's measure spec.
 */
package ads.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ads.AdDimensions;
import ads.AdEventListener;

import adsclient.AdsSettings;

import adsutil.AdLog;
import adsutil.AdSizeUtils;

/**
 * Ad View.
 */
public final class AdView extends ViewGroup {

    public AdDimensions getAdSize() {
        throw new NullPointerException();
    }

    public void setAdSize(AdDimensions adSize) {
        throw new NullPointerException();
    }

    public AdEventListener getAdListener() {
        throw new NullPointerException();
    }

    public void setAdListener(AdEventListener adListener) {
        throw new NullPointerException();
    }

    public String getAdUnitId() {
        throw new NullPointerException();
    }

    public void setAdUnitId(String adUnitId) {
        throw new NullPointerException();
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only r - l and b - t matter, since child coordinates are relative to this view: a
        // 320-wide view and 300-wide child give x = (320 - 300) / 2 = 10. A child larger than the
        // view gets a negative offset and overflows both sides.
        View child = getChildAt(0);
        if (child != null && child.getVisibility() != GONE) {
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int x = (r - l - w) / 2;
            int y = (b - t - h) / 2;
            child.layout(x, y, x + w, y + h);
        }
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {

        int w = 0;
        int h = 0;

        // Get a reference to our child view.
        final View child = getChildAt(0);
        if (child != null && child.getVisibility() != GONE) {

            // Measure the child.
            measureChild(child, widthSpec, heightSpec);
            w = child.getMeasuredWidth();
            h = child.getMeasuredHeight();
        } else {

            // Default to the size of the current ad.
            AdDimensions adSize = null;
            // A NullPointerException here is logged and the size stays 0, later raised to the
            // suggested minimum.
            try {
                adSize = getAdSize();
            } catch (NullPointerException exception) {
                AdLog.e("Unable to retrieve ad size.", exception);
            }
            if (adSize != null) {
                Context context = getContext();
                int width = adSize.width;
                // A width of -3 measures as -1; a width of -1 fills the display width.
                if (width != -3) {
                    if (width != -1) {
                        AdSizeUtils sizeUtils = AdsSettings.instance.sizeUtils;
                        w = AdSizeUtils.dpToPixels(context, width);
                    } else {
                        w = context.getResources().getDisplayMetrics().widthPixels;
                    }
                } else {
                    w = -1;
                }
                h = adSize.getHeightInPixels(context);
            }
        }

        // A -1 width from the -3 case becomes the suggested minimum here, which is 0 when neither
        // a minimum nor a background is set. resolveSize then uses the spec size for EXACTLY, caps
        // at it for AT_MOST, and keeps the value for UNSPECIFIED.
        w = Math.max(w, getSuggestedMinimumWidth());
        h = Math.max(h, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(w, widthSpec), resolveSize(h, heightSpec));
    }

    protected AdView() {
        super(null);
    }
}
