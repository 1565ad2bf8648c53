/*
 * Asks for a playlist name and hands the trimmed text to a TrackListFragment. newInstance packs
 * the title, message, initial value and header icon into arguments, which onCreateView applies to
 * the views. The main save button calls saveAsPlaylist on confirmCallback's target. The second
 * save button stores a pending SAVE action on secondaryCallback's target and launches its
 * saveLauncher with a playlist file name, and dismissal can schedule a task on dismissCallback's
 * target. The context is held only weakly, from onAttach, for the toast and keyboard calls.
 */
package app.playlist;

import app.core.ReferenceUtils;
import app.reel.PlaybackUtils;
import app.util.AppUtil;
import app.util.FragmentCallback;
import actions.PlaylistAction;
import library.FragmentTask;
import library.TrackListFragment;
import app.playback.NowPlaying;
import app.playlist.PlaylistActions;
import app.locator.ServiceLocator;
import ads.profile.MediaUtils;
import app.logging.ErrorLogger;
import graphics.BitmapRecycler;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * A text input dialog for naming a playlist. It offers two save paths and a cancel, and each path
 * goes through hideKeyboard and dismiss.
 */
public class InputDialogFragment extends androidx.fragment.app.DialogFragment implements View.OnClickListener {
    public View rootView;
    public EditText inputField;
    public Button confirmButton;
    public Button cancelButton;
    public TextView titleView;
    public TextView messageView;
    /**
     * All three callbacks are optional; each target must be a TrackListFragment, because onClick
     * and onDismiss cast it.
     */
    public FragmentCallback confirmCallback;
    public FragmentCallback secondaryCallback;
    public FragmentCallback dismissCallback;
    /**
     * Set in onAttach; getInputText and hideKeyboard skip their context work before attach or once
     * it is cleared.
     */
    public WeakReference<Context> contextRef;

    public static InputDialogFragment newInstance(String originalValue) {
        InputDialogFragment dialog = new InputDialogFragment();
        // If no NowPlaying service is registered the dialog keeps the default style.
        NowPlaying playerService = (NowPlaying) ServiceLocator.get(NowPlaying.class);
        if (playerService != null) {
            dialog.setStyle(STYLE_NORMAL, playerService.getDialogStyle());
        }

        Bundle args = new Bundle();
        args.putInt("title", R.string.menu_item_save);
        args.putInt("message", R.string.playlist_name_dialog_text);
        // A null value leaves the field empty and skips the cursor placement in onCreateView.
        args.putString("value", originalValue);
        args.putInt("header_icon", R.attr.menuIconEdit);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Returns the trimmed text, or null after a short toast when the input is blank. Example: "
     * Road Trip " gives "Road Trip", while "   " gives null and the dialog stays open because
     * onClick closes only on non-null text.
     */
    public final String getInputText() {
        final String text = inputField.getText().toString();
        if (text.trim().isEmpty()) {
            Context context = (Context) ReferenceUtils.get(contextRef);
            if (context != null) {
                Toast.makeText(context, getResources().getString(R.string.required_field_empty_msg), Toast.LENGTH_SHORT).show();
            }

            return null;
        }

        return text.trim();
    }

    public final void hideKeyboard() {
        try {
            Context context = (Context) ReferenceUtils.get(contextRef);
            if (context != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses the dialog window's token; HIDE_NOT_ALWAYS hides the keyboard unless it was
                // shown with SHOW_FORCED. A missing dialog throws and is only logged.
                imm.hideSoftInputFromWindow(getDialog().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public final void onClick(View v) {
        try {
            if (v.getId() == R.id.menu_item_save) {
                String text = getInputText();

                // Blank input keeps the dialog open; getInputText has already shown the toast.
                if (text != null) {
                    if (confirmCallback != null) {
                        ((TrackListFragment) confirmCallback.target).saveAsPlaylist(text);
                    }

                    hideKeyboard();
                    dismiss();
                }

            } else if (v.getId() == R.id.playlist_save_button) {
                String text = getInputText();

                if (text != null) {
                    if (secondaryCallback != null) {
                        // A target that is not a TrackListFragment throws here, the outer catch
                        // logs it and the dialog stays open.
                        final TrackListFragment target = (TrackListFragment) secondaryCallback.target;
                        final PlaylistAction action = PlaylistAction.SAVE;
                        try {
                            // pendingAction is assigned before the launch; a launch failure is
                            // logged and the dialog still closes.
                            target.pendingAction = action;
                            target.saveLauncher.launch(PlaybackUtils.toPlaylistFileName(text));
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                        }
                    }

                    hideKeyboard();
                    dismiss();
                }
            } else if (v.getId() == R.id.cancel_button) {
                hideKeyboard();
                dismiss();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (dismissCallback != null) {
            final TrackListFragment target = (TrackListFragment) dismissCallback.target;
            try {
                // Runs FragmentTask on the target 250 ms after dismissal, on the looper of the
                // thread calling onDismiss.
                new Handler().postDelayed(new FragmentTask(0, target), 250L);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }

        MediaUtils.disposeCachedViews();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        try {
            contextRef = new WeakReference<>(context);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; a missing view below is logged and leaves the later listeners
        // unset.
        rootView = inflater.inflate(R.layout.playlist_save_layout, null);

        try {
            titleView = rootView.findViewById(R.id.dialog_title);
            messageView = rootView.findViewById(R.id.dialog_message);
            inputField = rootView.findViewById(R.id.edit_text);

            confirmButton = rootView.findViewById(R.id.menu_item_save);
            confirmButton.setOnClickListener(this);

            cancelButton = rootView.findViewById(R.id.cancel_button);
            cancelButton.setOnClickListener(this);

            final Button saveButton = rootView.findViewById(R.id.playlist_save_button);
            saveButton.setOnClickListener(this);
            saveButton.setBackgroundResource(R.drawable.dark_button_selector_flat);

            AppUtil.updateButtonBackgrounds(cancelButton, confirmButton);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        final Bundle args = getArguments();
        if (args != null) {
            // Each key uses -1 for absent, so an omitted title or message keeps the layout's text.
            int stringResId = args.getInt("title", -1);
            if (stringResId != -1) {
                titleView.setText(getResources().getString(stringResId));
            }

            stringResId = args.getInt("message", -1);
            if (stringResId != -1) {
                messageView.setText(getResources().getString(stringResId));
            }

            String value = args.getString("value");
            inputField.setText(value);
            if (value != null) {
                // Puts the cursor after the existing name, e.g. after the ninth character for
                // "Road Trip".
                inputField.setSelection(value.length());
            }

            inputField.requestFocus();
            // Asks the window to show the keyboard for the focused field; this needs getDialog(),
            // so the fragment must be shown as a dialog.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            int resId = args.getInt("header_icon", -1);
            if (resId != -1) {
                ImageView headerIcon = rootView.findViewById(R.id.icon);
                headerIcon.setImageDrawable(BitmapRecycler.getThemeDrawable(rootView.getContext().getTheme(), resId));
            }
        }

        return rootView;
    }
}
