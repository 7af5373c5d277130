/*
 * Loads one image, downsampled for display, and crops its centered square on demand. startActivity
 * passes the path in as an extra; onCreate decodes it and wires the close and finish buttons; crop
 * cuts, scales and writes the result. Both outcomes return through setResult, with RESULT_CANCELED
 * whenever decoding or saving fails.
 */
package com.tortatix.zhuxian.qcloud.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.tortatix.zhuxian.R;
import com.wm.shh.zx.SDKService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像裁切界面：显示图片中间的正方形，确定后把这块缩放到 SDKService.pixWidth/pixHeight（不大于 0 时
 * 按 500）存成 PNG，路径放在结果的 "crop_image" 中返回。
 */
public class UpLoadImageActivity extends Activity {

    private static final String TAG = "UpLoadImageActivity";
    private static final String EXTRA_IMAGE_PATH = "image_path";
    public static final String EXTRA_CROP_IMAGE = "crop_image";
    /**
     * 显示用的图片长边不超过这个大小，避免大图占满内存
     */
    private static final int MAX_SIDE = 1024;

    /**
     * Set once in onCreate and read by crop, which can run only after a successful decode.
     */
    private Bitmap bitmap;

    public static void startActivity(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, UpLoadImageActivity.class);
        intent.putExtra(EXTRA_IMAGE_PATH, path);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView; the platform rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wp_crop_image_activity);

        bitmap = decode(getIntent().getStringExtra(EXTRA_IMAGE_PATH));
        if (bitmap == null) {
            Log.e(TAG, "图片读取失败");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ImageView imageView = (ImageView) findViewById(R.id.cropImageView);
        imageView.setImageBitmap(bitmap);

        findViewById(R.id.wp_crop_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.wp_crop_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
    }

    private Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so choosing the sample size costs no pixel
        // memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // An unreadable file leaves the bounds at -1, so the loop exits with sample 1 and the
        // second decode returns null.
        int sample = 1;
        // Doubles until the longer side fits: a 4000x3000 image gives 4000, 2000, 1000, so sample
        // is 4 and the bitmap is decoded at 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private void crop() {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Centers the square: for a 1000x750 bitmap, size is 750 and the crop starts at x 125, y
        // 0.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        // Width and height are applied independently, so unequal pix values stretch the square.
        Bitmap scaled = Bitmap.createScaledBitmap(square, SDKService.pixWidth > 0 ? SDKService.pixWidth : 500,
                SDKService.pixHeight > 0 ? SDKService.pixHeight : 500, true);
        // Same file name every time, so each crop overwrites the previous result in internal
        // storage.
        File file = new File(getFilesDir(), "crop_image.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_CROP_IMAGE, file.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }
}
