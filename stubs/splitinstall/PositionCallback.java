package splitinstall;

import geom.Position;

/**
 * Stand-in for a minified library callback interface that MiscUtils implements (its library is
 * not served by Maven Central).
 */
public interface PositionCallback {
    void resetPosition(Position position, float x, float y);
}
