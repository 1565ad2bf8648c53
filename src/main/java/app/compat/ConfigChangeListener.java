/*
 * Interface with two callbacks: one is handed a y_2, the other a Consumer that accepts a
 * Configuration.
 */
package app.compat;

import android.content.res.Configuration;

import androidx.fragment.app.y_2;

import callbacks.Consumer;

public interface ConfigChangeListener {
  void onFragmentAttached(y_2 fm);

  void onConfigurationChanged(Consumer<Configuration> config);
}
