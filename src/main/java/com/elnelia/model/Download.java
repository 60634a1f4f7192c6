/*
 * A serializable bundle handed from the list screens to PreviewActivity: a Language whose first
 * font is the chosen one, plus a file name and a display name that the grid fills when a factory
 * font is tapped.
 */
package com.elnelia.model;

import java.io.Serializable;

/**
 * Serializable so it can travel as an Intent extra; every field it holds must be serializable as
 * well.
 */
public class Download implements Serializable {
	private Language language;
	private String defaultMobilePhoneFontApk;
	private String defaultMobilePhoneFont;

	public Language getLanguage() {
		return language;
	}

	public void setLanguage(Language language) {
		this.language = language;
	}

	public String getDefaultMobilePhoneFontApk() {
		return defaultMobilePhoneFontApk;
	}

	public void setDefaultMobilePhoneFontApk(String defaultMobilePhoneFontApk) {
		this.defaultMobilePhoneFontApk = defaultMobilePhoneFontApk;
	}

	public String getDefaultMobilePhoneFont() {
		return defaultMobilePhoneFont;
	}

	public void setDefaultMobilePhoneFont(String defaultMobilePhoneFont) {
		this.defaultMobilePhoneFont = defaultMobilePhoneFont;
	}
}
