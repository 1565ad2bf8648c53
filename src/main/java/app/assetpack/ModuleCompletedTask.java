/*
 * Remote task that tells the pack service a session's module is complete. execute sends the
 * session id and module name in a Bundle over the client's main connection, with the version
 * bundle. The ModuleCallback for the reply also gets the session id, module name and chunkCount,
 * which the request does not carry. A RemoteException is logged under "notifyModuleCompleted" and
 * fails callback with a RuntimeException wrapper.
 */
package app.assetpack;

import android.os.Bundle;
import android.os.RemoteException;

import playcore.PackService;
import playcore.RemoteTask;
import tasks.TaskCompletionSource;

public final class ModuleCompletedTask extends RemoteTask {
  public final int sessionId;
  public final String moduleName;
  public final TaskCompletionSource callback;
  public final int chunkCount;
  public final PackServiceClient session;

  public ModuleCompletedTask(PackServiceClient serviceClient, TaskCompletionSource completer, int sessionId, String moduleName, TaskCompletionSource callback, int chunkCount) {
    super(completer);
    this.sessionId = sessionId;
    this.moduleName = moduleName;
    this.callback = callback;
    this.chunkCount = chunkCount;
    this.session = serviceClient;
  }

  @Override
  public final void execute() {
    try {
      PackServiceClient serviceClient = this.session;
      PackService service = serviceClient.connection.service;
      String packName = serviceClient.packName;
      int session_id = this.sessionId;
      String module_name = this.moduleName;

      Bundle bundle = new Bundle();
      bundle.putInt("session_id", session_id);
      bundle.putString("module_name", module_name);

      service.notifyModuleCompleted(packName, bundle, PackServiceClient.createVersionBundle(), new ModuleCallback(this.session, this.callback, this.sessionId, this.moduleName, this.chunkCount));
    } catch (RemoteException e) {
      PackServiceClient.logger.logError(e, "notifyModuleCompleted");
      this.callback.trySetException(new RuntimeException(e));
    }

  }
}
