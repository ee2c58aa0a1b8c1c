/*
 * Shows one source category as a clickable name row. bindData stores the category and shows its
 * name, and a tap opens the source list for that category and logs an event.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.contentsdk.bean.SourceCategory;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.base.android.ui.base.BaseViewHolder;

public class NormalSourceCateViewHolder extends BaseViewHolder<NewsApplication> {

	@Bind(R.id.category_name)
    TextView mCateName;

    SourceCategory sourceCategory;

    public NormalSourceCateViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the first bindData finds no category and does nothing.
                if(sourceCategory != null){
	                IntentNavigator.openSourceListByCategory(sourceCategory.getId(), sourceCategory.getCateName());
	                // The event is reported only after navigation has been started.
	                app.onEvent(400027);
                }
            }
        });
    }

    @Override
    public void bindData(Object data) {
        // data must be a SourceCategory; it is kept for the click handler.
        sourceCategory  = (SourceCategory)data;
    	mCateName.setText(sourceCategory.getCateName());
    }
}
