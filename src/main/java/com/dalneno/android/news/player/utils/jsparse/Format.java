/*
 * The constructor is package-private and there are no setters, so the values stay fixed once code
 * in this package, such as YoutubeParseTask, creates a Format.
 */
package com.dalneno.android.news.player.utils.jsparse;

/**
 * 格式: YouTube itag, container and video height (-1 when unknown or audio only).
 */
public class Format {
	private int itag;
	private String ext;
	private int height;

	Format(int itag, String ext, int height) {
		this.itag = itag;
		this.ext = ext;
		this.height = height;
	}

	public int getItag() {
		return itag;
	}

	public String getExt() {
		return ext;
	}

	public int getHeight() {
		return height;
	}
}
