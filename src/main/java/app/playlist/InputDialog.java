package app.playlist;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.prefs.PlayerSettings;
import app.logging.ErrorLogger;
import graphics.BitmapRecycler;

/**
 * A one-line text input dialog (title, message, header icon, initial text). Save hands the text
 * to inputListener; dismissListener hears when the dialog closes either way.
 */
public class InputDialog extends androidx.fragment.app.j_2 implements View.OnClickListener {
    /** Receives the entered text. */
    public interface OnInputListener {
        void onInput(String input);
    }

    /** Told when the dialog has closed. */
    public interface OnDismissListener {
        void onDismiss();
    }

    public OnInputListener inputListener;
    public OnDismissListener dismissListener;
    public View rootView;
    public EditText inputField;

    public static InputDialog newInstance(int title, int message, int iconAttr, String initial) {
        InputDialog dialog = new InputDialog();
        final int style = PlayerSettings.getDialogTheme();
        if (style != 0) {
            dialog.setStyle(STYLE_NORMAL, style);
        }

        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("message", message);
        args.putInt("header_icon", iconAttr);
        args.putString("value", initial);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.playlist_save_layout, null);

        try {
            inputField = rootView.findViewById(R.id.edit_text);
            final Button saveButton = rootView.findViewById(R.id.menu_item_save);
            saveButton.setOnClickListener(this);
            rootView.findViewById(R.id.cancel_button).setOnClickListener(this);
            // Only one way to save here; the "save to file" button is the playlist dialog's.
            rootView.findViewById(R.id.playlist_save_button).setVisibility(View.GONE);

            final Bundle args = getArguments();
            if (args != null) {
                int resId = args.getInt("title", -1);
                if (resId != -1) {
                    ((TextView) rootView.findViewById(R.id.dialog_title)).setText(getResources().getString(resId));
                }
                resId = args.getInt("message", -1);
                if (resId != -1) {
                    ((TextView) rootView.findViewById(R.id.dialog_message)).setText(getResources().getString(resId));
                }
                final String value = args.getString("value");
                inputField.setText(value);
                if (value != null) {
                    inputField.setSelection(value.length());
                }
                resId = args.getInt("header_icon", -1);
                if (resId != -1) {
                    ((ImageView) rootView.findViewById(R.id.icon)).setImageDrawable(
                            BitmapRecycler.getThemeDrawable(rootView.getContext().getTheme(), resId));
                }
            }

            inputField.requestFocus();
            if (getDialog() != null) {
                getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.menu_item_save) {
                if (inputListener != null) {
                    inputListener.onInput(inputField.getText().toString());
                }
                dismiss();
            } else if (v.getId() == R.id.cancel_button) {
                dismiss();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
