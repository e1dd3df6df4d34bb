/*
 * Shows a QR code for downloading the app: initView makes the back button finish the screen, sets
 * the title and renders the code into ECoder_image.
 */
package com.callevel.golf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevel.golf.gamecommon.BaseActivity;
import com.callevel.golf.gamecommon.QRCodeUtil;

public class DownLoadAppActivity extends BaseActivity {
    ImageView qrCodeImage;
    /**
     * Holds this activity as the Context handed to QRCodeUtil.
     */
    private Context mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_load_app);
        mContent = this;
        initView();
    }

    private void initView() {
        final ImageButton imgBtnDownLoadApp = (ImageButton) findViewById(R.id.top_left_btn);
        imgBtnDownLoadApp.setImageResource(R.mipmap.top_back_btn);
        // 设置单击事件监听器
        imgBtnDownLoadApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_v)).setText("APP下载二维码");
        qrCodeImage = (ImageView) findViewById(R.id.ECoder_image);
        // The encoded text is the http string resource with Page/download appended; the bitmap is
        // generated once per screen creation.
        Bitmap bitmap = QRCodeUtil.createQRImage(mContent, getString(R.string.http) + "Page/download", null);
        qrCodeImage.setImageBitmap(bitmap);
    }
}
