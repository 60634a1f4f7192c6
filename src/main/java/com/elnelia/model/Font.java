/*
 * A serializable record of one font from the bundled catalogue: id, name, state, download count,
 * size text, file name and preview picture URL. MainActivity fills it field by field, and
 * LanAsyncImageLoader fetches the picture by fontPicUrl and reports it back by id.
 */
package com.elnelia.model;

import java.io.Serializable;

public class Font implements Serializable {
	private int id;
	private String fontName;
	/**
	 * Boxed, unlike the int fields, so it can be null, though MainActivity always sets it through
	 * optInt, which gives 0 when the key is absent.
	 */
	private Integer fontState;
	private int fontDownloadCount;
	/**
	 * Display text such as "3.2M", shown as is, not a number of bytes.
	 */
	private String fontSize;
	private String fontFile;
	private String fontPicUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public Integer getFontState() {
		return fontState;
	}

	public void setFontState(Integer fontState) {
		this.fontState = fontState;
	}

	public int getFontDownloadCount() {
		return fontDownloadCount;
	}

	public void setFontDownloadCount(int fontDownloadCount) {
		this.fontDownloadCount = fontDownloadCount;
	}

	public String getFontSize() {
		return fontSize;
	}

	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}

	public String getFontFile() {
		return fontFile;
	}

	public void setFontFile(String fontFile) {
		this.fontFile = fontFile;
	}

	public String getFontPicUrl() {
		return fontPicUrl;
	}

	public void setFontPicUrl(String fontPicUrl) {
		this.fontPicUrl = fontPicUrl;
	}
}
