/*
 * Records a video while the shoot button is held and hands the finished take to a preview screen.
 * A Timer started on each press ticks once per second, feeding a count into the progress bar,
 * whose maximum is 30. Three paths can end a take: the count reaching the maximum, the recorder
 * reporting it has finished before ten ticks, or the finger leaving after more than three ticks.
 * Each of them sets success and posts message 1. The handler then runs finishActivity, which stops
 * the recorder and opens callevelMovieActivity with the file path under request 2. When that
 * screen answers 2, the same path is returned with result 2.
 */
package com.callevel.golf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.view.RoundProgressBar;

import java.util.Timer;
import java.util.TimerTask;

public class callevelVideoActivity extends BaseActivity {
    private boolean isFinish = true;
    private Button mShootBtn;
    private Timer mTimer;// 计时器
    private int mTimeCount;// 时间计数
    private RoundProgressBar mProgressBar;
    private MovieRecorderView mRecorderView;//录制视频的view
    private boolean success = false;//防止计数count大于maxtime多次出发
    /**
     * The count is in seconds because the timer period is 1000 ms, and it also serves as the
     * progress bar maximum, so a full bar equals 30 ticks.
     */
    private int mRecordMaxTime = 30;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callevel_video);

        mRecorderView = (MovieRecorderView) findViewById(R.id.movieRecorderView);
        mProgressBar = (RoundProgressBar) findViewById(R.id.progressBar);
        mProgressBar.setMax(mRecordMaxTime);
        mShootBtn = (Button) findViewById(R.id.shoot_button);
        mShootBtn.setOnTouchListener(new View.OnTouchListener() {
                                         public boolean onTouch(View v, MotionEvent event) {
                                             if (event.getAction() == MotionEvent.ACTION_DOWN) {// 按下拍摄按钮
                                                 mProgressBar.setProgress(0);
                                                 mTimeCount = 0;// 时间计数重置
                                                 // A new Timer is made on every press; the handler
                                                 // cancels it, or the too-short branches do.
                                                 mTimer = new Timer();
                                                 // The task is scheduled with zero delay, so the
                                                 // first tick runs at once and sets the count to 1.
                                                 // The count therefore reaches 30 after about 29
                                                 // seconds.
                                                 mTimer.schedule(new TimerTask() {
                                                     public void run() {
                                                         mTimeCount++;
                                                         mProgressBar.setProgress(mTimeCount);// 设置进度条
                                                         if (mTimeCount == mRecordMaxTime) {// 达到指定时间，停止拍摄
                                                             success = true;
                                                             handler.sendEmptyMessage(1);
                                                             mProgressBar.setProgress(0);
                                                         }
                                                     }
                                                 }, 0, 1000);

                                                 // Recording starts right after the timer. If the
                                                 // recorder calls back while no other path has
                                                 // claimed the take and the count is still below 10,
                                                 // that callback ends the take.
                                                 mRecorderView.record(new MovieRecorderView.OnRecordFinishListener() {
                                                         @Override
                                                         public void onRecordFinish() {
                                                             if(!success) {
                                                                 if (mTimeCount < 10) {
                                                                     success = true;
                                                                     handler.sendEmptyMessage(1);
                                                                 }
                                                             }
                                                         }
                                                     });

                                             } else if (event.getAction() == MotionEvent.ACTION_UP) {// 松开手势时
                                                 Log.e("ACTION_UP", "用户抬起拍摄按钮");
                                                 // More than 3 ticks means at least 4, which is held
                                                 // past roughly three seconds. A shorter hold
                                                 // discards the file, stops the recorder, resets the
                                                 // bar and cancels the timer without opening the
                                                 // preview.
                                                 if (mTimeCount > 3) {
                                                     //松手即停止录像
                                                     if(!success) {
                                                         success = true;
                                                         handler.sendEmptyMessage(1);
                                                     }
                                                 }else{
                                                     success = false;
                                                     if(mRecorderView.getmRecordFile() != null)
                                                        mRecorderView.getmRecordFile().delete();
                                                     mRecorderView.stop();
                                                     Toast.makeText(callevelVideoActivity.this, "视频录制时间太短", Toast.LENGTH_SHORT).show();
                                                     mProgressBar.setProgress(0);
                                                     if (mTimer != null) {
                                                         mTimer.cancel();
                                                     }
                                                 }
                                             }else if(event.getAction() == MotionEvent.ACTION_CANCEL){
                                                 // A cancelled gesture, such as one taken over by a
                                                 // parent view, is treated exactly like a release.
                                                 if (mTimeCount > 3) {
                                                     //松手即停止录像
                                                     if(!success) {
                                                         success = true;
                                                         handler.sendEmptyMessage(1);
                                                     }
                                                 }else {
                                                     success = false;
                                                     if(mRecorderView.getmRecordFile() != null)
                                                        mRecorderView.getmRecordFile().delete();
                                                     mRecorderView.stop();
                                                     Toast.makeText(callevelVideoActivity.this, "视频录制时间太短", Toast.LENGTH_SHORT).show();
                                                     mProgressBar.setProgress(0);
                                                     if (mTimer != null) {
                                                         mTimer.cancel();
                                                     }
                                                 }
                                             }
                                             // Returning true consumes the press, which the button
                                             // needs in order to keep receiving the later up or
                                             // cancel events of the same gesture.
                                             return true;
                                         }
                                     }

        );

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the hand-off to the preview that onSaveInstanceState disables while the
        // screen is in the background.
        isFinish = true;
        // Deletes a leftover file when returning, for example from a preview that was closed
        // without accepting. An accepted take has already finished this screen and is kept for
        // the caller.
        if (!isFinishing() && mRecorderView.getmRecordFile() != null)
            mRecorderView.getmRecordFile().delete();
    }

    /**
     * Activity由前台转后台执行的回调方法
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing isFinish makes a late finishActivity skip the preview. Clearing success makes
        // any message already queued do nothing in the handler.
        isFinish = false;
        success = false;
        mRecorderView.stop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The recorder reference is dropped here, so code that runs after destroy cannot use it.
        mRecorderView = null;
    }

    // 创建handler用于接收视频录制状态
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler works only while success is true, and finishActivity resets it.
            // Duplicate messages posted for the same take are therefore ignored. It was created on
            // the main thread with the activity, so messages posted from the timer thread are
            // handled there.
            if (success) {
                finishActivity();// 达到最大拍摄时间自动关闭拍摄
                mProgressBar.setProgress(0);
                if (mTimer != null) {
                    mTimer.cancel();// 取消计时器
                }
            }
        }
    };

    // 录像完成接口
    public interface OnShootCompletionListener {
        // 录制成功
        public void OnShootSuccess(String path, int second);

        // 录制失败
        public void OnShootFailure();
    }

    // 结束Activity
    private void finishActivity() {
        if (isFinish) {
            mRecorderView.stop();// 在关闭Activity前先关闭录制视频
            // 録制完成进行跳转
            Intent mIntent = new Intent(this, callevelMovieActivity.class);
            Bundle mBundle = new Bundle();
            // The path comes from the recorder's current file, which onActivityResult reads again.
            // The recorder must therefore still hold the same file when the preview returns.
            mBundle.putString("path", (mRecorderView.getmRecordFile()).toString());
            mIntent.putExtras(mBundle);
            startActivityForResult(mIntent, 2);
        }
        success = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an accepted preview ends this screen. Any other result leaves it open, and onResume
        // then deletes the rejected file.
        if (requestCode == 2 && resultCode == 2) {
            Intent mIntent = new Intent();
            mIntent.putExtra("path", (mRecorderView.getmRecordFile()).toString());
            // 成功
            setResult(2, mIntent);
            finish();
        }
    }
}
