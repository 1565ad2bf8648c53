/*
 * Empty subclass; all behaviour comes from PlaceholderFragmentLBase.
 */
package app.settings;

import app.preferences.PlaceholderFragmentLBase;

public class PlaceholderFragmentL extends PlaceholderFragmentLBase {
}
