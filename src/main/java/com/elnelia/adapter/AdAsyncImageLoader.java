/*
 * Loads drawables from URLs for callers on a Looper thread, keeping a soft-reference cache keyed
 * by URL. loadDrawable returns a cached image at once. On a miss it returns null and queues
 * getImgFromUrl on the shared ThreadPool; the worker later posts the result through a Handler, so
 * ImageCallback.imageLoaded runs on the thread that called loadDrawable. The worker goes through
 * loadImageFromUrl, which first tries a local file named after the URL's last path segment,
 * otherwise downloads via httpGet, saves and decodes, and falls back to a bundled resource. One
 * instance is shared through getImgInstance, and the Context from the first call is kept for all
 * later ones.
 */
package com.elnelia.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.elnelia.util.ToolUtils;
import com.facebook.ads.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;

public class AdAsyncImageLoader {
	/**
	 * 加载图片回调接口
	 *
	 */
	public static interface ImageCallback {
		public void imageLoaded(Drawable imgDrawable, String imgUrl);
	}

	private Context context;
	/**
	 * Values are soft references, so the system may reclaim images under memory pressure; a
	 * cleared or null reference counts as a miss.
	 */
	public Map<String, SoftReference<Drawable>> imageCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();

	private static AdAsyncImageLoader Instance;
	private AdAsyncImageLoader(Context context){
		this.context = context;
	}
	/**
	 * Synchronized so two first callers cannot create two instances; once Instance exists the
	 * context argument is ignored.
	 */
	public synchronized static AdAsyncImageLoader getImgInstance(Context context){
		if(null == Instance){
			Instance = new AdAsyncImageLoader(context);
		}
		return Instance;
	}

	public Drawable loadDrawable(final String imgUrl, final ImageCallback imageCallback) {

		// Created on the calling thread, so that thread needs a Looper; messages with what 0 carry
		// the Drawable, and other codes are ignored.
		final Handler handler = new Handler() {

			public void handleMessage(Message message) {
				switch (message.what) {
				case 0:
					Drawable drawable = (Drawable) message.obj;
					if (imageCallback != null) {
						imageCallback.imageLoaded(drawable,imgUrl);
					}
					break;
				}
			}

		};

		if (imageCache.containsKey(imgUrl)) {
			SoftReference<Drawable> softReference = imageCache.get(imgUrl);
			Drawable drawable = softReference.get();
			if (null != drawable) {
				// Checked only on a hit: with more than ten URLs cached the whole map is dropped,
				// but the drawable already read is still returned. The hit that finds 11 entries
				// empties the cache, so the next call for any URL reloads it.
				if (imageCache.size() > 10) {
					Log.v("", "clear");
					imageCache.clear();
				}
				return drawable;
			}
		}
		getImgFromUrl(imgUrl, handler);
		return null;
	}

	/**
	 *  添加线程任务  
	 */
	public void getImgFromUrl(final String Url,final Handler handler){
		ThreadPool.getInstance().addTask(new Runnable() {
			public void run() {
				Drawable drawable = loadImageFromUrl(Url);
				// A null result is still stored; its reference yields null, so loadDrawable treats
				// it as a miss and retries. Null drawables are not posted, so the callback never
				// receives null.
				imageCache.put(Url, new SoftReference<Drawable>(drawable));
				if (null != drawable && null != handler) {
					Message message = handler.obtainMessage(0, drawable);
					handler.sendMessage(message);
				}
			}
		});
	}


	/**  
	 * 从url加载图片
	 */
	public Drawable loadImageFromUrl(String url) {
		Drawable drawable = null;
		InputStream in = null;
		try {
			// Takes the text after the last slash: a URL ending in /img/banner.png gives
			// banner.png. With no slash the whole URL is used, and a trailing slash gives an empty
			// name, which leads to the fallback image below unless a local file matches.
			String fileName = url.substring(url.lastIndexOf("/")+1, url.length());
			if (ToolUtils.isFileExist(context, fileName)) {
				drawable = ToolUtils.getLocalImage(context, fileName);
				return drawable;
			}
			boolean sdcardExists = ToolUtils.isSDcardExist();
			in = httpGet(url);
			if (in != null) {
				if (!TextUtils.isEmpty(fileName) && sdcardExists) {
					// The path returned by saveImage is what gets decoded, not the network stream
					// itself.
					fileName = ToolUtils.saveImage(context, fileName, in);
					drawable = Drawable.createFromPath(fileName);

				} else {
					drawable = context.getResources().getDrawable(R.drawable.abc_switch_track_mtrl_alpha);
				}
			}else{
				drawable = context.getResources().getDrawable(R.drawable.abc_switch_track_mtrl_alpha);
			}
		} catch (OutOfMemoryError err) {
			err.printStackTrace();
			drawable = context.getResources().getDrawable(R.drawable.abc_switch_track_mtrl_alpha); 
		}finally{
			if(null != in){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return drawable;
	}

	/**
	 * Returns the body, read into memory, only for status 200; any other status or an I/O error
	 * gives null. The client is shut down before returning. The caller closes the stream.
	 */
	private InputStream httpGet(String url){
		HttpGet get = new HttpGet(url);  
		HttpClient client = new DefaultHttpClient(new BasicHttpParams());  
		try {  
			HttpResponse response = client.execute(get);  
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				// Copying the body into memory keeps the stream readable after the connection
				// manager is shut down in finally.
				return new ByteArrayInputStream(EntityUtils.toByteArray(entity));
			}
		} catch (ClientProtocolException e) {  
			e.printStackTrace();  
		} catch (IOException e) {  
			e.printStackTrace();  
		} finally {
			client.getConnectionManager().shutdown();
		}
		return null;
	}
}
