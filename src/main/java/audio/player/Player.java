/*
 * Declares the callback through which a player engine reports readiness.
 */
package audio.player;

public interface Player {
    interface OnPreparedListener {
        void onPrepared(Player player);
    }
}
