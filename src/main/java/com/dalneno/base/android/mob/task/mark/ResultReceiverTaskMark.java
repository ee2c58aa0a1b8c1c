/*
 * Ties a NewsItem to a set of result receivers held through weak references, so a receiver can be
 * garbage collected without being removed first. Receivers arrive one at a time or as a whole set
 * taken from another mark. Equality and hash use only the item, so two marks for the same item are
 * the same key in hash collections.
 */
package com.dalneno.base.android.mob.task.mark;

import com.dalneno.base.android.mob.bean.NewsItem;
import com.dalneno.base.android.mob.task.TaskResultReceiver;

import java.lang.ref.WeakReference;
import java.util.HashSet;

/**
 * 任务结果加工的TaskMark
 */

public class ResultReceiverTaskMark extends ATaskMark {

    private static final String TAG = "ResultReceiverTaskMark";

    /**
     * 要加工的数据
     */
    private NewsItem infoItem;

    /**
     * 要加工的结果接收器
     */
    private HashSet<ReceiverRef> receiverSet;

    public ResultReceiverTaskMark(NewsItem infoItem) {
        this.infoItem = infoItem;
    }

    public ResultReceiverTaskMark(NewsItem infoItem, TaskResultReceiver taskResultReceiver) {
        this.infoItem = infoItem;
        addResultReceiver(taskResultReceiver);
    }

    /**
     * The set is created lazily; synchronized so two threads adding at once cannot each create
     * their own set.
     */
    public synchronized void addResultReceiver(TaskResultReceiver taskResultReceiver) {
        if (receiverSet == null) {
            receiverSet = new HashSet<>();
        }
        receiverSet.add(new ReceiverRef(taskResultReceiver));
    }

    /**
     * 添加的是从其他的TaskMark中role过来的
     */
    public synchronized void addResultReceiver(HashSet<ReceiverRef> set) {
        // With no set yet, the given set object itself is adopted, so later adds to either mark
        // land in that same set.
        if (this.receiverSet == null) {
            this.receiverSet = set;
        }else{
            this.receiverSet.addAll(set);
        }
    }

    public NewsItem getInfoItem() {
        return infoItem;
    }

    /**
     * Returns the live set, or null while no receiver has been added.
     */
    public HashSet<ReceiverRef> getResultReceiver() {
        return receiverSet;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ResultReceiverTaskMark that = (ResultReceiverTaskMark) o;

        // Only the item decides equality, and it must be non-null; receivers and task state are
        // ignored.
        return infoItem.equals(that.infoItem);
    }

    @Override
    public int hashCode() {
        return infoItem.hashCode();
    }

    /**
     * Weak reference whose equality follows the referenced receiver, letting the HashSet drop a
     * second reference to a receiver already present.
     */
    public class ReceiverRef extends WeakReference<TaskResultReceiver> {

        public ReceiverRef(TaskResultReceiver taskResultReceiver) {
            super(taskResultReceiver);
        }

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            } else if (o instanceof ReceiverRef) {
                ReceiverRef ref = (ReceiverRef) o;
                TaskResultReceiver receiver = ref.get();
                // A cleared reference never equals another, so duplicates are only caught while
                // the receiver is still alive.
                if (receiver == null) {
                    return false;
                } else {
                    return receiver.equals(this.get());
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            TaskResultReceiver receiver = this.get();
            // Uses the receiver's hash while it is alive so two references to one receiver fall in
            // the same bucket; once cleared it falls back to the identity hash.
            return receiver == null ? super.hashCode() : receiver.hashCode();
        }
    }
}
