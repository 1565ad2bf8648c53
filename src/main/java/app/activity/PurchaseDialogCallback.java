package app.activity;

import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.syterel.vinylage.Classes.Helpers.NativeHelper;

import app.billing.PurchaseManager;
import app.logging.ErrorLogger;
import app.playlist.DialogCallbacks;

/**
 * OK in the "remove ads" dialog: starts the purchase of the disable-ads product. The outcome
 * comes back through the billing callbacks.
 */
public final class PurchaseDialogCallback implements DialogCallbacks.DismissListener {
    public final ShowcaseActivity activity;
    public final BillingBaseActivity billingActivity;

    public PurchaseDialogCallback(ShowcaseActivity activity, BillingBaseActivity billingActivity) {
        this.activity = activity;
        this.billingActivity = billingActivity;
    }

    @Override
    public void onDismiss() {
        try {
            PurchaseManager manager = billingActivity.billingProcessor;
            if (manager != null) {
                manager.purchase(activity, NativeHelper.getDisableAdsProductId());
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
