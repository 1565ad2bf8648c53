/*
 * Billing callback that, once the purchase manager has connected, reloads its purchase cache. It
 * records the purchase on the activity when the cache holds the product from
 * NativeHelper.getDisableAdsProductId() and MediaUtils.isEnabled() is false.
 */
package app.activity;

import com.syterel.vinylage.Classes.Helpers.NativeHelper;

import app.billing.PurchaseCache;
import app.billing.PurchaseManager;
import app.logging.ErrorLogger;
import app.media.MediaUtils;

public final class PurchaseCheckCallback
        implements PurchaseManager.Callback {
    public final BillingBaseActivity activity;

    public PurchaseCheckCallback(BillingBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInitialized() {
        BillingBaseActivity activity = this.activity;
        try {
            // Reads billingProcessor directly; if it is null, the exception is logged and nothing
            // is saved.
            PurchaseManager manager = activity.billingProcessor;
            String productId = NativeHelper.getDisableAdsProductId();
            PurchaseCache cache = manager.cache;
            // Reloads before the lookup so the check sees the manager's current purchases.
            cache.reload();

            if (cache.purchases.containsKey(productId) && !MediaUtils.isEnabled()) {
                activity.savePurchaseState();
                return;
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    /**
     * Failures are ignored, and the stored purchase state is left as it is.
     */
    @Override
    public final void onFailed() { }
}
