/*
 * Collects the href attribute values of each ref element in an XML string, reading start tags with
 * a pull parser. Tag and attribute names are matched after trimming and lowercasing, so "REF" and
 * " HREF" count. A value is added, trimmed, only when it is non-empty and AppUtil.lacksHttpScheme
 * returns true for it.
 */
package link.parse;

import base.LinkStep;

import app.util.AppUtil;

import android.text.TextUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import app.logging.ErrorLogger;

public final class RefLinkParser extends LinkStep {

    @Override
    public final ArrayList parseLinks(String input) {
        boolean format;
        String hrefContent = "";
        ArrayList links = new ArrayList();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(input));

            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {

                switch (parser.getEventType()) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if (!TextUtils.isEmpty(name))
                            if (name.trim().toLowerCase().equals("ref")) {
                                // Each attribute on the element is checked, so an element carrying
                                // both href and HREF can add two links.
                                for (int index = 0; index < parser.getAttributeCount(); index++) {
                                    String attributeName = parser.getAttributeName(index);
                                    if (!TextUtils.isEmpty(attributeName) && attributeName.trim().toLowerCase().equals("href"))
                                        if (!TextUtils.isEmpty(attributeName)) {
                                            hrefContent = parser.getAttributeValue(index);
                                            if (!TextUtils.isEmpty(hrefContent)) {
                                                // A whitespace-only value passes the emptiness check
                                                // and is tested untrimmed, though the stored copy is
                                                // trimmed.
                                                format = AppUtil.lacksHttpScheme(hrefContent);
                                                if (format == true)
                                                    links.add(hrefContent.trim());
                                            }

                                        }

                                }

                            }
                        break;
                    case XmlPullParser.TEXT:
                        hrefContent = parser.getText();
                        break;

                }
                parser.next();

            }
        } catch (Exception e) {
            // On a parse error the error is logged and the links gathered up to that point are
            // returned; malformed input before any ref gives an empty list.
            ErrorLogger.log(e);
        }
        return links;
    }

    public RefLinkParser(int order) {
        super(order);
    }
}
