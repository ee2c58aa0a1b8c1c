/*
 * Drives a paged list: it attaches the adapter to the RecyclerView, registers itself as the
 * LoadController's callback, and hooks up a FooterStateView whose click restarts loading. Each
 * completed load refreshes the adapter and switches the footer to its empty or content state,
 * while errors go to the footer. Binding happens inside the constructor that the Builder calls, so
 * every dependency must be set before build.
 */
package com.dalneno.android.browser.support;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.browser.adapter.IBrowserAdapter;
import com.dalneno.android.browser.loader.LoadCallback;
import com.dalneno.android.browser.loader.LoadController;
import com.dalneno.android.browser.view.FooterStateView;

public class LoadMoreController implements LoadCallback {

    private RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;
    private LoadController dataSource;
    private FooterStateView footerView;

    private ViewGroup container;

    private LoadMoreController(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.Adapter adapter, @NonNull FooterStateView footerView, @NonNull LoadController dataSource, @NonNull ViewGroup container) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.footerView = footerView;
        this.dataSource = dataSource;
        this.container = container;
        bind();
    }

    /**
     * Runs from the constructor, so a dependency left null in the builder fails here with a
     * NullPointerException.
     */
    private void bind() {
        recyclerView.setAdapter(adapter);
        dataSource.setCallback(this);
        footerView.attach(container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad();
            }
        });
    }


    public void release() {
        recyclerView.getLayoutManager().removeAllViews();
        recyclerView = null;
    }

    /**
     * The footer is reset before the source restarts, so a callback delivered during start is not
     * overwritten by the reset.
     */
    public void retryLoad() {
        footerView.resetState();
        dataSource.start();
    }

    @Override
    public void onLoaded() {
        // Adapters implementing IBrowserAdapter refresh themselves, and others get a full
        // notifyDataSetChanged. The item count is read afterwards, so a load that leaves zero
        // items shows the empty footer.
        if (adapter instanceof IBrowserAdapter) {
            ((IBrowserAdapter) adapter).refresh();
        } else {
            adapter.notifyDataSetChanged();
        }

        if (adapter.getItemCount() == 0) {
            footerView.showEmpty();
        } else {
            footerView.showContent();
        }
    }

    @Override
    public void onError(Exception e) {
        footerView.showError(e);
    }

    public static class Builder {

        private RecyclerView.Adapter adapter;
        private RecyclerView recyclerView;
        private LoadController dataSource;
        private FooterStateView footerView;
        private ViewGroup container;

        public LoadMoreController build() {
            return new LoadMoreController(recyclerView, adapter, footerView, dataSource, container);
        }

        public void setRecyclerView(@NonNull RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public void setAdapter(@NonNull RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        public void setFooterView(@NonNull FooterStateView footerView) {
            this.footerView = footerView;
        }

        public void setDataSource(@NonNull LoadController dataSource) {
            this.dataSource = dataSource;
        }

        public void setContainer(ViewGroup container) {
            this.container = container;
        }

    }
}
