/*
 * Holds one stream's details as a value object; only the URL and the muxed flag are exposed.
 */
package com.dalneno.android.news.player.utils.jsparse;

/**
 * 格式的详细信息
 */
public class StreamFormat {
	private String id;
	private String url;
	private String mimeType;
	private String quality;
	private long   contentLength;
	private long   durationMs;
	private boolean muxed;
	
	/**
	 * The constructor is protected, so instances come only from this package or subclasses.
	 */
	protected StreamFormat(String id,String url,String mimeType,String quality,long contentLength,long durationMs,boolean muxed){
		this.id = id;
		this.url = url;
		this.mimeType = mimeType;
		this.quality = quality;
		this.contentLength = contentLength;
		this.durationMs = durationMs;
		this.muxed = muxed;
	}
	
	public String getUrl() {
		return url;
	}
	
	public boolean isMuxed(){
		return muxed;
	}
}
