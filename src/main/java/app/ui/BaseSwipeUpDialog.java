package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import app.logging.ErrorLogger;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

/**
 * Base of the swipe-up sheet (recent albums, track details, lyrics). The subclasses use the short
 * member names of this build (E0, f0, S0, the fields s, s0, R ...); each maps to the public
 * DialogFragment API. When the sheet is dismissed the dismiss listeners are told and cleared.
 */
public abstract class BaseSwipeUpDialog extends BottomSheetDialogFragment {

    /** Told once when the sheet closes. */
    public static final ArrayList<DismissListener> dismissListeners = new ArrayList<>();

    public interface DismissListener {
        void onDismiss();
    }

    /** The sheet's views, made in onCreateView. */
    public SwipeUpBinding binding;
    /** The arguments (file_path, uri), as set by P0. */
    public Bundle s;
    /** The sheet's dialog. */
    public Dialog s0;
    /** The sheet's root view. */
    public View R;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        s0 = super.onCreateDialog(savedInstanceState);
        return s0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = new SwipeUpBinding(inflater.getContext());
        R = binding.root;
        return R;
    }

    @Override
    public void onStart() {
        super.onStart();
        s = getArguments();
        E0();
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

    /** onStart. */
    public void E0() {
    }

    /** The sheet's view (it must exist). */
    public final View L0() {
        return requireView();
    }

    public final android.content.Context f0() {
        return getContext();
    }

    public final void R0(Intent intent) {
        startActivity(intent);
    }

    public final void P0(Bundle arguments) {
        setArguments(arguments);
        s = arguments;
    }

    /** Closes the sheet. */
    public final void S0(boolean allowStateLoss, boolean fromOnDismiss) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    public final void U0(int theme) {
        setStyle(STYLE_NORMAL, theme);
    }

    public final void W0(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
