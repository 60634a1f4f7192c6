/*
 * Feeds an ExpandableListView where each group is a language and each child is a font in it.
 * Groups are looked up in categoryMap by group position, so its keys must run from 0 to size-1,
 * and group titles come from the languages string array by the same index. Child rows ask
 * LanAsyncImageLoader for a preview image; a hit is shown at once, otherwise the callback later
 * finds the row by its tag and paints it. Tapping a child opens PreviewActivity with a one-font
 * Download and records the font in history, and each row's label reflects the font's download
 * state.
 */
package com.elnelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnelia.model.Download;
import com.elnelia.model.Font;
import com.elnelia.model.Language;
import com.elnelia.myfonts.PreviewActivity;
import com.elnelia.util.AppDBHelp;
import com.elnelia.util.HelpUtil;
import com.facebook.ads.R;

import java.util.List;
import java.util.Map;

public class CategoryAdapter extends BaseExpandableListAdapter {
	private Context context;
	private Map<Integer,Language> categoryMap;
	private String[] languageNames;
	protected LanAsyncImageLoader asyncImageLoader;
	private ExpandableListView expandableListView;
	public CategoryAdapter(Context context, Map<Integer,Language> categoryMap, ExpandableListView expandableListView) 
	{
		asyncImageLoader = LanAsyncImageLoader.getSmallImgInstance(context);
		this.context = context;
		this.categoryMap = categoryMap;
		this.expandableListView = expandableListView;
		// Indexed by group position in getGroupView, so the array needs at least getGroupCount
		// entries.
		languageNames = context.getResources().getStringArray(com.elnelia.myfonts.R.array.languages);
	}

	@Override
	public int getGroupCount() 
	{
		return categoryMap.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) 
	{
		// A null or empty map and a null child list all give zero children.
		if(this.categoryMap != null && this.categoryMap.size() > 0 && this.categoryMap.get(groupPosition).getLanguageChildList() != null)
			return this.categoryMap.get(groupPosition).getLanguageChildList().size();
		else
			return 0;
	}

	@Override
	public Language getGroup(int groupPosition)
	{
		if(this.categoryMap != null && this.categoryMap.size() > 0)
			return this.categoryMap.get(groupPosition);
		else
			return null;
	}

	@Override
	public Font getChild(int groupPosition, int childPosition) 
	{
		if(this.categoryMap != null && this.categoryMap.size() > 0 )
			return this.categoryMap.get(groupPosition).getLanguageChildList().get(childPosition);
		else
			return null;
	}

	@Override
	public long getGroupId(int groupPosition) 
	{
		return groupPosition;
	}

