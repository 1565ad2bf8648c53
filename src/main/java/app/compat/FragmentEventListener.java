/*
 * Interface with a creation callback and a destruction callback, each handed a z_2.
 */
package app.compat;

import androidx.fragment.app.z_2;

public interface FragmentEventListener {
  void onFragmentCreated(z_2 fm);

  void onFragmentDestroyed(z_2 fm);
}
