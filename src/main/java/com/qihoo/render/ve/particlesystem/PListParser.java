package com.qihoo.render.ve.particlesystem;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads an Apple XML property list (the format of Cocos2d particle configs): dict becomes a
 * Map, array a List, integer an Integer, real a Float, string / data / date a String, true /
 * false a Boolean. root is the top value; parsed tells whether the whole file was read. The
 * stream is closed.
 */
public class PListParser {

    public Object root;
    public boolean parsed;

    public PListParser(InputStream in) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && !"plist".equals(parser.getName())) {
                    root = readValue(parser);
                    parsed = true;
                    break;
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException | RuntimeException e) {
            parsed = false;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    /** The value whose start tag the parser is on; leaves the parser on its end tag. */
    private static Object readValue(XmlPullParser parser) throws XmlPullParserException, IOException {
        String tag = parser.getName();
        switch (tag) {
            case "dict": {
                Map<String, Object> map = new HashMap<>();
                String key = null;
                while (next(parser) == XmlPullParser.START_TAG) {
                    if ("key".equals(parser.getName())) {
                        key = parser.nextText();
                    } else {
                        Object v = readValue(parser);
                        if (key != null) {
                            map.put(key, v);
                        }
                        key = null;
                    }
                }
                return map;
            }
            case "array": {
                List<Object> list = new ArrayList<>();
                while (next(parser) == XmlPullParser.START_TAG) {
                    list.add(readValue(parser));
                }
                return list;
            }
            case "true":
                skipToEnd(parser);
                return Boolean.TRUE;
            case "false":
                skipToEnd(parser);
                return Boolean.FALSE;
            case "integer": {
                String t = parser.nextText().trim();
                try {
                    return Integer.valueOf(t);
                } catch (NumberFormatException e) {
                    return (int) Double.parseDouble(t);
                }
            }
            case "real":
                return Float.valueOf(parser.nextText().trim());
            default:
                return parser.nextText();
        }
    }

    /** Next start or end tag (text and whitespace skipped). */
    private static int next(XmlPullParser parser) throws XmlPullParserException, IOException {
        int e;
        do {
            e = parser.next();
        } while (e != XmlPullParser.START_TAG && e != XmlPullParser.END_TAG && e != XmlPullParser.END_DOCUMENT);
        return e;
    }

    private static void skipToEnd(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (!parser.isEmptyElementTag()) {
            int depth = 1;
            while (depth > 0) {
                int e = parser.next();
                if (e == XmlPullParser.START_TAG) depth++;
                else if (e == XmlPullParser.END_TAG) depth--;
                else if (e == XmlPullParser.END_DOCUMENT) return;
            }
        } else {
            parser.next();
        }
    }
}
