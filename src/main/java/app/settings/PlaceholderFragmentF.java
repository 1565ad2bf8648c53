/*
 * Empty subclass; all behaviour comes from PlaceholderFragmentFBase.
 */
package app.settings;

import app.preferences.PlaceholderFragmentFBase;

public class PlaceholderFragmentF extends PlaceholderFragmentFBase {
}
