/*
 * Fills the tab from application state: bindUser from the cached auth user, bindIncome from the
 * shared income state, bindActivityEntry from the cloud config, and the favourite dot from the
 * news store. refreshUserData starts two background tasks for a logged-in user. Their results
 * return through receiveResult, which either rebinds the income or sends an app-wide message for
 * the notices dot. That message, along with the login, logout and red-flag messages, arrives in
 * handleMessage, which keeps the dots and the header in step. The bind methods check their views
 * for null, so they can run before createView.
 */
package com.dalneno.android.news.ui.fragment;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.contentsdk.bean.ActivityInfo;
import com.dalneno.android.contentsdk.bean.CloudConfig;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.UserIncomingItem;
import com.dalneno.android.news.task.mark.FetchMyIncomingTaskMark;
import com.dalneno.android.news.task.mark.FetchSystemInformsUnReadCountTaskMark;
import com.dalneno.android.news.ui.activity.IncomingListActivity;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.fragments.BottomTabBaseFragment;

/**
 * "Me" tab: the user header (or a login entry), the income figures and the entries of the
 * personal centre, with red dots for new favourites, the campaign and unread system notices.
 */
public class MeFragment extends BottomTabBaseFragment<NewsApplication>
        implements View.OnClickListener, TaskResultReceiver {

    private ImageView avatarView;
    private TextView nameView;
    private TextView todayCoinsView, goldCoinsView, changeCoinsView;
    private View favouriteFlag, activityFlag, systemInformsFlag;
    private View activityEntry, countryEntry;
    private TextView activityTitle;

    @Override
    protected View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_me, null);
        avatarView = (ImageView) view.findViewById(R.id.me_avatar);
        nameView = (TextView) view.findViewById(R.id.me_name);
        todayCoinsView = (TextView) view.findViewById(R.id.me_today_coins);
        goldCoinsView = (TextView) view.findViewById(R.id.me_gold_coins);
        changeCoinsView = (TextView) view.findViewById(R.id.me_change_coins);
        favouriteFlag = view.findViewById(R.id.me_favourite_flag);
        activityFlag = view.findViewById(R.id.me_activity_flag);
        systemInformsFlag = view.findViewById(R.id.me_system_informs_flag);
        activityEntry = view.findViewById(R.id.me_activity);
        activityTitle = (TextView) view.findViewById(R.id.me_activity_title);
        countryEntry = view.findViewById(R.id.me_country);
        // Every id listed must exist in fragment_me, since the loop calls setOnClickListener on
        // each result without a null check.
        int[] entries = {R.id.me_header, R.id.me_income, R.id.me_favourite, R.id.me_message,
                R.id.me_subscribe, R.id.me_system_informs, R.id.me_invitation, R.id.me_activity,
                R.id.me_country, R.id.me_feedback, R.id.me_about, R.id.me_product, R.id.me_settings};
        for (int id : entries) {
            view.findViewById(id).setOnClickListener(this);
        }
        // Only the favourite dot is set from stored state at creation; the campaign and notices
        // dots change only through messages.
        favouriteFlag.setVisibility(application.getNewsStore().hasRedFlag() ? View.VISIBLE : View.GONE);
        bindUser();
        bindIncome();
        bindActivityEntry();
        return view;
    }

    private boolean isLoggedIn() {
        return application.getAuthModule().getAuthCache().getUser() != null;
    }

    private void bindUser() {
        // nameView is null until createView has run, for example when a message or resume arrives
        // first; the other header view is used without its own check.
        if (nameView == null) {
            return;
        }
        AuthUser user = application.getAuthModule().getAuthCache().getUser();
        if (user == null) {
            nameView.setText(R.string.me_login);
            avatarView.setImageResource(R.mipmap.ic_launcher);
            return;
        }
        // A user with an empty name is shown by telephone instead.
        nameView.setText(TextUtils.isEmpty(user.getName()) ? user.getTelephone() : user.getName());
        // With no head image the previous avatar stays, which may be the launcher icon from a
        // logged-out bind.
        if (!TextUtils.isEmpty(user.getHeadImg())) {
            Glide.with(this).load(user.getHeadImg()).into(avatarView);
        }
    }

    private void bindIncome() {
        if (todayCoinsView == null) {
            return;
        }
        // When logged out, all three figures show 0 even if an earlier income item is still held.
        UserIncomingItem income = isLoggedIn() ? application.getUserIncomingState().getItem() : null;
        todayCoinsView.setText(String.valueOf(income == null ? 0 : income.getTodayCoins()));
        goldCoinsView.setText(String.valueOf(income == null ? 0 : income.getGoldCoins()));
        changeCoinsView.setText(String.valueOf(income == null ? 0 : income.getLooseChangeCoins()));
    }

    private ActivityInfo getActivityInfo() {
        CloudConfig config = application.getContentModule().getCloudConfigCache().getChannelBean();
        return config == null ? null : config.getActivityInfo();
    }

    private void bindActivityEntry() {
        if (activityEntry == null) {
            return;
        }
        ActivityInfo info = getActivityInfo();
        // The entry is hidden when either the cloud config or its activity info is missing.
        activityEntry.setVisibility(info == null ? View.GONE : View.VISIBLE);
        if (info != null) {
            activityTitle.setText(info.getTitle());
        }
        // The country entry shows only when the store neither hides the button nor forbids
        // switching.
        countryEntry.setVisibility(application.getNewsStore().isHideCountryButton()
                || !application.getNewsStore().canSwitchCountry() ? View.GONE : View.VISIBLE);
    }

    /**
     * Asks for the income summary and the count of unread system notices; both need a user.
     */
    private void refreshUserData() {
        // Logged-out users get no requests, so the income stays at zeros and the notices dot is
        // never raised.
        if (!isLoggedIn()) {
            return;
        }
        FetchMyIncomingTaskMark incomeMark = application.getNewsTaskPool().fetchMyIncomingMark();
        application.getNewsTaskManager().fetchMyIncoming(this, incomeMark);
        String lastId = application.getNewsStore().getSystemInformsLastId();
        FetchSystemInformsUnReadCountTaskMark countMark =
                application.getNewsTaskPool().fetchSystemInformsUnReadCountMark(lastId);
        // The stored last notice id is passed to both the task mark and the request.
        application.getNewsTaskManager().fetchSystemInformsUnReadCount(this, countMark, lastId);
    }

    @Override
    public void receiveResult(ATaskMark mark, ActionException exception, Object result) {
        if (mark instanceof FetchMyIncomingTaskMark) {
            // The result argument is not read; bindIncome reads the shared income state again.
            bindIncome();
        } else if (mark instanceof FetchSystemInformsUnReadCountTaskMark) {
            // The dot is only ever raised here: a zero count or an unfinished task leaves it as it
            // is. The message goes app-wide and comes back to handleMessage, which shows the dot.
            if (mark.getTaskStatus() == ATaskMark.HANDLE_OVER && result instanceof Integer && (Integer) result > 0) {
                application.sendEmptyMessage(R.id.msg_system_informs_unread_count_red_flag);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == R.id.msg_show_favourite_red_flag) {
            setFlag(favouriteFlag, true);
        } else if (msg.what == R.id.msg_hide_favourite_red_flag) {
            setFlag(favouriteFlag, false);
        } else if (msg.what == R.id.msg_show_activity_red_flag) {
            // Rebinds first, so the entry is visible and titled before its dot appears.
            bindActivityEntry();
            setFlag(activityFlag, true);
        } else if (msg.what == R.id.msg_hide_activity_red_flag) {
            setFlag(activityFlag, false);
        } else if (msg.what == R.id.msg_system_informs_unread_count_red_flag) {
            setFlag(systemInformsFlag, true);
        } else if (msg.what == R.id.auth_msg_modify_user_info_success
                || msg.what == R.id.auth_msg_login_success) {
            // After a login or a profile edit, the header is redrawn and both counts are fetched
            // again.
            bindUser();
            refreshUserData();
        } else if (msg.what == R.id.auth_msg_login_out) {
            // On logout the header shows the login entry, income falls to zeros and the notices
            // dot is cleared; no request is sent.
            bindUser();
            bindIncome();
            setFlag(systemInformsFlag, false);
        } else if (msg.what == R.id.msg_refresh_my_incoming
                || msg.what == R.id.msg_system_informs_unread_count) {
            refreshUserData();
        }
    }

    private void setFlag(View flag, boolean visible) {
        if (flag != null) {
            flag.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            // Each time the tab becomes visible, the header and campaign entry are redrawn from
            // cache and user data is fetched again.
            bindUser();
            bindActivityEntry();
            refreshUserData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming only redraws from cached state and sends no request.
        bindUser();
        bindIncome();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.me_header) {
            if (isLoggedIn()) {
                IntentNavigator.openUserInfo();
            } else {
                // openLogin takes 0 here and 2 from the messages entry.
                IntentNavigator.openLogin(0);
            }
        } else if (id == R.id.me_income) {
            if (isLoggedIn()) {
                Intent intent = new Intent(getActivity(), IncomingListActivity.class);
                startActivity(intent);
            } else {
                IntentNavigator.openLogin(0);
            }
        } else if (id == R.id.me_favourite) {
            // The hide is broadcast, so every handler of the message clears its favourite dot,
            // this fragment's included.
            application.sendEmptyMessage(R.id.msg_hide_favourite_red_flag);
            IntentNavigator.openFavourites();
        } else if (id == R.id.me_message) {
            if (isLoggedIn()) {
                IntentNavigator.openMessages();
            } else {
                IntentNavigator.openLogin(2);
            }
        } else if (id == R.id.me_subscribe) {
            IntentNavigator.openSubscribe();
        } else if (id == R.id.me_system_informs) {
            // The notices dot is cleared only locally; a later count above zero raises it again.
            setFlag(systemInformsFlag, false);
            IntentNavigator.openSystemInforms();
        } else if (id == R.id.me_invitation) {
            if (isLoggedIn()) {
                IntentNavigator.openSubmitInvitationCode();
            } else {
                IntentNavigator.openLogin(0);
            }
        } else if (id == R.id.me_activity) {
            ActivityInfo info = getActivityInfo();
            // The campaign dot is hidden even when info is null and nothing opens.
            application.sendEmptyMessage(R.id.msg_hide_activity_red_flag);
            if (info != null) {
                // The activity id is stored before the article is opened.
                application.getContentModule().getNewsContentSharedPrefManager().setActivityId(info.getActivityId());
                IntentNavigator.openArticleById(info.getId(), info.getExtraParams());
            }
        } else if (id == R.id.me_country) {
            IntentNavigator.openUpdateCountry();
        } else if (id == R.id.me_feedback) {
            IntentNavigator.openFeedback();
        } else if (id == R.id.me_about) {
            IntentNavigator.openAbout();
        } else if (id == R.id.me_product) {
            IntentNavigator.openProduct();
        } else if (id == R.id.me_settings) {
            IntentNavigator.openSettings(0);
        }
    }
}
