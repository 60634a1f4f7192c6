package com.elnelia.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.elnelia.model.Font;
import com.elnelia.model.Language;

/** Loads the preview pictures of a language's fonts through AdAsyncImageLoader. */
public class LanAsyncImageLoader {
	/**
	 * Called back on the thread that called loadDrawable, with the id of the font whose picture arrived.
	 */
	public static interface ImageCallBack {
		public void imageCallBack(int id, Drawable drawable);
	}

	private static LanAsyncImageLoader Instance;
	private AdAsyncImageLoader imageLoader;

	private LanAsyncImageLoader(Context context) {
		imageLoader = AdAsyncImageLoader.getImgInstance(context);
	}

	public synchronized static LanAsyncImageLoader getSmallImgInstance(Context context) {
		if (null == Instance) {
			Instance = new LanAsyncImageLoader(context);
		}
		return Instance;
	}

	/** Returns the picture of the font at index when it is cached, else null and calls back later. */
	public Drawable loadDrawable(int index, Language language, final ImageCallBack imageCallBack) {
		final Font font = language.getLanguageChildList().get(index);
		return imageLoader.loadDrawable(font.getFontPicUrl(), new AdAsyncImageLoader.ImageCallback() {
			public void imageLoaded(Drawable imgDrawable, String imgUrl) {
				imageCallBack.imageCallBack(font.getId(), imgDrawable);
			}
		});
	}
}
