/*
 * Shows two buttons and turns a tap into a message for the host activity. The web option sends
 * msg_news_detail_web and the other sends msg_news_detail_transcoding. The message goes through
 * AActivity.dispatchMessage, so only a host of that type reacts, and in any other activity the tap
 * does nothing. The fragment keeps no state of its own.
 */
package com.dalneno.android.news.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.AActivity;
import com.dalneno.base.android.ui.fragments.BaseFragment;

/**
 * Choice screen of an article that has both an original page and a transcoded one: the user picks
 * "original page" or "reading mode", and the detail activity swaps this screen for that page.
 */
public class ArticleDetailOptionFragment extends BaseFragment<NewsApplication> implements View.OnClickListener {

    public static final String TAG = ArticleDetailOptionFragment.class.getSimpleName();

    public static ArticleDetailOptionFragment newInstance() {
        return new ArticleDetailOptionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_detail_option, container, false);
        view.findViewById(R.id.article_option_web).setOnClickListener(this);
        view.findViewById(R.id.article_option_transcoding).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Message.obtain reuses a message from the shared pool instead of allocating one.
        Message msg = Message.obtain();
        // Only these two views get this listener, so any id other than the web option means
        // reading mode.
        msg.what = v.getId() == R.id.article_option_web
                ? R.id.msg_news_detail_web : R.id.msg_news_detail_transcoding;
        FragmentActivity activity = getActivity();
        // getActivity returns null after detach and instanceof is false for null, so a late tap is
        // ignored.
        if (activity instanceof AActivity) {
            ((AActivity) activity).dispatchMessage(msg);
        }
    }
}
