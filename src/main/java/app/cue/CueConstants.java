/*
 * Exposes one shared EMPTY instance, an anonymous implementation holding a newly built g.
 */
package app.cue;

import Y0.g;

public interface CueConstants {
    CueConstants EMPTY = new CueConstants() {
        public final g emptyCues = new g();
    };
}
