/*
 * XML parser subclass whose parserContent reads nothing from the document.
 */
package com.dalneno.base.android.mob.service.impl;

import org.xmlpull.v1.XmlPullParser;

public class ResultStateHandler extends ACheckableXmlParser {

    @Override
    protected void parserContent(XmlPullParser parser) throws Exception {

    }

}
