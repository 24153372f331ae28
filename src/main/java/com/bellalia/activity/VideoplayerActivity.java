/*
 * Plays one video whose title and source come from the "videotitle" and "videoSrc" extras sent by
 * VideoListActivity. The header is sized to one eighth of the window width, and playback starts at
 * once with a MediaController attached.
 */
package com.bellalia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.VideoView;

import com.bellalia.R;
import com.bellalia.widget.BaseActivity;

//播放器
public class VideoplayerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videoplayer);
		init();
	}

	private void init() {
		 int width=getWindowManager().getDefaultDisplay().getWidth();
			RelativeLayout      inc_home=(RelativeLayout) findViewById(R.id.inc_home);
			// Header height is width / 8, e.g. 720 pixels wide gives 90.
			LayoutParams titleParams = new LayoutParams(width, width/8);                         
			inc_home.setLayoutParams(titleParams); 
			
			TextView top_text=(TextView) findViewById(R.id.top_text);
			top_text.setText(getIntent().getStringExtra("videotitle"));
			
		    ImageView back=(ImageView) findViewById(R.id.back);
		    back.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Back returns RESULT_CANCELED to the caller and closes the player.
						setResult(RESULT_CANCELED, new Intent());
						finish();
					}
				});
		// The "videoSrc" extra must be present; the list screen sends the base path joined with
		// the server's relative path.
		Uri uri = Uri.parse(getIntent().getStringExtra("videoSrc"));
		VideoView videoView = (VideoView) findViewById(R.id.video_view);
		// 设置媒体播放条
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(uri);
		videoView.start();
		videoView.requestFocus();
	}

}
