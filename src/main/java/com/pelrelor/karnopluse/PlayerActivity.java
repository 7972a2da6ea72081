package com.pelrelor.karnopluse;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.pelrelor.karnopluse.useful.BaseActivity;

/**
 * Plays the video whose address comes in the "url" extra, from the files host where the lists
 * find its preview.
 */
public class PlayerActivity extends BaseActivity {

    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        videoView = findViewById(R.id.videoview_activity_player);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse("http://files.example/api/" + getIntent().getStringExtra("url")));
        videoView.start();
    }
}
