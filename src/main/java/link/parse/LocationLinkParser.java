/*
 * Pulls link texts out of XML by walking its events with a pull parser and collecting the text
 * that closes each location element. Only texts for which AppUtil.lacksHttpScheme returns true are
 * kept, trimmed and in document order.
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

public final class LocationLinkParser extends LinkStep {

    @Override
    public final ArrayList parseLinks(String input) {
        boolean format;
        String locationContent = "";
        ArrayList links = new ArrayList();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespaces on, getName gives the local name, so a prefixed element such as
            // x:location also matches.
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(input));

            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {

                switch (parser.getEventType()) {
                    case XmlPullParser.END_TAG:
                        String name = parser.getName();
                        if (!TextUtils.isEmpty(name))
                            if (name.trim().toLowerCase().equals("location") && !TextUtils.isEmpty(locationContent)) {
                                locationContent = locationContent.trim();
                                if (!TextUtils.isEmpty(locationContent)) {
                                    format = AppUtil.lacksHttpScheme(locationContent);
                                    if (format == true) {
                                        links.add(locationContent.trim());
                                    }


                                }


                            }
                        break;
                    case XmlPullParser.TEXT:
                        // Only the latest text event is kept, so the closing tag sees the text
                        // that came just before it.
                        locationContent = parser.getText();
                        break;

                }
                parser.next();

            }
        } catch (Exception e) {
            // A malformed document stops the walk, and links found before the error are still
            // returned.
            ErrorLogger.log(e);
        }
        return links;
    }

    public LocationLinkParser(int code) {
        super(code);
    }
}
