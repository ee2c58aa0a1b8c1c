/*
 * Lists source categories in a recycler view and adds one title row in front of the first category
 * of type 0. `getItemCount` is where `headerIndex` gets chosen and the extra row counted, so it
 * must run before positions are resolved. `getItemAt` and `getItemId` then shift every position
 * after the header back by one to reach the underlying item. `getItemViewType` maps the header to
 * 100, type 1 to 11 and everything else to 10, and `onCreateViewHolder` picks a layout and holder
 * for each of these.
 */
package com.dalneno.android.news.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.contentsdk.bean.SourceCategory;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.BaseBrowserAdapter;
import com.dalneno.android.news.ui.viewholder.NormalSourceCateViewHolder;
import com.dalneno.android.news.ui.viewholder.RecommendSourceCateViewHolder;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.base.BaseViewHolder;

public class NewSourceCategoryAdapter extends BaseBrowserAdapter {
    /**
     * 头部header的索引
     */
    private int headerIndex = -1;

    public NewSourceCategoryAdapter(Context context, ItemCache requestManager, ATaskMark taskMark) {
        super(context, requestManager, taskMark);
    }

    @Override
    public int getItemViewType(int position) {
        // 100: 标题头, 10: 普通分类, 11: 推荐分类
        if (position == headerIndex) {
            return 100;
        }

        // Goes through this class's `getItemAt`, so positions after the header are already
        // shifted: with the header at 2, position 3 reads underlying item 2.
        if (((SourceCategory) getItemAt(position)).getType() == 0) {
            return 10;
        } else if (((SourceCategory) getItemAt(position)).getType() == 1) {
            return 11;
        }

        return 10;
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        if (count > 0) {
            // A header already recorded at index `count - 1` gets its extra row counted without
            // searching again.
            if (headerIndex != -1 && headerIndex == count - 1) {
                count += 1;
            } else {
                // The extra row is added only when the last row is a normal category and some
                // category has type 0. A list ending in a recommend category gets no title row.
                if (getItemViewType(count - 1) == 10) {
                    // Example: underlying types [1, 1, 0, 0] end with a normal row, the first type
                    // 0 is at i = 2, so `headerIndex` becomes 2 and the count becomes 5, giving
                    // rows 1, 1, title, 0, 0.
                    for (int i = 0; i < count; i++) {
                        if (((SourceCategory) getItemAt(i)).getType() == 0) {
                            headerIndex = i;
                            count += 1;
                            break;
                        }
                    }
                }
            }
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        // The title row has no underlying item, so it gets id -1, and later rows take the id of
        // the item one place earlier.
        if (position == headerIndex) {
            return -1;
        }

        if (position > headerIndex && headerIndex >= 0) {
            return super.getItemId(position - 1);
        }

        return super.getItemId(position);
    }

    @Override
    public Object getItemAt(int position) {
        if (position > headerIndex && headerIndex >= 0) {
            return super.getItemAt(position - 1);
        }

        return super.getItemAt(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // Recommend rows are tagged `view_tag_no_decoration` on their view; the other two row
            // kinds carry no tag.
            case 11:
                View recommendView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_source_category_item, null, false);
                recommendView.setTag("view_tag_no_decoration");
                return new RecommendSourceCateViewHolder(app, recommendView);

            case 10:
                View commonView = LayoutInflater.from(parent.getContext()).inflate(R.layout.normal_source_category_item, null, false);
                return new NormalSourceCateViewHolder(commonView);

            case 100:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.source_category_title, null, false);
                return new NormalSourceCateHeaderViewHolder(headerView);

            default:
                View defaultView = LayoutInflater.from(parent.getContext()).inflate(R.layout.normal_source_category_item, null, false);
                return new NormalSourceCateViewHolder(defaultView);
        }
    }

    /**
     * Title row holder: `bindData` ignores its argument, hides the "more" text while keeping its
     * space, and shows the `source_category` string read through the outer adapter's `app`.
     */
    class NormalSourceCateHeaderViewHolder extends BaseViewHolder<NewsApplication> {
        @Bind(R.id.category_name)
        TextView mCateName;

        @Bind(R.id.category_more)
        TextView mMore;

        public NormalSourceCateHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindData(Object data) {
            mMore.setVisibility(View.INVISIBLE);
            mCateName.setText(NewSourceCategoryAdapter.this.app.getString(R.string.source_category));
        }
    }

}
