package callbacks;

import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import playback.PlaybackController;

/**
 * Hears the result of a settings dialog, by kind. Kind 2 (the flags dialog): when a flag changed,
 * the library lists are refreshed, as the action sheet's own toggles do.
 */
public final class DialogResultHandler {
    public final int kind;

    public DialogResultHandler(int kind) {
        this.kind = kind;
    }

    public void onResult(boolean changed) {
        try {
            if (kind == 2 && changed) {
                final PlaybackController controller = ServiceLocator.get(PlaybackController.class);
                if (controller != null) {
                    controller.refresh(null);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
