/*
 * Runnable that the tooltip posts with a delay. When it runs, it closes the tooltip unless its
 * item is highlighted, and it logs any exception instead of throwing it.
 */
package app.tooltip;

import app.logging.ErrorLogger;

public final class DismissTask implements Runnable {

    public final TooltipPopup tooltip;


    public DismissTask(final TooltipPopup tooltip) {
        this.tooltip = tooltip;
    }


    @Override
    public final void run() {

        try {
            if (!tooltip.content.highlighted) {
                tooltip.dismiss();
                return;
            }
        } catch (Exception error) {
            ErrorLogger.logError(error);
        }

    }
}
