package widget;

/**
 * The home screen widget the manifest declares. Picks each widget's size mode from the width the
 * launcher reports, so that wide widgets also show the shuffle and repeat buttons.
 */
public class VinylWidget extends SizedVinylWidget {
    /**
     * Narrowest reported width, in dp, with room for the two extra buttons (five launcher cells).
     */
    private static final int LARGE_MIN_WIDTH = 320;

    @Override
    public Class<?> getWidgetClass() {
        return VinylWidget.class;
    }

    @Override
    public void applySize(int widgetId, int minWidth) {
        widgetModes.put(widgetId, minWidth >= LARGE_MIN_WIDTH ? WidgetMode.Large : WidgetMode.Normal);
    }
}
