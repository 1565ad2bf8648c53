package app.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.util2.MiscUtils;

import java.util.UUID;

import ref.TrackedReference;

/**
 * Base of the pager pages and their fragments. The pages override and call the short member
 * names of this build (w0, x0, C0, c0, f0 ...); each real Fragment method calls the short one, and
 * each short accessor calls the public Fragment API. While it lives the fragment is listed in
 * MiscUtils.fragmentRefs, so MiscUtils.findCachedInstance can find it.
 */
public abstract class BaseFragment extends Fragment {

    /** Set by the lifecycle hooks when they ran (the subclasses write it too). */
    public boolean P;

    /** Key of this fragment's entry in MiscUtils.fragmentRefs. */
    public final UUID uuid = UUID.randomUUID();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registry exists once AppUtil has initialized the app.
        if (MiscUtils.fragmentRefs != null) {
            MiscUtils.fragmentRefs.add(new TrackedReference(this, uuid));
        }
    }

    @Override
    public void onDestroy() {
        if (MiscUtils.fragmentRefs != null) {
            MiscUtils.removeByUuid(uuid, MiscUtils.fragmentRefs);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return w0(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        x0();
    }

    @Override
    public void onResume() {
        super.onResume();
        C0();
    }

    @Override
    public void onPause() {
        super.onPause();
        F0();
    }

    @Override
    public void onStart() {
        super.onStart();
        E0();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        D0(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        G0(savedInstanceState);
    }

    /**
     * A pager page becomes the shown page (k0) or stops being it (l0). The pager adapter reports
     * this through the user-visible hint.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (changed && isResumed()) {
            if (isVisibleToUser) {
                k0();
            } else {
                l0();
            }
        }
    }

    /** onCreateView. */
    public View w0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onDestroyView. */
    public void x0() {
        P = true;
    }

    /** onResume. */
    public void C0() {
        P = true;
    }

    /** onSaveInstanceState. */
    public void D0(Bundle outState) {
    }

    /** onStart. */
    public void E0() {
        P = true;
    }

    /** onPause. */
    public void F0() {
        P = true;
    }

    /** onViewStateRestored. */
    public void G0(Bundle savedInstanceState) {
        P = true;
    }

    /** The page became the shown page. */
    public void k0() {
        P = true;
    }

    /** The page stopped being the shown page. */
    public void l0() {
        P = true;
    }

    public final FragmentActivity c0() {
        return getActivity();
    }

    public final FragmentManager e0() {
        return getParentFragmentManager();
    }

    public final Context f0() {
        return getContext();
    }

    public final Resources i0() {
        return getResources();
    }

    public final String j0(int resId) {
        return getString(resId);
    }
}
