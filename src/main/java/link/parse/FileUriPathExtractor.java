package link.parse;

import base.LinkStep;

import android.text.TextUtils;

public final class FileUriPathExtractor extends LinkStep {

    /**
     * Lower-cases the whole input. If it starts with "file", returns the text after the first '='.
     * For example, "File:x=ABC" gives "abc". Null, another prefix or a missing '=' gives "".
     */
    @Override
    public final String normalize(String input) {
        int starIndex;
        String fmtStr = input;
        if (!TextUtils.isEmpty(fmtStr)) {
            fmtStr = fmtStr.toLowerCase();
            if (fmtStr.startsWith("file")) {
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
