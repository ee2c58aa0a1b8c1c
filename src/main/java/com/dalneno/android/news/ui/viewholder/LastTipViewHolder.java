/*
 * Renders the last-read tip row. Tapping it records a stat event for tip types 1 and 4, and for
 * every type sends msg_fresh_by_click_last_read up to the parent.
 */
package com.dalneno.android.news.ui.viewholder;

import android.os.Message;
import android.view.View;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.base.BaseViewHolder;

public class LastTipViewHolder extends BaseViewHolder {
    public int lastTipType = -1;

    public LastTipViewHolder(View itemView, int i) {
        super(itemView);
        lastTipType = i;
    }

    @Override
    public void bindData(Object data) {

        // The bound data is not used. The listener is set again on every bind, replacing the
        // previous one, and reads the lastTipType set in the constructor.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastTipType == 1) {
                    ((NewsApplication) app).recordStatEvent(500022);
                } else if (lastTipType == 4) {
                    ((NewsApplication) app).recordStatEvent(500022);
                }
                Message message = new Message();
                message.what = R.id.msg_fresh_by_click_last_read;
                dispatchMessageUp(message);
            }
        });
    }
}
