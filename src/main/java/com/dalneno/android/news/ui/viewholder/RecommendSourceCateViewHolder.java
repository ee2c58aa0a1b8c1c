/*
 * Shows a source category with its name, a more link and a three-column grid of its recommended
 * sources. The constructor adds grid spacing once. bindData stores the category, then builds a
 * fresh RecommendSourceAdapter and grid layout, and that adapter reads the stored category's
 * source list for both the count and the items. viewMore opens the full source list for the
 * category.
 */
package com.dalneno.android.news.ui.viewholder;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.contentsdk.bean.SourceCategory;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.android.news.ui.view.SpaceItemDecoration;
import com.dalneno.base.android.ui.base.BaseViewHolder;

public class RecommendSourceCateViewHolder extends BaseViewHolder<NewsApplication> {

	@Bind(R.id.category_name)
	TextView mCateName;

	@Bind(R.id.category_more)
    TextView mMore;

    @Bind(R.id.new_source_list)
    RecyclerView mRecyclerView;

    RecommendSourceAdapter adapter;

    SourceCategory sourceCategory;
    NewsApplication newsApplication;

    public RecommendSourceCateViewHolder(NewsApplication newsApplication,View itemView) {
        super(itemView);
		ButterKnife.bind(this, itemView);
        this.newsApplication = newsApplication;
        // Added in the constructor rather than in bindData, so rebinding the same holder does not
        // stack extra spacing.
        SpaceItemDecoration decoration = new SpaceItemDecoration(this.newsApplication, 7f);
        decoration.setLayoutMode(3);
        mRecyclerView.addItemDecoration(decoration);
    }

    @Override
    public void bindData(Object data) {
    	sourceCategory  = (SourceCategory)data;
    	mCateName.setText(sourceCategory.getCateName());
        // A new adapter on each bind makes the grid show the newly stored category.
        adapter = new RecommendSourceAdapter();
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(createLayoutManager());
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        // Three columns: seven sources lay out as rows of 3, 3 and 1.
        return new GridLayoutManager(this.newsApplication, 3);
    }

    @OnClick(R.id.category_more)
    public void viewMore(){
    	IntentNavigator.openSourceListByCategory(sourceCategory.getId(), sourceCategory.getCateName());
        newsApplication.onEvent(400028);
    }

    class RecommendSourceAdapter extends RecyclerView.Adapter{

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder((CategorySourceRecommendViewHolder)holder,position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent,viewType);
        }
        public CategorySourceRecommendViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // No parent is passed, so the root layout params in the item layout are not applied.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_source_recommend_view, null, false);
            return new CategorySourceRecommendViewHolder(view);
        }

        public void bindItemViewHolder(CategorySourceRecommendViewHolder holder, int position) {
            // Items come straight from the category list, so position must stay below its size,
            // which is the value getItemCount returns.
            holder.bindData(sourceCategory.getSourceList().get(position));
        }
        @Override
        public int getItemCount() {
            return sourceCategory.getSourceList().size();
        }

    }
}
