package callbacks;

import androidx.media3.exoplayer.ExoPlayer;

import app.logging.ErrorLogger;

/**
 * A step run on the audio engine when a volume fade ends; {@code kind} selects what it does with
 * its argument:
 * <ul>
 * <li>2: the argument is the ExoPlayer that has faded out; it stops playing (playWhenReady
 * false), which completes a pause.</li>
 * </ul>
 */
public final class PlayerCallback implements Runnable {

    public final int kind;
    public final Object arg;

    public PlayerCallback(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void run() {
        try {
            switch (kind) {
                case 2:
                    ((ExoPlayer) arg).setPlayWhenReady(false);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
