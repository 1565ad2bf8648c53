package app.actions;

import ads.internal.tasks.Dispatcher;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.core.ReferenceUtils;

import app.logging.ErrorLogger;

import app.player.PlaybackController;

import app.reel.PlaybackUtils;

import com.google.android.gms.internal.ads.Lj;

import java.util.ArrayList;

/**
 * Base for user actions. What holder contains depends on the constructor: the given player, a
 * Dispatcher built from this action, or null for the int constructor.
 */
public abstract class Action {
    public Object holder;


    public Action(PlaybackUtils player) {
        this.holder = player;
    }

    public Action() {
        holder = new Dispatcher(14, this);
    }

    public Action(int unused) {
    }


    public abstract void perform(Context context, FragmentManager fragmentManager);

    public void release() {
    }

    /**
     * Creates the list only when holder is still null; a holder set by a constructor must already
     * be an ArrayList here.
     */
    public void add2(Object obj) {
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

    public PlaybackController getPlayer() {

        // Requires holder to be a Dispatcher, as set by the no-argument constructor.
        return Lj.a.a((Dispatcher) holder);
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
