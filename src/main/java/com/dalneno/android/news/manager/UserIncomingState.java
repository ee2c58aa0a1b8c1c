/*
 * Holds a pending flag and the latest UserIncomingItem; reset clears only the flag and leaves the
 * stored item in place.
 */
package com.dalneno.android.news.manager;

import com.dalneno.android.news.bean.UserIncomingItem;

public class UserIncomingState {
    private UserIncomingItem item;
    private boolean pending = false;

    public boolean isPending() {
        return this.pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void reset() throws Exception {
        this.pending = false;
    }

    public void setItem(UserIncomingItem item) {
        this.item = item;
    }

    public UserIncomingItem getItem() {
        return this.item;
    }
}
