package app.items;

import android.content.Context;
import android.graphics.Canvas;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.model.Track;
import app.render.Disposable;
import app.scene.ViewConfig;

/**
 * One share image of the playing track, width x height pixels. initPaints sets the sizes that
 * depend on the image size, applyTheme the theme's colours and images, draw paints it.
 */
public abstract class BaseItem implements Disposable {
    /** The image width that the design sizes are given for; scale is width over this. */
    public static final double DESIGN_WIDTH = 1000.0;

    public final ViewConfig viewConfig;
    public final WeakReference<Context> contextRef;
    public int width;
    public int height;
    public double scale;
    public double lineSpacing;
    public double padding;
    /** The track the image is about. */
    public Track track;
    /** Other tracks of the queue, for the items that show more than one cover. */
    public ArrayList<Track> tracks = new ArrayList<>();

    public BaseItem(ViewConfig viewConfig, int width, int height) {
        this.viewConfig = viewConfig;
        this.width = width;
        this.height = height;
        contextRef = new WeakReference<>(viewConfig != null ? viewConfig.context : null);
    }

    public abstract void draw(Context context, Canvas canvas);

    /** Sizes that follow from the image size. */
    public void initPaints(Context context) {
        scale = width / DESIGN_WIDTH;
        lineSpacing = 30 * scale;
        padding = 20 * scale;
    }

    /** Colours and images of the current theme; initPaints runs first. */
    public void applyTheme(Context context) {
    }

    /** Position of the item among the share images, lowest first. */
    public int getSortOrder() {
        return 0;
    }

    /** The item's name, as a picker shows it. */
    public String getName() {
        return "";
    }

    /** The line that names the track: "title - artist", or empty without a track. */
    public String getText() {
        if (track == null) {
            return "";
        }
        if (track.artist == null || track.artist.isEmpty()) {
            return track.title != null ? track.title : "";
        }
        return track.title != null ? track.title + " - " + track.artist : track.artist;
    }

    @Override
    public void dispose() {
        track = null;
        tracks = new ArrayList<>();
    }
}
