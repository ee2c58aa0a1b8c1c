package com.dalneno.base.android.ui.view.web;

import android.webkit.WebChromeClient;

/**
 * 自定义WebChromeClient
 */
public class MWebChromeClient extends WebChromeClient {
}
