package app.playlist;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;

import app.dialogs.DialogButtons;

/**
 * A question with an icon, a title and a message, answered by OK/Cancel, Yes/No or a single
 * "Got it". The positive answer goes to listener.
 */
public final class ConfirmDialog extends DialogCallbacks {
    public DismissListener listener;

    /** iconAttr is a theme attribute that names the icon drawable. */
    public static ConfirmDialog newInstance(Context context, int titleRes, int messageRes,
            DialogButtons buttons, int iconAttr) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle args = new Bundle();
        args.putInt("title", titleRes);
        args.putInt("message", messageRes);
        args.putInt("buttons", buttons.ordinal());
        TypedValue value = new TypedValue();
        if (context != null && iconAttr != 0
                && context.getTheme().resolveAttribute(iconAttr, value, true)) {
            args.putInt("icon", value.resourceId);
        }
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void accept() {
        dismissListener = listener;
        super.accept();
    }

    private DialogButtons buttons() {
        return DialogButtons.values()[requireArguments().getInt("buttons")];
    }

    @Override
    protected CharSequence getTitleText(Context context) {
        int title = requireArguments().getInt("title");
        return title != 0 ? context.getText(title) : null;
    }

    @Override
    protected CharSequence getMessageText(Context context) {
        int message = requireArguments().getInt("message");
        return message != 0 ? context.getText(message) : null;
    }

    @Override
    protected int getIconRes(Context context) {
        return requireArguments().getInt("icon");
    }

    @Override
    protected CharSequence getPositiveText(Context context) {
        switch (buttons()) {
            case YesNo:
                return context.getString(android.R.string.yes);
            case GotIt:
                return context.getString(R.string.button_got_it);
            default:
                return context.getString(android.R.string.ok);
        }
    }

    @Override
    protected CharSequence getNegativeText(Context context) {
        switch (buttons()) {
            case YesNo:
                return context.getString(android.R.string.no);
            case GotIt:
                return null;
            default:
                return context.getString(android.R.string.cancel);
        }
    }
}
