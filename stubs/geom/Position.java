package geom;

/**
 * Stand-in for the minified library type that MiscUtils.resetPosition takes (its library is not
 * served by Maven Central). It carries nothing.
 */
public class Position {
}
