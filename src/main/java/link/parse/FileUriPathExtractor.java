package link.parse;

import base.LinkStep;

import android.text.TextUtils;

public final class FileUriPathExtractor extends LinkStep {

    /**
     * If the input starts with "file" in any case, returns the text after the first '=' as it is.
     * For example, "File1=/Music/A.mp3" gives "/Music/A.mp3". Null, another prefix or a missing
     * '=' gives "".
     */
    @Override
    public final String normalize(String input) {
        int starIndex;
        String fmtStr = input;
        if (!TextUtils.isEmpty(fmtStr)) {
            if (fmtStr.toLowerCase().startsWith("file")) {
                starIndex = fmtStr.indexOf('=');
                if (starIndex != -1) {
                    starIndex++;
                    fmtStr = fmtStr.substring(starIndex);

                } else {
                    fmtStr = "";
                }
            } else {
                fmtStr = "";
            }

        } else {
            fmtStr = "";
        }
        return fmtStr;
    }

    public FileUriPathExtractor(int whenCode) {
        super(whenCode);
    }
}
