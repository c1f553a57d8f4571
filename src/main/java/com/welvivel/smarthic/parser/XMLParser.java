/*
 * Turns the update server's version descriptor into a VersionInfo in one pass over the pull-parser
 * events, handing the text of each recognised start tag to the matching setter. A tag that is
 * absent leaves that field at whatever a new VersionInfo holds, and a tag that appears twice keeps
 * the later value.
 */
package com.welvivel.smarthic.parser;

import android.util.Xml;

import com.welvivel.smarthic.version.VersionInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

public class XMLParser {
    /**
     * Parses the update server's version.xml, e.g.
     * <pre>
     * &lt;update&gt;
     *     &lt;versionCode&gt;31&lt;/versionCode&gt;
     *     &lt;version&gt;2.26.31&lt;/version&gt;
     *     &lt;apkName&gt;app.apk&lt;/apkName&gt;
     *     &lt;downloadURL&gt;http://.../app.apk&lt;/downloadURL&gt;
     *     &lt;md5&gt;...&lt;/md5&gt;
     *     &lt;updateTime&gt;...&lt;/updateTime&gt;
     *     &lt;displayMessage&gt;...&lt;/displayMessage&gt;
     * &lt;/update&gt;
     * </pre>
     * Tags are matched by name at any depth; unknown tags are skipped.
     *
     * @return the version info, or null when the document cannot be parsed
     */
    public static VersionInfo getUpdateInfo(InputStream inputStream) throws IOException {
        VersionInfo info = new VersionInfo();
        try {
            XmlPullParser parser = Xml.newPullParser();
            // The stream is read as UTF-8 and never closed here, so closing it stays with the
            // caller.
            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    // Names match exactly and with case, so "version" never catches "versionCode".
                    // nextText throws XmlPullParserException when the element holds a child tag,
                    // and that also ends in null.
                    switch (parser.getName()) {
                        case "versionCode":
                            // A versionCode that is not a plain integer after trimming, such as
                            // "3.1", throws NumberFormatException, which is caught below.
                            info.setVersionCode(Integer.parseInt(parser.nextText().trim()));
                            break;
                        case "version":
                            info.setVersion(parser.nextText().trim());
                            break;
                        case "apkName":
                            info.setApkName(parser.nextText().trim());
                            break;
                        case "downloadURL":
                            info.setDownloadURL(parser.nextText().trim());
                            break;
                        case "md5":
                            info.setMd5(parser.nextText().trim());
                            break;
                        case "updateTime":
                            info.setUpdateTime(parser.nextText().trim());
                            break;
                        case "displayMessage":
                            info.setDisplayMessage(parser.nextText().trim());
                            break;
                        default:
                            break;
                    }
                }
                // After nextText the parser sits on the element's END_TAG, so this next() moves
                // past it.
                eventType = parser.next();
            }
        } catch (XmlPullParserException | NumberFormatException e) {
            // Any partly filled info is dropped, while an IOException from reading still
            // propagates to the caller.
            return null;
        }
        return info;
    }
}
