package app.activity;

import app.dialogs.PrivacyPolicyDialog;
import app.logging.ErrorLogger;
import app.playback.NowPlaying;
import app.locator.ServiceLocator;

import com.syterel.vinylage.Activities.ShowcaseActivity;

import java.util.TimerTask;

public final class PrivacyDialogTask extends TimerTask {
    public final ShowcaseActivity activity;

    public PrivacyDialogTask(ShowcaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final int id = PromptActivity.DEFAULT_ID;
        ShowcaseActivity activity = this.activity;

        // privacy policy dialog
        try {
            // ShowcaseActivity posts this task on its main-thread Handler.
            PrivacyPolicyDialog dialog = new PrivacyPolicyDialog();

            // dialog style
            NowPlaying playerListener = (NowPlaying) ServiceLocator.getService(NowPlaying.class);
            // The style is set only when a NowPlaying service is registered.
            if (playerListener != null) {
                dialog.setDialogStyle(playerListener.getDialogStyle());
            }

            // listeners
            dialog.dismissListener = new AgreementAcceptedListener();
            dialog.declineListener = new AgreementDeclinedListener(activity);

            // open privacy dialog
            dialog.show(activity.getSupportFragmentManager(), "Privacy Policy Agreement");

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
