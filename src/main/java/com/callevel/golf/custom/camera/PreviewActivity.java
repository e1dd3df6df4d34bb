/*
 * Shows a captured photo for confirmation and, when the user accepts it, writes it as a JPEG to a
 * callevel folder under the public DCIM directory. onCreate reads the source path and camera
 * position from the launching intent, decodes the file once into mBitmap, and mirrors it for
 * display when the photo came from the front camera. The OK handler later encodes from that same
 * mBitmap, mirroring it again for the front camera. It then asks the media scanner to index the
 * file and returns the file's path with result code 50. Cancel finishes without setting a result.
 */
package com.callevel.golf.custom.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.callevel.golf.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 预览页面
 */
public class PreviewActivity extends Activity {
    /**
     * Decoded source photo. It is shown or mirrored in onCreate and recycled by the OK handler
     * after the JPEG is written.
     */
    private Bitmap mBitmap;
    /**
     * 摄像头位置
     * 后置：1
     * 其他：前置
     */
    private int cameraPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置无标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_preview);

        final ImageView imagePreview = (ImageView) findViewById(R.id.id_iv_preview_photo);
        ImageView imageCancel = (ImageView) findViewById(R.id.id_iv_cancel);
        ImageView imageOK = (ImageView) findViewById(R.id.id_iv_ok);

        imageCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imageOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否有SD卡
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    //检测是否有langem文件夹
                    File currentFile = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "callevel/");
                    if (!currentFile.exists()) {
                        //创建文件夹
                        currentFile.mkdirs();
                    }
                    try {
                        String pathRota = Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "callevel/";
                        String pathLocalName = "golf_" + System.currentTimeMillis();
                        File file = new File(pathRota + pathLocalName + ".jpg");
                        FileOutputStream fileOutputStream;
                        Bitmap btp;
                        fileOutputStream = new FileOutputStream(file);
                        try {
                        // The front-camera copy is mirrored again from mBitmap because the
                        // mirrored bitmap shown in the preview is not kept in a field. Both the
                        // source and the copy are recycled once they are encoded.
                        if (cameraPosition != 1) {
                            //前置摄像头
                            btp = getBitmapfanxiang(mBitmap);
                            btp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);//输出到sd卡
                            mBitmap.recycle();
                            btp.recycle();
                        } else {
                            //后置摄像头
                            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);//输出到sd卡
                            // The preview is cleared before recycling because in this branch the
                            // view displays mBitmap itself.
                            imagePreview.setImageDrawable(null);
                            mBitmap.recycle();
                        }
                        fileOutputStream.flush();
                        } finally {
                            // Closing in finally releases the file even if encoding throws; the
                            // exception then reaches the outer catch, which shows the failure
                            // toast.
                            fileOutputStream.close();
                        }
                        //发送消息进行刷新相册
                        Uri uri = Uri.fromFile(file);
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        // The media scan broadcast makes the new file visible to gallery apps.
                        sendBroadcast(intent);
                        //成功
                        Intent data = new Intent();
                        data.putExtra("filePath", file.getAbsoluteFile().getPath());
                        // The caller receives code 50 together with the absolute path of the
                        // written JPEG under the filePath key.
                        setResult(50, data);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "图片保存失败", Toast.LENGTH_LONG).show();
                    }
                } else {
                    //没有SD卡
                    Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                }

            }
        });

        Intent intentNew = getIntent();
        if (intentNew != null) {
            String filePath = intentNew.getStringExtra("filePath");
            // Any value other than 1, which is the default when the extra is absent, is treated as
            // the front camera.
            cameraPosition = intentNew.getIntExtra("cameraPosition", 1);
            mBitmap = getBitmapByUrl(filePath);
            if (cameraPosition != 1) {
                //前置摄像头  翻转bitmap
                imagePreview.setImageBitmap(getBitmapfanxiang(mBitmap));
            } else {
                //后置摄像头
                imagePreview.setImageBitmap(mBitmap);
            }
        } else {
            //没有图片
            Toast.makeText(this, "图片加载错误", Toast.LENGTH_SHORT).show();
            this.finish();
        }

    }


    /**
     * 从本地文件读取Bitmap
     *
     * @param url 文件路径
     */
    public Bitmap getBitmapByUrl(String url) {
        FileInputStream imags = null;
        Bitmap bitmap = null;
        try {
            imags = new FileInputStream(url);
            // A missing file is logged and null is returned; decodeStream also returns null when
            // the data cannot be decoded.
            bitmap = BitmapFactory.decodeStream(imags);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (imags != null) {
                try {
                    imags.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 处理bitmap翻转
     *
     * @param bitmap
     */
    public Bitmap getBitmapfanxiang(Bitmap bitmap) {
        int wint = bitmap.getWidth();
        int hint = bitmap.getHeight();
        // The output matches the source's size and config, so only pixel positions change.
        Bitmap returnBm = Bitmap.createBitmap(wint, hint, bitmap.getConfig());
        // 得到画布
        Canvas canvas = new Canvas(returnBm);
        Paint paint = new Paint();
        Matrix matrix = new Matrix();
        // Scaling x by -1 mirrors the image across the left edge, and translating by the width
        // brings the pixels back into range: in a bitmap 100 pixels wide, x = 10 maps to -10 and
        // then to 90.
        matrix.setScale(-1, 1);// 实现图片的反转
        matrix.postTranslate(bitmap.getWidth(), 0);
        // 使用前面创建的空画布，绘制位图bitmap
        canvas.drawBitmap(bitmap, matrix, paint);

        return returnBm;
    }
}
