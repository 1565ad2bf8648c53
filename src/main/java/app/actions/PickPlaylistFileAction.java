/*
 * Lets the user choose one or more files through the system document chooser, started from the
 * current host Activity once the base class's execute lets perform run. A host that is null or not
 * an Activity means nothing is shown.
 */
package app.actions;

import app.assetpack.CommonUtils;

import app.logging.ErrorLogger;

import app.reel.PlaybackUtils;

import app.ui.ActivityHost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.FragmentManager;

public final class PickPlaylistFileAction extends Action {
    public static final String[] playlistMimeTypes = new String[]{
            "audio/x-mpegurl",
            "audio/mpegurl",
            "application/x-mpegurl",
            "application/mpegurl",
            "application/vnd.apple.mpegurl",
            "application/pls+xml",
            "audio/x-scpls",
            "application/xspf+xml",
            "video/x-ms-asf",
            "application/vnd.ms-asf"
    };


    public PickPlaylistFileAction(PlaybackUtils player) {
        super(player);
    }


    @Override
    public void perform(Context c, FragmentManager fm) {
        try {
            ActivityHost activity = CommonUtils.getServiceInstance();
            if (activity != null)
                if (activity instanceof Activity) performSelectaction((Activity) activity);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }


    private void performSelectaction(Activity activity) {

        // From API 29 on, the chooser uses ACTION_OPEN_DOCUMENT; older versions fall back to
        // ACTION_GET_CONTENT.
        Intent mediaChooser = new Intent(Build.VERSION.SDK_INT >= 29
                ? Intent.ACTION_OPEN_DOCUMENT
                : Intent.ACTION_GET_CONTENT);
        // CATEGORY_OPENABLE limits results to files that can be opened as streams, and
        // EXTRA_ALLOW_MULTIPLE lets several be selected at once.
        mediaChooser.addCategory(Intent.CATEGORY_OPENABLE);
        mediaChooser.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        mediaChooser.setType("*/*");

        // The picked files come back to that Activity's result callback under request code 3897.
        activity.startActivityForResult(mediaChooser, 3897);
    }


}
