package app.help;

import android.content.Context;

import com.syterel.vinylage.R;

import app.playlist.DialogCallbacks;

/**
 * The player page's help: the gestures and taps the page offers, closed with OK (which tells
 * dismissListener).
 */
public class HelpDialogFragment extends DialogCallbacks {
    @Override
    protected CharSequence getTitleText(Context context) {
        return context.getText(R.string.button_help);
    }

    @Override
    protected CharSequence getMessageText(Context context) {
        return context.getString(R.string.swipe_hint) + "\n" + context.getString(R.string.tooltip_choose_accent_color);
    }
}
