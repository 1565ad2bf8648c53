/*
 * Remote task that sends a keepAlive call with the client's pack name and version bundle over
 * keepAliveConnection rather than the main connection. The reply goes to a KeepAliveCallback
 * holding callback. A RemoteException is logged under "keepAlive" and fails callback with a
 * RuntimeException wrapper.
 */
package app.assetpack;

import android.os.RemoteException;

import playcore.PackService;
import playcore.RemoteTask;
import tasks.TaskCompletionSource;

public final class KeepAliveTask extends RemoteTask {
  public final TaskCompletionSource callback;
  public final PackServiceClient session;

  public KeepAliveTask(PackServiceClient serviceClient, TaskCompletionSource completer, TaskCompletionSource callback) {
    super(completer);
    this.callback = callback;
    this.session = serviceClient;
  }

  @Override
  public final void execute() {
    PackServiceClient serviceClient = this.session;

    try {
      PackService service = serviceClient.keepAliveConnection.service;
      String packName = serviceClient.packName;

      service.keepAlive(packName, PackServiceClient.createVersionBundle(), new KeepAliveCallback(serviceClient, this.callback));
    } catch (RemoteException e) {
      PackServiceClient.logger.logError(e, "keepAlive");
      this.callback.trySetException(new RuntimeException(e));
    }

  }
}
