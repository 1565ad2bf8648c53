/*
 * Draws a sleeve and its shadow for the current track on a BaseItem canvas, forwarding each
 * lifecycle call to both layers. The layers are assigned from outside and must be set before any
 * method runs; initPaints places them as fractions of the item size.
 */
package app.turntable;

import app.layer.ShadowLayer;
import app.layer.SleeveLayer;
import app.model.Track;
import app.scene.ViewConfig;
import app.items.BaseItem;

import android.content.Context;
import android.graphics.Canvas;

public final class TurntableCoverStack extends BaseItem {
    public SleeveLayer sleeveLayer;
    public ShadowLayer shadowLayer;

    public TurntableCoverStack(ViewConfig viewConfig, int width, int height) {
        super(viewConfig, width, height);
    }

    @Override
    public final void draw(Context context, Canvas canvas) {
        Track track = this.track;

        // The sleeve is drawn first so the shadow paints over it.
        sleeveLayer.draw(context, canvas, track);
        shadowLayer.draw(context, canvas, track);
    }

    @Override
    public final void dispose() {
        sleeveLayer.dispose();
        shadowLayer.dispose();

        // The layers are released before the base item's own dispose.
        super.dispose();
    }

    @Override
    public final void applyTheme(Context context) {
        super.applyTheme(context);

        sleeveLayer.applyTheme(context);
        shadowLayer.applyTheme(context);
    }

    @Override
    public final void initPaints(Context context) {
        super.initPaints(context);

        sleeveLayer.setBounds(0.05, 0.1, 0.33667, 0.43333);

        shadowLayer.setBounds(0.15, 0.3, 0.33, 0.36667);
    }
}
