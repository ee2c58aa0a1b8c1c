/*
 * Formats display text for news and earnings screens: a relative time string, and Spannables whose
 * amount or invite part is coloured with a ForegroundColorSpan. buildMoneySpan is
 * buildMoneySpanWithSuffix with a null suffix, and both colour from the inserted amount to the end
 * of the text.
 */
package com.dalneno.android.news.ui.util;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.StringRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewsTextSpans {

    /**
     * 获取格式话的日期如: xx分钟前;xx小时前;
     *
     * @param timestampOfMillis 13位时间戳
     */
    public static String formatTime(Context context, long timestampOfMillis) {
        String dateString = "";

        // Only timestamps on the current day become relative. Other days, and same-day gaps of a
        // day or more, fall back to the month-day hour:minute pattern.
        if (DateUtils.getInstance().isSameDay(timestampOfMillis)) {
            long currTime = System.currentTimeMillis();
            // The interval is in whole seconds. Under 60 shows 1 minute, 150 shows 150 / 60 = 2
            // minutes, and 7200 shows 7200 / 3600 = 2 hours. A same-day timestamp in the future
            // gives a negative interval and so also shows 1 minute.
            long interval = (currTime - timestampOfMillis) / 1000;
            if (interval < 60) {
                dateString = "1" + context.getString(R.string.comment_minite);
            } else if (interval >= 60 && interval < 60 * 60) {
                dateString = interval / 60 + context.getString(R.string.comment_minite);
            } else if (interval >= 60 * 60 && interval < 24 * 60 * 60) {
                dateString = interval / 60 / 60 + context.getString(R.string.comment_hour);
            } else {
                // The formatter uses the device's default locale and time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                Date date = new Date(timestampOfMillis);
                dateString = sdf.format(date);
            }
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            Date date = new Date(timestampOfMillis);
            dateString = sdf.format(date);
        }

        return dateString;
    }

    /**
     * 创建以{@code moneyTemplate}为内容模版，将模版中花括号内的内容以整型 {@code money} 渲染形成的Spannable对象，默认不包含后缀
     * <p>模版中的内容必须以 "{money}"形式的文本</p>，函数内部使用RegEx进行替换
     * <p>{@code money}的正负将影响渲染后的颜色显示</p>
     *
     * @param context       上下文对象
     * @param moneyTemplate 模版字符串资源，格式为[文本{money}文本]形式
     * @param money         金额，非负时使用强调色，为负时使用标题色
     * @return 以模版和数组参数渲染渲染后的Spannable对象
     * @see NewsTextSpans#buildMoneySpanWithSuffix
     */
    public static Spannable buildMoneySpan(Context context, @StringRes int moneyTemplate, int money) {
        return buildMoneySpanWithSuffix(context, moneyTemplate, money, null);
    }

    /**
     * 创建以{@code moneyTemplate}为内容模版，将模版中花括号内的内容以整型 {@code money} 渲染形成的Spannable对象
     * <p>模版中的内容必须以 "{money}"形式的文本</p>，函数内部使用RegEx进行替换
     * <p>{@code money}的正负将影响渲染后的颜色显示</p>
     *
     * @param context       上下文对象
     * @param moneyTemplate 模版字符串资源，格式为[文本{money}文本]形式
     * @param money         金额，非负时使用强调色，为负时使用标题色
     * @param moneySuffix   金额后缀。若为空，则以 incoming_money_format 格式化金额，否则为money+moneySuffix
     * @return 以模版和数组参数渲染渲染后的Spannable对象
     * @see NewsTextSpans#buildMoneySpan
     */
    public static Spannable buildMoneySpanWithSuffix(Context context, @StringRes int moneyTemplate, int money, String moneySuffix) {
        Resources resources = context.getResources();
        // Non-negative amounts get an explicit plus sign. Negative amounts keep the minus from
        // their own formatting and switch to the title colour, so -3 with suffix pt becomes -3pt.
        String realMoneySign = money < 0 ? "" : "+";
        int moneyColor = resources.getColor(R.color.item_emphasize_color);
        int suffixColor = resources.getColor(R.color.item_title_color);

        String realMoneyString;
        if (money < 0) {
            moneyColor = suffixColor;
        }

        if (moneySuffix == null) {
            // Without a suffix the amount goes through the incoming_money_format resource. With a
            // suffix it is the plain integer followed by the suffix, so 5 and coins give +5coins.
            realMoneyString = realMoneySign + resources.getString(R.string.incoming_money_format, money);
        } else {
            realMoneyString = realMoneySign + money + moneySuffix;
        }

        // Only the first {money} is replaced. The colour span starts where the amount text first
        // appears and runs to the end, so template text after the amount is coloured too. For
        // example, You got {money} today with +5coins colours +5coins today.
        String replacedContent = resources.getString(moneyTemplate).replaceFirst("\\{money\\}", realMoneyString);
        Spannable content = new SpannableString(replacedContent);
        content.setSpan(new ForegroundColorSpan(moneyColor), replacedContent.indexOf(realMoneyString), replacedContent.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return content;
    }

    /**
     * Colours from the first occurrence of the nick name in the formatted invite_success_content
     * string to the end. The money string is therefore coloured along with the name only if it
     * follows the name in that resource.
     */
    public static Spannable buildInviteSpan(Context context, String nickName, String moneyString) {
        Resources resources = context.getResources();
        int color = resources.getColor(R.color.item_emphasize_color);

        String content = resources.getString(R.string.invite_success_content, nickName, moneyString);
        int start = content.indexOf(nickName);
        int end = content.length();
        Spannable builder = new SpannableString(content);
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

}
