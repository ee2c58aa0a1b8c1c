/*
 * Exercises ItemCache with two page task marks and a minimal Item that has only an id. Each test
 * fills a mark with saveItems, appendItems or insertItem and reads the mark's order back through
 * the ids helper. getItem(id) shows whether the cache still holds an item at all. An item is
 * released once no mark lists it. resetTaskData also returns the mark's paging, type and status to
 * their starting values.
 */
package com.dalneno.base.android.mob.data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.dalneno.base.android.mob.bean.NewsItem;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The item cache keeps each item once by id and, per task mark, the ordered ids the mark shows. */
public class ItemCacheTest {

    static class Item implements NewsItem {
        final long id;

        Item(long id) {
            this.id = id;
        }

        @Override
        public long getId() {
            return id;
        }
    }

    /**
     * JUnit creates a new test instance for every method, so each test starts with an empty cache
     * and fresh marks.
     */
    private final ItemCache<Item> cache = new ItemCache<Item>(null, null);
    private final ATaskMark list = new APageTaskMark();
    private final ATaskMark other = new APageTaskMark();

    private static List<Item> items(long... ids) {
        List<Item> items = new ArrayList<Item>();
        for (long id : ids) {
            items.add(new Item(id));
        }
        return items;
    }

    private List<Long> ids(ATaskMark mark) {
        List<Long> ids = new ArrayList<Long>();
        for (Item item : cache.getItemList(mark)) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void saveReplacesTheListAndReleasesItemsNoMarkShows() {
        cache.saveItems(list, items(1, 2));
        cache.saveItems(other, items(2));
        cache.saveItems(list, items(3));

        assertEquals(Arrays.asList(3L), ids(list));
        // Item 1 is dropped because list no longer shows it and other never did. Item 2 is kept
        // because other still shows it.
        assertNull(cache.getItem(1));
        assertEquals(2, cache.getItem(2).getId());
        assertEquals(1, cache.getItemCount(other));
    }

    @Test
    public void refreshPutsNewItemsAboveTheListAndClearStillEmptiesIt() {
        cache.saveItems(list, items(1, 2));
        list.setTaskType(ATaskMark.TYPE_REFRESH);
        cache.saveItems(list, items(3, 1));
        // With [1,2] cached, a refresh of [3,1] gives [3,1,2]: the new id 3 goes on top and 1 is
        // not repeated.
        assertEquals(Arrays.asList(3L, 1L, 2L), ids(list));

        cache.clear(list);
        assertNull(cache.find(list));
        // After clear, find returns null, yet getItemList still returns an empty list rather than
        // null.
        assertEquals(0, cache.getItemList(list).size());
        assertNull(cache.getItem(3));
    }

    @Test
    public void appendAddsNewIdsAtTheEndAndKeepsTheCachedInstance() {
        cache.saveItems(list, items(1, 2));
        Item kept = cache.getItem(2);
        cache.appendItems(list, items(2, 3));

        assertEquals(Arrays.asList(1L, 2L, 3L), ids(list));
        // getItem(mark, index) reads by position, unlike getItem(id). Index 1 holds the instance
        // first saved for id 2, and index 3 is past the end of three items, so it gives null.
        assertSame(kept, cache.getItem(list, 1));
        assertNull(cache.getItem(list, 3));
    }

    @Test
    public void insertPutsTheItemAtThePosition() {
        cache.saveItems(list, items(1, 2));
        // Index 1 places the new item between the existing ones, so [1,2] becomes [1,9,2].
        cache.insertItem(list, 1, new Item(9));
        assertEquals(Arrays.asList(1L, 9L, 2L), ids(list));
    }

    @Test
    public void removedItemStaysCachedWhileAnotherMarkShowsIt() {
        cache.saveItems(list, items(1, 2));
        cache.saveItems(other, items(2));
        cache.removeItem(list, cache.getItem(1));
        cache.removeItem(list, cache.getItem(2));

        assertEquals(0, cache.getItemCount(list));
        assertNull(cache.getItem(1));
        assertEquals(2, cache.getItem(2).getId());
    }

    @Test
    public void resetClearsTheMarkAndRestartsItsPaging() {
        APageTaskMark mark = new APageTaskMark();
        cache.saveItems(mark, items(1));
        mark.getPageInfo().setPageIndex(3);
        mark.getPageInfo().setLastId(77);
        mark.getPageInfo().setLastPage(true);
        mark.setTaskType(ATaskMark.TYPE_NEXT);

        cache.resetTaskData(mark);

        assertEquals(0, cache.getItemCount(mark));
        assertNull(cache.getItem(1));
        // The page index was 3 and is reset so that the next page to fetch is 1 again. The last
        // id, the last-page flag, the task type and the status (HANDLE_WAIT) also return to their
        // starting values.
        assertEquals(1, mark.getPageInfo().getNextPageIndex());
        assertEquals(0, mark.getPageInfo().getLastId());
        assertEquals(false, mark.getPageInfo().isLastPage());
        assertEquals(ATaskMark.TYPE_DEFAULT, mark.getTaskType());
        assertEquals(ATaskMark.HANDLE_WAIT, mark.getTaskStatus());
    }
}
