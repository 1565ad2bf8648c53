/*
 * Shows a titled list of actions in a dialog and runs the one tapped. The caller fills items, host
 * and titleResId before the dialog is shown. onCreateView wraps items in a RecordListAdapter.
 * onItemClick reads the tapped Bounds row, switches on its left value as an action id and
 * dismisses at the end. The host supplies the FragmentManager for nested dialogs and the Context
 * for toasts and strings, and every handler logs its exceptions through ErrorLogger instead of
 * letting them escape.
 */
package app.playlist;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import app.core.AppUtils;
import app.utils.ToastPosition;
import ads.profile.MediaUtils;
import callbacks.DialogResultHandler;
import app.playback.NowPlaying;
import playback.PlaybackController;
import app.locator.ServiceLocator;
import app.prefs.PlayerSettings;
import util.model.Bounds;
import ui.adapter.RecordListAdapter;
import ui.sheet.ActionSheetHost;
import graphics.BitmapRecycler;
import app.logging.ErrorLogger;

public class ActionSheetFragment extends androidx.fragment.app.DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Supplies fragmentManager and context to onItemClick, read once per tap.
     */
    public ActionSheetHost host;
    /**
     * Rows handed to RecordListAdapter in onCreateView; onItemClick casts each row to Bounds, so
     * every element is expected to be one.
     */
    public ArrayList items;
    public View rootView;
    public ListView listView;
    public Button closeButton;
    /**
     * Must name a real string resource, or getString throws, the exception is logged and the close
     * button and list are left unset.
     */
    public int titleResId;
    /**
     * Theme attribute for the header icon; setting it to 0 keeps the layout's own icon.
     */
    public int headerIconRes = R.attr.popupIconItem;

    @Override
    public final void onClick(View v) {
        try {
            // Only the close button reacts; clicks from other views are ignored.
            if (v.getId() == R.id.close_button) {
                dismiss();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        MediaUtils.disposeCachedViews();
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        try {
            // Taps with no host or a negative index skip the action, but dismiss is still called.
            if (host != null && index >= 0) {
                // The row comes from the adapter set in onCreateView, so index is an adapter
                // position.
                Bounds model = (Bounds) listView.getAdapter().getItem(index);

                if (model != null) {
                    final ActionSheetHost sheetHost = host;
                    final FragmentManager fragmentManager = sheetHost.fragmentManager;
                    try {
                        // The row's left field selects the action; ids outside the cases below
                        // only lead to the dismiss at the end.
                        final int itemId = model.left;
                        final Context context = sheetHost.context;
                        switch (itemId) {
                            case 2301:
                                try {
                                    final AppFlags dialog = new AppFlags();
                                    final NowPlaying playerService = (NowPlaying) ServiceLocator.get(NowPlaying.class);
                                    if (playerService != null) {
                                        // Without a registered NowPlaying service the nested
                                        // dialog keeps its default style.
                                        dialog.setStyle(STYLE_NORMAL, playerService.getDialogStyle());
                                    }

                                    dialog.listener = new DialogResultHandler(2);
                                    dialog.show(fragmentManager, AppFlags.class.getSimpleName());

                                } catch (Exception e) {
                                    ErrorLogger.log(e);
                                }

                                break;

                            case 1109:
                            case 1874:
                                // The current state counts as on only when the master flag is set
                                // and at least one of the two options is on. Example: enabled,
                                // first off, second on gives on, so toggleOn is false and all
                                // three flags are cleared; with enabled off all three are set to
                                // true.
                                final boolean toggleOn = !(
                                        (PlayerSettings.isEnabled() &&
                                            (PlayerSettings.isFirstOptionOn() || PlayerSettings.isSecondOptionOn()))
                                    );

                                try {
                                    // The toast is shown before the flags change, so it appears
                                    // even if a later setter throws.
                                    AppUtils.showToastAt(
                                        context,
                                        context.getString(R.string.popup_item_playlist_sleep_timer),
                                        ToastPosition.Center
                                    );

                                    PlayerSettings.setEnabled(toggleOn);
                                    PlayerSettings.setFirstOption(toggleOn);
                                    PlayerSettings.setSecondOption(toggleOn);

                                    // The controller is refreshed after all three flags are
                                    // written; with no registered controller the flags still
                                    // change and nothing else runs.
                                    PlaybackController controller = (PlaybackController) ServiceLocator.get(PlaybackController.class);
                                    if (controller != null) {
                                        controller.refresh(null);
                                    }
                                } catch (Exception e) {
                                    ErrorLogger.log(e);
                                }

                                break;

                            default:
                                break;

                        }
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                }
            }

            dismiss();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the dialog window hosts the view.
        rootView = inflater.inflate(R.layout.list_layout, null);

        try {
            final ImageView headerIcon = rootView.findViewById(R.id.icon);
            if (headerIconRes != 0) {
                headerIcon.setImageDrawable(BitmapRecycler.getThemeDrawable(getContext().getTheme(), headerIconRes));
            }

            ((TextView) rootView.findViewById(R.id.dialog_title)).setText(getString(titleResId));
            closeButton = rootView.findViewById(R.id.close_button);
            closeButton.setOnClickListener(this);

            if (closeButton != null) {
                closeButton.setBackgroundResource(R.drawable.button_selector_flat);
            }

            listView = rootView.findViewById(R.id.content);
            listView.setOnItemClickListener(this);

            final Context context = getContext();
            final ListView listView = this.listView;
            final ArrayList items = this.items;
            // Null or empty items leave the list without an adapter, so no rows appear and no taps
            // arrive.
            if (items != null && !items.isEmpty()) {
                RecordListAdapter adapter = new RecordListAdapter(context, R.id.list_item, items);
                listView.setAdapter(adapter);
            } else {
                listView.setAdapter(null);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        return rootView;
    }
}
