/*
 * Pairs a parsed stream Format with the URL it plays from, as read by YoutubeUrlResolver.
 */
package com.dalneno.android.news.player.utils.jsparse;

/**
 * 格式和相应的url
 */
public class FormatUrl {
	FormatUrl(Format format,String url) {
		this.format = format;
		this.url = url;
	}

	private Format format;
	private String url = "";
	
	public String getUrl() {
		return url;
	}

	public Format getFormat() {
		return format;
	}
}
