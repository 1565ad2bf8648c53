/*
 * Final-field holder pairing a session id and module count with that session's SessionInfo
 * details.
 */
package app.assetpack;

public final class SessionRecord {
  public final int sessionId;
  public final int moduleCount;
  public final SessionInfo details;

  public SessionRecord(int sessionId, int moduleCount, SessionInfo details) {
    this.sessionId = sessionId;
    this.moduleCount = moduleCount;
    this.details = details;
  }
}
