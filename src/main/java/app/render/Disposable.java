package app.render;

/**
 * An object that holds views, bitmaps or listeners and releases them when its owner goes away.
 */
public interface Disposable {

    void dispose();
}
