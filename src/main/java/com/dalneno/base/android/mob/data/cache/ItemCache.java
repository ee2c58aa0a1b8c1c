/*
 * Stores each item once by id and keeps an ordered list of ids for each task mark, so several
 * lists can share one instance. All map access goes through a ReentrantReadWriteLock, and methods
 * call each other while holding it (putItems through getIdList, find through getItemList); this
 * works because the lock is reentrant. Writes funnel through putItems, which keeps the first
 * stored instance and passes each new one to mergeItem. Removals go through saveItems or
 * removeItem, which drop the ids first and then call releaseItem outside the lock to delete items
 * that no list still holds. clear() wipes both maps without calling mergeItem or releaseItem.
 */
package com.dalneno.base.android.mob.data.cache;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.bean.NewsItem;
import com.dalneno.base.android.mob.data.provider.ItemProvider;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Thread-safe item cache: every item once by id in itemMap, and per task mark the ordered list of
 * the ids it shows. An item stored again under any mark is passed to mergeItem with the kept
 * instance, which stays in the map; an item no mark lists any more is released.
 */
public class ItemCache<T extends NewsItem> implements ItemProvider<T> {

    /**
     * Stored for subclasses; no method here reads application or config.
     */
    protected AMApplication application;
    protected ItemCacheConfig config;
    /**
     * Holds the one kept instance for each id; markItemIds entries refer to items by id only.
     */
    protected final Map<Long, T> itemMap = new HashMap<Long, T>();
    protected final Map<ATaskMark, List<Long>> markItemIds = new HashMap<ATaskMark, List<Long>>();
    protected final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public ItemCache(AMApplication application, ItemCacheConfig config) {
        this.application = application;
        this.config = config;
    }

    /**
     * Called for each stored item; old is the instance already kept under the same id, or null.
     */
    protected void mergeItem(ATaskMark mark, T item, T old) {
    }

