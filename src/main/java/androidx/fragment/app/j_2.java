package androidx.fragment.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;

/**
 * DialogFragment under the minified name the app's list and input dialogs extend (j_2). Maps the
 * minified member names those dialogs call or override onto the public DialogFragment API:
 * v0 onCreate, w0 onCreateView, x0 onDestroyView, u0 onAttach, E0 onStart, C0 onResume,
 * F0 onPause, D0 onSaveInstanceState; c0/e0/f0/i0/j0 accessors; P0 setArguments, U0 setStyle,
 * W0 show, S0 dismiss, J0 registerForActivityResult, R0 startActivity. Field s mirrors the
 * arguments and s0 the dialog.
 */
public class j_2 extends DialogFragment {
    /** The arguments Bundle (set with setArguments). */
    public Bundle s;
    /** The dialog, once onCreateDialog has made it. */
    public Dialog s0;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        s = args;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        s0 = super.onCreateDialog(savedInstanceState);
        return s0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            u0((FragmentActivity) context);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        v0(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return w0(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        E0();
    }

    @Override
    public void onResume() {
        super.onResume();
        C0();
    }

    @Override
    public void onPause() {
        F0();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        D0(outState);
    }

    @Override
    public void onDestroyView() {
        x0();
        super.onDestroyView();
    }

    /** onAttach(Activity). */
    public void u0(FragmentActivity activity) {
    }

    /** onCreate. */
    public void v0(Bundle bundle) {
    }

    /** onCreateView; no view by default. */
    public View w0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onDestroyView. */
    public void x0() {
    }

    /** onStart. */
    public void E0() {
    }

    /** onResume. */
    public void C0() {
    }

    /** onPause. */
    public void F0() {
    }

    /** onSaveInstanceState. */
    public void D0(Bundle outState) {
    }

    /** getActivity(). */
    public final FragmentActivity c0() {
        return getActivity();
    }

    /** getParentFragmentManager(). */
    public final FragmentManager e0() {
        return getParentFragmentManager();
    }

    /** getContext(). */
    public final Context f0() {
        return getContext();
    }

    /** getResources(). */
    public final Resources i0() {
        return getResources();
    }

    /** getString(int). */
    public final String j0(int resId) {
        return getString(resId);
    }

    /** setArguments(Bundle). */
    public final void P0(Bundle args) {
        setArguments(args);
    }

    /** setStyle(STYLE_NORMAL, theme). */
    public final void U0(int theme) {
        setStyle(STYLE_NORMAL, theme);
    }

    /** show(FragmentManager, String). */
    public final void W0(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    /** Dismisses the dialog; allowStateLoss picks dismissAllowingStateLoss. */
    public final void S0(boolean allowStateLoss, boolean fromOnDismiss) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    /** registerForActivityResult(contract, callback). */
    public final <I, O> androidx.activity.result.ActivityResultLauncher<I> J0(ActivityResultCallback<O> callback, ActivityResultContract<I, O> contract) {
        return registerForActivityResult(contract, callback);
    }

    /** startActivity(Intent). */
    public final void R0(Intent intent) {
        startActivity(intent);
    }
}
