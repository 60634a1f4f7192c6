package com.elnelia.myfonts;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.elnelia.model.Download;

/** Shows the name of the font that the Download in the extra "download" carries. */
public class PreviewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview);
		Download download = (Download) getIntent().getSerializableExtra("download");
		((TextView) findViewById(R.id.tv_fontName)).setText(download.getLanguage().getLanguageChildList().get(0).getFontName());
	}
}
