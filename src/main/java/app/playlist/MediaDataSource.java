package app.playlist;

import app.render.Disposable;

/**
 * Base of every service kept in the ServiceLocator; AppUtil disposes each one on release.
 */
public interface MediaDataSource extends Disposable {
}
