package app.media;

import android.content.Context;

import app.display.ColorScheme;
import app.display.Orientation;
import ui.meter.Renderer;

/**
 * Creates the VU meter renderer for an orientation and colour scheme (see
 * MediaUtils.createProcessor).
 */
public final class RendererFactory {
    private RendererFactory() {
    }

    public static Renderer createProcessor(Context context, Orientation orientation, ColorScheme scheme) {
        return MediaUtils.createProcessor(context, orientation, scheme);
    }
}
