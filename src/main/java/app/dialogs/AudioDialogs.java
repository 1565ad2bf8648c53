/*
 * Opens the equalizer dialog from the options menu and handles its preset buttons. showEqualizer
 * builds an EqualizerDialog, whose view is a frame for an EqualizerFragment page above a row of
 * Save preset and Presets buttons. Saving asks for a name through InputDialog and stores the
 * preset with UserEqPresets; Presets lists the stored ones in an AlertDialog where Apply applies
 * the chosen preset and refreshes the page, and Delete removes it.
 */
package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.app.AlertDialog;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.syterel.vinylage.R;

import app.logging.ErrorLogger;
import app.playlist.InputDialog;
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
        // Any exception while building or showing the dialog, such as show being called after the
        // activity saved its state, is logged, and no dialog appears.
        try {
            final EqualizerDialog dialog = new EqualizerDialog();
            // A style of 0 keeps the DialogFragment's default style.
            final int style = PlayerSettings.getDialogTheme();
            if (style != 0) {
                dialog.setStyle(DialogFragment.STYLE_NORMAL, style);
            }
            dialog.show(fragmentManager, EqualizerDialog.class.getSimpleName());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * A dialog whose content is an EqualizerFragment, with the user's presets below it: "Save
     * preset" asks a name and saves the current bands; "Presets" lists the saved ones to apply or
     * delete (UserEqPresets).
     */
    public static final class EqualizerDialog extends DialogFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final Context context = inflater.getContext();
            final LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            final FrameLayout frame = new FrameLayout(context);
            // A fixed id, so the restored EqualizerFragment finds its container again.
            frame.setId(R.id.content);
            // Height 0 with weight 1 lets the equalizer frame take all height left over after the
            // button row.
            root.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            final LinearLayout buttons = new LinearLayout(context);
            addButton(buttons, R.string.eq_preset_save, view -> askPresetName());
            addButton(buttons, R.string.eq_presets, view -> showPresets());
            root.addView(buttons);
            return root;
        }

        private static void addButton(LinearLayout row, int text, View.OnClickListener listener) {
            final Button button = new Button(row.getContext());
            button.setText(text);
            button.setOnClickListener(listener);
            // Each button gets width 0 and weight 1, so the two share the row equally.
            row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Only on first creation; after recreation the child fragment manager restores the
            // page itself, and replacing it would discard the restored one.
            if (savedInstanceState == null) {
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.content, new EqualizerFragment())
                        .commit();
            }
        }

        public void askPresetName() {
            final InputDialog input = InputDialog.newInstance(R.string.eq_preset_save, R.string.eq_preset_name,
                    R.attr.pickerDialogIcon, "");
            // The listener keeps the application context, not the dialog's, so it holds no
            // reference to the activity.
            final Context context = requireContext().getApplicationContext();
            input.inputListener = name -> UserEqPresets.save(context, name);
            // Shown through the parent manager, the name dialog stands beside this dialog rather
            // than as its child.
            input.show(getParentFragmentManager(), "saveEqPreset");
        }

        public void showPresets() {
            final Context context = requireContext();
            final ArrayList<UserEqPresets.Preset> presets = UserEqPresets.load(context);
            final String[] names = new String[presets.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = presets.get(i).name;
            }
            // The array lets the choice listener record the picked index; -1 means nothing picked,
            // so Apply and Delete do nothing until a row is chosen.
            final int[] chosen = {-1};
            new AlertDialog.Builder(context)
                    .setTitle(R.string.eq_presets)
                    .setSingleChoiceItems(names, -1, (dialog, which) -> chosen[0] = which)
                    .setPositiveButton(R.string.eq_preset_apply, (dialog, which) -> {
                        if (chosen[0] >= 0) {
                            UserEqPresets.apply(presets.get(chosen[0]));
                            refreshPage();
                        }
                    })
                    .setNeutralButton(R.string.eq_preset_delete, (dialog, which) -> {
                        if (chosen[0] >= 0) {
                            // The list on screen is not rebuilt here; the deletion shows the next
                            // time Presets loads the presets again.
                            UserEqPresets.delete(context, presets.get(chosen[0]));
                        }
                    })
                    .setNegativeButton(R.string.button_cancel, null)
                    .show();
        }

        /** The page shows the applied bands and bass boost. */
        private void refreshPage() {
            final Fragment page = getChildFragmentManager().findFragmentById(R.id.content);
            // instanceof also rejects null, so nothing happens when the container holds no page.
            if (page instanceof EqualizerFragment) {
                ((EqualizerFragment) page).refresh(false);
                ((EqualizerFragment) page).onSession();
            }
        }
    }
}
