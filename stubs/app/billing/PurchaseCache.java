package app.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the iabv3 wrapper's purchase cache (product id to purchase). With no billing
 * library behind it, reloading always leaves it empty: nothing is purchased.
 */
public class PurchaseCache {
    public final Map<String, Object> purchases = new HashMap<>();

    public void reload() {
        purchases.clear();
    }
}
