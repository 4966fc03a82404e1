/*
 * Mutable holder that groups a result Intent with an image file path and an image Uri. It does no
 * checks or conversion, so each of the three fields may be null on its own, and each getter
 * returns exactly what its setter last stored.
 */
package cn.com.torromex.sccaauthsdk.domain;

import android.content.Intent;
import android.net.Uri;

/**
 * 获取图片数据的数据包
 */

public class FileDomain {

    private Intent intent;// 回调数据
    private String imageFilePath;// 图片的路径
    private Uri imageUri;//图片的路径
    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }
}
