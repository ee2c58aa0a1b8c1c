/*
 * Shows a screen of ad items in one layout slot that switches between loading, failed, empty and
 * list views. onCreate builds all the views, creates the presenter and attaches infoView to it,
 * then starts a load using keys taken from the launching intent. The presenter's messages reach
 * infoView.onMessage, which forwards them to dispatchMessage, and dispatchMessage picks the show
 * method to run. Every show method swaps the view held in currentView for its own. The header
 * helper exists only once content with product ads has been shown. From then on it follows the
 * resume, pause and destroy callbacks.
 */
package com.dalneno.android.busybox.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.dalneno.android.busybox.R;
import com.dalneno.android.busybox.model.AdList;
import com.dalneno.android.busybox.presenter.AdLoadPresenter;
import com.dalneno.android.busybox.ui.adpter.ProductListAdapter;
import com.dalneno.android.busybox.ui.adpter.RecycleHeaderAdapter;
import com.dalneno.android.busybox.ui.view.ProductHeaderHelper;
import com.dalneno.base.android.ui.AActivity;
import com.dalneno.base.android.ui.view.CommonInfoView;
import com.dalneno.base.android.ui.view.MyWrapLinearLayoutManager;
import com.dalneno.base.android.ui.view.widget.CircleAnimsLoadingView;
import com.dalneno.base.android.ui.viewutil.ViewGroupUtils;

public class ProductActivity extends AActivity {

    /* 所有的指定view */
    private View currentView;
    /**
     * The loading, failed, empty and list views are built detached from any parent, so they can be
     * swapped into the slot one at a time.
     */
    private View loadingView;
    private View failedView;
    private View emptyView;
    private RecyclerView recyclerView;

    /* view的辅助类 */
    private CommonInfoView infoView;
    private AdLoadPresenter presenter;
    /**
     * Stays null until showContent finds product ads, so every lifecycle callback checks it for
     * null before use.
     */
    private ProductHeaderHelper headerHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_recommend);

        initViews();
        initPresenter();
        loadData();
    }

    @Override
    protected void initContent() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(presenter != null) {
            // Resets the presenter first, then stops the header helper before releasing it.
            presenter.reset();
        }
        if(headerHelper != null) {
            headerHelper.stop();
            headerHelper.release();
        }
    }

    @Override
    protected void afterResume() {
        if(headerHelper != null) {
            // Restarts the header helper only if showContent has already created one.
            headerHelper.start();
        }
    }

    @Override
    protected void afterPause() {
        if(headerHelper != null) {
            headerHelper.stop();
        }
    }

    /**
     * 初始化所有的View
     */
    private void initViews() {
        currentView = findViewById(R.id.holder);
        loadingView = new CircleAnimsLoadingView(this);
        failedView = View.inflate(this, R.layout.view_failed, null);
        emptyView = View.inflate(this, R.layout.view_empty, null);
        // The inflated layout root must itself be a RecyclerView, or this cast fails.
        recyclerView = (RecyclerView) View.inflate(this, R.layout.view_recycle_view, null);
        recyclerView.setLayoutManager(new MyWrapLinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        Button titleView = (Button) findViewById(R.id.toolbar_title);
        // The intent extra holds a string resource id rather than text, and the product title
        // string is the default when the extra is absent.
        titleView.setText(getString(getIntent().getIntExtra("product_title", R.string.product_doradofamily_title)));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        failedView.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //刷新时，先destroyAll广告
                AdList productAds = presenter.getProductAds();
                AdList recommendAds = presenter.getRecommendAds();
                productAds.destroyAll();
                recommendAds.destroyAll();

                if(presenter != null) {
                    loadData();
                }
            }
        });

        infoView = new CommonInfoView(this) {
            @Override
            public void onMessage(Message msg) {
                dispatchMessage(msg);
            }
        };
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * 初始化presenter
     */
    private void initPresenter() {
        // Must run after initViews, because infoView is attached here and would still be null
        // before it.
        presenter = new AdLoadPresenter(this);
        presenter.attachView(infoView);
    }


    /**
     * 加载数据
     */
    private void loadData() {
        // getStringExtra returns null for any extra the intent lacks, and these values go to the
        // presenter unchanged.
        String headerPosition = getIntent().getStringExtra("position_header_id");
        String listPosition = getIntent().getStringExtra("position_list_id");
        String key = getIntent().getStringExtra("product_key");
        presenter.load(key, headerPosition, listPosition);
    }


    private void showLoading() {
        // currentView changes only when replaceWith reports success, so a failed swap leaves the
        // old view as the one the next swap replaces.
        if(ViewGroupUtils.replaceWith(currentView, loadingView)) {
            currentView = loadingView;
        }

    }

    private void showContent() {
        if(ViewGroupUtils.replaceWith(currentView, recyclerView)) {
            currentView = recyclerView;
            // The adapters are built only when the list view has just been swapped in, and they
            // read the ads the presenter holds at that moment.
            AdList productAds = presenter.getProductAds();
            AdList recommendAds = presenter.getRecommendAds();
            //没有headerAds时,不加recyclerAdapterHeader
            ProductListAdapter listAdapter = new ProductListAdapter(recommendAds);
            // With no product ads the list adapter is set directly. Otherwise it is wrapped so
            // that the header helper's view appears above the rows.
            if(productAds.isEmpty()) {
                recyclerView.setAdapter(listAdapter);
            } else {
                headerHelper = new ProductHeaderHelper(this, productAds, recyclerView);
                RecycleHeaderAdapter adapter = new RecycleHeaderAdapter(this, listAdapter);
                adapter.addHeader(headerHelper.getHeaderView());
                recyclerView.setAdapter(adapter);
                // Starts the header right away, since afterResume has already run by the time
                // content arrives.
                headerHelper.start();
            }

        }
    }

    private void showFailed() {
        if(ViewGroupUtils.replaceWith(currentView, failedView)) {
            currentView = failedView;
        }
    }

    private void showEmpty() {
        if(ViewGroupUtils.replaceWith(currentView, emptyView)) {
            currentView = emptyView;
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Messages with any other what value are ignored.
        if (msg.what == R.id.msg_product_empty) {
            showEmpty();
        } else if (msg.what == R.id.msg_product_loading) {
            showLoading();
        } else if (msg.what == R.id.msg_product_success) {
            showContent();
        } else if (msg.what == R.id.msg_product_failed) {
            showFailed();
        }
    }
}
