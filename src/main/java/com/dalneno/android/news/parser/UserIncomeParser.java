/*
 * Reads the myIncome object under result into a UserIncomingItem, mapping todayCoins,
 * availableCash, availableCoins and availablePower onto its four fields. getIncome stays null when
 * either object is missing.
 */
package com.dalneno.android.news.parser;

import com.dalneno.android.news.bean.UserIncomingItem;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import org.json.JSONObject;

/**
 * 我的收益解析类
 *
 */
public class UserIncomeParser extends ACheckableJsonParser {

    private UserIncomingItem income;

    @Override
    protected void parserContent(JSONObject json) throws Exception {
        json = json.optJSONObject("result");
        if (json == null) {
            return;
        }

        json = json.optJSONObject("myIncome");
        if (json == null) {
            return;
        }

        // getInt throws when a key is missing or not numeric, so all four keys are required.
        // Income is assigned before the reads, so a failure leaves a partly filled object here.
        income = new UserIncomingItem();
        income.setTodayCoins(json.getInt("todayCoins"));
        income.setLooseChangeCoins(json.getInt("availableCash"));
        income.setGoldCoins(json.getInt("availableCoins"));
        income.setRedGoldCoins(json.getInt("availablePower"));

    }

    public UserIncomingItem getIncome() {
        return income;
    }
}
