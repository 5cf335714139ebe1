package com.telrania.sketchart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

import java.io.File;

/**
 * Plays the video just recorded and shares it through the app's FileProvider.
 */
public class VideoShareActivity extends AppCompatActivity {

    /**
     * Path of the recorded video; VideoActivity sets it before starting this screen.
     */
    public static String SVideoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoshare);
        VideoView videoView = findViewById(R.id.vv_video_share);
        videoView.setVideoPath(SVideoUrl);
        videoView.start();
        findViewById(R.id.btn_video_share).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/mp4");
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,
                    "com.telrania.sketchart.provider", new File(SVideoUrl)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Share video"));
        });
    }
}
