/*
 * Abstract view pairing the AssetPackState of each pack, keyed by name, with a total byte count.
 */
package app.assetpack;

import com.google.android.play.core.assetpacks.AssetPackState;

import java.util.Map;

public abstract class PackStatesSnapshot {

    public abstract Map<String, AssetPackState> getPackStates();

    public abstract long getTotalBytes();


}
