package com.google.android.gms.ads.initialization;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the Google Mobile Ads InitializationStatus (GMA is not served by Maven Central): no
 * adapters are present.
 */
public interface InitializationStatus {
    default Map<String, Object> getAdapterStatusMap() {
        return Collections.emptyMap();
    }
}
