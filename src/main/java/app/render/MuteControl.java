/*
 * Sets and reports a muted flag through one setter and one getter.
 */
package app.render;

public interface MuteControl {
    void setMuted(boolean muted);
    boolean isMuted();
}
