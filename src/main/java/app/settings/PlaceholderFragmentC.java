/*
 * Empty subclass; all behaviour comes from PlaceholderFragmentCBase.
 */
package app.settings;

import app.preferences.PlaceholderFragmentCBase;

public class PlaceholderFragmentC extends PlaceholderFragmentCBase {
}
