/*
 * Turns a list of news channels into pager pages, one fragment per channel. The constructor copies
 * the channels into a private list, so the page count and titles stay fixed even if the caller's
 * list later changes. getItem asks the supplied factory for a new fragment for the channel at that
 * position, and getPageTitle returns that channel's name.
 */
package com.dalneno.android.news.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.news.ui.fragment.ChannelBaseFragment;
import com.dalneno.base.android.ui.fragments.FixFragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentChannelPagerAdapter extends FixFragmentStatePagerAdapter {

    public interface ChannelFragmentFactory {
        ChannelBaseFragment createFragment(NewsChannel channel);
    }

    private List<NewsChannel> channels;

    private ChannelFragmentFactory factory;

    public FragmentChannelPagerAdapter(FragmentManager fm, ChannelFragmentFactory factory, List<NewsChannel> channels) {
        super(fm);
        this.factory = factory;
        this.channels = new ArrayList<>();
        this.channels.addAll(channels);
    }

    @Override
    public Fragment getItem(int position) {
        return factory.createFragment(channels.get(position));
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.channels.get(position).getName();
    }
}
