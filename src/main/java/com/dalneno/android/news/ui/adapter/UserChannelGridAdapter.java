/*
 * Backs a channel GridView and drives its edit-mode effects: cell styling, a jiggle rotation on
 * removable cells, drag reordering and two-step removal. A drag takes three calls in order:
 * beginDrag, then moveItem for each new target, then endDrag. moveItem only slides child views by
 * translation and records the visual order in childOrder. endDrag applies the single move to the
 * channel list and clears all translations. Cell sizes for the slides come from updateItemSizes,
 * which needs a laid-out grid. Removal hides a cell with hideItem, and removeHiddenItem later
 * deletes that channel from the shared list.
 */
package com.dalneno.android.news.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.AMApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Grid adapter for the channel list that supports drag reordering, a jiggle animation in edit
 * mode, and hiding then removing one item.
 */
public class UserChannelGridAdapter extends BaseAdapter {

    /**
     * Used to inflate cells and read colours.
     */
    private NewsApplication app;
    /**
     * Edited in place by endDrag, removeHiddenItem and addChannel; getChannels returns this same
     * list, so its owner sees every change.
     */
    private List<NewsChannel> channels;
    /**
     * Set true when a translation set starts and false when one ends; read through isAnimating.
     */
    private boolean animating;
    /**
     * When true, removable cells show the delete icon and jiggle; getView reads it on the next
     * redraw.
     */
    private boolean editMode;
    private GridView gridView;//所在的GridView
    /**
     * -1 means no item is hidden; it is reset only after removeHiddenItem actually removes an
     * entry.
     */
    public int hiddenPosition = -1;//隐藏的位置

    /**
     * Adapter position where the drag started; its cell is drawn invisible. -1 when no drag is
     * active.
     */
    private int dragPosition;//拖动位置
    /**
     * Slot in childOrder where the dragged item currently sits; moveItem updates it, and endDrag
     * moves the channel from dragPosition to this slot.
     */
    private int dragOrigin;//原始位置

    /**
     * Zero until updateItemSizes runs, so that call must come before moveItem, which divides by
     * it.
     */
    private int columnCount;

    /**
     * Distance between neighbouring cells, equal to the measured child size plus the item offsets;
     * set by updateItemSizes.
     */
    private int cellWidth;
    private int cellHeight;

    /**
     * Spacing added to the child size in updateItemSizes, so setItemOffset must be called before
     * that method.
     */
    private int offsetX;
    private int offsetY;

    /**
     * Jiggle animators keyed by adapter position; only cancelAnimations clears the map.
     */
    private Map<Integer, ObjectAnimator> runningAnimators;
    /**
     * Maps each visual slot to the index of the grid child currently shown there.
     */
    private List<Integer> childOrder;
    /**
     * Translation sets started by moveItem; endDrag cancels and clears them so no slide keeps
     * running after the drop.
     */
    private List<AnimatorSet> pendingSets;

    /**
     * When false, getView keeps the last cell invisible.
     */
    public boolean moveEnabled;

    public void setItemOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Holds the four looked-up child views of a cell, stored on the cell with setTag so a recycled
     * view skips findViewById.
     */
    class ChannelViewHolder {
        public TextView nameText;
        public ImageView deleteIcon;
        public ImageView newIcon;
        public ViewGroup container;
    }

    /**
     * The list is kept as given, not copied. Both drag indices start at -1, which means no drag is
     * active.
     */
    public UserChannelGridAdapter(GridView gridView, AMApplication app, List<NewsChannel> channels) {
        this.app = (NewsApplication) app;
        this.channels = channels;
        this.gridView = gridView;
        dragOrigin = -1;
        dragPosition = -1;
        runningAnimators = new HashMap<>();
        childOrder = new ArrayList<Integer>();
        pendingSets = new ArrayList<AnimatorSet>();
        moveEnabled = true;
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes whenever the list is reordered.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getChannel(position);
    }

