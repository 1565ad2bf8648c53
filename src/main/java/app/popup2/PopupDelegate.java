package app.popup2;

import android.view.View;

import app.render.Disposable;
import app.popup.PopupHost;

/**
 * Popup Delegate class
 */
public class PopupDelegate implements Disposable {

    /**
     * The presenter must also implement PopupController and Disposable, or the casts below throw
     * ClassCastException.
     */
    public PopupHost presenter;

    /**
     * Retrieve the item at given index in the list
     *
     * @param index int
     * @return PopupItem or null
     */
    public final PopupItem getItem(final int index){
        // This returns null when no presenter is attached.
        PopupItem result = null;
        if ( presenter != null){
            result = ((PopupController)presenter).getItem(index);
        }
        return result;
    }

    /**
     * Show the Popup
     *
     * @param anchor     View that will be use as an anchor to compute the position
     * @param fullscreen boolean popup will use the whole screen if true, anchor screen only otherwise
     */
    public final void show(final View anchor, final boolean fullscreen){
        if ( presenter != null){
            ((PopupController)presenter).show(anchor, fullscreen);
        }
    }

    /**
     * Disposable interface
     */
    @Override
    public final void dispose() {
        // presenter is cleared after disposal. A second dispose and any later show do nothing, and
        // getItem returns null.
        if ( presenter != null ){
            ((Disposable)presenter).dispose();
            presenter = null;
        }
    }
}
