/*
 * Lets the user crop a picked photo and hands back the saved file path. onCreate builds the title
 * bar and content layout, then initClipImage reads the image Uri and crop type from the Intent,
 * decodes the image at screen width and loads it into the clip view. Pressing save runs
 * confirmFunction, which clips, saves and finishes with the path. Pressing the left button
 * finishes with no result.
 */
package com.bu54.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.UploadUtil;
import com.bu54.teacher.view.ClipImageLayout;
import com.bu54.teacher.view.CustomTitle;

public class NewCropActivity extends BaseActivity implements View.OnClickListener {


    private CustomTitle titleBar;
    private ClipImageLayout clipImageLayout;

    /**
     * The layout must already be set, because this looks up the clip view with findViewById. If
     * either decode step yields null, the method shows a toast asking for a larger photo, finishes
     * and returns before the clip view is touched.
     */
    private void initClipImage() {
        Intent intent = getIntent();
        Uri uri = intent.getParcelableExtra("uri");
        // When the caller sends no type, it defaults to 1.
        int type = getIntent().getIntExtra("type", 1);
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        //按屏幕宽度解码图片
        int maxWidth = display.getWidth();
        Bitmap compressBmp = UploadUtil.decodeFile(uri,this,maxWidth);
        if(compressBmp==null) {
            Toast.makeText(this,"请选择更大的照片",Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        Bitmap bmp = UploadUtil.rotationBitmap(uri,compressBmp,this);
        if(bmp==null){
            Toast.makeText(this,"请选择更大的照片",Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        clipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
        clipImageLayout.setType(type);
        // The clip margin is one twentieth of the screen width, so a screen 1080 pixels wide gives
        // 54 pixels on each side.
        clipImageLayout.setHorizontalPadding(maxWidth/20);
        clipImageLayout.getmMZoomImageView().setImageBitmap(bmp);
    }

    /**
     * Returns result code 1 with the saved file under "path", so the caller must check for code 1
     * and not RESULT_OK.
     */
    public void confirmFunction() {
        Bitmap bitmap = clipImageLayout.clip();
        String path = UploadUtil.saveImage(bitmap);
        Intent i = new Intent();
        i.putExtra("path",path);
        setResult(1, i);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ab_standard_rightlay:
                confirmFunction();
                break;
            case R.id.ab_standard_leftlay:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new CustomTitle(this, 5);
        titleBar.setContentLayout(R.layout.new_crop_view);
        setContentView(titleBar.getMViewGroup());
        titleBar.getleftlay().setOnClickListener(this);
        titleBar.setTitleText("修剪照片");
        titleBar.setRightText("保存");
        titleBar.setRightTextSize(14);
        titleBar.getrightlay().setOnClickListener(this);
        // This runs last, because it needs the content view that setContentView installs just
        // above.
        initClipImage();
    }

}
