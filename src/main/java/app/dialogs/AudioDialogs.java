package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.syterel.vinylage.R;

import app.logging.ErrorLogger;
import app.prefs.PlayerSettings;
import app.ui.audio.EqualizerFragment;

/**
 * Opens the audio dialogs of the options menu.
 */
public final class AudioDialogs {
    private AudioDialogs() {
    }

    /** Shows the equalizer page in a dialog, in the theme's dialog style. */
    public static void showEqualizer(Context context, FragmentManager fragmentManager) {
        try {
            final EqualizerDialog dialog = new EqualizerDialog();
            final int style = PlayerSettings.getDialogTheme();
            if (style != 0) {
                dialog.setStyle(DialogFragment.STYLE_NORMAL, style);
            }
            dialog.show(fragmentManager, EqualizerDialog.class.getSimpleName());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** A dialog whose content is an EqualizerFragment. */
    public static final class EqualizerDialog extends DialogFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final FrameLayout frame = new FrameLayout(inflater.getContext());
            // A fixed id, so the restored EqualizerFragment finds its container again.
            frame.setId(R.id.content);
            return frame;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (savedInstanceState == null) {
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.content, new EqualizerFragment())
                        .commit();
            }
        }
    }
}
