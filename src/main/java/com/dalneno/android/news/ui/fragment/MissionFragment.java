/*
 * Shows a task centre page in a web view, and swaps in a no-network layout when the device is
 * offline. createView binds the views and calls refresh, which checks connectivity before loading
 * the fixed page address. Login and logout messages reload the page at once. A refresh-mission
 * message only sets the shared NewsRuntimeFlags.needRefresh flag, and refreshIfNeeded acts on it
 * when the tab becomes visible or resumes, and only while a user is logged in.
 */
package com.dalneno.android.news.ui.fragment;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.NewsRuntimeFlags;
import com.dalneno.android.news.R;
import com.dalneno.android.news.task.mark.FetchMyIncomingTaskMark;
import com.dalneno.android.news.ui.webview.NetWeb;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.StringUtils;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.dalneno.base.android.ui.fragments.BottomTabBaseFragment;

/**
 * 任务中心
 */
public class MissionFragment extends BottomTabBaseFragment<NewsApplication> {

    @Bind(R.id.webView) NetWeb mWebView;
    @Bind(R.id.no_network) LinearLayout lyNoNetWork;

    @Override protected View createView(LayoutInflater inflater) {
        View view = View.inflate(getContext(), R.layout.fragment_misssion, null);
        // Binding must come before refresh, because checkNetwork writes lyNoNetWork and
        // loadHomePage reads mWebView.
        ButterKnife.bind(this, view);
        refresh();
        return view;
    }

    public void refresh() {
        if (!checkNetwork())
            return;

        loadHomePage();
    }

    private void loadHomePage() {
        // Covers calls made before binding, or after unbind has nulled the field.
        if (mWebView == null) {
            return;
        }
        String url = "http://tasks.example/api/taskcenter/index";
        //错误页面的链接和跳转
        if (StringUtils.isEmpty(url)) {
            mWebView.loadUrl("file:///android_asset/web/error/404.htm");
        } else {
            if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                mWebView.loadUrl("http://" + url);
            } else if (!StringUtils.isEmpty(url)) {
                mWebView.loadUrl(url);
            } else {
                mWebView.loadUrl("file:///android_asset/web/error/404.htm");
            }
        }
    }

    /**
     * Shows or hides the no-network layout as a side effect, so callers only need the result to
     * decide whether to load.
     */
    private boolean checkNetwork() {
        if (!NetworkUtils.isNetworkAvailable()) {
            lyNoNetWork.setVisibility(View.VISIBLE);
            return false;
        }

        lyNoNetWork.setVisibility(View.GONE);
        return true;
    }

    @Override public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == R.id.auth_msg_login_success || msg.what == R.id.auth_msg_login_out) {
            refresh();
            msg.arg1 = R.id.msg_mob_message_end;
        } else if (msg.what == R.id.msg_refresh_mission_center) {
            // Defers the reload: refreshIfNeeded reads this flag the next time the tab is shown or
            // resumed.
            NewsRuntimeFlags.needRefresh = true;
            msg.arg1 = R.id.msg_mob_message_end;
        }
    }

    @Override public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            refreshIfNeeded();
        }
    }

    // 已登录时，若有刷新标记或任务状态有变化则重新加载
    private void refreshIfNeeded() {
        if (application.getAuthModule().getAuthCache().getUser() == null) {
            return;
        }

        FetchMyIncomingTaskMark mark = application.getNewsTaskPool().fetchMyIncomingMark();
        // Reloads when the flag is set or the incoming-task mark is not yet HANDLE_OVER. The flag
        // is cleared before refreshing, so one request causes one reload.
        if (NewsRuntimeFlags.needRefresh || mark.getTaskStatus() != ATaskMark.HANDLE_OVER) {
            NewsRuntimeFlags.needRefresh = false;
            refresh();
        }
    }

    @OnClick(R.id.no_network) void clickNoNetWork() {
        refresh();
    }

    @Override public void onResume() {
        super.onResume();
        refreshIfNeeded();
    }
}
