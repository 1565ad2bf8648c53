package com.syterel.vinylage.Interfaces;

/**
 * A library screen or list page that can reload what it shows. It is a listeners.Refreshable
 * too, so the refresh of the live screens (CommonUtils.refresh) reaches it.
 */
public interface Refreshable extends listeners.Refreshable {
    void refreshFragments(boolean force);

    @Override
    default void refresh(boolean flag) {
        refreshFragments(flag);
    }
}
