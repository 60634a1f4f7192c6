/*
 * Groups a list of fonts under one catalogue language; MainActivity also uses an instance with no
 * id or name to hold the factory fonts for the grid. Setting the list stores a copy, so later
 * changes to the caller's list do not reach it.
 */
package com.elnelia.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Language implements Serializable {
	private int id;
	private String languageName;
	private List<Font> languageChildList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLanguageName() {
		return languageName;
	}

	public void setLanguageName(String languageName) {
		this.languageName = languageName;
	}

	public List<Font> getLanguageChildList() {
		return languageChildList;
	}

	/** Keeps a serializable copy: the adapters pass subList views, which are not. */
	public void setLanguageChildList(List<Font> languageChildList) {
		// A null list throws a NullPointerException here, since the ArrayList copy constructor
		// reads its argument.
		this.languageChildList = new ArrayList<Font>(languageChildList);
	}

	public int getLanguageChildCount() {
		// A list that was never set counts as empty, so callers get 0 instead of an exception.
		return languageChildList == null ? 0 : languageChildList.size();
	}
}
