/*
 * Lets the user capture the front and back of an ID card and shows each picture in its own image
 * view. Tapping either image starts IDcardCameraActivity for a result, with a request code for
 * that side. onActivityResult loads the returned file, rotates it by its EXIF angle, crops it to
 * the returned rectangle and places the bitmap according to the request code.
 */
package com.dorrolor.zgsc.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dts.zgsc.R;

import app.core.helper.ImageUtil;

public class IDcardUploadActivity extends BaseTitleBarActivity {

    /**
     * These two codes tell onActivityResult which side a returned photo belongs to, so they must
     * stay distinct.
     */
    private static final int REQUEST_CODE_FRONT = 0xa01;
    private static final int REQUEST_CODE_BACK = 0xa02;

    private ImageView backImageView;
    private ImageView frontImageView;
    private View nextView;

    @Override
    protected String getTitleText() {
        return "上传身份证";
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int id = view.getId();
            Intent intent;
            switch (id) {
                case R.id.upload_idcard_iv_back:
                    intent = new Intent(context, IDcardCameraActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_BACK);
                    break;
                case R.id.upload_idcard_iv_front:
                    intent = new Intent(context, IDcardCameraActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_FRONT);
                    break;
                default:
                    break;
            }
        }
    };


    private void bindClickListeners() {
        backImageView.setOnClickListener(clickListener);
        frontImageView.setOnClickListener(clickListener);
        nextView.setOnClickListener(clickListener);
    }

    private void bindViews() {
        backImageView = (ImageView) findViewById(R.id.upload_idcard_iv_back);
        frontImageView = (ImageView) findViewById(R.id.upload_idcard_iv_front);
        nextView = findViewById(R.id.upload_idcard_tv_next);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed captures are ignored and leave the current image in place. A
        // successful result must carry both the img_path and img_rect extras.
        if (resultCode == Activity.RESULT_OK) {
            String imgPath = data.getStringExtra("img_path");
            Rect rect = data.getParcelableExtra("img_rect");
            Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
            Matrix matrix = new Matrix();
            int exifRotation = ImageUtil.getExifRotation(imgPath);
            matrix.setRotate(exifRotation);
            // The crop rectangle is taken in the decoded, unrotated bitmap's coordinates, and the
            // rotation is applied to that region. For example, a 300x200 rect with a 90-degree
            // EXIF angle yields a 200x300 bitmap. Filtering smooths the rotated output.
            bitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height(), matrix, true);
            // Decoding happens before this check, so an unmatched request code still loads the
            // file but shows nothing.
            switch (requestCode) {
                case REQUEST_CODE_FRONT:
                    frontImageView.setImageBitmap(bitmap);
                    break;
                case REQUEST_CODE_BACK:
                    backImageView.setImageBitmap(bitmap);
                    break;

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard_upload);
        bindViews();
        bindClickListeners();
    }
}
