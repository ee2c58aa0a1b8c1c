package com.dalneno.ad.bean;

/**
 * Answer of an own-API ad url (AdOwnApiBean.getApiAdUrl). It has the AdResponseBean format.
 */
public class AdOwnApiResponseBean extends AdResponseBean {
    private static final long serialVersionUID = 1L;
}
