/*
 * Gives a Chip's view the outline of its ChipDrawable, so the view's shadow and clipping follow
 * the drawable's shape. While the chip has no drawable, the outline alpha is set to 0 instead.
 */
package app.ui.chip;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

public final class ChipOutlineProvider extends ViewOutlineProvider {
    public final Chip chip;

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }

    @Override 
    public final void getOutline(View view, Outline outline) {
        ChipDrawable state = this.chip.chipDrawable;
        
        if (state != null) {
            state.getOutline(outline);
        } else {
            outline.setAlpha(0.0f);
        }
    }
}
