/*
 * Abstract base for content detail screens on top of swipe-back. A subclass supplies the
 * NewsItemState through createDetailInfo, and that state drives the share menu and the page name.
 * afterResume and afterPause time each visible stretch into stayDuration. logShowEvent writes that
 * duration into a SHOW log event, so it carries the latest resume-to-pause span. finish also runs
 * leaveBusinessFlow, which may open the splash screen.
 */
package com.dalneno.android.news.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.util.MarkHasher;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.NewsItemState;
import com.dalneno.android.news.log.enums.ActionCode;
import com.dalneno.android.news.log.event.LogEvent;
import com.dalneno.android.news.ui.dialog.ShareBottomDialog;
import com.dalneno.android.news.util.ContentTypeUtil;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.StringUtils;

import java.util.Map;

public abstract class BaseDetailActivity extends SwipeBackLayoutBase {

	protected long enterTime;
	protected long leaveTime;
	protected boolean statusFlag;
	protected long lastTime;
    /**
     * Milliseconds between the latest resume and the following pause, not a running total. A
     * resume at 10000 and a pause at 13500 give 3500.
     */
    public long stayDuration = 0;
	protected NewsItemState detailInfo;
    public boolean detailReady;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after the superclass onCreate, so during that call detailInfo is still null;
		// getPageName allows for this.
		detailInfo = createDetailInfo();
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after the swipe-back finish and its exit animation.
		leaveBusinessFlow();
	}

	/**
	 * Always returns true, so every toolbar menu click counts as consumed.
	 */
	protected Toolbar.OnMenuItemClickListener menuClickListener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem menuItem) {
			onToolbarItemClick(menuItem);
			return true;
		}
	};

	protected void onToolbarItemClick(MenuItem clickedItem) {
		// The event is logged on the settings item even when there is no news item to share.
		if (clickedItem.getItemId() == R.id.action_settings) {
			if (detailInfo.getNewsItem() != null) {
				showShareDialog(detailInfo.getNewsItem(), detailInfo);
			}

			app.onEvent(300035);
		}
	}

	public void showShareDialog(BaseNewsItem newsItem, NewsItemState itemState) {

		// Count the share per content type
		switch (ContentTypeUtil.getContentType(itemState.getShowType())) {
			case "gif":
				app.onEvent(300004);
				break;
			case "subject":
				app.onEvent(300003);
				break;
			case "video":
				app.onEvent(300002);
				break;
			case "photo":
				app.onEvent(300001);
				break;
			case "article":
			default:
				break;
		}

		ShareBottomDialog shareDialog = new ShareBottomDialog(this);
		shareDialog.showWithConfig(app, newsItem, itemState);
        shareDialog.setShareTarget(0);
	}

	@Override
	protected void afterResume() {
		super.afterResume();
		enterTime = System.currentTimeMillis();
	}

	@Override
	protected void afterPause() {
		super.afterPause();
		leaveTime = System.currentTimeMillis();
		// abs keeps the duration non-negative if the wall clock moves backward between resume and
		// pause.
		stayDuration = Math.abs(leaveTime - enterTime);
	}

	protected void logClickFromExtra(BaseNewsItemExtra newsItemExtra, String objId) {
		// A missing extra, missing params or an empty fromProj each end quietly with nothing
		// logged.
		if (newsItemExtra == null) {
			return;
		}
		logSdkListClick(newsItemExtra.getExtraParams(), objId);
	}

	protected void logSdkListClick(Map<String, String> extra, String objId) {
		if (extra == null) {
			return;
		}

		String fromProj = extra.get("fromProj");
		if (TextUtils.isEmpty(fromProj)) {
			return;
		}

		StringBuffer sbIntro = new StringBuffer();
		// Builds fromProj#objId; for example, list and 42 give list#42.
		sbIntro.append(fromProj).append("#").append(objId);

		app.logDebug("view content detail", "[sdk list] - click", sbIntro.toString());
	}

	protected abstract NewsItemState createDetailInfo();

    /**
     * Both the item and its extra are required. The event is stamped with enterTime and carries
     * the last stayDuration.
     */
    public void logShowEvent(int showMethod, int showType, BaseNewsItem newsItem, BaseNewsItemExtra newsItemExtra) {
        if (newsItem == null) {
            return;
        }
        if (newsItemExtra == null) {
            return;
        }
        LogEvent logEvent = new LogEvent(ActionCode.SHOW.getCode(), showType,
                enterTime, newsItem.getNewsId(),
                LogEvent.getLoggerDetailElement(stayDuration, showMethod, 0),
                LogEvent.getLoggerExtraElement(newsItem.getRequestId(), newsItemExtra.getExtraParams()));

        app.getLogManager().record(logEvent);
    }


    /**
     * A null mark yields -1. Otherwise the mark, duration and application name are hashed through
     * MarkHasher.
     */
    protected long getMarkedDuration(ATaskMark mark, long duration) {
        if (mark == null) {
            return -1;
        }
        return MarkHasher.computeHash(mark, duration, app.getAppName());
    }

    public boolean isBusinessMode() {
        Intent intent = getIntent();
        // Only exactly 1 counts here, whereas leaveBusinessFlow acts on any nonzero value.
        int flag = intent.getIntExtra("business", 0);
        if (flag == 1) {
            return true;
        }
        return false;
    }


    @Override
    public String getPageName() {
        String superRs = super.getPageName();
        // A non-empty item source replaces the class name as the page name.
        if (detailInfo != null && !StringUtils.isEmpty(detailInfo.getSource())) {
            return detailInfo.getSource();
        }
        return superRs;
    }
}
