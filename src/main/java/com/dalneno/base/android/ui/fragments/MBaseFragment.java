/*
 * Fragment base wired into the host activity's message fan-out. AActivity.dispatchMessage calls
 * deliverMessage, which runs this fragment's handleMessage and then repeats the call down through
 * child fragments that are also MBaseFragment. dispatchToActivity sends a message back up to the
 * activity so it travels the same path. A handler stops the descent by setting arg1 to the
 * message-end id.
 */
package com.dalneno.base.android.ui.fragments;

import android.os.Message;
import android.support.v4.app.Fragment;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.ui.AActivity;

/**
 * 基础fragment：接收宿主AActivity分发的消息
 */
public class MBaseFragment<A extends AMApplication> extends Fragment {

    /**app实体**/
    protected A app;

    public MBaseFragment() {
        // Unchecked cast: A must match the application's real class.
        app = (A) AMApplication.getInstance();
    }

    /**
     * Entry used by AActivity.dispatchMessage. Messages that arrive while the fragment is not
     * attached are dropped.
     */
    public void deliverMessage(Message msg) {
        if (isAdded()) {
            handleMessage(msg);
            // The pages of a pager are child fragments: they get the message next, unless a host ended it.
            for (Fragment child : getChildFragmentManager().getFragments()) {
                // arg1 is checked for each child on the one shared Message object. If a child's
                // handler sets the end marker, later siblings are skipped too. Children that are
                // not MBaseFragment are passed over.
                if (child instanceof MBaseFragment && msg.arg1 != com.dalneno.base.android.mob.R.id.msg_mob_message_end) ((MBaseFragment) child).deliverMessage(msg);
            }
        }
    }

    /**
     * 消息处理，子类覆写
     */
    public void handleMessage(Message msg) {
    }

    /**
     * 发送消息至宿主activity，由其分发给各fragment
     */
    protected void dispatchToActivity(Message msg) {
        // instanceof is false for null, so a detached fragment, or one hosted by another kind of
        // activity, sends nothing.
        if (getActivity() instanceof AActivity) {
            ((AActivity) getActivity()).dispatchMessage(msg);
        }
    }
}
