/*
 * Remote task that asks the pack service to cancel downloads for a list of pack names and reports
 * the outcome through a TaskHandle.
 */
package app.assetpack;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import app.core.RemoteTask;
import app.tasks.TaskHandle;

public final class CancelDownloadsTask extends RemoteTask {

    public final List packNames;

    public final TaskHandle task;

    public final PackServiceClient client;

    public CancelDownloadsTask(PackServiceClient client, TaskHandle outerTask, List list, TaskHandle task) {
        super(outerTask);
        this.packNames = list;
        this.task = task;
        this.client = client;
    }

    @Override
    public final void execute() {
        PackServiceClient client = this.client;
        // One Bundle per name, under the key "module_name", in the list's order.
        ArrayList arrayList = new ArrayList(this.packNames.size());
        for (String str : (List<String>) this.packNames) {
            Bundle bundle = new Bundle();
            bundle.putString("module_name", str);
            arrayList.add(bundle);
        }
        try {
            // The listener completes task. A RemoteException instead logs the names and fails task
            // with a wrapping RuntimeException.
            client.connection.service.cancelDownloads(client.packageName, arrayList, PackServiceClient.defaultOptions(), new InstallStateListener(client, this.task));
        } catch (RemoteException e) {
            PackServiceClient.logger.error(e, "cancelDownloads(%s)", this.packNames);
            this.task.trySetException(new RuntimeException(e));
        }
    }
}
