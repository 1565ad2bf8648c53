package app.activity;

import app.logging.ErrorLogger;
import app.utils.ImportUtils;
import app.utils.UriImportTask;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

// imports the uri of VIEW intents
public abstract class ImportIntentActivity extends PermissionCheckActivity {

    // check intent to launch from an uri
    public final void handleViewIntent(Intent intent) {
        try {
            // Only VIEW actions, compared case-insensitively, start an import.
            if (intent != null && intent.getAction() != null && intent.getAction().equalsIgnoreCase(Intent.ACTION_VIEW)) {
                Uri uri = intent.getData();
                if (uri != null) {
                    // The application context keeps the worker from holding the activity.
                    Context ctx = getApplicationContext();

                    // unique name for the import
                    ImportUtils.setLoadingState(true);
                    // Two imports in the same millisecond get the same name.
                    String tag = "import_" + System.currentTimeMillis();
                    UriImportTask task = new UriImportTask(ctx, uri, tag);
                    new Thread(task).start();
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    // handle the launch intent only on a fresh start
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skipped on recreation so a restored activity does not import the same uri again.
        if (savedInstanceState == null) {
            handleViewIntent(getIntent());
        }
    }

    // handle intents delivered to the running activity
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent is not called, so getIntent still returns the launch intent.
        handleViewIntent(intent);
    }
}
