package app.scene;

import android.content.Context;

/**
 * What a share image is drawn with: the context to take resources from and the chosen share
 * theme ("ImpressionTheme", -1 when never set).
 */
public class ViewConfig {
    public final Context context;
    public final int theme;

    public ViewConfig(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }
}
