/*
 * Promotional dialog showing an optional image, a text, two buttons and a close icon, built on
 * BaseDialog. Each setter stores its value or listener in a field and applies it at once if the
 * views are bound. initContent binds the views and configureWindow re-applies the stored values,
 * so setters work before or after binding. A button without a listener falls back to dismissing,
 * and the right-button listener also handles taps on the image. dismiss unbinds the views, so
 * later setter calls only update fields.
 */
package com.dalneno.android.news.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.util.StringUtils;
import com.dalneno.base.android.ui.glide.RoundCornerTransform;

public class MainActivitiesDialog extends BaseDialog<MainActivitiesDialog> {

    /**
     * Width over height for the image: with 2.0, an image 600 px wide is 300 px tall. It is
     * static, so changing it affects every instance.
     */
    public static float aspectRatio = 2.0f;//比例，(width/height)

    /**
     * Kept so bindContent can apply values set before the views were bound.
     */
    private String iconUrl, contentText, rightText;

    @Bind(R.id.mIconImageView)
    ImageView mIconImageView;
    @Bind(R.id.mContentTextView)
    TextView mContentTextView;
    @Bind(R.id.mLeftBtn)
    TextView mLeftBtn;
    @Bind(R.id.mRightBtn)
    TextView mRightBtn;
    @Bind(R.id.mCloseImageView)
    ImageView mCloseImageView;

    /**
     * A null entry makes the matching view dismiss the dialog when clicked.
     */
    private View.OnClickListener leftClickListener, rightClickListener, closeClickListener;

    public MainActivitiesDialog(Context context) {
        super(context);
    }

    /**
     * Relies on the views bound just before it in initContent.
     */
    private void configureWindow() {
        //设置文字显示
        bindContent();
        //添加点击事件
        applyClickListeners();
    }

    private void bindContent() {
        showContent(contentText);
        loadIcon(iconUrl);
        showRightText(rightText);
    }

    private void applyClickListeners() {
        applyLeftListener();
        applyRightListener();
        applyCloseListener();
    }

    private void applyLeftListener() {
        if (mLeftBtn == null) {
            return;
        }
        View.OnClickListener listener = leftClickListener == null ? createDismissListener() : leftClickListener;
        mLeftBtn.setOnClickListener(listener);
    }

    private void applyRightListener() {
        if (mRightBtn == null) {
            return;
        }
        View.OnClickListener listener = rightClickListener == null ? createDismissListener() : rightClickListener;
        mRightBtn.setOnClickListener(listener);
        // The image shares the right button's listener, so tapping it acts like the right button.
        mIconImageView.setOnClickListener(listener);
    }

    private void applyCloseListener() {
        if (mCloseImageView == null) {
            return;
        }
        View.OnClickListener listener = closeClickListener == null ? createDismissListener() : closeClickListener;
        mCloseImageView.setOnClickListener(listener);
    }

    private View.OnClickListener createDismissListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
    }

    /**
     * 设置图标Url
     *
     * @param url 图标Url
     */
    public void setIconUrl(String url) {
        iconUrl = url;
        loadIcon(url);
    }

    /**
     * 设置文本内容
     *
     * @param contentText 文本
     */
    public void setContentText(String contentText) {
        this.contentText = contentText;
        showContent(this.contentText);
    }

    /**
     * 设置右侧按钮文本内容
     *
     * @param rightText 文本
     */
    public void setRightText(String rightText) {
        // An empty label is ignored, keeping both the shown text and the stored value.
        if (!TextUtils.isEmpty(rightText)) {
            this.rightText = rightText;
            showRightText(rightText);
        }
    }

    /**
     * 设置左侧按钮点击事件
     */
    public void setLeftClickListener(View.OnClickListener click) {
        leftClickListener = click;
        // A null listener is still stored, so the next configureWindow falls back to dismissing,
        // but the button's current listener is left in place until then.
        if (mLeftBtn == null || click == null) return;
        mLeftBtn.setOnClickListener(click);
    }

    /**
     * 设置右侧按钮(及图标)点击事件
     */
    public void setRightClickListener(View.OnClickListener click) {
        rightClickListener = click;
        if (mRightBtn != null && click != null) {
            mRightBtn.setOnClickListener(click);
        }
        // Unlike the button, the image is given the listener even when it is null, which clears
        // its click handling.
        if (mIconImageView != null) {
            mIconImageView.setOnClickListener(click);
        }
    }

    /**
     * 设置右上角关闭按钮点击事件
     */
    public void setCloseClickListener(View.OnClickListener click) {
        closeClickListener = click;
        if (mCloseImageView == null || click == null) return;
        mCloseImageView.setOnClickListener(click);
    }

    /**
     * 加载图标url
     */
    private void loadIcon(final String url) {
        // Returns when there is no URL or the views are not bound yet; bindContent loads a URL set
        // earlier once binding happens.
        if (StringUtils.isEmpty(url) || mIconImageView == null) {
            return;
        }
        // All four corners are rounded with the dialog button fillet radius.
        final RoundCornerTransform glideCorners = new RoundCornerTransform(getContext());
        glideCorners.setRadius(getContext().getResources().getDimension(R.dimen.dialog_btn_fillet));
        glideCorners.setRoundTopOnly(false);
        glideCorners.setRoundBottomOnly(false);
        //修改尺寸
        float[] widthAndHeight = computeIconSize();
        applyIconSize(widthAndHeight);
        glideCorners.setWidth(widthAndHeight[0]);
        glideCorners.setHeight(widthAndHeight[1]);

        Glide.with(getContext())
                .load(url)
                .transform(glideCorners)
                .into(mIconImageView);
    }

    private float[] computeIconSize() {
        float[] widthAndHeight = new float[2];
        // Example: a 1080 px screen with widthRatio 0.8 and a 30 px side margin gives 1080*0.8-60
        // = 804 px wide and 804/2.0 = 402 px tall. Both values are cut to whole pixels.
        float widthAdjustment = context.getResources().getDimension(R.dimen.dialog_margin_LR) * 2;
        float adjustedWidth = displayMetrics.widthPixels * widthRatio - widthAdjustment;
        float adjustedHeight = adjustedWidth / aspectRatio;
        widthAndHeight[0] = (int) adjustedWidth;
        widthAndHeight[1] = (int) adjustedHeight;
        return widthAndHeight;
    }

    private void applyIconSize(float[] widthAndHeight) {
        // The cast assumes the image's parent is a LinearLayout; if the view has no params yet,
        // new ones are built with the computed size.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIconImageView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = (int) widthAndHeight[0];
            layoutParams.height = (int) widthAndHeight[1];
        } else {
            layoutParams = new LinearLayout.LayoutParams((int) widthAndHeight[0], (int) widthAndHeight[1]);
        }
        mIconImageView.setLayoutParams(layoutParams);
    }

    private void showContent(String contentText) {
        if (mContentTextView == null || TextUtils.isEmpty(contentText)) {
            return;
        }
        mContentTextView.setText(contentText);
    }

    private void showRightText(String rightText) {
        if (mRightBtn == null || TextUtils.isEmpty(rightText)) {
            return;
        }
        mRightBtn.setText(rightText);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unbinding nulls the view fields, so setters called afterwards only store values.
        ButterKnife.unbind(this);
    }

    @Override
    public View createContentView() {
        // Inflated without a parent; the layout's root params are not applied here.
        return LayoutInflater.from(context).inflate(R.layout.dialog_main_activities, null);
    }

    @Override
    public void initContent() {
        // Binding has to come first, since configureWindow writes to the bound views.
        ButterKnife.bind(this);
        configureWindow();
    }
}
