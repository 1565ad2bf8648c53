/*
 * Remote task that converts the packs map with PackServiceClient.toPacksBundle and sends it to
 * syncPacks with the client's pack name over the main connection. Unlike the other tasks, it sends
 * no version bundle. The reply goes to a PacksCallback holding callback. A RemoteException is
 * logged under "syncPacks" and passed to callback's b as a RuntimeException wrapper.
 */
package app.assetpack;

import android.os.RemoteException;

import playcore.RemoteTask;
import tasks.TaskCompletionSource;

import java.util.HashMap;

public final class SyncPacksTask extends RemoteTask {
  public final HashMap packs;
  public final TaskCompletionSource callback;
  public final PackServiceClient session;

  public SyncPacksTask(PackServiceClient serviceClient, TaskCompletionSource taskCompletionSource, HashMap hashMap, TaskCompletionSource aTaskCompletionSource) {
    super(taskCompletionSource);
    this.packs=hashMap;
    this.callback=aTaskCompletionSource;
    this.session=serviceClient;
  }

  @Override
  public final void execute() {
    TaskCompletionSource progressUpdater = this.callback;
    PackServiceClient service = this.session;

    try {
      service.connection.service.syncPacks(service.packName, PackServiceClient.toPacksBundle(this.packs), new PacksCallback(service, progressUpdater));
    } catch (RemoteException e) {
      PackServiceClient.logger.logError(e, "syncPacks");
      progressUpdater.b(new RuntimeException(e));
    }

  }
}
