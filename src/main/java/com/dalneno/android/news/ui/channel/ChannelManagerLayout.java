/*
 * Shows a channel manager with a drag-sortable grid of the user's channels and a grid of other
 * channels. init binds the views and asks the loader for both lists; the lists come back as
 * messages, and onMessage rebuilds each adapter from the channel list cache. In edit mode, or on a
 * tap in the other grid, a bitmap snapshot of the tapped item flies to the other grid while the
 * adapters add the channel and hide the source item. ChannelAnimationListener ends the move,
 * broadcasts add or delete, and flags the lists as changed. Closing removes hidden items; if the
 * lists changed it saves them and leaves finishing to the handle_list_succeed message, otherwise
 * it dispatches the finish message at once.
 */
package com.dalneno.android.news.ui.channel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.contentsdk.task.mark.RequestLocalOtherChannelListTaskMark;
import com.dalneno.android.contentsdk.task.mark.RequestLocalUserChannelListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.NewsRuntimeFlags;
import com.dalneno.android.news.R;
import com.dalneno.android.news.onboarding.ChannelListLoader;
import com.dalneno.android.news.ui.adapter.ChannelGridAdapter;
import com.dalneno.android.news.ui.adapter.UserChannelGridAdapter;
import com.dalneno.android.news.ui.view.DragGridView;
import com.dalneno.android.news.ui.view.DragSortGridView;
import com.dalneno.base.android.ui.view.CommonInfoView;
import com.dalneno.base.android.ui.viewutil.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelManagerLayout extends CommonInfoView<NewsApplication> implements AdapterView.OnItemClickListener,
        DragSortGridView.OnDragEndListener, DragSortGridView.OnDragStartListener {

    /**
     * The activity supplies strings, the context for the snapshot ImageView, and the window decor
     * view that hosts the flying snapshot.
     */
    private Activity activity;
    private ChannelListLoader channelListLoader;

    private UserChannelGridAdapter userAdapter;
    private ChannelGridAdapter otherAdapter;

    /**
     * Set by a finished drag or move. It decides whether commitChanges saves the lists or finishes
     * at once.
     */
    private boolean channelChanged;
    private boolean editMode; // 初始处于非编辑状态，点击编辑之后变成编辑模式

    /**
     * Set on animation start and cleared in finishMove. onItemClick ignores every tap while it is
     * true.
     */
    private boolean animating; // 标识是否正在执行动画
    /**
     * Either moving flag blocks a new move in both directions. Each flag is cleared only in
     * finishMove.
     */
    private boolean userToOtherMoving; // 标识频道从用户频道移到频道上，是否正在执行动画。
    private boolean otherToUserMoving; // 标识频道从其他频道移到用户频道，是否正在执行动画。

    /**
     * Holds -1 when no channel was picked. finishAt stores the tapped position, and
     * sendFinishMessage sends it in arg2 and resets it.
     */
    private int pendingPosition;

    @Bind(R.id.channel_edit)
    TextView editTextView;
    @Bind(R.id.otherGridView)
    DragGridView otherGridView;
    @Bind(R.id.userGridView)
    DragSortGridView userGridView;
    @Bind(R.id.head)
    RelativeLayout transparencyTopHeightLayout;

    public ChannelManagerLayout(Context context) {
        super(context);
    }

    public ChannelManagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelManagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(Activity activity, ChannelListLoader channelListLoader) {
        this.activity = activity;
        this.channelListLoader = channelListLoader;
        // Reset before loading, so an earlier pick never leaks into this session.
        this.pendingPosition = -1;
        this.inflateLayout(R.layout.channel_manager_layout);
        ButterKnife.bind(this);

        // Only sends the requests. The adapters are built when the prepared messages reach
        // onMessage.
        loadChannels();
        // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so a flag of 75 sets
        // the head height to 75 pixels.
        if(NewsRuntimeFlags.transparentTopHeight != 0){
            RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) transparencyTopHeightLayout.getLayoutParams();
            lparams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, NewsRuntimeFlags.transparentTopHeight, app.getResources().getDisplayMetrics());
            transparencyTopHeightLayout.setLayoutParams(lparams);
        }
    }


    private void loadChannels() {
        channelListLoader.loadUserChannels();
        channelListLoader.loadOtherChannels();
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        // Any other message is handled only by the superclass call above.
        switch (message.what) {
            case R.id.msg_channel_manager_other_list_prepared:
                loadOtherChannels();
                break;
            case R.id.msg_channel_manager_user_list_prepared:
                loadUserChannels();
                break;
            case R.id.msg_channel_manager_on_back_pressed:
                closeManager();
                break;
            case R.id.msg_channel_manager_handle_list_succeed:
                finishActivity();
                break;
        }
    }

    private void loadUserChannels() {
        RequestLocalUserChannelListTaskMark mark =
                app.getContentModule().getNewsTaskMarkPool().obtainRequestLocalUserChannelListTaskMark();
        List<NewsChannel> channels = app.getContentModule().getChannelListCache().getItemList(mark);
        // An empty user list leaves userAdapter null. edit and the edit mode calls then do
        // nothing, and commitChanges finishes without saving.
        if (channels.size() > 0) {
            userAdapter = new UserChannelGridAdapter(userGridView, app, channels);
            userAdapter.setItemOffset(ScreenUtils.dp2px(app, 7.0F), ScreenUtils.dp2px(app, 8.0F));
            userGridView.setAdapter(userAdapter);
            userGridView.setOnItemClickListener(this);
            userGridView.setOnItemLongClickListener(this);
            userGridView.setOnDragEndListener(this);
            userAdapter.setEditMode(false);
            userAdapter.notifyDataSetChanged();
        }
    }

    private void loadOtherChannels() {
        RequestLocalOtherChannelListTaskMark mark =
                app.getContentModule().getNewsTaskMarkPool().obtainRequestLocalOtherChannelListTaskMark();
        // Unlike the user list, the other-channel adapter is built even when the list is empty.
        ArrayList<NewsChannel> channels = app.getContentModule().getChannelListCache().getItemList(mark);
        otherAdapter = new ChannelGridAdapter(otherGridView, app, channels);
        otherGridView.setAdapter(otherAdapter);
        otherGridView.setOnItemClickListener(this);
        otherAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDragEnd(NewsChannel channelItem) {
        // A null channel means nothing was reordered, so no event, message or change flag follows.
        if (channelItem != null) {
            app.onEvent(100012);
            Message msg = new Message();
            msg.obj = channelItem;
            msg.what = R.id.msg_news_channel_sort;
            app.sendMessage(msg);
            channelChanged = true;
        }
    }

    @Override
    public boolean onDragStart(AdapterView<?> parent, View view, int position, long id) {
        // Starting a drag switches on edit mode, the same as pressing edit.
        editMode = true;
        enterEditMode();
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that arrive while a snapshot is flying are dropped, so the adapters are not changed
        // mid-move.
        if (animating) {
            return;
        }
        // One listener serves both grids, and the view id of the clicked grid picks the action.
        switch (parent.getId()) {
            case R.id.userGridView:
                onUserItemClick(parent, view, position);
                break;
            case R.id.otherGridView:
                moveOtherChannelToUser(parent, view, position);
                break;
        }
    }

    @OnClick(R.id.head)
    void head() {
        closeManager();
    }

    @OnClick(R.id.iv_add_tab)
    void exit() {
        closeManager();
    }

    @OnClick(R.id.channel_edit)
    void edit() {
        if (userAdapter == null) {
            return;
        }
        // The flag toggles: the first press enters edit mode and logs 100013, the next exits and
        // logs 100014.
        editMode = !editMode;
        if (editMode) {
            enterEditMode();
            app.onEvent(100013);
        } else {
            exitEditMode();
            app.onEvent(100014);
        }
    }

    private void onUserItemClick(AdapterView<?> adapter, View view, int position) {
        app.onEvent(100011);
        // Outside edit mode a tap picks that channel and closes the manager; in edit mode it moves
        // the channel to the other grid.
        if (!this.editMode) {
            finishAt(view, position);
        } else {
            moveUserChannelToOther(adapter, view, position);
        }
    }

    private void moveUserChannelToOther(
            AdapterView<?> adapter, View itemView, final int position) {
        final NewsChannel channel = ((UserChannelGridAdapter) adapter.getAdapter()).
                getChannel(position);
        // Position 0 and force-locked channels can never leave the user grid.
        if (position == 0 || channel.getForceLock() == NewsChannel.FORCE_LOCK) {
            return;
        }
        final ImageView snapshot = snapshotView(itemView);
        if (snapshot == null) {
            return;
        }
        // Only one move may run at a time, in either direction.
        if (userToOtherMoving || otherToUserMoving) {
            return;
        }
        if (otherAdapter == null || otherAdapter.getChannels() == null) {
            return;
        }
        // A channel already in the other list is not added a second time.
        if (otherAdapter.getChannels().contains(channel)) {
            return;
        }

        this.userToOtherMoving = true;
        TextView nameView = (TextView) itemView.findViewById(R.id.tv_channel_name);
        final int[] startLocation = new int[2];
        // The start point is the window location of the name text, read before the adapters
        // change.
        nameView.getLocationInWindow(startLocation);
        // The other grid's first item stays hidden until finishMove calls setShowFirstItem(true),
        // so only the snapshot shows during the flight.
        otherAdapter.setShowFirstItem(false);
        otherAdapter.addChannel(channel);
        // The 50 ms delay lets the grid lay out the added channel before its on-screen location is
        // read. Any exception inside is only printed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    int[] endLocation = new int[2];
                    View itemView = otherGridView.getChildAt(otherGridView.getFirstVisiblePosition());
                    itemView.getLocationInWindow(endLocation);
                    animateMove(snapshot, startLocation, endLocation, channel, userGridView);
                    // The source slot is hidden after the animation starts. finishMove later
                    // removes it with removeHiddenItem.
                    userAdapter.hideItem(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 50L);
    }

    private void finishAt(View view, int position) {
        pendingPosition = position;
        closeManager();
    }

    private void closeManager() {
        // Hidden items are dropped first, so commitChanges reads lists that no longer hold them.
        resetAdapters();
        commitChanges();
    }

    private void resetAdapters() {
        if (userAdapter != null){
            userAdapter.removeHiddenItem();
        }
        if (otherAdapter != null){
            otherAdapter.removeHiddenChannel();
        }
    }

    private void commitChanges() {
        // Saving needs a change and both adapters. The flag is cleared after saving, so a later
        // close takes the finish branch.
        if (channelChanged && userAdapter != null && otherAdapter != null) {
            channelListLoader.saveChannelLists(
                    userAdapter.getChannels(), otherAdapter.getChannels(), true);
            channelChanged = false;
        } else {
            finishActivity();
        }
    }

    private void enterEditMode() {
        if (userAdapter != null) {
            editTextView.setText(activity.getString(R.string.channel_manage_done));
            userAdapter.setEditMode(true);
            userAdapter.notifyDataSetChanged();
        }
    }

    private void exitEditMode() {
        if (userAdapter != null) {
            editTextView.setText(activity.getString(R.string.channel_manage_edit));
            userAdapter.setEditMode(false);
            // Leaving edit mode also stops the adapter's running item animations before the
            // redraw.
            userAdapter.cancelAnimations();
            userAdapter.notifyDataSetChanged();
        }
    }

    private void sendFinishMessage() {
        Message message = Message.obtain();
        message.what = R.id.msg_channel_manager_finish_activity;
        // arg2 carries the picked position, or -1 when the manager closed without a pick.
        message.arg2 = pendingPosition;
        pendingPosition = -1;
        this.dispatchMessage(message);
    }

    public void finishActivity() {
        // Edit mode is always switched off before the finish message is sent.
        exitEditMode();
        sendFinishMessage();
    }

    private void moveOtherChannelToUser(
            AdapterView<?> adapter, View itemView, final int position) {
        // The event is logged even when the move is then rejected.
        app.onEvent(100015);
        final ImageView snapshot = snapshotView(itemView);
        if (snapshot == null) {
            return;
        }
        final NewsChannel channel = ((ChannelGridAdapter) adapter.getAdapter()).
                getChannel(position);
        if (otherToUserMoving || userToOtherMoving) {
            return;
        }
        if (userAdapter == null || userAdapter.getChannels() == null) {
            return;
        }

        // A channel already in the user list is not added a second time.
        if (userAdapter.getChannels().contains(channel)) {
            return;
        }

        this.otherToUserMoving = true;
        TextView nameView = (TextView) itemView.findViewById(R.id.tv_channel_name);
        final int[] startLocation = new int[2];
        nameView.getLocationInWindow(startLocation);
        // Reordering in the user grid is turned off for the move and turned back on in finishMove.
        userAdapter.setMoveEnabled(false);
        userAdapter.addChannel(channel);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    int[] endLocation = new int[2];
                    // The end point is taken from the user grid child at the index given by
                    // getLastVisiblePosition.
                    View itemView = userGridView.getChildAt(userGridView.getLastVisiblePosition());
                    itemView.getLocationInWindow(endLocation);
                    animateMove(snapshot, startLocation, endLocation, channel, otherGridView);
                    // The tapped slot in the other grid is hidden. finishMove removes it with
                    // removeHiddenChannel.
                    otherAdapter.setHiddenPosition(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 50L);
    }

    private void animateMove(View moveView, int[] startLocation, int[] endLocation,
                             final NewsChannel movedChannel, final GridView clickGridView) {
        int[] initLocation = new int[2];
        moveView.getLocationInWindow(initLocation);
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = attachToGroup(moveViewGroup, moveView, initLocation);
        // The four values are offsets from the view's laid-out place, so for start (100, 400) and
        // end (300, 900) the snapshot moves from 100 right and 400 down to 300 right and 900 down
        // over 300 ms.
        TranslateAnimation moveAnimation = new TranslateAnimation(
                startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
        moveAnimation.setDuration(300L);
        AnimationSet moveAnimationSet = new AnimationSet(true);
        // FillAfter is false, so the snapshot is not held at the end point; finishMove removes it
        // anyway.
        moveAnimationSet.setFillAfter(false);
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        // The listener is attached after startAnimation, but onAnimationStart still fires, because
        // a view animation starts on the next drawn frame.
        moveAnimationSet.setAnimationListener(new ChannelAnimationListener(
                moveViewGroup, mMoveView, clickGridView, movedChannel));
    }

    private ImageView snapshotView(View v) {
        // The old cache is dropped so the bitmap reflects the item as it is now. Caching is
        // switched off again once the bitmap is made.
        v.destroyDrawingCache();
        v.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(activity);
        iv.setImageBitmap(bitmap);
        return iv;
    }

    private View attachToGroup(ViewGroup group, View moveView, int[] initLocation) {
        int x = initLocation[0];
        int y = initLocation[1];
        group.addView(moveView);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        moveView.setLayoutParams(mLayoutParams);
        return moveView;
    }

    private ViewGroup getMoveViewGroup() {
        // Each call adds a new full-size LinearLayout to the decor view, so the snapshot's margins
        // are measured against the whole window.
        ViewGroup moveViewGroup = (ViewGroup) activity.getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(activity);
        moveLinearLayout.setLayoutParams(
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * Ends one snapshot flight. targetGrid holds the grid that was tapped, which tells which way
     * the channel moved.
     */
    private class ChannelAnimationListener implements Animation.AnimationListener {
        private ViewGroup parent;
        private View movingView;
        private GridView targetGrid;
        private NewsChannel channel;

        public ChannelAnimationListener(
                ViewGroup parent, View movingView, GridView target, NewsChannel channel) {
            this.parent = parent;
            this.movingView = movingView;
            this.targetGrid = target;
            this.channel = channel;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            finishMove();
        }

        @Override
        public void onAnimationRepeat(Animation animationListener) {
        }

        private void finishMove() {
            parent.removeView(movingView);
            // The user grid is the DragSortGridView, so this branch ends a user-to-other move. It
            // shows the other grid's first item, removes the hidden user item, and broadcasts a
            // channel delete.
            if (targetGrid instanceof DragSortGridView) {
                otherAdapter.setShowFirstItem(true);
                otherAdapter.notifyDataSetChanged();
                userAdapter.removeHiddenItem();
                Message msg = new Message();
                msg.obj = channel;
                msg.what = R.id.msg_news_channel_delete;
                app.sendMessage(msg);
                userToOtherMoving = false;
            } else {
                // This branch ends an other-to-user move. It turns user-grid reordering back on,
                // removes the hidden other channel, and broadcasts a channel add.
                userAdapter.setMoveEnabled(true);
                userAdapter.notifyDataSetChanged();
                otherAdapter.removeHiddenChannel();
                Message msg = new Message();
                msg.obj = channel;
                msg.what = R.id.msg_news_channel_add;
                app.sendMessage(msg);
                otherToUserMoving = false;
            }
            // Each finished move marks the lists changed, so closing saves them. Clearing
            // animating lets taps through again.
            channelChanged = true;
            animating = false;
        }
    }
}
