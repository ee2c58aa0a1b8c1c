/*
 * The views only exist after show calls createContentView. For that reason each setter stores its
 * value in a field and also pushes it to the view when one already exists. initContent then copies
 * every stored value onto the freshly inflated views, so settings made before or after show both
 * take effect. A forced update combines setCanDismiss(false) with hideCancelButton.
 */
package com.dalneno.android.news.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalneno.android.news.R;

/**
 * New-version dialog: the update notes, an update button and a cancel button. A forced update
 * hides the cancel button and cannot be dismissed with back or an outside touch.
 */
public class UpdateAlertDialog extends BaseDialog<UpdateAlertDialog> {

    private String content;
    /**
     * Defaults to dismissible; initContent reapplies it on every show because each show inflates
     * new views.
     */
    private boolean canDismiss = true;
    private boolean cancelHidden;
    private View.OnClickListener cancelClickListener, updateClickListener;

    private TextView contentView;
    private TextView cancelButton;
    private TextView updateButton;

    public UpdateAlertDialog(Context context) {
        super(context);
    }

    @Override
    public View createContentView() {
        View root = View.inflate(context, R.layout.dialog_update_alert, null);
        contentView = (TextView) root.findViewById(R.id.update_dialog_content);
        cancelButton = (TextView) root.findViewById(R.id.update_dialog_cancel);
        updateButton = (TextView) root.findViewById(R.id.update_dialog_update);
        return root;
    }

    @Override
    public void initContent() {
        setCancelable(canDismiss);
        setCanceledOnTouchOutside(canDismiss);
        contentView.setText(content);
        // Once hidden by hideCancelButton, the cancel button stays gone for every later show,
        // since no method resets cancelHidden.
        cancelButton.setVisibility(cancelHidden ? View.GONE : View.VISIBLE);
        // With no listener stored, cancel just dismisses the dialog.
        cancelButton.setOnClickListener(cancelClickListener != null ? cancelClickListener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A null update listener leaves the button with no click action.
        updateButton.setOnClickListener(updateClickListener);
    }

    public void setContent(String content) {
        this.content = content;
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    public void setCanDismiss(boolean canDismiss) {
        this.canDismiss = canDismiss;
        // Applied at once as well as in initContent, so it also changes a dialog already on
        // screen.
        setCancelable(canDismiss);
        setCanceledOnTouchOutside(canDismiss);
    }

    public void hideCancelButton() {
        cancelHidden = true;
        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        }
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        cancelClickListener = listener;
        // A null listener is only stored and leaves the current handler on the button; the default
        // dismiss handler returns on the next show.
        if (cancelButton != null && listener != null) {
            cancelButton.setOnClickListener(listener);
        }
    }

    public void setUpdateClickListener(View.OnClickListener listener) {
        updateClickListener = listener;
        if (updateButton != null) {
            updateButton.setOnClickListener(listener);
        }
    }
}
