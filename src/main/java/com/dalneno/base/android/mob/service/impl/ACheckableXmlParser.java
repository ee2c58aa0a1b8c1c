/*
 * Checks the root element's code attribute before handing the parser to parserContent, and turns
 * every failure into an ActionException.
 */
package com.dalneno.base.android.mob.service.impl;

import android.util.Xml;

import com.dalneno.base.android.mob.service.ActionException;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;

/**
 * XML twin of ACheckableJsonParser: the root element carries a code attribute; only code 200
 * reaches parserContent, other codes throw ActionException with that code and the msg attribute.
 */
public abstract class ACheckableXmlParser {

    public void parserXml(byte[] datas) throws ActionException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new ByteArrayInputStream(datas), "utf-8");
            int event = parser.getEventType();
            // Skips the prolog, comments and whitespace up to the root start tag, so the attribute
            // reads below apply to the root element.
            while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT) {
                event = parser.next();
            }
            String code = parser.getAttributeValue(null, "code");
            // A missing or non-numeric code makes parseInt throw, and the catch turns that into
            // code 5.
            int exCode = Integer.parseInt(code);
            if (exCode != 200) {
                throw new ActionException(exCode, parser.getAttributeValue(null, "msg"));
            }
            // parserContent starts with the parser positioned on the root start tag.
            parserContent(parser);
        } catch (Exception e) {
            e.printStackTrace();
            // ActionExceptions carrying a server code pass through unchanged; anything else,
            // including failures inside parserContent, becomes code 5 without the original
            // exception as its cause.
            if (e instanceof ActionException)
                throw (ActionException) e;
            throw new ActionException(5, "数据解析异常");
        }
    }

    /**
     * 解析内容
     */
    protected abstract void parserContent(XmlPullParser parser) throws Exception;
}