    /**
     * Drops the item from the map unless a task mark still lists it.
     */
    protected void releaseItem(T item) {
        if (item == null) {
            return;
        }
        lock.writeLock().lock();
        try {
            // Boxes the id once, so contains and remove compare by Long equality.
            Long id = item.getId();
            // Linear scan over every mark's list, so the cost grows with the total number of
            // listed ids.
            for (List<Long> ids : markItemIds.values()) {
                if (ids.contains(id)) {
                    return;
                }
            }
            itemMap.remove(id);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * The long is boxed to Long for the HashMap lookup, and an unknown id gives null.
     */
    public T getItem(long id) {
        lock.readLock().lock();
        try {
            return itemMap.get(id);
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public T getItem(ATaskMark mark, int position) {
        lock.readLock().lock();
        try {
            List<Long> ids = markItemIds.get(mark);
            // Unknown marks and out-of-range positions give null instead of throwing.
            if (ids == null || position < 0 || position >= ids.size()) {
                return null;
            }
            return itemMap.get(ids.get(position));
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public int getItemCount(ATaskMark mark) {
        lock.readLock().lock();
        try {
            List<Long> ids = markItemIds.get(mark);
            return ids == null ? 0 : ids.size();
        } finally {
            lock.readLock().unlock();
        }
    }

    public ArrayList<T> getItemList(ATaskMark mark) {
        lock.readLock().lock();
        try {
            ArrayList<T> items = new ArrayList<T>();
            List<Long> ids = markItemIds.get(mark);
            if (ids != null) {
                for (Long id : ids) {
                    T item = itemMap.get(id);
                    // Ids whose item is missing from the map are skipped, so the returned list
                    // never contains null.
                    if (item != null) {
                        items.add(item);
                    }
                }
            }
            return items;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * The live id list of the mark (created empty if the mark is new); change it under the lock.
     */
    public List<Long> getIdList(ATaskMark mark) {
        // Takes the write lock rather than the read lock, because a new mark gets an empty list
        // inserted into the map.
        lock.writeLock().lock();
        try {
            List<Long> ids = markItemIds.get(mark);
            if (ids == null) {
                ids = new ArrayList<Long>();
                markItemIds.put(mark, ids);
            }
            return ids;
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void registerTaskMark(ATaskMark mark) {
        // Creating the empty list is what makes find return an empty list rather than null for
        // this mark.
        getIdList(mark);
    }

    /**
     * Replaces the items of the mark; a refresh (type 1) puts its new items above those the mark
     * holds.
     */
    public void saveItems(ATaskMark mark, List<T> items) {
        List<T> released = new ArrayList<T>();
        lock.writeLock().lock();
        try {
            // Only a refresh with a non-null list keeps the old ids; any other task type, or a
            // null list, removes the mark's list first.
            boolean refresh = items != null && mark.getTaskType() == ATaskMark.TYPE_REFRESH;
            List<Long> ids = refresh ? null : markItemIds.remove(mark);
            if (ids != null) {
                for (Long id : ids) {
                    // itemMap.get may return null here, and releaseItem ignores null.
                    released.add(itemMap.get(id));
                }
            }
            // Position 0 inserts the new ids on top in their given order: with ids [5,6], a
            // refresh of [7,5] gives [7,5,6], because 5 is already listed and is not moved.
            putItems(mark, 0, items);
        } finally {
            lock.writeLock().unlock();
        }
        // Released after unlocking; an id that the new items put back is still listed, so
        // releaseItem keeps that item.
        for (T item : released) {
            releaseItem(item);
        }
    }

    /**
     * Adds the items at the end of the mark's list; ids already listed are not added twice.
     */
    public void appendItems(ATaskMark mark, List<T> items) {
        lock.writeLock().lock();
        try {
            putItems(mark, -1, items);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void add(APageTaskMark mark, List<T> items) {
        appendItems(mark, items);
    }

    public void replace(APageTaskMark mark, List<T> items) {
        saveItems(mark, items);
    }

    public void insertItem(ATaskMark mark, int position, T item) {
        List<T> items = new ArrayList<T>();
        items.add(item);
        lock.writeLock().lock();
        try {
            putItems(mark, position, items);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /** Caller holds the write lock; position < 0 appends. */
    private void putItems(ATaskMark mark, int position, List<T> items) {
        List<Long> ids = getIdList(mark);
        if (items == null) {
            return;
        }
        // Out-of-range positions append: with 3 ids, a position of 5 or -1 gives index 3.
        int index = position < 0 || position > ids.size() ? ids.size() : position;
        for (T item : items) {
            if (item == null) {
                continue;
            }
            Long id = item.getId();
            T old = itemMap.get(id);
            // mergeItem runs before the map is touched and receives the kept instance as old; when
            // old exists the new item is not stored, so only what mergeItem copies into old
            // reaches readers.
            mergeItem(mark, item, old);
            if (old == null) {
                itemMap.put(id, item);
            }
            // An id that is already listed keeps its place and index is not advanced, so the
            // remaining new ids stay contiguous.
            if (!ids.contains(id)) {
                ids.add(index++, id);
            }
        }
    }

    public void removeItem(ATaskMark mark, T item) {
        if (item == null) {
            return;
        }
        lock.writeLock().lock();
        try {
            List<Long> ids = markItemIds.get(mark);
            if (ids != null) {
                // Long.valueOf makes this remove the element equal to the id rather than an index;
                // an int argument would select remove(int).
                ids.remove(Long.valueOf(item.getId()));
            }
        } finally {
            lock.writeLock().unlock();
        }
        // Called after the write lock is released; the item stays in the map if another mark still
        // lists it.
        releaseItem(item);
    }

    public void clear(ATaskMark mark) {
        // saveItems with null releases the mark's items but leaves an empty list registered; the
        // remove below drops that list, so find returns null again.
        saveItems(mark, null);
        lock.writeLock().lock();
        try {
            markItemIds.remove(mark);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void clearTaskData(ATaskMark mark) {
        clear(mark);
    }

    /**
     * Clears the mark's items and restarts the mark (status, type and paging).
     */
    public void resetTaskData(ATaskMark mark) {
        clear(mark);
        mark.reinitTaskMark();
    }

    public void clear() {
        lock.writeLock().lock();
        try {
            // Drops everything directly; mergeItem and releaseItem are not called.
            markItemIds.clear();
            itemMap.clear();
        } finally {
            lock.writeLock().unlock();
        }
    }

    // The same operations under the names the cache's users call them by.

    public T get(long id) {
        return getItem(id);
    }

    public T getItemById(long id) {
        return getItem(id);
    }

    /**
     * Copy of the ids of all cached items.
     */
    public List<Long> getIds() {
        lock.readLock().lock();
        try {
            return new ArrayList<Long>(itemMap.keySet());
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Copy of the ids listed under the mark.
     */
    public List<Long> getIdsByMark(ATaskMark mark) {
        lock.readLock().lock();
        try {
            List<Long> ids = markItemIds.get(mark);
            return ids == null ? new ArrayList<Long>() : new ArrayList<Long>(ids);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * The items of the mark, or null when nothing is kept for the mark.
     */
    public ArrayList<T> find(ATaskMark mark) {
        lock.readLock().lock();
        try {
            // Tells a mark that was never stored or has been cleared (null) apart from a
            // registered mark with no items (an empty list).
            return markItemIds.containsKey(mark) ? getItemList(mark) : null;
        } finally {
            lock.readLock().unlock();
        }
    }

    public ArrayList<T> getItemsByMark(ATaskMark mark) {
        return getItemList(mark);
    }

    public ArrayList<T> getItems(ATaskMark mark) {
        return getItemList(mark);
    }

    public void addItem(ATaskMark mark, T item) {
        insertItem(mark, -1, item);
    }

    public void addItem(ATaskMark mark, int position, T item) {
        insertItem(mark, position, item);
    }

    public void put(ATaskMark mark, T item) {
        insertItem(mark, -1, item);
    }

    public void put(ATaskMark mark, int position, T item) {
        insertItem(mark, position, item);
    }

    public void save(ATaskMark mark, List<T> items) {
        saveItems(mark, items);
    }

    public void bindTaskMark(ATaskMark mark) {
        registerTaskMark(mark);
    }

    public void clearItems(ATaskMark mark) {
        clear(mark);
    }

    public void clearData(ATaskMark mark) {
        clear(mark);
    }

    public void reset(ATaskMark mark) {
        resetTaskData(mark);
    }

    public void clearCache() {
        clear();
    }
}
