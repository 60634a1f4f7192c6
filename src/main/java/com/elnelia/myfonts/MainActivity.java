/*
 * Builds the launcher's data once in onCreate from the bundled fonts.json and hands it to two
 * adapters. Each entry of "languages" becomes a Language keyed by its array position in a map for
 * the expandable list, and "factoryFonts" fills one Language for the grid. The database helper is
 * created first, so later calls reuse its single instance. A missing asset or malformed JSON stops
 * the launch with a RuntimeException.
 */
package com.elnelia.myfonts;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.elnelia.adapter.CategoryAdapter;
import com.elnelia.adapter.FactoryFontAdapter;
import com.elnelia.model.Font;
import com.elnelia.model.Language;
import com.elnelia.util.AppDBHelp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/** The launcher: the catalogue's languages in an expandable list and the factory fonts in a grid. */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Runs before the adapters exist, so the singleton is built from this activity's
		// application context and later callers may pass a null context.
		AppDBHelp.getInstance(this);
		Map<Integer, Language> categoryMap = new HashMap<Integer, Language>();
		Language factoryFonts = new Language();
		try {
			JSONObject catalogue = new JSONObject(readAsset("fonts.json"));
			JSONArray languages = catalogue.getJSONArray("languages");
			for (int i = 0; i < languages.length(); i++) {
				JSONObject json = languages.getJSONObject(i);
				Language language = new Language();
				language.setId(json.getInt("id"));
				language.setLanguageName(json.getString("languageName"));
				language.setLanguageChildList(readFonts(json.getJSONArray("fonts")));
				// Keys are 0-based positions, not language ids: English with id 2, second in the
				// array, gets key 1.
				categoryMap.put(i, language);
			}
			factoryFonts.setLanguageChildList(readFonts(catalogue.getJSONArray("factoryFonts")));
		} catch (IOException | JSONException e) {
			// Rethrown unchecked because onCreate cannot declare checked exceptions; the screen
			// has nothing to show without its catalogue.
			throw new RuntimeException(e);
		}
		ExpandableListView expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		expandableListView.setAdapter(new CategoryAdapter(this, categoryMap, expandableListView));
		GridView gridView = (GridView) findViewById(R.id.gridView);
		gridView.setAdapter(new FactoryFontAdapter(this, factoryFonts, gridView));
	}

	private String readAsset(String name) throws IOException {
		InputStream in = getAssets().open(name);
		try {
			// "\\A" matches only at the start of input, so next() returns the whole asset as one
			// token; an empty asset throws NoSuchElementException.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}

	/**
	 * Keeps the array's order, which becomes the order of rows and grid cells.
	 */
	private static List<Font> readFonts(JSONArray array) throws JSONException {
		List<Font> fonts = new ArrayList<Font>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			Font font = new Font();
			font.setId(json.getInt("id"));
			font.setFontName(json.getString("fontName"));
			// The opt getters give 0 or "" for a missing key, while id, fontName and fontFile are
			// required and throw JSONException when absent.
			font.setFontState(json.optInt("fontState"));
			font.setFontDownloadCount(json.optInt("fontDownloadCount"));
			font.setFontSize(json.optString("fontSize"));
			font.setFontFile(json.getString("fontFile"));
			font.setFontPicUrl(json.optString("fontPicUrl"));
			fonts.add(font);
		}
		return fonts;
	}
}
