/*
 * Fills a grid with the built-in fonts of one Language, one cell per font. Each cell's label comes
 * from the factoryfonts string array at the same position, so the array must have at least as many
 * entries as the child list. Tapping a cell opens PreviewActivity with a Download holding only
 * that font, and the font's file and name are set as the default phone font.
 */
package com.elnelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnelia.model.Download;
import com.elnelia.model.Font;
import com.elnelia.model.Language;
import com.elnelia.myfonts.PreviewActivity;

public class FactoryFontAdapter extends BaseAdapter {

	private Context context;
	private Language language;
	private String[] fontNames;

	public FactoryFontAdapter(Context context, Language language, GridView gridview) {
		this.context = context;
		this.language = language;
		fontNames=context.getResources().getStringArray(com.elnelia.myfonts.R.array.factoryfonts);
	}

	@Override
	public int getCount() {
		// A null child list yields zero cells, so getView and getItem are not reached for this
		// language.
		if (this.language.getLanguageChildList() != null)
			return this.language.getLanguageChildList().size();
		else
			return 0;
	}

	@Override
	public Font getItem(int position) {
		return this.language.getLanguageChildList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		Font font = this.getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(com.elnelia.myfonts.R.layout.activity_factoryfont_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_fontpic = (TextView) convertView.findViewById(com.elnelia.myfonts.R.id.tv_fontpic);
			viewHolder.layout = (LinearLayout) convertView.findViewById(com.elnelia.myfonts.R.id.layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_fontpic.setText(fontNames[position]);
		// The tag holds the font id itself, without the "tv" prefix used in CategoryAdapter.
		viewHolder.tv_fontpic.setTag(font.getId());

		viewHolder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Download download = new Download();
				Language lang = new Language();
				// A one-element subList view of the tapped font, so the preview receives only this
				// font.
				lang.setLanguageChildList(language.getLanguageChildList().subList(position, position + 1));
				download.setLanguage(lang);
				// Copies the font's file and name onto the Download as the default phone font
				// values.
				download.setDefaultMobilePhoneFontApk(language.getLanguageChildList().get(position).getFontFile());
				download.setDefaultMobilePhoneFont(language.getLanguageChildList().get(position).getFontName());
				Intent intent = new Intent(context, PreviewActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.putExtra("download", download);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
		return convertView;
	}
	
	/**
	 * Caches the cell's views; stored as the cell's tag for reuse.
	 */
	class ViewHolder {
		TextView tv_fontpic;
		LinearLayout layout;
	}
	
}