	/**
	 * Child ids repeat across groups; they are unique only within one group.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) 
	{
		return childPosition;
	}

	@Override
	public boolean hasStableIds() 
	{
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,ViewGroup parent) 
	{
		GroupViewHolder groupViewHolder;
		// Holder pattern: views are looked up once per inflated row, then reused through the row's
		// tag when the list recycles it.
		if(convertView == null)
		{
			convertView = LayoutInflater.from(this.context).inflate(com.elnelia.myfonts.R.layout.activity_category_group, null);
			groupViewHolder = new GroupViewHolder();
			groupViewHolder.layout_group = (LinearLayout)convertView.findViewById(com.elnelia.myfonts.R.id.layout_group);
			groupViewHolder.flag = (TextView)convertView.findViewById(com.elnelia.myfonts.R.id.flag);
			groupViewHolder.tv_languageName = (TextView)convertView.findViewById(com.elnelia.myfonts.R.id.tv_languageName);
			groupViewHolder.tv_childCount = (TextView)convertView.findViewById(com.elnelia.myfonts.R.id.tv_childCount);
			convertView.setTag(groupViewHolder);
		}
		else
		{
			groupViewHolder = (GroupViewHolder)convertView.getTag();
		}
		groupViewHolder.tv_languageName.setText(this.languageNames[groupPosition]);
		groupViewHolder.tv_childCount.setText(this.categoryMap.get(groupPosition).getLanguageChildCount() + "");
		groupViewHolder.tv_childCount.setTag("tv"+groupPosition);
		// Styles cycle every three groups: group 4 gives 4 % 3 = 1, so it uses the second flag
		// pair and the group2 color. The flag image also switches with isExpanded.
		switch(groupPosition%3){

		case 0:
			groupViewHolder.flag.setBackgroundResource(isExpanded?com.elnelia.myfonts.R.drawable.expand3 : R.drawable.abc_ic_clear_mtrl_alpha);
			groupViewHolder.tv_childCount.setBackgroundResource(com.elnelia.myfonts.R.color.group1);
			break;
		case 1:
			groupViewHolder.flag.setBackgroundResource(isExpanded? R.drawable.abc_popup_background_mtrl_mult : R.drawable.abc_edit_text_material);
			groupViewHolder.tv_childCount.setBackgroundResource(com.elnelia.myfonts.R.color.group2);
			break;
		case 2:
			groupViewHolder.flag.setBackgroundResource(isExpanded? R.drawable.abc_ratingbar_full_material : R.drawable.abc_ic_ab_back_mtrl_am_alpha);
			groupViewHolder.tv_childCount.setBackgroundResource(com.elnelia.myfonts.R.color.group3);
			break;

		}
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) 
	{
		ChildViewHolder childViewHolder;
		final Font font = this.categoryMap.get(groupPosition).getLanguageChildList().get(childPosition);
		if(convertView == null)
		{
			convertView = LayoutInflater.from(this.context).inflate(com.elnelia.myfonts.R.layout.activity_category_item, null);
			childViewHolder = new ChildViewHolder();
			childViewHolder.tv_fontName = (TextView)convertView.findViewById(com.elnelia.myfonts.R.id.iv_fontName);
			childViewHolder.iv_fontState = (ImageView)convertView.findViewById(com.elnelia.myfonts.R.id.iv_fontState);
			childViewHolder.tv_downcount = (TextView)convertView.findViewById(com.elnelia.myfonts.R.id.tv_downcount);
			childViewHolder.tv_fontSize = (TextView)convertView.findViewById(com.elnelia.myfonts.R.id.tv_fontSize);
			childViewHolder.tv_isDownload = (TextView)convertView.findViewById(com.elnelia.myfonts.R.id.tv_isDownload);
			childViewHolder.layout = (RelativeLayout)convertView.findViewById(com.elnelia.myfonts.R.id.layout);
			childViewHolder.layout_info = (LinearLayout)convertView.findViewById(com.elnelia.myfonts.R.id.layout_info);
			convertView.setTag(childViewHolder);
		}
		else
		{
			childViewHolder = (ChildViewHolder)convertView.getTag();
		}

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)childViewHolder.tv_fontName.getLayoutParams();
		//计算字体名称字数，如果多于9个字按照9个字
		int strLength = font.getFontName().length()>9?9:font.getFontName().length();
		params.width=(int) (20*strLength*HelpUtil.getMobileParams(context,2));
		childViewHolder.tv_fontName.setLayoutParams(params);
		
		childViewHolder.tv_fontName.setText(font.getFontName());
		// The async callback finds this view by this tag. Once a recycled row has been rebound to
		// another font, the tag no longer matches, and a late image for the old font is dropped.
		childViewHolder.tv_fontName.setTag("tv"+font.getId());

		final Language language = new Language();
		language.setLanguageName(this.categoryMap.get(groupPosition).getLanguageName());
		// subList gives a one-element view of the group's list, so the loader receives only this
		// font.
		List<Font> FontList = this.categoryMap.get(groupPosition).getLanguageChildList().subList(childPosition, childPosition + 1);
		language.setLanguageChildList(FontList);
		Drawable drawable = asyncImageLoader.loadDrawable(0, language, new LanAsyncImageLoader.ImageCallBack() {
			@Override
			public void imageCallBack(final int id, Drawable drawable) 
			{
				TextView textview = (TextView)expandableListView.findViewWithTag("tv"+id);
				if(textview != null)
				{
					textview.setText("");
					// A decoded image with zero width or height gets the fallback background
					// instead.
					if((drawable.getIntrinsicWidth()<1)||(drawable.getIntrinsicHeight()<1)){
						//图片无法显示时使用默认背景
						textview.setBackgroundResource(R.drawable.abc_tab_indicator_material);
					}else{
						textview.setBackgroundDrawable(drawable);
					}
				}
			}
		});
		
		if (drawable != null) 
		{
			childViewHolder.tv_fontName.setText("");
			if((drawable.getIntrinsicWidth()<1)||(drawable.getIntrinsicHeight()<1)){
				childViewHolder.tv_fontName.setBackgroundResource(R.drawable.abc_tab_indicator_material);
			}else{
				childViewHolder.tv_fontName.setBackgroundDrawable(drawable);
			}
		}
		else 
		{
			childViewHolder.tv_fontName.setText(font.getFontName());
			// An empty BitmapDrawable clears any preview that a recycled row was still showing.
			childViewHolder.tv_fontName.setBackgroundDrawable(new BitmapDrawable());
		}

		// A null state counts as 0; states outside 0 to 2 leave whatever icon the recycled row
		// already had.
		int fontState = font.getFontState()==null?0:font.getFontState();
		switch(fontState)
		{
		case 0:
			childViewHolder.iv_fontState.setBackgroundDrawable(new BitmapDrawable());
			break;
		case 1:
			childViewHolder.iv_fontState.setBackgroundResource(R.drawable.abc_scrubber_track_mtrl_alpha);
			break;
		case 2:
			childViewHolder.iv_fontState.setBackgroundResource(R.drawable.abc_scrubber_control_to_pressed_mtrl_005);
			break;
		}

		childViewHolder.tv_downcount.setText(font.getFontDownloadCount()+"");
		childViewHolder.tv_fontSize.setText(font.getFontSize());
		childViewHolder.layout.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Rebuilds the same one-font Language, this time with the language id, from the
				// positions captured at bind time.
				Language language = new Language();
				language.setId(categoryMap.get(groupPosition).getId());
				language.setLanguageName(categoryMap.get(groupPosition).getLanguageName());
				List<Font> FontList = categoryMap.get(groupPosition).getLanguageChildList().subList(childPosition, childPosition + 1);
				language.setLanguageChildList(FontList);
				Font font = language.getLanguageChildList().get(0);
				Download download = new Download();
				download.setLanguage(language);
				Intent intent = new Intent(context,PreviewActivity.class);
				intent.putExtra("download", download);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				context.startActivity(intent);
				((Activity)context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				AppDBHelp.getInstance(context).saveHistory(font.getId());
			}
		});
		// Label visibility and color are reset on every bind, because the row may be recycled from
		// a font in another state.
		childViewHolder.tv_isDownload.setVisibility(View.VISIBLE);
		childViewHolder.layout_info.setVisibility(View.GONE);
		ColorStateList cs = context.getResources().getColorStateList(com.elnelia.myfonts.R.color.green);
		childViewHolder.tv_isDownload.setTextColor(cs);
		//通过下载表里查询数据
		if (HelpUtil.isDownload(""+font.getId(),null,1)) 
		{
			// Reached when isDownload reports state 1. Later branches test states 2, 3 and 4 in
			// that order, so the first match wins, and state 2 also switches the text to the
			// group3 color.
			childViewHolder.tv_isDownload.setText(context.getResources().getString(com.elnelia.myfonts.R.string.downloading));
		} 
		else if (HelpUtil.isDownload(""+ font.getId(),null,2)) 
		{
			childViewHolder.tv_isDownload.setText(context.getResources().getString(com.elnelia.myfonts.R.string.downloadpause));
			ColorStateList cs1 = context.getResources().getColorStateList(com.elnelia.myfonts.R.color.group3);
			childViewHolder.tv_isDownload.setTextColor(cs1);

		}
		else if(HelpUtil.isDownload(""+ font.getId(),null,3))
		{
			childViewHolder.tv_isDownload.setText(context.getResources().getString(com.elnelia.myfonts.R.string.downloaded));
		} 
		else if (HelpUtil.isDownload(""+ font.getId(),null,4)) 
		{
			childViewHolder.tv_isDownload.setText(context.getResources().getString(com.elnelia.myfonts.R.string.installed));
		}
		else 
		{
			// No recorded state: the label is hidden, and the info layout with download count and
			// size is shown instead.
			childViewHolder.tv_isDownload.setVisibility(View.GONE);
			childViewHolder.layout_info.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Holds the group row's views; stored as the row's tag.
	 */
	class GroupViewHolder
	{
		LinearLayout layout_group;
		TextView flag;
		TextView tv_languageName;
		TextView tv_childCount;
	}
	
	/**
	 * Holds the child row's views; stored as the row's tag.
	 */
	class ChildViewHolder
	{
		TextView tv_fontName;
		ImageView iv_fontState;
		TextView tv_downcount;
		TextView tv_fontSize;
		RelativeLayout layout;
		TextView tv_isDownload;
		LinearLayout layout_info;
	}
}
