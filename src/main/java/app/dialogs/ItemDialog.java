package app.dialogs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.logging.ErrorLogger;
import app.playlist.DialogCallbacks;

/**
 * A yes/no question about one grid item (the vinyl pack download): title and message resources,
 * an icon on each answer button, and onConfirm run on the positive answer.
 */
public class ItemDialog extends DialogCallbacks {
    public int titleResId;
    public int messageResId;
    public int positiveIconResId;
    public int negativeIconResId;
    public Runnable onConfirm;

    @Override
    protected CharSequence getTitleText(Context context) {
        return titleResId != 0 ? context.getText(titleResId) : null;
    }

    @Override
    protected CharSequence getMessageText(Context context) {
        return messageResId != 0 ? context.getText(messageResId) : null;
    }

    @Override
    protected CharSequence getNegativeText(Context context) {
        return context.getString(android.R.string.cancel);
    }

    @Override
    public void setupViews() {
        super.setupViews();
        try {
            // The button row is the last child: the negative answer first, then the positive one.
            final ViewGroup root = (ViewGroup) rootView;
            final ViewGroup row = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
            setIcon(row.getChildAt(0), negativeIconResId);
            setIcon(row.getChildAt(1), positiveIconResId);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private static void setIcon(View view, int iconResId) {
        if (view instanceof Button && iconResId != 0) {
            ((Button) view).setCompoundDrawablesRelativeWithIntrinsicBounds(iconResId, 0, 0, 0);
        }
    }

    @Override
    public void accept() {
        super.accept();
        if (onConfirm != null) {
            onConfirm.run();
        }
    }
}
