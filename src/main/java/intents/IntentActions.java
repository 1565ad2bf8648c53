package intents;

import app.assetpack.CommonUtils;

/**
 * Service and broadcast action names, prefixed with the package name.
 */
public final class IntentActions {
    private IntentActions() {
    }

    public static String prefixName(String name) {
        return CommonUtils.prefixName(name);
    }
}
