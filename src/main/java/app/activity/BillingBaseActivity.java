/*
 * Adds in-app purchase handling on top of the banner-ad activity. onCreate builds a
 * PurchaseManager from the license key and starts it, and onDestroy tears it down again. When the
 * purchase is confirmed, savePurchaseState stores the product id from
 * NativeHelper.getDisableAdsProductId() in PurchasePreferences, removes the banner and notifies
 * every registered PurchaseStateListener. showPurchaseDialog offers that purchase through an
 * OK/Cancel confirmation dialog. Each method catches and logs its own exceptions, so billing
 * errors do not escape into the activity lifecycle.
 */
package app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.syterel.vinylage.App;
import com.syterel.vinylage.Classes.Helpers.NativeHelper;
import com.syterel.vinylage.R;

import java.util.ArrayList;

import app.actions.Action;
import app.billing.PurchaseManager;
import app.dialogs.DialogButtons;
import app.logging.ErrorLogger;
import app.media.MediaUtils;
import app.playlist.ConfirmDialog;
import app.settings.PurchasePreferences;
import app.showcase.ActivityResultHandler;

public abstract class BillingBaseActivity
        extends BannerAdActivity implements PurchaseManager.Callback
{
    /**
     * Receives the value that savePurchaseState passes after a purchase has been recorded.
     */
    public interface PurchaseStateListener
    {
        void onPurchaseChanged(boolean purchased);
    }

    /**
     * Container for PurchaseStateListener instances; savePurchaseState reads its holder as a list.
     */
    public final class PurchaseListeners extends Action {
        public PurchaseListeners() {
            super(0);
        }
    }

    /**
     * Fixed to 0 in the static block below.
     */
    public static final int INITIAL_STATE;
    /**
     * Suffix of the preference key, so the product id is stored under "PurchasedProduct0".
     */
    private static final int PURCHASE_INDEX = 0;

    /**
     * Created in onCreate and set back to null in onDestroy, so code running outside that window
     * can see null.
     */
    public PurchaseManager billingProcessor;
    public boolean purchased = false;
    /** Set once the billing connection is up; the purchase dialog is offered only then. */
    public boolean billingReady = false;
    public final PurchaseListeners purchaseListeners = new PurchaseListeners();

    static {
        INITIAL_STATE = 0;
    }

    /**
     * Casts this to ShowcaseActivity for the dialog callback, so it only works when the concrete
     * activity is a ShowcaseActivity; any exception, including a failed cast, is logged and no
     * dialog is shown.
     */
    public final void showPurchaseDialog() {
        try {
            ConfirmDialog dialog = ConfirmDialog
                    .newInstance(App.instance.getApplicationContext(),
                            R.string.disable_ads_title,
                            R.string.disable_ads_body,
                            DialogButtons.OkCancel,
                            com.syterel.vinylage.R.attr.purchaseDialogIcon);
            dialog.listener = new PurchaseDialogCallback(
                    (ShowcaseActivity) this,
                    this
            );

            dialog.show(getSupportFragmentManager(), "showPurchaseInfoDialog");
        }
        catch (Exception ex) {
            try {
                ErrorLogger.logException(ex);
            } catch (Exception error) {
                ErrorLogger.logException(error);
            }
        }
    }

    public final void savePurchaseState() {
        try {
            String purchaseId = NativeHelper.getDisableAdsProductId();
            String key = "PurchasedProduct" + String.valueOf(PURCHASE_INDEX);

            SharedPreferences.Editor editor = PurchasePreferences.preferences.edit();
            editor.putString(key, purchaseId);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply();
            removeBannerAd();

            boolean value = MediaUtils.isEnabled();

            // holder stays null until a listener is added; in that case nobody is notified.
            ArrayList listeners = (ArrayList) purchaseListeners.holder;
            if (listeners != null) {
                for (PurchaseStateListener listener : (ArrayList<PurchaseStateListener>) listeners) {
                    // Each listener receives the current MediaUtils.isEnabled() value.
                    listener.onPurchaseChanged(value);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Only request code 3897 with result code -1 is passed to ActivityResultHandler. super
            // runs for every request afterwards, unless the handler throws; then the exception is
            // logged and super is skipped.
            if (requestCode == 3897
                    && resultCode == -1) {
                ActivityResultHandler.handle(this, data);
            }

            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // This activity serves as both the context and the PurchaseManager.Callback;
            // initialize() starts the connection.
            billingProcessor = new PurchaseManager(this,
                    NativeHelper.getBillingLicenseKey(),
                    this);
            billingProcessor.initialize();
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (billingProcessor != null) {
                // Only an initialized manager gets the closing log and call. The field is nulled
                // either way, so nothing uses the manager after destruction.
                if (billingProcessor.isInitialized()) {
                    ErrorLogger.withTag("iabv3").log("BillingClient can only be used once -- closing connection");
                    billingProcessor.billingClient.b();
                }
                billingProcessor = null;
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
        // super.onDestroy runs last, after billing cleanup, even when that cleanup throws.
        super.onDestroy();
    }
}
