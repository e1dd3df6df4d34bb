package com.callevel.golf;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.callevel.golf.gamecommon.App;
import com.callevel.golf.gamecommon.BaseActivity;

import java.io.File;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.utils.FileUtils;

public class playVideoActivity extends BaseActivity implements CacheListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener {
    playVideoActivity mContent;
    // 是否正在播放
    public boolean isPlay = true;
    private VideoView videoView;
    private ImageView cacheStatusImageView;
    private SeekBar progressBar;
    private String videoUrl2;
    /**
     * Handler created while the activity is constructed, so it posts to that thread's looper;
     * onDestroy stops it and sets it to null.
     */
    private VideoProgressUpdater updater = new VideoProgressUpdater();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_play_video);
        // The launching intent must carry extras with a non-null "path" string, since both the
        // bundle and the path are used without checks.
        Bundle bundle = getIntent().getExtras();

        // 获取传入的参数

        videoUrl2 = bundle.getString("path");// 网络视频或本地视频
        mContent = this;
        bundle.getString("mp4");

        // 事件 上左 关闭
        ImageView close_video = (ImageView) findViewById(R.id.close_video);
        close_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideoActivity.this.finish();
            }
        });
        videoView = (VideoView) findViewById(R.id.videoView);
        cacheStatusImageView = (ImageView) findViewById(R.id.cacheStatusImageView);
        progressBar = (SeekBar) findViewById(R.id.progressBar);

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek; setProgress calls from updateVideoProgress arrive
                // with fromUser false, so the 100 ms poll never seeks back to the current
                // position.
                if (fromUser) {
                    seekVideo();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);

        // Any path that starts with "http://" or "https://" is streamed through the caching proxy.
        // Every other path is played as a local file.
        if (videoUrl2.startsWith("http://") || videoUrl2.startsWith("https://")) {
            // 处理 服务器端视频
            HttpProxyCacheServer proxy = App.getProxy(mContent);
            // The listener is keyed by the original URL, so onCacheAvailable reports progress for
            // this video only until onDestroy unregisters it.
            proxy.registerCacheListener(mContent, videoUrl2);
            String proxyUrl = proxy.getProxyUrl(videoUrl2);
            // 检查是否已下载，更新进度条

            checkCachedState(videoUrl2);
            // The VideoView plays the proxy's local address rather than the remote URL, so the
            // proxy downloads and caches the bytes while serving them.
            videoView.setVideoPath(proxyUrl);
            videoView.start();
        } else {
            String path = videoUrl2;
            PlayLocalFile(path);
            // A local file is already fully available, so the buffered band is filled to 100 at
            // once.
            progressBar.setSecondaryProgress(100);
        }
        ImageButton imageBtn = (ImageButton) findViewById(R.id.vide_btn);
        imageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 暂停，播放
                if (isPlay) {// 播放暂停
                    // isPlay starts true because onCreate has already started playback in both
                    // branches, so the first press pauses and switches to the start icon.
                    videoView.pause();
                    isPlay = false;
                    Drawable drawable = getResources().getDrawable(R.mipmap.video_start);
                    ImageButton imgbtn = (ImageButton) findViewById(R.id.vide_btn);
                    imgbtn.setImageDrawable(drawable);
                } else {// 播放
                    // Resuming also hides the overlay play button that onCompletion shows.
                    videoView.start();
                    isPlay = true;
                    ((ImageButton) findViewById(R.id.vide_play)).setVisibility(View.GONE);
                    Drawable drawable = getResources().getDrawable(R.mipmap.video_stop);
                    ImageButton imgbtn = (ImageButton) findViewById(R.id.vide_btn);
                    imgbtn.setImageDrawable(drawable);
                }
            }
        });

        // Tapping this area shows the button box; tapping the box itself (below) hides it again,
        // so the two listeners together toggle the controls.
        LinearLayout stop_video = (LinearLayout) findViewById(R.id.stop_video);
        stop_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((RelativeLayout) findViewById(R.id.btn_box)).setVisibility(RelativeLayout.VISIBLE);
            }
        });
        // This overlay button is shown by onCompletion; pressing it hides it and resumes playback,
        // setting isPlay and the stop icon as the else branch above does.
        ImageButton videoPlayBtn = (ImageButton) findViewById(R.id.vide_play);
        videoPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 暂停，播放
                v.setVisibility(View.GONE);
                videoView.start();
                isPlay = true;
                Drawable drawable = getResources().getDrawable(R.mipmap.video_stop);
                ImageButton imgbtn = (ImageButton) findViewById(R.id.vide_btn);
                imgbtn.setImageDrawable(drawable);
            }
        });

        RelativeLayout btn_box = (RelativeLayout) findViewById(R.id.btn_box);
        btn_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RelativeLayout) findViewById(R.id.btn_box)).setVisibility(RelativeLayout.GONE);
            }
        });
    }

    private HttpProxyCacheServer getProxy() {
        return App.getProxy(getApplicationContext());
    }

    private void download(String url, final String filename) {
        KJHttp kjh = new KJHttp();
        String path = FileUtils.getSDCardPath() + "/" + filename;
        kjh.download(path, url, new HttpCallBack() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);

            }

            @Override
            public void onSuccess(byte[] t) {
                super.onSuccess(t);
                String path = FileUtils.getSDCardPath() + "/" + filename;
                PlayLocalFile(path);
            }

            @Override
            public void onFailure(int errorNo, String errorMsg) {
                super.onFailure(errorNo, errorMsg);
            }
        });
    }

    private void PlayLocalFile(String path) {
        videoView.setVideoPath(path);
        videoView.requestFocus();
        videoView.start();
    }

    /*
    * 下载进度
    * */
    private void checkCachedState(String videoUrl2) {
        // If the proxy already holds the whole file, the done icon and a full buffered band appear
        // at once; otherwise the download icon stays and the band waits for onCacheAvailable.
        HttpProxyCacheServer proxy = App.getProxy(mContent);
        boolean fullyCached = proxy.isCached(videoUrl2);
        setCachedState(fullyCached);
        if (fullyCached) {
            progressBar.setSecondaryProgress(100);
        }
    }

    @Override
    public void onCacheAvailable(File file, String url, int percentsAvailable) {
        // percentsAvailable goes straight into the secondary progress, on the same 0 to 100 scale
        // that updateVideoProgress and seekVideo use.
        progressBar.setSecondaryProgress(percentsAvailable);
        setCachedState(percentsAvailable == 100);
    }

    private void updateVideoProgress() {
        int duration = videoView.getDuration();
        // A zero duration is skipped so the division below cannot divide by zero.
        if (duration == 0) {
            return;
        }
        // Integer math, multiplying before dividing: at 45,000 ms of a 180,000 ms video, 45000 *
        // 100 / 180000 gives 25. The product must fit in an int, which holds for positions under
        // about 21.4 million ms.
        int videoProgress = videoView.getCurrentPosition() * 100 / duration;
        progressBar.setProgress(videoProgress);
    }

    void seekVideo() {
        // Inverse of updateVideoProgress: with a duration of 180,000 ms and progress 25, 180000 *
        // 25 / 100 seeks to 45,000 ms.
        int videoPosition = videoView.getDuration() * progressBar.getProgress() / 100;
        videoView.seekTo(videoPosition);
    }

    private void setCachedState(boolean cached) {
        int statusIconId = cached ? R.drawable.ic_cloud_done : R.drawable.ic_cloud_download;
        cacheStatusImageView.setImageResource(statusIconId);
    }

    /**
     * At the end of playback only the overlay play button is shown; isPlay and the pause/play icon
     * are left unchanged.
     */
    @Override
    public void onCompletion(MediaPlayer arg0) {
        ((ImageButton) findViewById(R.id.vide_play)).setVisibility(View.VISIBLE);


    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Toast.makeText(getApplicationContext(), "运行错误", Toast.LENGTH_SHORT).show();
        // Returning false reports the error as not handled, so the player's default error handling
        // continues after the toast.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts the first message at once; each handleMessage then schedules the next one.
        updater.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending message breaks the polling loop, so progress updates run only while
        // the activity is in the foreground.
        updater.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onPause has normally already stopped the loop; nulling the field guards against a second
        // stop after destruction.
        if (updater != null) {
            updater.stop();
            updater = null;
        }
        videoView.stopPlayback();

        // Pairs with the registerCacheListener call in onCreate so the proxy stops calling back
        // into this destroyed activity.
        App.getProxy(mContent).unregisterCacheListener(this);
    }

    private final class VideoProgressUpdater extends Handler {
        public void start() {
            sendEmptyMessage(0);
        }

        public void stop() {
            removeMessages(0);
        }

        @Override
        public void handleMessage(Message msg) {
            updateVideoProgress();
            // Re-posting after each update keeps a 100 ms loop going until stop removes the
            // pending message.
            sendEmptyMessageDelayed(0, 100);
        }
    }

}
