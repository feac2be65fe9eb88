/* Stand-in: panorama player library (vendor code, not available); only the types and members the app uses. */
package com.lanlevan.android_panoplayer;

/** The DetuVr XML that describes a still panorama. */
public class PanoPlayerUrl {
    String xmlContent;

    public void setXmlContent(String xmlContent) {
        this.xmlContent = xmlContent;
    }
}
