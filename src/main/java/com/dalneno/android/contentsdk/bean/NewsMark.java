package com.dalneno.android.contentsdk.bean;

import java.io.Serializable;

/***************************************************
 * 描述：新闻的文字角标及其颜色
 ***************************************************/
public class NewsMark implements Serializable {

    private String wordMark;

    /**
     * RRGGBB, as the server sends it.
     */
    private String wordColor;

    public String getWordMark() {
        return wordMark;
    }

    public void setWordMark(String wordMark) {
        this.wordMark = wordMark;
    }

    public String getWordColor() {
        return wordColor;
    }

    public void setWordColor(String wordColor) {
        this.wordColor = wordColor;
    }
}
