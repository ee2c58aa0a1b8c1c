/*
 * Lets the parent receiver handle each Huawei token, then, if submitAliasPending is set, submits
 * that token once as the push alias through the news task manager. The static flag is shared
 * across the process and is consumed by the first token that follows.
 */
package com.dalneno.android.news.push;

import android.content.Context;
import android.os.Bundle;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.task.mark.SubmitPushAliasTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.peng.one.push.huawei.hmsagents.HuaweiPushReceiver;

public class HuaweiPushBroadcastReceiver extends HuaweiPushReceiver {
    // 为 true 时，下一次拿到 token 后提交一次推送别名
    public static boolean submitAliasPending = false;

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        super.onToken(context, token, extras);

        if (submitAliasPending) {
            // The flag is cleared before the application lookup, so if the instance is null this
            // submission is dropped and not retried.
            submitAliasPending = false;
            NewsApplication app = (NewsApplication) AMApplication.getInstance();
            if (app != null) {
                SubmitPushAliasTaskMark taskMark = new SubmitPushAliasTaskMark(token);
                app.getNewsTaskManager().submitPushAlias(null, taskMark, token);
            }
        }
    }
}
