/*
 * One linear volume fade for ExoAudioPlayer. It runs as a main-thread step that reposts itself
 * until the duration has elapsed, then sets the exact target and runs the optional callback.
 */
package audio.player;

import callbacks.PlayerCallback;

public final class VolumeFadeTask implements Runnable {
    public final ExoAudioPlayer owner;
    public final long startTime;
    public final int durationMs;
    public final float targetVolume;
    public final PlayerCallback onComplete;
    public final float startVolume;

    public VolumeFadeTask(ExoAudioPlayer owner, long startTime, int durationMs, float targetVolume, PlayerCallback onComplete, float startVolume) {
        this.owner = owner;
        this.startTime = startTime;
        this.durationMs = durationMs;
        this.targetVolume = targetVolume;
        this.onComplete = onComplete;
        this.startVolume = startVolume;
    }

    @Override // java.lang.Runnable
    public final void run() {
        float elapsed = (System.nanoTime() - this.startTime) / 1000000.0F;
        // Example: from 1.0 to 0.0 over 180 ms, a step at 90 ms sets 0.5.
        float progress = elapsed / this.durationMs;
        if (progress >= 1.0F) {
            this.owner.applyVolume(this.targetVolume);
            // fadeTask is cleared before the callback, so setVolume and cancelPendingFade see no
            // running fade.
            this.owner.fadeTask = null;
            if (this.onComplete != null) {
                this.onComplete.run();
                return;
            }
            return;
        }
        this.owner.applyVolume(((this.targetVolume - this.startVolume) * progress) + this.startVolume);
        // This gives about 60 steps per second; cancelPendingFade removes this same runnable by
        // identity.
        this.owner.handler.postDelayed(this, 16L);
    }
}