    public NewsChannel getChannel(int position) {
        // Returns null only for an empty or null list; a non-empty list with an out-of-range
        // position throws.
        if (channels != null && channels.size() != 0) {
            return channels.get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ChannelViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(app).inflate(R.layout.item_channel, null);
            viewHolder = new ChannelViewHolder();
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_channel_name);
            viewHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_channel_delete);
            viewHolder.newIcon = (ImageView) convertView.findViewById(R.id.iv_channel_new);
            viewHolder.container = (ViewGroup) convertView.findViewById(R.id.channel_item_container);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChannelViewHolder) convertView.getTag();
        }

        // Unlike getChannel, this indexes the list directly; getCount reports 0 for a null list,
        // so the grid asks for no views then.
        NewsChannel channel = channels.get(position);

        viewHolder.nameText.setText(channel.getName());
        // Position 0 and force-locked channels are styled as fixed; they never get the delete icon
        // or the jiggle.
        if (position == 0 || channel.getForceLock() == NewsChannel.FORCE_LOCK) {
            viewHolder.nameText.setTextColor(app.getResources().getColor(R.color.channel_tip_text));
        } else {
            viewHolder.nameText.setTextColor(app.getResources().getColor(R.color.item_channel_text_color));
        }
        if (position == 0 || channel.getForceLock() == NewsChannel.FORCE_LOCK) {
            viewHolder.nameText.setBackgroundResource(R.color.android_white);
        } else {
            viewHolder.nameText.setBackgroundResource(R.drawable.item_channel_bg);
        }
        // Only a tag value of 1 shows the new marker; INVISIBLE rather than GONE keeps the cell
        // layout unchanged.
        if (channel.getIsNewTag() == 1) {
            viewHolder.newIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.newIcon.setVisibility(View.INVISIBLE);
        }

        //Set the container to "View.INVISIBLE" so there is an empty space
        if (dragPosition == position) {
            viewHolder.container.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.container.setVisibility(View.VISIBLE);
        }

        // The delete icon needs all three: not the first cell, edit mode on, and a channel that is
        // not force-locked.
        if (position != 0 && editMode && channel.getForceLock() == NewsChannel.UN_FORCE_LOCK) {
            viewHolder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteIcon.setVisibility(View.INVISIBLE);
        }

        //When moving is disabled, the last item is kept invisible.
        if (!isMoveEnabled() && position == channels.size() - 1) {
            viewHolder.container.setVisibility(View.INVISIBLE);
        }


        // Set the rotation animation on each editable item.
        // Started animators are kept in runningAnimators, so an item's animation is not
        // created twice; cancelAnimations() stops them.
        if (position != 0 && position != dragPosition && editMode && channel.getForceLock() == NewsChannel.UN_FORCE_LOCK) {

            // Animators are keyed by adapter position and stay in the map until cancelAnimations
            // clears it.
            ObjectAnimator jiggleObjectAnimator = runningAnimators.get(position);

            if (jiggleObjectAnimator == null) {
                // The jiggle is just the item rotating slightly back and forth.
                final ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(
                        viewHolder.container, "rotation",
                        0f, 1.5f, 0f, -1.5f, 0f);
                // Each 300 ms cycle runs through the five rotation keyframes and repeats until
                // cancelled.
                rotationAnimator.setDuration(300);
                rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
                rotationAnimator.setRepeatMode(ValueAnimator.RESTART);

                // Start the animation at a random time, so the items aren't moving synchronously
                rotationAnimator.setStartDelay((long) (Math.random() * 300));

                // The container is held in a final local so the cancel listener resets the
                // rotation of this exact view.
                final View anchorView = viewHolder.container;
                Animator.AnimatorListener rotationListener = new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // Reset the item's rotation when the jiggle is cancelled
                        anchorView.setRotation(0);
                        // Listeners are detached after the first cancel, so a later restart of
                        // this animator no longer resets the rotation.
                        rotationAnimator.removeAllListeners();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                };
                rotationAnimator.addListener(rotationListener);

                runningAnimators.put(position, rotationAnimator);
                rotationAnimator.start();

            } else {
                // Restart an existing animation that isn't currently running.
                if (!jiggleObjectAnimator.isStarted())
                    jiggleObjectAnimator.start();
            }

        }

        return convertView;
    }

    /**
     * Measures the cell size (first child plus the item offsets) and reads the column count.
     */
    public void updateItemSizes() {
        // Needs at least one laid-out child. For example, a 100x40 child with offsets 10 and 8
        // gives 110x48 cells.
        View firstItem = gridView.getChildAt(0);
        cellWidth = firstItem.getWidth() + offsetX;
        cellHeight = firstItem.getHeight() + offsetY;
        columnCount = gridView.getNumColumns();
    }

    /**
     * Marks the dragged position and notifies that the content has changed,
     * so the dragged item changes to "invisible"
     */
    public void beginDrag(int startPosition) {
        // childOrder is reset to the identity order of the current children before the drag
        // begins.
        resetOrder();

        // dragOrigin starts at the drag position; each moveItem sets it to the slot the item has
        // moved to.
        dragPosition = startPosition;
        dragOrigin = startPosition;

        // The refresh redraws the dragged cell invisible, leaving an empty slot where it stood.
        notifyDataSetChanged();
    }

    public void endDrag() {

        // Only valid while a drag is active. For example, dragPosition 2 and dragOrigin 5 inserts
        // at 6 and removes 2, leaving the channel at 5.
        NewsChannel draggedChannel = channels.get(dragPosition);

        // Insert comes before remove. Moving forward inserts after the target, and removing the
        // earlier index then shifts the channel back onto the target. Moving backward inserts at
        // the target, which pushes the original one place right; hence remove(dragPosition + 1).
        // For example, dragPosition 5 and dragOrigin 2 insert at 2 and remove 6. Equal indices
        // leave the list unchanged.
        if (dragPosition < dragOrigin) {
            channels.add(dragOrigin + 1, draggedChannel);
            channels.remove(dragPosition);
        } else if (dragPosition > dragOrigin) {
            channels.add(dragOrigin, draggedChannel);
            channels.remove(dragPosition + 1);
        }

        // Resetting both indices before the refresh makes getView draw every cell visible again.
        dragPosition = -1;
        dragOrigin = -1;

        // The list is reordered before translations are cleared, so views snap back into grid
        // cells that already show the new order.
        notifyDataSetChanged();

        // Cancel pending translations and reset all item offsets
        for (AnimatorSet set : pendingSets) {
            set.cancel();
        }
        pendingSets.clear();

        // Clearing the translation of every child puts each view back in its laid-out cell, and
        // those cells already show the new order.
        for (int i = 0; i < gridView.getChildCount(); i++) {
            gridView.getChildAt(i).setTranslationX(0f);
            gridView.getChildAt(i).setTranslationY(0f);
        }
    }

    public void cancelAnimations() {
        // Cancelling fires each rotation listener, which resets that item's rotation to 0.
        for (Map.Entry<Integer, ObjectAnimator> integerObjectAnimatorEntry : runningAnimators.entrySet()) {
            if (integerObjectAnimatorEntry.getValue() != null) {
                integerObjectAnimatorEntry.getValue().cancel();
            }
        }
        // Emptying the map makes the next getView in edit mode create fresh animators.
        runningAnimators.clear();
    }

    /**
     * destination is used as a list index for the lock check and as a grid child index when looked
     * up in childOrder. beginDrag and updateItemSizes must have run before.
     */
    public void moveItem(int destination) {

        NewsChannel series = channels.get(destination);
        // Force-locked channels cannot be drop targets.
        if (series != null && series.getForceLock() == NewsChannel.FORCE_LOCK) return;

        // The list is emptied without cancelling its sets, so endDrag cancels only the sets
        // started by the latest move.
        pendingSets.clear();

        // figure out which direction we need to animate elements
        int originAdapteeChildIndex = childOrder.indexOf(destination);
        if (dragOrigin < originAdapteeChildIndex) {

            // For example, dragOrigin 1 and target slot 3 with 4 columns slide slots 2 and 3 each
            // one cellWidth to the left.
            for (int i = dragOrigin + 1; i <= originAdapteeChildIndex; i++) {
                View child = gridView.getChildAt(childOrder.get(i));

                // Items after the origin shift back one slot. An item in column 0 wraps to the
                // last column of the row above: with 4 columns and 110 px cells, that is +330 X
                // and one cell height up.
                if (i % columnCount == 0 && i > 0) {
                    animateTranslation(child,
                            child.getTranslationX() + cellWidth * (columnCount - 1),
                            child.getTranslationY() - cellHeight);
                } else {
                    animateTranslation(child,
                            child.getTranslationX() - cellWidth,
                            0);

                }
            }
        } else if (dragOrigin > originAdapteeChildIndex) {
            // For example, dragOrigin 5 and target slot 3 with 4 columns slide slot 3, the last
            // column, left by three cells and down one row to column 0. Slot 4 moves right by one
            // cell.
            for (int i = originAdapteeChildIndex; i < dragOrigin; i++) {
                View child = gridView.getChildAt(childOrder.get(i));

                // Items before the origin shift forward one slot. An item in the last column wraps
                // to column 0 of the next row.
                if ((i + 1) % columnCount == 0) {
                    animateTranslation(child,
                            child.getTranslationX() - cellWidth * (columnCount - 1),
                            child.getTranslationY() + cellHeight);
                } else {
                    animateTranslation(child,
                            child.getTranslationX() + cellWidth,
                            0);
                }
            }
        }

        // Calculate the indices the view will occupy after this reorder
        resetOrder();
        // childOrder is rebuilt from identity each time, so it records a single move from the drag
        // start to the destination. Start 1 and slot 3 give [0,2,3,1,4].
        int draggingChild = childOrder.get(dragPosition);
        if (dragPosition < originAdapteeChildIndex) {
            childOrder.add(originAdapteeChildIndex + 1, draggingChild);
            childOrder.remove(dragPosition);
        } else if (dragPosition > originAdapteeChildIndex) {
            childOrder.add(originAdapteeChildIndex, draggingChild);
            childOrder.remove(dragPosition + 1);
        }


        // From here on, dragOrigin is the slot the dragged item occupies.
        dragOrigin = originAdapteeChildIndex;
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Rebuilds childOrder as the identity order of the attached children; with 3 children it
     * becomes [0,1,2].
     */
    private void resetOrder() {
        childOrder.clear();
        for (int i = 0; i < gridView.getChildCount(); i++) {
            childOrder.add(i);
        }
    }

    /**
     * The position is used directly as a grid child index here, and as a list index in
     * removeHiddenItem.
     */
    public void hideItem(int position) {
        hiddenPosition = position;

        // Only the view is hidden; the channel stays in the list until removeHiddenItem runs.
        gridView.getChildAt(hiddenPosition).setVisibility(View.INVISIBLE);
    }

    public void removeHiddenItem() {
        // Does nothing when nothing is hidden. With an empty list the hidden position stays set,
        // but the grid is still refreshed.
        if (hiddenPosition != -1) {
            if (channels != null && !channels.isEmpty()) {
                // Because hiddenPosition is an int, remove(int) is chosen and the channel at that
                // index is deleted.
                channels.remove(hiddenPosition);
                hiddenPosition = -1;
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Appends to the end with no duplicate check and redraws the grid.
     */
    public void addChannel(NewsChannel channel) {
        channels.add(channel);
        notifyDataSetChanged();
    }

    /**
     * Translates the specified View object to given end coordinates
     *
     * @param v             View to animate
     * @param translationX  X-coordinate to animate to
     * @param translationY  Y-coordinate to animate to
     */
    private void animateTranslation(View v, float translationX, float translationY) {

        AnimatorSet animatorSet = new AnimatorSet();
        // Each animation starts from the view's current translation, so it continues from wherever
        // an earlier move left the view.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(v, "translationX", v.getTranslationX(), translationX),
                ObjectAnimator.ofFloat(v, "translationY", v.getTranslationY(), translationY));
        // The listener changes only the animating flag that isAnimating reports.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Add it to a list, so we can cancel any pending animations when the items are dropped
        pendingSets.add(animatorSet);
        // Every translation takes 150 ms; animating is true from the start of a set until its end.
        animatorSet.setDuration(150).start();
    }


    /**
     * Returns the live list; changes made through it are drawn only after notifyDataSetChanged.
     */
    public List<NewsChannel> getChannels() {
        return channels;
    }

    /**
     * Sets the flag without a redraw, so cells change on their next getView; running jiggles stop
     * only through cancelAnimations.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isMoveEnabled() {
        return moveEnabled;
    }

    /**
     * Also sets the flag without a redraw; the last cell's visibility changes on the next getView.
     */
    public void setMoveEnabled(boolean moveEnabled) {
        this.moveEnabled = moveEnabled;
    }
}
