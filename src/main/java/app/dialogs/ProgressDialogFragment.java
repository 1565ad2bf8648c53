package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.syterel.vinylage.App;

/**
 * A spinner with a message line (binding.messageView, set by the caller as the work goes on).
 * Cancelling it (back or an outside tap) is reported to onCancelListener.
 */
public class ProgressDialogFragment extends DialogFragment {
    /** The dialog's views. */
    public static final class Binding {
        public final View root;
        public final ProgressBar progressBar;
        public final TextView messageView;

        public Binding(View root, ProgressBar progressBar, TextView messageView) {
            this.root = root;
            this.progressBar = progressBar;
            this.messageView = messageView;
        }
    }

    /**
     * Until onCreateView makes the views, a message line alone: it keeps a message set right
     * after show(), and onCreateView shows it.
     */
    public Binding binding = new Binding(null, null, new TextView(App.getContext()));
    public DialogInterface.OnCancelListener onCancelListener;

    /** Shows the dialog in this style (the NowPlaying dialog style); 0 keeps the default. */
    public void setDialogStyle(int style) {
        if (style != 0) {
            setStyle(STYLE_NORMAL, style);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        final LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        final int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        final ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        root.addView(progressBar);

        final TextView messageView = new TextView(context);
        messageView.setPadding(padding, 0, 0, 0);
        messageView.setText(binding.messageView.getText());
        root.addView(messageView);

        binding = new Binding(root, progressBar, messageView);
        return root;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialog);
        }
    }
}
