/*
 * Keeps SessionRecords in a HashMap keyed by session id, next to the pack file manager, file
 * storage and progress tracker. getSession throws SessionStateException naming the id when no
 * record exists. runWithLock runs a LockedAction under a ReentrantLock, so the same thread can
 * nest calls.
 */
package app.assetpack;

import playcore.FileStorage;
import playcore.Logger;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class SessionStoreView {
  public static final Logger logger = new Logger("ExtractorSessionStoreView");
  public final HashMap sessionMap;
  public final FileStorage fileStorage;
  public final ReentrantLock lock;
  public final PackFileManager storage;
  public final ProgressTracker progressTracker;

  public SessionStoreView(PackFileManager packFileManager, FileStorage fileStorage, ProgressTracker progressTracker) {
    this.storage=packFileManager;
    this.fileStorage=fileStorage;
    this.progressTracker=progressTracker;

    this.sessionMap=new HashMap();
    this.lock=new ReentrantLock();
  }

  public final SessionRecord getSession(int sessionId) {
    // The int id is boxed to Integer for the lookup, and getSession itself does not take the lock.
    SessionRecord record = (SessionRecord)this.sessionMap.get(sessionId);
    if (record == null) {
      throw new SessionStateException(String.format("Could not find session %d while trying to get it", sessionId), sessionId);
    } else {
      return record;
    }
  }

  public final Object runWithLock(LockedAction action) {
    try {
      this.lock.lock();
      return action.compute();
    } finally {
      this.lock.unlock();
    }

  }
}
