/*
 * Holds a single name and value string pair without checks; AdContainer carries one as its extra
 * field.
 */
package com.dalneno.ad.bean;

/**
 * Bean - map对象
 */
public class AdKeyValue {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
