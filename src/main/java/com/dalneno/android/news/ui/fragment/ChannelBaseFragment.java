/*
 * Base for channel tab fragments. On creation it reads a channel id and a tab type from the
 * arguments and looks the channel up in the content module's channel list cache. Subclasses can
 * then use channel, its ids and the tab type from onCreate on.
 */
package com.dalneno.android.news.ui.fragment;

import android.os.Bundle;

import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.ui.fragments.BackHandleFragment;

public class ChannelBaseFragment extends BackHandleFragment<NewsApplication> {

	protected NewsChannel channel;
	protected int tabType;

	private long channelId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadChannel();
	}

	protected void loadChannel() {
		// Arguments must be set before onCreate, and a missing key reads as 0.
		Bundle bundle = getArguments();
		channelId = bundle.getLong("key_channel_id");
		tabType = bundle.getInt("key_tab_type");
		channel = app.getContentModule().getChannelListCache().getItem(channelId);
	}

	@Override
	public boolean handleBackPressed() {
		return false;
	}

	@Override
	public String toString() {
		return "ChannelBaseFragment{" + channel + "}";
	}

	protected long getUniqueId() {
		return channel.getUniqueId();
	}

	protected long getChannelId() {
		return channel.getChannelId();
	}

	protected int getTabType() {
		return tabType;
	}
}
