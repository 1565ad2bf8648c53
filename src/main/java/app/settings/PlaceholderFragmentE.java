/*
 * Empty subclass; all behaviour comes from PlaceholderFragmentEBase.
 */
package app.settings;

import app.preferences.PlaceholderFragmentEBase;

public class PlaceholderFragmentE extends PlaceholderFragmentEBase {
}
