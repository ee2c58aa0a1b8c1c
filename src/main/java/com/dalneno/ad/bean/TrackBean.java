/*
 * Holds one set of ad monitoring links together with a type code and a context code.
 * AdResponseBean.getTracks fills every field from JSON keys of the same names (type, imptrackUrl,
 * ctrackUrl, contextCode, filtrackUrl and reqtrackUrl) using opt getters. A link missing from the
 * JSON is therefore stored as an empty string and a missing type as 0, while a bean built by hand
 * keeps null until its setters run.
 */
package com.dalneno.ad.bean;

import com.dalneno.ad.unproguard.IUnProguard;

/**
 * 广告监测链接
 */
public class TrackBean implements IUnProguard{
    private int type;
    private String imptrackUrl;
    private String ctrackUrl;
    private String contextCode;
    private String reqtrackUrl;
    private String filtrackUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImptrackUrl() {
        return imptrackUrl;
    }

    public void setImptrackUrl(String imptrackUrl) {
        this.imptrackUrl = imptrackUrl;
    }

    public String getCtrackUrl() {
        return ctrackUrl;
    }

    public void setCtrackUrl(String ctrackUrl) {
        this.ctrackUrl = ctrackUrl;
    }

    public String getContextCode() {
        return contextCode;
    }

    public void setContextCode(String contextCode) {
        this.contextCode = contextCode;
    }

    public String getReqtrackUrl() {
        return reqtrackUrl;
    }

    public void setReqtrackUrl(String reqtrackUrl) {
        this.reqtrackUrl = reqtrackUrl;
    }

    public String getFiltrackUrl() {
        return filtrackUrl;
    }

    public void setFiltrackUrl(String filtrackUrl) {
        this.filtrackUrl = filtrackUrl;
    }
}
