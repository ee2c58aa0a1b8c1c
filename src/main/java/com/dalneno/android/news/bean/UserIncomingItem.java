/*
 * Holds the four income figures of the user's earnings page, which UserIncomeParser fills from the
 * myIncome object.
 */
package com.dalneno.android.news.bean;

import com.dalneno.base.android.mob.bean.BaseInfo;

/**
 * 我的收益item
 */
public class UserIncomingItem extends BaseInfo{

    private int todayCoins;		//今日收益
    /**
     * Filled from the JSON key availableCash.
     */
    private int looseChangeCoins;	//零钱收益
    /**
     * Filled from the JSON key availableCoins.
     */
    private int goldCoins;          //金币收益
    /**
     * Filled from the JSON key availablePower.
     */
    private int redGoldCoins;       //红包收益


    public int getTodayCoins() {
        return todayCoins;
    }

    public void setTodayCoins(int todayCoins) {
        this.todayCoins = todayCoins;
    }

    public int getLooseChangeCoins() {
        return looseChangeCoins;
    }

    public void setLooseChangeCoins(int looseChangeCoins) {
        this.looseChangeCoins = looseChangeCoins;
    }

    public int getGoldCoins() {
        return goldCoins;
    }

    public void setGoldCoins(int goldCoins) {
        this.goldCoins = goldCoins;
    }

    public int getRedGoldCoins() {
        return redGoldCoins;
    }

    public void setRedGoldCoins(int redGoldCoins) {
        this.redGoldCoins = redGoldCoins;
    }
}
