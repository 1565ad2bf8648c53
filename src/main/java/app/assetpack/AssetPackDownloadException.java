/*
 * Status-carrying exception for asset pack download failures, built from a nonzero error code and
 * the texts that ErrorTexts holds for it.
 */
package app.assetpack;

import com.google.android.gms.common.api.Status;

import java.util.Locale;

import app.api.StatusException;
import text.ErrorTexts;

public final class AssetPackDownloadException extends StatusException {

    public AssetPackDownloadException(int errorCode) {
        // The message always shows the code; when ErrorTexts.messages has the code, it adds that
        // text and a documentation reference ending in the code's name from codeNames. A code
        // absent from the map, say 42, gives only "Asset Pack Download Error(42): ".
        super(new Status(errorCode, String.format(Locale.getDefault(), "Asset Pack Download Error(%d): %s", Integer.valueOf(errorCode),
                !ErrorTexts.messages.containsKey(Integer.valueOf(errorCode)) ? ""
                        : (String) ErrorTexts.messages.get(Integer.valueOf(errorCode))
                        + " (https://developer.android.com/reference/com/google/android/play/core/assetpacks/model/AssetPackErrorCode.html#"
                        + (String) ErrorTexts.codeNames.get(Integer.valueOf(errorCode)) + ")"), null, null));
        // This check comes after super because the super call must come first, so a zero code
        // still builds its Status before being rejected.
        if (errorCode == 0) {
            throw new IllegalArgumentException("errorCode should not be 0.");
        }
    }
}
