/*
 * Groups news sources under one category name and an int type, in addition to whatever BaseInfo
 * provides.
 */
package com.dalneno.android.contentsdk.bean;

import com.dalneno.base.android.mob.bean.BaseInfo;

import java.util.List;

/***************************************************
 * 描述：新闻来源的类别JavaBean
 ***************************************************/
public class SourceCategory extends BaseInfo {

    private String cateName;
    private List<NewsSource> sourceList;
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Stores the given list reference as it is, so later changes to that list show through
     * getSourceList; null is stored too.
     */
    public void setSourceList(List<NewsSource> sourceList) {
        this.sourceList = sourceList;
    }

    public List<NewsSource> getSourceList() {
        return sourceList;
    }

    public void setCateName(String CateName) {
        this.cateName = CateName;
    }

    public String getCateName() {
        return cateName;
    }
}
