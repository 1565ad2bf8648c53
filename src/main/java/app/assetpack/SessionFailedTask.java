/*
 * Remote task that reports a failed session. execute puts only the session id into a Bundle and
 * sends it with the pack name and version bundle over the main connection. A FailureCallback
 * holding callback handles the reply. A RemoteException is logged under "notifySessionFailed" and
 * fails callback with a RuntimeException wrapper; other exceptions are not caught.
 */
package app.assetpack;

import android.os.Bundle;
import android.os.RemoteException;

import playcore.PackService;
import playcore.RemoteTask;
import tasks.TaskCompletionSource;

public final class SessionFailedTask extends RemoteTask {
  public final int sessionId;
  public final TaskCompletionSource callback;
  public final PackServiceClient session;

  public SessionFailedTask(PackServiceClient serviceClient, TaskCompletionSource completer, int sessionId, TaskCompletionSource callback) {
    super(completer);
    this.sessionId = sessionId;
    this.callback = callback;
    this.session = serviceClient;
  }

  @Override
  public final void execute() {
    PackServiceClient serviceClient = this.session;

    try {
      PackService service = serviceClient.connection.service;
      String packName = serviceClient.packName;
      int sid = this.sessionId;

      Bundle extras = new Bundle();
      extras.putInt("session_id", sid);

      service.notifySessionFailed(packName, extras, PackServiceClient.createVersionBundle(), new FailureCallback(serviceClient, this.callback));
    } catch (RemoteException err) {
      PackServiceClient.logger.logError(err, "notifySessionFailed");
      this.callback.trySetException(new RuntimeException(err));
    }
  }
}
