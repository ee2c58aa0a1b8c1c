/*
 * A channel fragment adding nothing to ChannelBaseFragment's behaviour.
 */
package com.dalneno.android.news.ui.fragment;

public class EmptyFragment extends ChannelBaseFragment {

}
