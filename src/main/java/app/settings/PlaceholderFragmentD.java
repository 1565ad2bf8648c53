/*
 * Empty subclass; all behaviour comes from PlaceholderFragmentDBase.
 */
package app.settings;

import app.preferences.PlaceholderFragmentDBase;

public class PlaceholderFragmentD extends PlaceholderFragmentDBase {
}
