/*
 * Builds its screen in code: a row of two tappable picture slots, a compare button and a result
 * line. It then creates the engine and keeps the init return code. Tapping a slot calls
 * IntentPhoto with request code 1 or 2. onActivityResult loads the returned picture, turns it
 * upright and stores it in face1 or face2 by that code. The button JPEG-encodes both bitmaps,
 * passes them to cwFaceCompare and writes the verdict into the result line. onResume blocks the
 * page while init has failed, and onDestroy releases the engine.
 */
package cn.lansatec.dev.mobilebank;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansatec.LansatecSDK;
import cn.lansatec.libproject.Bulider;
import cn.lansatec.libproject.TemplatedActivity;
import cn.lansatec.libproject.util.ImgUtil;

/**
 * 人脸比对：two photos from the album are compared by the engine and their similarity is shown
 * against the threshold from the settings.
 */
public class FaceCompareActivity extends TemplatedActivity implements View.OnClickListener {

    /**
     * Request codes given to IntentPhoto; onActivityResult reads them back to know which slot the
     * returned picture fills.
     */
    private static final int REQ_PHOTO1 = 1;
    private static final int REQ_PHOTO2 = 2;

    private ImageView face1View;
    private ImageView face2View;
    private Button compareButton;
    private TextView resultView;
    /**
     * Null until a picture is chosen for that slot; the compare button does nothing but toast
     * while either is null.
     */
    private Bitmap face1;
    private Bitmap face2;
    private LansatecSDK lansatecSDK;
    /**
     * Return of cwInit; any value other than 0 makes onResume show the blocking dialog.
     */
    private int initRet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(dp(16), dp(16), dp(16), dp(16));
        LinearLayout faces = new LinearLayout(this);
        face1View = newFaceSlot(faces);
        face2View = newFaceSlot(faces);
        content.addView(faces);
        compareButton = new Button(this);
        compareButton.setText("比对");
        compareButton.setOnClickListener(this);
        content.addView(compareButton);
        resultView = new TextView(this);
        resultView.setText("点击图片从相册选择两张人脸照片");
        content.addView(resultView);
        setContentView(content);
        setTitle("人脸比对");

        lansatecSDK = new LansatecSDK();
        // Checked in onResume rather than here, so the dialog comes back on every resume while
        // init has failed.
        initRet = lansatecSDK.cwInit(this, Bulider.licence);
    }

    /**
     * Width 0 with weight 1 makes the two slots split the row evenly, each 140 dp high. onClick
     * tells them apart by identity against face1View and face2View.
     */
    private ImageView newFaceSlot(LinearLayout parent) {
        ImageView view = new ImageView(this);
        view.setBackgroundColor(0xFFE0E0E0);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setOnClickListener(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(140), 1f);
        lp.setMargins(dp(6), dp(6), dp(6), dp(6));
        parent.addView(view, lp);
        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog cannot be cancelled and its only button finishes the page, so a failed init
        // leaves no way on to the compare button.
        if (initRet != 0) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.facedectfail_appid)
                    .setCancelable(false)
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == face1View) {
            IntentPhoto(REQ_PHOTO1);
        } else if (v == face2View) {
            IntentPhoto(REQ_PHOTO2);
        } else if (v == compareButton) {
            if (face1 == null || face2 == null) {
                makeToast("请选择两张人脸照片");
                return;
            }
            // Both bitmaps are re-encoded as JPEG at quality 90 on every press and compared on the
            // UI thread.
            float score = lansatecSDK.cwFaceCompare(
                    ImgUtil.bitmapToByte(face1, Bitmap.CompressFormat.JPEG, 90),
                    ImgUtil.bitmapToByte(face2, Bitmap.CompressFormat.JPEG, 90));
            // A negative score means failure. Otherwise the score is shown with two decimals and
            // counts as the same person when it is at least MainActivity.yuz: if that value is
            // 0.75, a score of 0.80 gives "是同一人" and 0.70 gives "不是同一人".
            if (score < 0) {
                resultView.setText("比对失败");
            } else {
                resultView.setText(String.format("相似度：%.2f，%s", score,
                        score >= MainActivity.yuz ? "是同一人" : "不是同一人"));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a missing Intent or an Intent without a Uri leaves both slots as they
        // were.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        String path = ImgUtil.getPath(this, uri);
        if (path == null) {
            return;
        }
        // Loaded through ImgUtil.zoomPic with a 1600 by 1600 bound in RGB_565. It is turned only
        // when readPictureDegree reports more than 0, so a 0-degree picture is used as loaded.
        Bitmap bitmap = ImgUtil.zoomPic(path, 1600, 1600, Bitmap.Config.RGB_565);
        int degree = ImgUtil.readPictureDegree(path);
        if (degree > 0) {
            bitmap = ImgUtil.rotaingImageView(degree, bitmap);
        }
        // The request code picks the slot; any other code drops the picture.
        if (requestCode == REQ_PHOTO1) {
            face1 = bitmap;
            face1View.setImageBitmap(bitmap);
        } else if (requestCode == REQ_PHOTO2) {
            face2 = bitmap;
            face2View.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onDestroy() {
        lansatecSDK.cwDestory();
        super.onDestroy();
    }
}
