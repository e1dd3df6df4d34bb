/*
 * Plays one fixed mp4 file from a hard-coded external storage path in a VideoView with standard
 * media controls. If the file does not exist, no source is set and the view stays empty.
 */
package com.callevel.golf;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.callevel.golf.gamecommon.BaseActivity;

import java.io.File;

public class testVideoActivity extends BaseActivity{
    VideoView videoView;
    MediaController mediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_video);

        videoView = (VideoView) findViewById(R.id.videoView);

        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        // Links the controller both ways so its buttons drive this VideoView.
        mediaController.setMediaPlayer(videoView);

        String local_vidio = "golf_xc1970381811.mp4";
        File video = new File("/storage/emulated/0/callevel/golf/video/"+local_vidio);
        if (video.exists()) {
            videoView.setVideoPath(video.getAbsolutePath());

            videoView.requestFocus();
        }
    }

}
