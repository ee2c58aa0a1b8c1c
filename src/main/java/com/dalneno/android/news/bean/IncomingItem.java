/*
 * Holds one income detail row: a long occurrence value, a name, a unit name and an integer money
 * amount, all stored as given by plain setters. The class adds only these fields to BaseInfo and
 * checks no range or sign on the amount or the occurrence.
 */
package com.dalneno.android.news.bean;

import com.dalneno.base.android.mob.bean.BaseInfo;

import java.io.Serializable;

/**
 * 收益明细item (result.myIncomeDetails)
 */
public class IncomingItem extends BaseInfo implements Serializable {

    private long occurrence;
    private String name;
    private String unitName;
    private int money;

    public long getOccurrence() {
        return occurrence;
    }

    public void setOccurrence(long occurrence) {
        this.occurrence = occurrence;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

}
