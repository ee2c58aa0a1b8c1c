/*
 * Shows the common no-network layout and treats a tap anywhere on itself as a retry. onClick
 * dispatches a msg_detail_retry message through CommonInfoView.dispatchMessage, so whatever
 * receives that message must restart loading.
 */
package com.dalneno.android.news.ui.view.browser;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.view.CommonInfoView;

/**
 * 详情页面的错误布局，该视图被 {@link DetailStateViewHelper} 类使用
 */
public class DetailErrorLayout extends CommonInfoView implements View.OnClickListener {

    public DetailErrorLayout(Context context) {
        super(context);
        init();
    }

    public DetailErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    private void init() {
        inflateLayout(R.layout.common_no_network);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Message.obtain takes an instance from the shared pool instead of allocating one for each
        // tap.
        Message msg = Message.obtain();
        msg.what = R.id.msg_detail_retry;
        dispatchMessage(msg);
    }
}
