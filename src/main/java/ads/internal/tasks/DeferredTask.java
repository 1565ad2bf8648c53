/*
 * Runs one of two deferred actions, picked by the constructor used. With a FormFailure it converts
 * the failure to its result form; with an AdContainerView it asks the view's controller to pause
 * the remote ad service. The mode field records which constructor ran, and run casts the payload
 * to match.
 */
package ads.internal.tasks;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.rh;

import adview.AdContainerView;
import app.activity.AdsBaseActivity;
import client.AdViewController;
import client.RemoteAdService;
import logging.AdLog;
import util.StringFormatter;

public final class DeferredTask implements Runnable {
    /**
     * Set to 0 by the FormFailure constructor and 1 by the AdContainerView one; any nonzero value
     * takes the pause branch.
     */
    public final int mode;
    public final Object payload;

    public DeferredTask(StringFormatter formatter, FormFailure payload) {
        this.mode = 0;
        this.payload = payload;
    }

    public DeferredTask(AdContainerView payload) {
        this.mode = 1;
        this.payload = payload;
    }

    @Override
    public final void run() {
        Object payload = this.payload;
        switch (this.mode) {
            case 0:
                FormFailure payload2 = (FormFailure) payload;
                payload2.toResult();
                int value = AdsBaseActivity.CODE;
                return;
            default:
                AdContainerView adView = (AdContainerView) payload;
                try {
                    AdViewController manager = adView.controller;
                    manager.getClass();
                    try {
                        // lets the checked RemoteException be caught below
                        if (false) {
                            throw (RemoteException) null;
                        }
                        // A null remote means there is nothing to pause, and the call is skipped
                        // without logging.
                        RemoteAdService remote = manager.remote;
                        if (remote != null) {
                            remote.pause();
                        }
                    } catch (RemoteException e) {
                        AdLog.error("#007 Could not call remote method.", e);
                    }
                } catch (IllegalStateException e2) {
                    // An IllegalStateException from anywhere in the pause path is reported through
                    // rh with the view's context and the tag BaseAdView.pause, instead of reaching
                    // the caller of run.
                    rh.a(adView.getContext()).g("BaseAdView.pause", e2);
                }
        }
    }
}
