package app.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the iabv3-style Google Play Billing wrapper (BillingProcessor), whose billing
 * library Maven Central does not serve. It never reaches a store: initialization succeeds with an
 * empty purchase cache, so everything reads as "not purchased", and every purchase fails.
 */
public class PurchaseManager {
    /** What the wrapper reports to its owner. */
    public interface Callback {
        void onInitialized();

        void onFailed();
    }

    /** Stand-in for the billing client connection; closing it only marks it closed. */
    public static final class BillingClient {
        private boolean connected;

        public void endConnection() {
            connected = false;
        }

        /** The minified name BillingBaseActivity calls; same as endConnection(). */
        public void b() {
            endConnection();
        }
    }

    public final Context context;
    public final String licenseKey;
    public final Callback callback;
    public final PurchaseCache cache = new PurchaseCache();
    public BillingClient billingClient;
    private boolean initialized;

    public PurchaseManager(Context context, String licenseKey, Callback callback) {
        this.context = context;
        this.licenseKey = licenseKey;
        this.callback = callback;
    }

    /** "Connects" and then reports onInitialized() on the main thread, with no purchases. */
    public void initialize() {
        billingClient = new BillingClient();
        billingClient.connected = true;
        initialized = true;
        cache.reload();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onInitialized);
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** No store is reachable: the purchase fails at once and false is returned. */
    public boolean purchase(Activity activity, String productId) {
        if (callback != null) {
            callback.onFailed();
        }
        return false;
    }
}
