/*
 * Plays back the video file named by the "path" extra in a VideoView, and lets the user replay,
 * discard or accept it. onCreate reads the path, and init finds the three buttons and the video
 * view. setValue then wires the clicks, loads the path and starts playback. button1 restarts
 * playback. button2 stops and closes the screen without setting a result. button3 stops and
 * suspends playback, then finishes with result 2.
 */
package com.callevel.golf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.callevel.golf.gamecommon.BaseActivity;

public class callevelMovieActivity extends BaseActivity implements View.OnClickListener {
    private VideoView videoView1;
    private Button button1, button2, button3;
    private String file;
    private TextView text;
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callevel_movie);
        Bundle bundle = getIntent().getExtras();
        // Expects a "path" extra; callevelVideoActivity puts the recorded file path there.
        file = bundle.getString("path");

        // init must run before setValue, because setValue attaches listeners and the path to the
        // views that init looks up.
        init();
        setValue();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts playback each time the screen returns to the foreground; on first launch this
        // follows the start already made in setValue.
        videoView1.start();
    }

    private void init() {
        button1 = (Button) findViewById(R.id.button1);
        button2 = (Button) findViewById(R.id.button2);
        button3 = (Button) findViewById(R.id.button3);
        videoView1 = (VideoView) findViewById(R.id.videoView1);
    }

    private void setValue() {
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        videoView1.setVideoPath(file);
        videoView1.requestFocus();
        videoView1.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                videoView1.start();
                break;
            case R.id.button2:
                if (videoView1 != null && videoView1.isPlaying()) {
                    videoView1.stopPlayback();
                }
                // No result is set here, so the caller receives the default canceled result and
                // does not accept the clip.
                finish();
                break;
            case R.id.button3:
                if (videoView1 != null && videoView1.isPlaying()) {
                    videoView1.stopPlayback();
                }
                if (videoView1 != null) videoView1.suspend();
                // Result 2 is what callevelVideoActivity checks in onActivityResult to accept the
                // clip.
                setResult(2, new Intent());
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the reference after destroy is why onClick checks videoView1 for null before
        // stopping playback.
        videoView1 = null;
    }
}
