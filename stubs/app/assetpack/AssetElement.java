package app.assetpack;

/**
 * Stand-in for the Play Core asset-pack element that PlaybackUtils.createInstance makes (Play Core
 * is not served by Maven Central). It carries nothing.
 */
public class AssetElement {
}
