/*
 * Prompt that sends the user to this app's system details settings page so that push notifications
 * can be turned on. createContentView inflates and binds the layout, and initContent adds a
 * dismiss listener that clears the store's showing flag. The close, cancel and confirm paths all
 * end in dismiss, which also unbinds the views.
 */
package com.dalneno.android.news.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.NewsRuntimeFlags;
import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.AMApplication;

/**
 * 打开push通知的提示对话框.
 */
public class OpenPushNotificationSettingDialog extends BaseDialog<OpenPushNotificationSettingDialog> {

    public OpenPushNotificationSettingDialog(Context context) {
        super(context);
    }

    @Override
    public View createContentView() {
        View contentView = View.inflate(context, R.layout.dialog_open_push_notification_setting, null);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void initContent() {
        setCanceledOnTouchOutside(true);
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The application instance is null-checked before the store's showing flag is
                // cleared, which lets the prompt be shown again later.
                NewsApplication application = (NewsApplication) AMApplication.getInstance();
                if (application != null) {
                    application.getNewsStore().setPushSettingDialogShowing(false);
                }
            }
        });

    }

    /**
     * The close icon, the root layout and the cancel button are all bound to the same handler, so
     * tapping any of them just closes the prompt.
     */
    @OnClick({R.id.iv_close, R.id.rl_open_notification, R.id.btn_cancel})
    void ivClose() {
        dismiss();
    }

    @OnClick(R.id.btn_affirm)
    void affirm() {
        Intent localIntent = new Intent();
        // This action string is the platform's application-details settings action, and the
        // package URI built from the context's package name opens this app's own page.
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(localIntent);
        // The next resumed screen checks whether notifications were turned on (mission 1000014).
        NewsRuntimeFlags.hasPendingCheck = true;
        // Dismissing here runs the dismiss listener, so the showing flag is cleared on the confirm
        // path as well.
        dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unbinding after super.dismiss releases the bound views on every close, wherever it was
        // triggered.
        ButterKnife.unbind(this);
    }
}
