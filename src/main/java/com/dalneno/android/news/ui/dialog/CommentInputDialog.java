/*
 * Bottom-anchored dialog for typing a comment and handing it to a CommentSubmitter. Callers pass
 * the submitter, the hint and an anchor view through setParams before the view is created, because
 * initViews reads the submitter once to restore a saved draft and applies the hint. The send label
 * turns to the publish colour while the trimmed text is 1 to 1000 characters. A click checks that
 * range and the network again, then calls submit, and dismisses when submit returns true. On
 * dismiss an unsent draft goes back through saveContent, the keyboard is hidden after a short
 * delay, and the submitter is cleared and dropped.
 */
package com.dalneno.android.news.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalneno.android.busybox.ui.helper.ToastUtils;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.onboarding.CommentSubmitter;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.dalneno.base.android.ui.fragments.MBaseDialogFragment;

public class CommentInputDialog extends MBaseDialogFragment<NewsApplication> implements View.OnClickListener {

    private EditText commentEditText;
    private TextView sendTextView;
    private String hintText;
    /**
     * Read when the views are built, on send and on dismiss; onDismiss clears and nulls it, so
     * reusing the dialog needs another setParams call.
     */
    private CommentSubmitter callback;
    /**
     * Supplies the window token used to hide the keyboard after dismissal; the delayed hide task
     * nulls it.
     */
    private View anchorView;
    /**
     * True once a send passes the length and network checks; onDismiss then skips saving the
     * draft, whatever submit returned.
     */
    private boolean submitted;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ui_comment_input, container);
        sendTextView = (TextView) view.findViewById(R.id.comment_send);
        commentEditText = (EditText) view.findViewById(R.id.comment_edittext);
        // Reset on each view creation so that the next dismiss saves the draft again unless a new
        // send is attempted.
        submitted = false;
        initViews();

        // requestFeature has to run before the dialog's content is set, which is why the window is
        // styled while the view is being created.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            //无标题
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            //输入法弹出时调整窗口大小
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return view;
    }

    /**
     * Takes effect for the draft and hint only when called before onCreateView; a later call still
     * changes which submitter send and dismiss use.
     */
    public void setParams(View anchorView, String hintText, @NonNull CommentSubmitter callback) {
        this.hintText = hintText;
        this.callback = callback;
        this.anchorView = anchorView;
    }

    private void initViews() {

        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: "  hi  " trims to 2 characters and lights the label; empty or
                // whitespace-only text, or 1001 characters, greys it. The colour is only a cue,
                // because onClick repeats the check.
                if (sendTextView != null) {
                    String content = s.toString().trim();
                    if (content.length() > 0 && content.length() <= 1000) {
                        sendTextView.setTextColor(getResources().getColor(R.color.color_comment_publish));
                    } else {
                        sendTextView.setTextColor(getResources().getColor(R.color.common_gray));
                    }
                }
            }
        });

        sendTextView.setOnClickListener(this);

        // 输入框内容恢复
        if (callback != null) {
            // loadContent returns the draft an earlier dismissal stored through saveContent.
            String content = callback.loadContent();
            if (!TextUtils.isEmpty(content)) {
                commentEditText.setText(content);
                // setText has already fired the watcher; this forces the publish colour for any
                // non-empty restored draft, whatever its length.
                sendTextView.setTextColor(getResources().getColor(R.color.color_comment_publish));
            }
        }
        // 输入框预置文字
        if (!TextUtils.isEmpty(hintText)) {
            commentEditText.setHint(hintText);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The raw, untrimmed text is saved, so surrounding spaces survive into the next restore.
        if (!submitted && callback != null) {
            callback.saveContent(commentEditText.getEditableText().toString());
        }
        if (anchorView != null) {
            // The keyboard is hidden 60 ms after dismissal using the anchor's token; the anchor
            // reference is dropped afterwards whether or not the hide ran.
            anchorView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final Context mContext = app.getContext();
                    // The hide is attempted only when app.getContext() returns an Activity.
                    if (mContext != null && mContext instanceof Activity) {
                        ((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(anchorView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    anchorView = null;
                }
            }, 60);
        }

        // Runs after the draft save above, which still needs the submitter.
        if (callback != null) {
            callback.clear();
            callback = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume pins the window to the bottom with no offset, full width and content height.
        if (getDialog() == null) return;
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.BOTTOM);
            attributes.x = 0;
            attributes.y = 0;
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(attributes);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Focus is taken at once, but the keyboard is requested 60 ms later so the dialog window
        // is showing when it opens.
        commentEditText.setFocusable(true);
        commentEditText.setFocusableInTouchMode(true);
        commentEditText.requestFocus();
        commentEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) commentEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(commentEditText, 0);
            }
        }, 60);

        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            // A dim amount of 0 leaves the screen behind the dialog undimmed.
            attributes.dimAmount = 0.0f;
            dialogWindow.setAttributes(attributes);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A play-next message only hides the keyboard and leaves the dialog open; a comment or
        // reply success message closes it.
        if (msg.what == R.id.msg_player_action_play_next) {
            //播放下一条，隐藏输入法
            ((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(commentEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else if (msg.what == R.id.msg_comment_comment_success || msg.what == R.id.msg_comment_reply_success) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.comment_send) {
            String content = commentEditText.getEditableText().toString().trim();
            // The same 1 to 1000 rule applies after trimming; outside it the click does nothing
            // and shows no message.
            if (!TextUtils.isEmpty(content) && content.length() <= 1000) {
                // 判断是否有网络
                if (!NetworkUtils.isNetworkAvailable(app)) {
                    ToastUtils.showShortToast(app, app.getString(R.string.network_not_available));
                } else {
                    // Set before submit is called, so a later dismiss will not save the draft even
                    // if submit returns false or no submitter is set.
                    submitted = true;
                    // Only a true result closes the dialog; false leaves the text in place for
                    // another try.
                    if (null != callback && callback.submit(content)) {
                        dismiss();
                    }
                }
            }
        }
    }

}
