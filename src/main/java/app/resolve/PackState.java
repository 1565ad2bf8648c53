package app.resolve;

/**
 * A downloadable vinyl pack whose provider component ComponentEnabler switches on or off.
 */
public interface PackState {
}
