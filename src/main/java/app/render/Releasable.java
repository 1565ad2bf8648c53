/*
 * Frees an implementer's resources through a single release call, with no arguments.
 */
package app.render;

public interface Releasable {
    void release();
}
