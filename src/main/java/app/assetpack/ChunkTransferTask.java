/*
 * Remote task that reports one transferred chunk to the pack service. execute packs the session
 * id, module name, slice id and chunk number into a Bundle. It sends that Bundle with the client's
 * pack name and version bundle over the client's main connection. The reply goes to a
 * ChunkCallback holding callback. A RemoteException is logged under "notifyChunkTransferred" and
 * fails callback with a RuntimeException wrapper.
 */
package app.assetpack;

import android.os.Bundle;
import android.os.RemoteException;

import playcore.PackService;
import playcore.RemoteTask;
import tasks.TaskCompletionSource;

public final class ChunkTransferTask extends RemoteTask {
  public final String moduleName;
  public final String sliceId;
  public final int sessionId;
  public final int chunkNumber;
  /**
   * Completed through the ChunkCallback reply or, on a RemoteException, failed here; it is
   * separate from the completer handed to the superclass.
   */
  public final TaskCompletionSource callback;
  public final PackServiceClient session;

  public ChunkTransferTask(PackServiceClient serviceClient, TaskCompletionSource completer, int sessionId, String moduleName, String sliceId, int chunkNumber, TaskCompletionSource callback) {
    super(completer);
    this.sessionId = sessionId;
    this.moduleName = moduleName;
    this.sliceId = sliceId;
    this.chunkNumber = chunkNumber;
    this.callback = callback;
    this.session = serviceClient;
  }

  @Override
  public final void execute() {
    PackServiceClient serviceClient = this.session;

    try {
      PackService service = serviceClient.connection.service;
      String packName = serviceClient.packName;
      int session_id = this.sessionId;
      String moduleName = this.moduleName;
      String sliceId = this.sliceId;
      int chunk_number = this.chunkNumber;

      Bundle bundle = new Bundle();
      bundle.putInt("session_id", session_id);
      bundle.putString("module_name", moduleName);
      bundle.putString("slice_id", sliceId);
      bundle.putInt("chunk_number", chunk_number);

      // Only RemoteException is caught, so any other exception thrown while building or sending
      // the call leaves execute.
      service.notifyChunkTransferred(packName, bundle, PackServiceClient.createVersionBundle(), new ChunkCallback(serviceClient, this.callback));
    } catch (RemoteException e) {
      PackServiceClient.logger.logError(e, "notifyChunkTransferred");
      this.callback.trySetException(new RuntimeException(e));
    }

  }
}
