/*
 * Opens the camera in onResume and releases it in onPause. The preview starts when both the camera
 * and the surface are ready: surfaceReady lets whichever comes second call startPreview. A shot
 * sets taking; the JPEG is saved upright and handed to PreviewActivity. taking stays set until
 * onResume or a failed save, blocking camera switching and further shots.
 */
package com.callevel.golf.custom.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.callevel.golf.R;
import com.callevel.golf.gamecommon.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 自定义相机：预览，前后摄像头切换，拍照后交给PreviewActivity确认。
 * 确认后把PreviewActivity的结果（50，filePath）原样返回给调用者（请求码500）。
 * 只以竖屏显示（见清单），所以预览和照片的旋转角度只取决于摄像头的安装角度。
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PictureCallback {
    /**
     * The request code for PreviewActivity, checked in onActivityResult.
     */
    private static final int REQUEST_PREVIEW = 1;
    private Camera mCamera;
    /**
     * 摄像头位置，与PreviewActivity的cameraPosition相同
     * 后置：1
     * 前置：0
     */
    private int cameraPosition = 1;
    /**
     * 当前摄像头的安装角度，拍出的照片按它转正
     */
    private int mOrientation;
    private SurfaceView mSurfaceView;
    private boolean surfaceReady;
    /**
     * 防止连续点击时重复调用takePicture
     */
    private boolean taking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        mSurfaceView = (SurfaceView) findViewById(R.id.camera_surface);
        mSurfaceView.getHolder().addCallback(this);
        findViewById(R.id.camera_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one camera is open at a time, so the current one is released before the
                // other facing is opened.
                if (Camera.getNumberOfCameras() > 1 && !taking) {
                    releaseCamera();
                    cameraPosition = cameraPosition == 1 ? 0 : 1;
                    openCamera();
                }
            }
        });
        findViewById(R.id.camera_take).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCamera != null && !taking) {
                    taking = true;
                    mCamera.takePicture(null, null, CameraActivity.this);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPictureTaken leaves taking set, so it is cleared here when returning from a cancelled
        // preview.
        taking = false;
        openCamera();
    }

    @Override
    protected void onPause() {
        // Released on every pause. onResume opens it again with the same cameraPosition.
        releaseCamera();
        super.onPause();
    }

    /**
     * 打开cameraPosition所指的摄像头；没有这个摄像头或打不开时不预览
     */
    private void openCamera() {
        int facing = cameraPosition == 1 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The first camera with the wanted facing is used. If none matches, mCamera stays null and
        // the shutter does nothing.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing != facing) {
                continue;
            }
            try {
                mCamera = Camera.open(i);
            } catch (RuntimeException e) {
                Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
                return;
            }
            mOrientation = info.orientation;
            // 前置摄像头的预览是镜像的，旋转方向相反
            mCamera.setDisplayOrientation(facing == Camera.CameraInfo.CAMERA_FACING_BACK
                    ? info.orientation : (360 - info.orientation) % 360);
            Camera.Parameters parameters = mCamera.getParameters();
            // With no side limit, this is simply the largest preview by area.
            Camera.Size preview = largest(parameters.getSupportedPreviewSizes(), Integer.MAX_VALUE);
            if (preview != null) {
                parameters.setPreviewSize(preview.width, preview.height);
            }
            // 照片不超过1920，转正时不占太多内存
            Camera.Size picture = largest(parameters.getSupportedPictureSizes(), 1920);
            if (picture != null) {
                parameters.setPictureSize(picture.width, picture.height);
            }
            mCamera.setParameters(parameters);
            if (surfaceReady) {
                startPreview();
            }
            return;
        }
    }

    /**
     * Picks the largest area whose longer side is at most maxSide, or null when the list is null
     * or nothing fits. Example with 1920: 2592x1944 is excluded, and 1920x1080 (2,073,600) beats
     * 1600x1200 (1,920,000).
     */
    private static Camera.Size largest(List<Camera.Size> sizes, int maxSide) {
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (Math.max(size.width, size.height) <= maxSide
                        && (best == null || size.width * size.height > best.width * best.height)) {
                    best = size;
                }
            }
        }
        return best;
    }

    private void startPreview() {
        // 按预览的宽高比缩小居中，避免拉伸；竖屏时宽高互换
        Camera.Size size = mCamera.getParameters().getPreviewSize();
        // At 90 or 270 the sensor's landscape frame is shown upright. For example, a 1280x720
        // preview is fitted as 720x1280.
        boolean turned = mOrientation % 180 != 0;
        View box = (View) mSurfaceView.getParent();
        Rect rect = ImageViewUtil.getBitmapRectCenterInside(turned ? size.height : size.width,
                turned ? size.width : size.height, box.getWidth(), box.getHeight());
        // Before layout the parent may measure 0, so the existing size is kept rather than
        // shrinking the view to nothing.
        if (rect.width() > 0 && rect.height() > 0) {
            mSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(rect.width(), rect.height(), Gravity.CENTER));
        }
        try {
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (mCamera != null) {
            // Only the preview stops here. The camera stays open until onPause.
            mCamera.stopPreview();
        }
    }

    /**
     * 把JPEG转正后写入临时文件，再打开预览页
     */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // The same file name is reused, so each shot overwrites the last.
        File file = new File(Utils.getDiskCacheDir(this, "camera"), "temp.jpg");
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
            // At orientation 0, or if decoding fails, the original bytes are written unchanged.
            // Otherwise the image is rotated by the mount angle and recompressed at quality 100.
            Bitmap bitmap = mOrientation == 0 ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap != null) {
                Matrix matrix = new Matrix();
                matrix.setRotate(mOrientation);
                Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                turned.compress(Bitmap.CompressFormat.JPEG, 100, out);
                bitmap.recycle();
                turned.recycle();
            } else {
                out.write(data);
            }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "照片保存失败", Toast.LENGTH_SHORT).show();
            taking = false;
            // takePicture ends the preview, so it is restarted, and taking is cleared to re-enable
            // the buttons.
            camera.startPreview();
            return;
        }
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra("filePath", file.getAbsolutePath());
        intent.putExtra("cameraPosition", cameraPosition);
        // taking stays set while the preview page is open.
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 预览页确认（50）时原样返回；取消时回到相机，onResume重新打开摄像头
        if (requestCode == REQUEST_PREVIEW && resultCode == 50) {
            setResult(50, data);
            finish();
        }
    }
}
