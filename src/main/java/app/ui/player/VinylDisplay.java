/*
 * Extends ScreenBase with three setters that pass a screen a PresetItem, a DrawListener and a
 * Sleeve.
 */
package app.ui.player;

import app.screen.ScreenBase;

import app.vinyl.PresetItem;
import app.vinyl.DrawListener;
import app.vinyl.Sleeve;

public interface VinylDisplay extends ScreenBase {
    void setVinylAlbumInfo(PresetItem paramFreshPreset);

    void setVinylDiscInfo(DrawListener paramMainThread);

    void setVinylLabelInfo(Sleeve paramSpeedActor);
}
