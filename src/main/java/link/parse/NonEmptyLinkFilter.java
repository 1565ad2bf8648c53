/*
 * Passes a line through unchanged unless it is null, empty or starts with '#'; each of those cases
 * gives an empty string.
 */
package link.parse;

import base.LinkStep;

import android.text.TextUtils;

public final class NonEmptyLinkFilter extends LinkStep {

    @Override
    public final String normalize(String input) {
        String fmtStr;
        if (!TextUtils.isEmpty(input) && !input.startsWith("#")) {
            fmtStr = input;
        } else {
            fmtStr = "";
        }
        return fmtStr;
    }

    public NonEmptyLinkFilter(int code) {
        super(code);
    }
}
