package app.playlist;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;

import app.prefs.PlayerSettings;

/**
 * A settings picker: the entries of a string array, with the current choice preselected. The
 * picked index goes to listener.
 */
public class SingleChoiceListFragment extends ListPickerFragment {

    /**
     * @param title    title string
     * @param arrayRes string array of the choices, in the enum's order
     * @param current  the current choice; its ordinal is preselected
     * @param iconAttr theme attribute of the header icon
     */
    public static SingleChoiceListFragment newInstance(Context context, int title, int arrayRes, Enum current, int iconAttr) {
        SingleChoiceListFragment fragment = new SingleChoiceListFragment();
        final int style = PlayerSettings.getDialogTheme();
        if (style != 0) {
            fragment.setStyle(STYLE_NORMAL, style);
        }

        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putStringArrayList("source",
                new ArrayList<>(Arrays.asList(context.getResources().getStringArray(arrayRes))));
        args.putInt("value", current != null ? current.ordinal() : -1);
        args.putInt("header_icon", iconAttr);
        fragment.setArguments(args);

        return fragment;
    }
}
