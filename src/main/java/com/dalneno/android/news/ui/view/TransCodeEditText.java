/*
 * Address bar view for editing a web address or search text, with a button that toggles an article
 * between a transcoded view and a web view. Focus changes swap the field between an editing state,
 * filled from the last input or the default URL, and a centred idle state showing the host as
 * hint. Submitting opens the input as a page or as a search. The transcode button flips the
 * transferred flag and dispatches the matching message.
 */
package com.dalneno.android.news.ui.view;

import android.content.Context;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.util.DeviceUtils;
import com.dalneno.base.android.mob.util.StringUtils;
import com.dalneno.base.android.ui.view.CommonInfoView;

public class TransCodeEditText extends CommonInfoView implements
		TextWatcher, View.OnFocusChangeListener {

	@Bind(R.id.iv_trans_code)
	ImageButton btnTransCode;

	@Bind(R.id.et_web_url)
	EditText etWebUrl;

	private boolean transferred = false;

	private NewsApplication newsApp;
	private String lastInput = "";
	private String defaultUrl;
	private boolean showTransCode;

	public TransCodeEditText(Context context) {
		this(context, null);
	}

	public TransCodeEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TransCodeEditText(Context context, AttributeSet attrs, int defStyleRes) {
		super(context, attrs, defStyleRes);
		init(context);
	}

	private void init(Context context) {
		newsApp = (NewsApplication) AMApplication.getInstance();
		// Set before inflation so onFocusChange hides and shows the button from the very first
		// focus change.
		setTransCodeShowStatus(true);
		LayoutInflater.from(context).inflate(R.layout.view_transcode_edit, this);
		ButterKnife.bind(this, this);

		// Starts in the highlighted state with transferred true, so the first button click
		// requests the transcoded view.
		updateTransCodeButton(false);
		etWebUrl.setOnFocusChangeListener(this);
		etWebUrl.addTextChangedListener(this);
	}

	@Override
	public void afterTextChanged(Editable ed) {
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (showTransCode) {
			if (hasFocus) {
				setTransCodeVisible(false);
			} else {
				setTransCodeVisible(true);
			}
		}

		if (hasFocus) {
			// Restores what was typed before focus was lost, or the default URL if nothing was
			// saved, and selects it all so new typing replaces it.
			etWebUrl.setText(TextUtils.isEmpty(lastInput) ? defaultUrl : lastInput);
			etWebUrl.selectAll();
			etWebUrl.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			toolBarEdit();
		} else {
			// Saves the text and empties the field so the centred hint, the host set by
			// setEtWebUrl, shows while idle.
			lastInput = etWebUrl.getText().toString();
			etWebUrl.setText("");
			etWebUrl.setGravity(Gravity.CENTER);

			hideKeyboard();
		}
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {

	}

	@OnClick(R.id.et_web_url)
	void toolBarEdit() {
		newsApp.onEvent(300018);
	}

	@OnEditorAction(R.id.et_web_url)
	boolean editorAction(int actionId, KeyEvent event) {
		// Acts on the IME Go action or on the key-up of Enter; every editor action, handled or
		// not, returns true and is consumed.
		if (actionId == EditorInfo.IME_ACTION_GO || (event != null && event.getAction() == KeyEvent.ACTION_UP
				&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			hideKeyboard();

			String input = etWebUrl.getText().toString();
			if (!StringUtils.isEmpty(input)) {
				String url;
				if (newsApp.getUrlValidator().isValid(input)) {
					url = input;
				} else {
					// Input the validator rejects is URL-encoded into a video search query instead
					// of being opened directly.
					url = "http://www.google.com/search?q=" + StringUtils.urlEncode(input) + "&tbm=vid";
				}
				IntentNavigator.openWebPage("", url, false, 0);
				// Clearing focus runs the focus-loss branch of onFocusChange, which stores the
				// submitted text in lastInput.
				clearFocus();
			}
		}
		return true;
	}

	@OnClick(R.id.iv_trans_code)
	void transCode() {
		// Each click flips the state: updateTransCodeButton(true) sets transferred false and
		// updateTransCodeButton(false) sets it true, so clicks alternate between the transcoding
		// and web messages.
		if (transferred) {
			this.sendWhat(R.id.msg_news_detail_transcoding);
			newsApp.logDebug("view content detail", "[transfer button] - click",
					"article detail page - web(with [transfer button]): [transfer to transferred view]");
			this.updateTransCodeButton(true);
		} else {
			this.sendWhat(R.id.msg_news_detail_web);
			newsApp.logDebug("view content detail", "[transfer button] - click",
					"article detail page - [transfer button]: [transfer to web view]");
			this.updateTransCodeButton(false);
		}
	}

	private void sendWhat(int what) {
		Message msg = Message.obtain();
		msg.what = what;
		dispatchMessage(msg);
	}

	private void hideKeyboard() {
		DeviceUtils.hideSoftKeyboard(newsApp, etWebUrl);
	}

	public void updateTransCodeButton(boolean isTrans) {
		if (isTrans) {
			transferred = false;
			btnTransCode.setBackgroundColor(ContextCompat.getColor(newsApp, R.color.common_trans));
			btnTransCode.setImageResource(R.drawable.icon_transcode_edit);
		} else {
			transferred = true;
			btnTransCode.setBackgroundColor(ContextCompat.getColor(newsApp, R.color.color_detail_tab_indicator));
			btnTransCode.setImageResource(R.drawable.icon_transcode_edit_hightlight);
		}
	}

	public void setTransCodeVisible(boolean visible) {
		if (visible) {
			btnTransCode.setVisibility(VISIBLE);
		} else {
			btnTransCode.setVisibility(GONE);
		}
	}

	public void setTransCodeShowStatus(boolean show) {
		showTransCode = show;
	}

	public void setEtWebUrl(String url) {
		if (!StringUtils.isEmpty(url)) {
			defaultUrl = url;
			etWebUrl.setHint(getHost(url));
		}
	}

	private String getHost(String url) {
		return url.split("/")[2];
	}

}
