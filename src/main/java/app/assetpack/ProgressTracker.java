/*
 * resetProgress, synchronized on the tracker, sets a pack's progress to 0.0 and adds the key if it
 * is absent.
 */
package app.assetpack;

import java.util.HashMap;

public final class ProgressTracker {
    public final HashMap<String, Double> progressByPack = new HashMap<>();

    public final synchronized void resetProgress(String pack) {
        progressByPack.put(pack, 0.0);
    }
}
