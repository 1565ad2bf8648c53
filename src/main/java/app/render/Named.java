/*
 * Exposes a single name string through one getter for implementers.
 */
package app.render;

public interface Named {
    String getName();
}
