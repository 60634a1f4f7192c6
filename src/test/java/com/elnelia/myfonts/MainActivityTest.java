/*
 * Drives MainActivity through Robolectric with the stub catalogue: three language groups of two
 * fonts each and two factory fonts. Tests lay the expandable list out by hand, find rows through
 * packed positions and check the texts, widths, drawables and colours that the adapters set.
 * Download states come from rows written straight into the database, and taps are followed into
 * PreviewActivity through the recorded Intent. The tall h1000dp screen gives every expanded row a
 * view at once.
 */
package com.elnelia.myfonts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnelia.model.Download;
import com.elnelia.util.AppDBHelp;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MainActivityTest {
	private MainActivity activity;
	private ExpandableListView list;

	@Before
	public void launch() throws Exception {
		// Runs before the activity is built, so the database helper and the loaders bind to this
		// test's application.
		Stubs.freshStart();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		list = activity.findViewById(R.id.expandableListView);
	}

	/** Expands every group and lays the rows out at once, before any loaded picture is delivered. */
	private void expandAll() {
		// 3 is the catalogue's group count, checked in the launch test.
		for (int g = 0; g < 3; g++) {
			list.expandGroup(g);
		}
		// Measuring and laying out at the list's own size creates views for the new child rows at
		// once, without running the looper, so no background picture has been delivered yet.
		list.measure(MeasureSpec.makeMeasureSpec(list.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(list.getHeight(), MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
	}

	private View row(int group, int child) {
		long packed = child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
				: ExpandableListView.getPackedPositionForChild(group, child);
		// getChildAt counts only views on screen, hence the flat position minus the first visible
		// one; a negative child selects the group's header row.
		return list.getChildAt(list.getFlatListPosition(packed) - list.getFirstVisiblePosition());
	}

	private TextView text(View row, int id) {
		return (TextView) row.findViewById(id);
	}

	private static int resId(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	@Test
	public void launchShowsLanguageGroupsAndFactoryFonts() {
		String[] languages = activity.getResources().getStringArray(R.array.languages);
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
		for (int g = 0; g < 3; g++) {
			assertEquals(languages[g], text(row(g, -1), R.id.tv_languageName).getText().toString());
			// Every group header shows its font count, 2 for each group here.
			assertEquals("2", text(row(g, -1), R.id.tv_childCount).getText().toString());
		}
		GridView grid = activity.findViewById(R.id.gridView);
		assertEquals(2, grid.getChildCount());
		assertEquals("Default", text(grid.getChildAt(0), R.id.tv_fontpic).getText().toString());
		assertEquals("Serif", text(grid.getChildAt(1), R.id.tv_fontpic).getText().toString());
	}

	@Test
	public void browsingShowsFontRowsWithTheirServedPictures() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A fixed port rather than a free one, because the rows' picture URLs come from the
		// catalogue, not from this test.
		HttpServer server = Stubs.serve(8765);
		try {
			expandAll();
			TextView kai = text(row(0, 0), R.id.iv_fontName);
			assertEquals("Kai Regular", kai.getText().toString());
			assertEquals(180, kai.getLayoutParams().width);
			assertEquals("1520", text(row(0, 0), R.id.tv_downcount).getText().toString());
			assertEquals("3.2M", text(row(0, 0), R.id.tv_fontSize).getText().toString());
			// With no download row for the font, the count and size block shows and the state text
			// is hidden.
			assertEquals(View.VISIBLE, row(0, 0).findViewById(R.id.layout_info).getVisibility());
			assertEquals(View.GONE, row(0, 0).findViewById(R.id.tv_isDownload).getVisibility());
			assertEquals(com.facebook.ads.R.drawable.abc_scrubber_track_mtrl_alpha,
					resId(row(0, 0).findViewById(R.id.iv_fontState).getBackground()));
			// The first fonts of groups 0 and 1 get different state icons, so the icon depends on
			// the row's group.
			assertEquals(com.facebook.ads.R.drawable.abc_scrubber_control_to_pressed_mtrl_005,
					resId(row(1, 0).findViewById(R.id.iv_fontState).getBackground()));
			for (int r = 0; r < 6; r++) {
				TextView name = text(row(r / 2, r % 2), R.id.iv_fontName);
				// Each row's picture loads in the background; once it arrives the name text is
				// cleared and the 150 px picture becomes the background.
				Stubs.idleUntil(() -> name.length() == 0);
				assertEquals("", name.getText().toString());
				assertEquals(150, name.getBackground().getIntrinsicWidth());
			}
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void downloadStatesShowTheirTextInPlaceOfCountAndSize() {
		// Pairs of font id and download state, 1 to 4; ids go in as text because font_id is a text
		// column and isDownload queries with a string.
		int[][] rows = { { 101, 1 }, { 102, 2 }, { 201, 3 }, { 202, 4 } };
		for (int[] r : rows) {
			ContentValues values = new ContentValues();
			values.put("font_id", "" + r[0]);
			values.put("state", r[1]);
			AppDBHelp.getInstance(activity).getWritableDatabase().insert("download", null, values);
		}
		expandAll();
		String[] texts = { "Downloading", "Paused", "Downloaded", "Installed" };
		for (int i = 0; i < 4; i++) {
			// Rows (0,0), (0,1), (1,0) and (1,1) get states 1 to 4 in that order.
			View row = row(i / 2, i % 2);
			assertEquals(texts[i], text(row, R.id.tv_isDownload).getText().toString());
			assertEquals(View.GONE, row.findViewById(R.id.layout_info).getVisibility());
			// Only the paused row, state 2, uses group3; the other three states are green.
			int colour = activity.getColor(i == 1 ? R.color.group3 : R.color.green);
			assertEquals(colour, text(row, R.id.tv_isDownload).getCurrentTextColor());
		}
		// Group 2's first font has no download row, so it keeps the normal count and size.
		assertEquals(View.GONE, row(2, 0).findViewById(R.id.tv_isDownload).getVisibility());
		assertEquals(View.VISIBLE, row(2, 0).findViewById(R.id.layout_info).getVisibility());
	}

	@Test
	public void groupStyleFollowsPositionAndExpansion() {
		// Header backgrounds differ by group position, one set while collapsed and another once
		// expanded.
		int[] collapsed = { com.facebook.ads.R.drawable.abc_ic_clear_mtrl_alpha,
				com.facebook.ads.R.drawable.abc_edit_text_material, com.facebook.ads.R.drawable.abc_ic_ab_back_mtrl_am_alpha };
		int[] expanded = { R.drawable.expand3, com.facebook.ads.R.drawable.abc_popup_background_mtrl_mult,
				com.facebook.ads.R.drawable.abc_ratingbar_full_material };
		int[] counts = { R.color.group1, R.color.group2, R.color.group3 };
		for (int g = 0; g < 3; g++) {
			assertEquals(collapsed[g], resId(row(g, -1).findViewById(R.id.flag).getBackground()));
			// The count badge takes a colour per group: group1, group2, group3.
			assertEquals(activity.getColor(counts[g]), ((ColorDrawable) row(g, -1).findViewById(R.id.tv_childCount).getBackground()).getColor());
		}
		expandAll();
		for (int g = 0; g < 3; g++) {
			assertEquals(expanded[g], resId(row(g, -1).findViewById(R.id.flag).getBackground()));
		}
	}

	private Download tapAndPreview(View cell, String shownName) {
		// Robolectric records the started activity instead of launching it, so the Intent can be
		// read back.
		cell.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
		// Building the preview from that Intent checks that it shows the name of the font carried
		// in the extra.
		PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
		assertEquals(shownName, ((TextView) preview.findViewById(R.id.tv_fontName)).getText().toString());
		return (Download) intent.getSerializableExtra("download");
	}

	@Test
	public void tappingALanguageFontOpensItsPreviewAndKeepsHistory() {
		expandAll();
		// Group 1, child 1 is the second English font.
		Download download = tapAndPreview(row(1, 1), "Round Sans");
		assertEquals(2, download.getLanguage().getId());
		assertEquals("English", download.getLanguage().getLanguageName());
		// The tapped font is the first entry of the Download's list, the one PreviewActivity
		// shows.
		assertEquals(202, download.getLanguage().getLanguageChildList().get(0).getId());
		Cursor history = AppDBHelp.getInstance(activity).getReadableDatabase().rawQuery("select font_id from history", null);
		assertTrue(history.moveToFirst());
		assertEquals(202, history.getInt(0));
		// One tap stores exactly one history row, holding the font's id.
		assertEquals(1, history.getCount());
		history.close();
	}

	@Test
	public void tappingAFactoryFontOpensItsPreviewAsTheDefaultFont() {
		GridView grid = activity.findViewById(R.id.gridView);
		Download download = tapAndPreview(grid.getChildAt(1), "Serif");
		// A factory font also fills both default fields: its file name and its shown name.
		assertEquals(902, download.getLanguage().getLanguageChildList().get(0).getId());
		assertEquals("NotoSerif-Regular.ttf", download.getDefaultMobilePhoneFontApk());
		assertEquals("Serif", download.getDefaultMobilePhoneFont());
	}
}
