/*
 * Single action that SessionStoreView.runWithLock runs while holding its lock.
 */
package app.assetpack;

public interface LockedAction {
  Object compute();
}
