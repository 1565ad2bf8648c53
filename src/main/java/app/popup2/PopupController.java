package app.popup2;

import android.view.View;
import android.widget.AbsListView;

import app.render.Disposable;

/**
 * Popup presenter interface
 */
public interface PopupController extends Disposable {

  /**
   * Retrieve the item at given int index
   *
   * @param position int
   * @return PopupItem or null
   */
  PopupItem getItem(final int position);

  /**
   * Retrieve the ListView implementation associated with the presenter
   *
   * @return AbsListView or null
   */
  AbsListView getListView();

  /**
   * Show the popup picker
   *
   * @param anchor    View that will be referenced to position the picker
   * @param fullscreen boolean popup will use the whole screen if true
   */
  void show(final View anchor, final boolean fullscreen);
}
