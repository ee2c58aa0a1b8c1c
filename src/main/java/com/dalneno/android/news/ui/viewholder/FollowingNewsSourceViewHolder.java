/*
 * Extends the subscribe-source holder to react when a follow-status change task finishes.
 * receiveResult ignores other marks. On HANDLE_OVER it writes the new checked state into the
 * cached source, redraws the button if this holder still shows that source, and sends a
 * subscribe-source update message upward. On any other task status it shows a network-error toast.
 */
package com.dalneno.android.news.ui.viewholder;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.task.mark.ChangeSourceFollowStatusByAuthTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class FollowingNewsSourceViewHolder extends SubscribeSourceRecommendViewHolder implements
        TaskResultReceiver {

    public FollowingNewsSourceViewHolder(View itemView, ATaskMark taskMark) {
        super(itemView, taskMark);
        app = (NewsApplication) AMApplication.getInstance();
    }

    @Override
    public void receiveResult(ATaskMark mark, ActionException exception, Object result) {
        if (mark instanceof ChangeSourceFollowStatusByAuthTaskMark) {
            ChangeSourceFollowStatusByAuthTaskMark changeSourceFollowStatusByAuthTaskMark = (ChangeSourceFollowStatusByAuthTaskMark) mark;
            long sourceId = changeSourceFollowStatusByAuthTaskMark.getSourceId();
            if (mark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                // Status 1 marks the cached source checked, and any other status value unchecks
                // it.
                if (changeSourceFollowStatusByAuthTaskMark.getStatus() == 1) {
                    app.getContentModule().getNewsSourceCache().getSource(sourceId).setChecked(true);
                } else {
                    app.getContentModule().getNewsSourceCache().getSource(sourceId).setChecked(false);
                }

                // The holder may have been rebound to another source while the task ran. The id
                // comparison keeps a result for source 5 from redrawing a row that now shows
                // source 9, while the cache and the upward message are still updated.
                NewsSource currentSource = (NewsSource) tvSubscribe.getTag();
                if (currentSource.getId() == sourceId) {
                    refreshSubscribeButton(currentSource);
                }
                Message message = Message.obtain();
                message.what = R.id.msg_news_subscribe_source_update;
                message.arg1 = 1;
                dispatchMessageUp(message);
            } else {
                Toast.makeText(app, R.string.network_error, Toast.LENGTH_LONG).show();
            }
        }
    }
}
