/*
 * A ProviderBase that also carries the list of its DrawListener items.
 */
package app.resolve;

import java.util.ArrayList;

import provider.ProviderBase;

import app.vinyl.DrawListener;

public final class ProviderEntry extends ProviderBase {
    public ArrayList<DrawListener> tracks;

}
