package ui.sheet;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

/**
 * What an action sheet's actions run against: the context and the fragment manager that further
 * dialogs are shown with.
 */
public final class ActionSheetHost {
    public final Context context;
    public final FragmentManager fragmentManager;

    public ActionSheetHost(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }
}
