package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.logging.ErrorLogger;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

/**
 * Base of the swipe-up sheet (recent albums, track details, lyrics). When the sheet is dismissed
 * the dismiss listeners are told and cleared.
 */
public abstract class BaseSwipeUpDialog extends BottomSheetDialogFragment {

    /** Told once when the sheet closes. */
    public static final ArrayList<DismissListener> dismissListeners = new ArrayList<>();

    public interface DismissListener {
        void onDismiss();
    }

    /** The sheet's views, made in onCreateView. */
    public SwipeUpBinding binding;
    /** The sheet's dialog. */
    public Dialog sheetDialog;
    /** The sheet's root view. */
    public View rootView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        sheetDialog = super.onCreateDialog(savedInstanceState);
        return sheetDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = new SwipeUpBinding(inflater.getContext());
        rootView = binding.root;
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        for (DismissListener listener : new ArrayList<>(dismissListeners)) {
            try {
                listener.onDismiss();
            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }
        }
        dismissListeners.clear();
    }
}
