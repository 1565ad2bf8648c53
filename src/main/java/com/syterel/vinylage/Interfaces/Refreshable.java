package com.syterel.vinylage.Interfaces;

/**
 * A library screen or list page that can reload what it shows.
 */
public interface Refreshable {
    void refreshFragments(boolean force);
}
