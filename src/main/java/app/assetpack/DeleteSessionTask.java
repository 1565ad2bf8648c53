/*
 * Deletes a finished session's pack directories in compute and refuses sessions in any state other
 * than 4, 5 or 6. l forwards a string result with the stored id, and h reports a throwable.
 */
package app.assetpack;

import com.google.android.gms.internal.ads.EE;
import com.google.android.gms.internal.ads.wL;

import java.io.File;

import app.adruntime.AdRuntime;

public final class DeleteSessionTask implements LockedAction, wL {

  /**
   * This is a SessionStoreView when compute runs and an EE when l runs, depending on the caller.
   */
  public final Object target;

  public final int id;

  public DeleteSessionTask(int id, Object target) {
    this.target = target;
    this.id = id;
  }

  @Override
  public void l(Object obj) {
    int id = this.id;
    ((EE) this.target).b((String) obj, id);
  }

  @Override
  public void h(Throwable th) {
    // Failures go to the shared error reporter under a fixed tag.
    AdRuntime.instance.errorReporter.report("BufferingUrlPinger.attributionReportingManager", th);
  }

  @Override
  public Object compute() {
    SessionStoreView store = (SessionStoreView) this.target;
    int sessionId = this.id;
    SessionRecord sessionRecord = store.getSession(sessionId);
    SessionInfo sessionInfo = sessionRecord.details;
    int state = sessionInfo.state;
    // Only states 4, 5 and 6 count as terminal here; any other state, for example 2, throws with
    // the session id.
    if (state == 5 || state == 6 || state == 4) {
      PackFileManager packFileManager = store.fileManager;
      String packName = sessionInfo.packName;
      int versionCode = sessionRecord.versionCode;
      long packVersion = sessionInfo.packVersion;
      File primary = packFileManager.primaryDir(versionCode, packVersion, packName);
      if (primary.exists()) {
        PackFileManager.delete(primary);
      }
      // The secondary directory is removed only for states 5 and 6, so a session in state 4 loses
      // its primary directory but keeps the secondary one.
      int finalState = sessionInfo.state;
      if (finalState == 5 || finalState == 6) {
        File secondary = packFileManager.secondaryDir(versionCode, packVersion, packName);
        if (secondary.exists()) {
          PackFileManager.delete(secondary);
        }
      }
      return null;
    }
    throw new SessionStateException(String.format("Could not safely delete session %d because it is not in a terminal state.", Integer.valueOf(sessionId)), sessionId);
  }

}
