/*
 * Opens the first usable back camera when the surface appears and releases it when the surface
 * goes. record() unlocks that camera and hands it to a new MediaRecorder. stop(), whether called
 * directly or through a max-duration or error callback, releases the recorder and relocks the
 * camera. Only self-stops notify the finish listener.
 */
package com.callevel.golf;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.File;

/**
 * 录制视频的View：显示后置摄像头的预览（竖屏），record()把画面和声音录成mp4，
 * 存到 <SD卡>/callevel/golf/video/golf_xc*.mp4，最长mRecordMaxTime秒。
 */
public class MovieRecorderView extends FrameLayout implements SurfaceHolder.Callback,
        MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {
    /**
     * The camera is attached to this surface once it exists.
     */
    private final SurfaceHolder mSurfaceHolder;
    private Camera mCamera;
    /**
     * 后置摄像头的安装角度，预览和录像都按它转正
     */
    private int mOrientation = 90;
    private MediaRecorder mMediaRecorder;
    private File mRecordFile;
    private OnRecordFinishListener mOnRecordFinishListener;
    private int mRecordMaxTime = 30;// 最长录制时间（秒）

    public MovieRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSurfaceHolder = surfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
    }

    /**
     * 录制完成回调：录制器自己停止时（达到最长时间或出错）调用
     */
    public interface OnRecordFinishListener {
        void onRecordFinish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Stops at the first back camera that opens. If opening or preview fails, releaseCamera
        // resets mCamera to null and the loop tries the next camera.
        for (int i = 0; i < Camera.getNumberOfCameras() && mCamera == null; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                try {
                    mCamera = Camera.open(i);
                    // If no back camera opens, the default of 90 stays in use for the recording
                    // hint.
                    mOrientation = info.orientation;
                    mCamera.setDisplayOrientation(mOrientation);
                    mCamera.setPreviewDisplay(holder);
                    mCamera.startPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                    releaseCamera();
                }
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The recorder is stopped first because it may still hold the unlocked camera.
        stop();
        releaseCamera();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 开始录制到一个新的mp4文件
     */
    public void record(OnRecordFinishListener onRecordFinishListener) {
        mOnRecordFinishListener = onRecordFinishListener;
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), "callevel/golf/video");
            dir.mkdirs();
            // createTempFile puts generated characters between the prefix and the suffix, so every
            // call makes a new file.
            mRecordFile = File.createTempFile("golf_xc", ".mp4", dir);
            mMediaRecorder = new MediaRecorder();
            if (mCamera != null) {
                // The camera is unlocked so MediaRecorder can use it. releaseRecorder locks it
                // again.
                mCamera.unlock();
                mMediaRecorder.setCamera(mCamera);
            }
            mMediaRecorder.setOnErrorListener(this);
            mMediaRecorder.setOnInfoListener(this);
            mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
            // MediaRecorder requires this order: sources, then output format, then size, bit rate
            // and encoders, then output file, prepare and start. Setting them out of order throws.
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setVideoSize(640, 480);
            mMediaRecorder.setVideoEncodingBitRate(1024 * 1024);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setOrientationHint(mOrientation);
            // Seconds to milliseconds, so 30 becomes 30000. Reaching it raises
            // MAX_DURATION_REACHED in onInfo.
            mMediaRecorder.setMaxDuration(mRecordMaxTime * 1000);
            mMediaRecorder.setOutputFile(mRecordFile.getAbsolutePath());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the half-built recorder is released and the camera relocked.
            // mRecordFile still names the file created above.
            releaseRecorder();
        }
    }

    /**
     * 停止录制；没有在录制或重复调用时什么也不做
     */
    public void stop() {
        if (mMediaRecorder == null) {
            return;
        }
        // Listeners are detached first, so no info or error callback re-enters finishBySelf while
        // stopping.
        mMediaRecorder.setOnErrorListener(null);
        mMediaRecorder.setOnInfoListener(null);
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // 刚开始就停止时还没有数据，stop会抛出异常
            e.printStackTrace();
        }
        releaseRecorder();
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mCamera != null) {
            // Relocking returns the camera to this view's control for the preview.
            mCamera.lock();
        }
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            finishBySelf();
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        finishBySelf();
    }

    private void finishBySelf() {
        // Stop runs before notifying, so the file is finalized when the listener runs.
        stop();
        if (mOnRecordFinishListener != null) {
            mOnRecordFinishListener.onRecordFinish();
        }
    }

    /**
     * 当前（最近一次）录制的文件，还没录过时为null
     */
    public File getmRecordFile() {
        return mRecordFile;
    }
}
