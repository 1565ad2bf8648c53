package app.actions;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.core.ReferenceUtils;

import app.logging.ErrorLogger;

import app.reel.PlaybackUtils;

import java.util.ArrayList;

/**
 * Base for user actions, and for listener lists of T. What holder contains depends on the
 * constructor: the given player, or null for the int constructor until add creates the list.
 */
public abstract class Action<T> {
    public Object holder;


    public Action(PlaybackUtils player) {
        this.holder = player;
    }

    public Action(int unused) {
    }


    public void perform(Context context, FragmentManager fragmentManager) {}

    public void release() {
    }

    /**
     * Creates the list only when holder is still null; a holder set by a constructor must already
     * be an ArrayList here.
     */
    public void add(Object obj) {
        if (holder == null) holder = new ArrayList<>();
        ArrayList list = (ArrayList) holder;
        list.add(obj);

    }

    public void remove(Object obj) {
        if (holder != null) {
            ArrayList list = (ArrayList) holder;
            list.remove(obj);
        }

    }


    public void execute(Context context, FragmentManager fragmentManager) {

        try {
            boolean premiumCheckEnabled = false;
            // perform runs only with a non-null holder and flag 71001 set (default false);
            // otherwise a toast is shown. Exceptions, including those from perform, are logged and
            // not rethrown.
            if ((PlaybackUtils) holder != null && ReferenceUtils.getInstance() != null)
                premiumCheckEnabled = ReferenceUtils.getInstance().isEnabled(71001, false);

            if (!premiumCheckEnabled) {
                Toast.makeText(context, R.string.operation_requires_premium, Toast.LENGTH_LONG).show();
            } else perform(context, fragmentManager);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
