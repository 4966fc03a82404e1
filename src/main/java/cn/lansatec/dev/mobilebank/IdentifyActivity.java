/*
 * Lets the user load a probe photo and up to five reference photos from the gallery or camera,
 * registers each reference as a face in a server-side group, then asks the server to recognize the
 * probe against that group and shows a score under each matching reference. onActivityResult hands
 * the image path to setImage, which decodes it and, for reference slots, calls addFace; a
 * successful upload stores the returned faceId in that slot's Picture. The identify click copies
 * returned scores onto matching Picture objects and posts NOTIFY so MyHandler redraws the score
 * views. onDestroy asks the server to delete the group.
 */
package cn.lansatec.dev.mobilebank;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lansatec.libproject.TemplatedActivity;
import cn.lansatec.libproject.net.HttpManager;
import cn.lansatec.libproject.util.Base64Util;
import cn.lansatec.libproject.util.ImgUtil;
import cn.lansatec.libproject.util.NullUtils;
import cn.lansatec.libproject.util.ToasterUtil;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdentifyActivity extends TemplatedActivity implements View.OnClickListener {
    /**
     * 获取照片标识
     */
    private static final int REQ_PHOTO = 0x1, REQ_PHOTO1 = 0x2, REQ_PHOTO2 = 0x3, REQ_PHOTO3 = 0x4, REQ_PHOTO4 = 0x5, REQ_PHOTO5 = 0x6;
    /**
     * Camera codes run from 7 to 12 and are all greater than REQ_PHOTO5 (6), and onActivityResult
     * relies on that split: results with codes up to 6 are read from the Intent's Uri, and higher
     * codes from cametaImgFile. Codes come in pairs, REQ_PHOTO with REQ_CAMERA for the probe and
     * REQ_PHOTOn with REQ_CAMERAn for slot n, and every switch treats both codes of a pair alike.
     */
    private static final int REQ_CAMERA = 0x7, REQ_CAMERA1 = 0x8, REQ_CAMERA2 = 0x9, REQ_CAMERA3 = 0xa, REQ_CAMERA4 = 0xb, REQ_CAMERA5 = 0xc;
    /**
     * face1Bitmap is the probe shown in mIv_tianj and sent on identify; tempfaceBitmap holds the
     * most recently loaded reference image, shared by all five slots, and is what addFace encodes
     * for upload.
     */
    Bitmap face1Bitmap, tempfaceBitmap;

    /**
     * 显示提示框
     */
    AlertDialog alertDialog;

    /**
     * Assigned when the camera button is chosen in startAlertDialog and read back in
     * onActivityResult for camera request codes.
     */
    File cametaImgFile; // 相机拍照保存的图片文件
    /**
     * Created in onCreate on the UI thread, so messages it receives are handled on that thread.
     */
    MyHandler myHandler;
    /**
     * 创建group id
     */
    String groupId, tempFaceId;
    /**
     * Receives the error text of a failed group create or delete; groupId is nulled at the same
     * moment, and startAlertDialog checks that null.
     */
    String grouprrorMsg;
    /**
     * Probe image view; clicking it opens the picker with REQ_PHOTO and REQ_CAMERA.
     */
    ImageView mIv_tianj;
    /**
     * 识别button
     */
    Button bt_identify;
    public TextView mTv_score1, mTv_score2, mTv_score3, mTv_score4, mTv_score5;
    public ImageView mIv_face1, mIv_face2, mIv_face3, mIv_face4, mIv_face5;
    int currentClickItem;
    /**
     * One per reference slot: faceId is the id the server returned when the slot's image was
     * registered, and score is filled from recognition results. score starts as an empty string,
     * so a slot shown before any result displays nothing.
     */
    class Picture{
        public String faceId;
        public String score="";
    }
    /**
     * picture1 to picture5 belong to mIv_face1 to mIv_face5 and mTv_score1 to mTv_score5; a
     * non-null entry marks a slot whose image was registered, and null marks an empty or failed
     * slot.
     */
    private Picture picture1;
    private Picture picture2;
    private Picture picture3;
    private Picture picture4;
    private Picture picture5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify);
        setTitle("人脸识别");
        initView();
        myHandler = new MyHandler(IdentifyActivity.this);
        // The group id is "android" plus the current millisecond time, so each opening of the
        // screen works in its own group.
        groupId = "android" + System.currentTimeMillis();
        //创建group
        HttpManager.cwCreateGroup(MainActivity.faceserver, MainActivity.faceappid,
                MainActivity.faceappser, groupId, "android", new HttpManager.DataCallBack() {
                    // On success the locally built groupId is kept as is; the response body is not
                    // read.
                    @Override
                    public void requestSucess(JSONObject object) {
                    }

                    @Override
                    public void requestFailure(String error) {
                        // Nulling groupId makes every later picker click show the failure dialog
                        // and close the screen.
                        grouprrorMsg = error;
                        groupId = null;
                    }
                });

    }

    private void initView() {
        mIv_tianj = (ImageView) findViewById(R.id.iv_tianjia);
        mIv_tianj.setOnClickListener(this);
        bt_identify = (Button) findViewById(R.id.bt_identify);
        bt_identify.setOnClickListener(this);

        mTv_score1 = (TextView) findViewById(R.id.tv_score1);
        mIv_face1 = (ImageView) findViewById(R.id.iv_face1);
        mIv_face1.setOnClickListener(this);
        mTv_score2 = (TextView) findViewById(R.id.tv_score2);
        mIv_face2 = (ImageView) findViewById(R.id.iv_face2);
        mIv_face2.setOnClickListener(this);
        mTv_score3 = (TextView) findViewById(R.id.tv_score3);
        mIv_face3 = (ImageView) findViewById(R.id.iv_face3);
        mIv_face3.setOnClickListener(this);
        mTv_score4 = (TextView) findViewById(R.id.tv_score4);
        mIv_face4 = (ImageView) findViewById(R.id.iv_face4);
        mIv_face4.setOnClickListener(this);
        mTv_score5 = (TextView) findViewById(R.id.tv_score5);
        mIv_face5 = (ImageView) findViewById(R.id.iv_face5);
        mIv_face5.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_identify) {
            boolean isMultiDetect = false;
            // Counts as ready when at least one reference slot has a registered Picture.
            if (picture1 != null || picture2 != null || picture3 != null || picture4 != null|| picture5 != null) {
                isMultiDetect = true;
            }
            // Recognition needs both a probe image and at least one registered reference;
            // otherwise only a toast is shown and nothing is sent.
            if (NullUtils.isNull(face1Bitmap) || !isMultiDetect) {
                ToasterUtil.showToast(IdentifyActivity.this,null,"请上传人脸");
                return;
            }
            processDialog.setLabel(getString(R.string.identify_loading)).show();
            // The probe is compressed as JPEG at quality 90 and Base64 encoded before being sent
            // with the group id.
            String image = Base64Util.encode(ImgUtil.bitmapToByte(face1Bitmap, Bitmap.CompressFormat.JPEG, 90));
            HttpManager.cwFaceRecg(MainActivity.faceserver, MainActivity.faceappid,
                    MainActivity.faceappser, groupId, image, 10000, new HttpManager.DataCallBack() {
                        @Override
                        public void requestSucess(JSONObject object) {
                            if (processDialog != null && processDialog.isShowing()) {
                                processDialog.dismiss();
                            }
                            // A missing "faces" array yields a length of 0, so no score changes,
                            // but NOTIFY is still sent and the stored scores are redrawn.
                            JSONArray faceArr = object.optJSONArray("faces");
                            int lenght = faceArr == null ? 0 : faceArr.length();
                            String faceId = "";
                            String score = "";
                            // Each returned face is compared against every slot's faceId; a slot
                            // that appears in no entry keeps its earlier score. For example, the
                            // entry {faceId "a", score "0.9"} with picture2.faceId equal to "a"
                            // sets picture2.score to "0.9", which MyHandler then writes into
                            // mTv_score2.
                            for (int i = 0; i < lenght; i++) {
                                faceId = faceArr.optJSONObject(i).optString("faceId");
                                score = faceArr.optJSONObject(i).optString("score");
                                if (picture1 != null && faceId.equals(picture1.faceId)) {
                                    picture1.score = score;
                                }
                                if (picture2 != null && faceId.equals(picture2.faceId)) {
                                    picture2.score = score;
                                }
                                if (picture3 != null && faceId.equals(picture3.faceId)) {
                                    picture3.score = score;
                                }
                                if (picture4 != null && faceId.equals(picture4.faceId)) {
                                    picture4.score = score;
                                }
                                if (picture5 != null && faceId.equals(picture5.faceId)) {
                                    picture5.score = score;
                                }
                            }
                            // The views are updated through myHandler rather than here, so the
                            // drawing runs on the thread the handler was created on.
                            myHandler.sendEmptyMessage(NOTIFY);
                        }

                        @Override
                        public void requestFailure(String error) {
                            if (processDialog != null && processDialog.isShowing()) {
                                processDialog.dismiss();
                            }
                            // On failure the dialog is closed and the error text is shown; scores
                            // stay untouched.
                            makeToast(error);
                        }
                    });
        } else if (v.getId() == R.id.iv_tianjia) {
            // Each image view maps to its own code pair, so the result can be routed to the right
            // slot; iv_tianjia is the probe.
            startAlertDialog(REQ_PHOTO, REQ_CAMERA);
        } else if (v.getId() == R.id.iv_face2) {
            startAlertDialog(REQ_PHOTO2, REQ_CAMERA2);
        } else if (v.getId() == R.id.iv_face3) {
            startAlertDialog(REQ_PHOTO3, REQ_CAMERA3);
        } else if (v.getId() == R.id.iv_face4) {
            startAlertDialog(REQ_PHOTO4, REQ_CAMERA4);
        } else if (v.getId() == R.id.iv_face5) {
            startAlertDialog(REQ_PHOTO5, REQ_CAMERA5);
        } else if (v.getId() == R.id.iv_face1) {
            startAlertDialog(REQ_PHOTO1, REQ_CAMERA1);
        }
    }

    /**
     * @param reqPhoto 表示相册intent返回的标识
     * @param reqCamera 表示相机intent返回的标识
     */
    public void startAlertDialog(final int reqPhoto, final int reqCamera) {
        // A null groupId means the group call failed; the dialog's only button closes the activity
        // instead of letting images be added.
        if (groupId == null) {
            new AlertDialog.Builder(IdentifyActivity.this)
                    .setTitle("人脸组创建失败")
                    .setMessage("人脸组创建失败,请重启人脸识别!")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).show();
            return;
        }
        // The positive button opens the gallery with reqPhoto; the negative button opens the
        // camera with reqCamera and keeps the returned file so onActivityResult can read the photo
        // from it.
        alertDialog = new AlertDialog.Builder(IdentifyActivity.this)
                .setTitle("获取图片")
                .setMessage("从相机或者相册获取图片")
                .setPositiveButton("相册", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        IntentPhoto(reqPhoto);
                    }
                })

                .setNegativeButton("相机", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        cametaImgFile = intentCamera(reqCamera, IdentifyActivity.this);
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * 设置图片
     *
     * @param imagePath
     */
    private void setImage(int requestCode, String imagePath) {
        // Clears the shown score text of registered slots before any new image is loaded, since
        // those scores belonged to the earlier images; the scores stored in Picture are left as
        // they are.
        clearIdentifyScore();
        switch (requestCode) {
            case REQ_PHOTO:
            case REQ_CAMERA:
                // The image is scaled to fit within 1600 by 1600 as RGB_565; a positive degree
                // from readPictureDegree rotates the scaled bitmap by that amount, and zero or
                // less uses it unrotated. If decoding gives null, the method returns without
                // changing the view.
                int degree = ImgUtil.readPictureDegree(imagePath);
                if (degree > 0) {
                    face1Bitmap = ImgUtil.rotaingImageView(degree, ImgUtil.zoomPic(imagePath, 1600, 1600, Bitmap.Config.RGB_565));
                } else {
                    face1Bitmap = ImgUtil.zoomPic(imagePath, 1600, 1600, Bitmap.Config.RGB_565);
                }
                if (face1Bitmap == null) {
                    return;
                }
                mIv_tianj.setImageBitmap(face1Bitmap);
                break;
            // Slot cases repeat the probe's decode steps into tempfaceBitmap, show the image, then
            // pass the same request code to addFace so the server result lands in that slot's
            // Picture.
            case REQ_PHOTO1:
            case REQ_CAMERA1:
                int degree1 = ImgUtil.readPictureDegree(imagePath);
                if (degree1 > 0) {
                    tempfaceBitmap = ImgUtil.rotaingImageView(degree1, ImgUtil.zoomPic(imagePath, 1600, 1600, Bitmap.Config.RGB_565));
                } else {
                    tempfaceBitmap = ImgUtil.zoomPic(imagePath, 1600, 1600, Bitmap.Config.RGB_565);
                }
                if (tempfaceBitmap == null) {
                    return;
                }
                mIv_face1.setImageBitmap(tempfaceBitmap);
                addFace(requestCode, mIv_face1);
                break;
            case REQ_PHOTO2:
            case REQ_CAMERA2:
                int degree2 = ImgUtil.readPictureDegree(imagePath);
                if (degree2 > 0) {
                    tempfaceBitmap = ImgUtil.rotaingImageView(degree2, ImgUtil.zoomPic(imagePath, 1600, 1600, Bitmap.Config.RGB_565));
                } else {
                    tempfaceBitmap = ImgUtil.zoomPic(imagePath, 1600, 1600, Bitmap.Config.RGB_565);
                }
                if (tempfaceBitmap == null) {
                    return;
                }
                mIv_face2.setImageBitmap(tempfaceBitmap);
                addFace(requestCode, mIv_face2);
                break;
            case REQ_PHOTO3:
            case REQ_CAMERA3:
                int degree3 = ImgUtil.readPictureDegree(imagePath);
                if (degree3 > 0) {
                    tempfaceBitmap = ImgUtil.rotaingImageView(degree3, ImgUtil.zoomPic(imagePath, 1600, 1600, Bitmap.Config.RGB_565));
                } else {
                    tempfaceBitmap = ImgUtil.zoomPic(imagePath, 1600, 1600, Bitmap.Config.RGB_565);
                }
                if (tempfaceBitmap == null) {
                    return;
                }
                mIv_face3.setImageBitmap(tempfaceBitmap);
                addFace(requestCode, mIv_face3);
                break;
            case REQ_PHOTO4:
            case REQ_CAMERA4:
                int degree4 = ImgUtil.readPictureDegree(imagePath);
                if (degree4 > 0) {
                    tempfaceBitmap = ImgUtil.rotaingImageView(degree4, ImgUtil.zoomPic(imagePath, 1600, 1600, Bitmap.Config.RGB_565));
                } else {
                    tempfaceBitmap = ImgUtil.zoomPic(imagePath, 1600, 1600, Bitmap.Config.RGB_565);
                }
                if (tempfaceBitmap == null) {
                    return;
                }
                mIv_face4.setImageBitmap(tempfaceBitmap);
                addFace(requestCode, mIv_face4);
                break;
            case REQ_PHOTO5:
            case REQ_CAMERA5:
                int degree5 = ImgUtil.readPictureDegree(imagePath);
                if (degree5 > 0) {
                    tempfaceBitmap = ImgUtil.rotaingImageView(degree5, ImgUtil.zoomPic(imagePath, 1600, 1600, Bitmap.Config.RGB_565));
                } else {
                    tempfaceBitmap = ImgUtil.zoomPic(imagePath, 1600, 1600, Bitmap.Config.RGB_565);
                }
                if (tempfaceBitmap == null) {
                    return;
                }
                mIv_face5.setImageBitmap(tempfaceBitmap);
                addFace(requestCode, mIv_face5);
                break;

        }
    }

    /**
     * 后台添加图片到人脸组
     */
    private void addFace(final int requestCode, final ImageView imageView) {
        // The progress dialog opened here is closed either in addFaceToGroup on success or in
        // requestFailure.
        processDialog.setLabel(getString(R.string.addface_loading)).show();
        // tempFaceId is the id sent with the upload; the slot records the faceId that the server
        // sends back instead.
        tempFaceId = "android_face" + System.currentTimeMillis();
        String image = Base64Util.encode(ImgUtil.bitmapToByte(tempfaceBitmap, Bitmap.CompressFormat.JPEG, 90));
        HttpManager.cwCreateFace(MainActivity.faceserver, MainActivity.faceappid, MainActivity.faceappser, tempFaceId, groupId, image, "人脸", new HttpManager.DataCallBack() {
            @Override
            public void requestSucess(JSONObject object) {
                try {
                    // getString throws when "faceId" is absent, which is routed to requestFailure
                    // with a parse message, as is an empty faceId.
                    String faceId = object.getString("faceId");
                    if (!TextUtils.isEmpty(faceId)) {
                        addFaceToGroup(groupId, faceId, requestCode);
                        imageView.setImageBitmap(tempfaceBitmap);
                    } else {
                        requestFailure("faceId为空");
                    }
                } catch (JSONException e) {
                    requestFailure("解析数据异常." + e.getMessage());
                }
            }

            @Override
            public void requestFailure(String error) {
                if (processDialog != null && processDialog.isShowing()) {
                    processDialog.dismiss();
                }
                makeToast(error);
                imageView.setImageBitmap(null);
                switch (requestCode){
                    case REQ_PHOTO1:
                    case REQ_CAMERA1:
                        picture1=null;
                        break;
                    case REQ_PHOTO2:
                    case REQ_CAMERA2:
                        picture2=null;
                        break;
                    case REQ_PHOTO3:
                    case REQ_CAMERA3:
                        picture3=null;
                        break;
                    case REQ_PHOTO4:
                    case REQ_CAMERA4:
                        picture4=null;
                        break;
                    case REQ_PHOTO5:
                    case REQ_CAMERA5:
                        picture5=null;
                        break;
                }

            }
        });
    }

    /**
     * 添加图片到人脸组成功后调用
     *
     * @param groupId
     * @param faceId
     */
    protected void addFaceToGroup(String groupId, String faceId, int requestCode) {
        // The dialog is closed first; the slot's Picture is created on first use, or reused with
        // its faceId replaced while its old score is kept.
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
        switch (requestCode){
            case REQ_PHOTO1:
            case REQ_CAMERA1:
                if(picture1==null){
                    picture1=new Picture();
                }
                picture1.faceId=faceId;
                break;
            case REQ_PHOTO2:
            case REQ_CAMERA2:
                if(picture2==null){
                    picture2=new Picture();
                }
                picture2.faceId=faceId;
                break;
            case REQ_PHOTO3:
            case REQ_CAMERA3:
                if(picture3==null){
                    picture3=new Picture();
                }
                picture3.faceId=faceId;
                break;
            case REQ_PHOTO4:
            case REQ_CAMERA4:
                if(picture4==null){
                    picture4=new Picture();
                }
                picture4.faceId=faceId;
                break;
            case REQ_PHOTO5:
            case REQ_CAMERA5:
                if(picture5==null){
                    picture5=new Picture();
                }
                picture5.faceId=faceId;
                break;
        }
    }

    /**
     * 清除识别结果
     */
    public void clearIdentifyScore() {
        // Only slots with a Picture are cleared; empty slots keep whatever text they show.
        if (picture1 != null){
            mTv_score1.setText("");
        }
        if (picture2 != null){
            mTv_score2.setText("");
        }
        if (picture3 != null){
            mTv_score3.setText("");
        }
        if (picture4 != null){
            mTv_score4.setText("");
        }
        if (picture5 != null){
            mTv_score5.setText("");
        }
    }

    /**
     * MyHandler ignores the message code and redraws every registered slot for any message it
     * gets.
     */
    protected static final int NOTIFY = 0;

    /**
     * Static, holding the activity only weakly, so a pending message does not keep a closed screen
     * reachable; if the activity has been collected, nothing is drawn.
     */
    static class MyHandler extends Handler {
        WeakReference<IdentifyActivity> mActivity;

        MyHandler(IdentifyActivity activity) {
            mActivity = new WeakReference<IdentifyActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            IdentifyActivity theActivity = mActivity.get();
            // 页面已被回收时不再刷新
            if (theActivity == null) {
                super.handleMessage(msg);
                return;
            }
            // Writes each registered slot's stored score; optString in the success callback gives
            // an empty string for a missing score, so such a slot shows blank text.
            if (theActivity.picture1 != null){
                theActivity.mTv_score1.setText(theActivity.picture1.score+"");
            }
            if (theActivity.picture2 != null){
                theActivity.mTv_score2.setText(theActivity.picture2.score+"");
            }
            if (theActivity.picture3 != null){
                theActivity.mTv_score3.setText(theActivity.picture3.score+"");
            }
            if (theActivity.picture4 != null){
                theActivity.mTv_score4.setText(theActivity.picture4.score+"");
            }
            if (theActivity.picture5 != null){
                theActivity.mTv_score5.setText(theActivity.picture5.score+"");
            }
            super.handleMessage(msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picker results are ignored.
        if (resultCode == RESULT_OK) {
            // Gallery results give a Uri that ImgUtil.getPath turns into a file path; a null Uri
            // is skipped.
            if (requestCode <= REQ_PHOTO5) {
                Uri uri = data.getData();
                if (uri != null) {
                    String path = ImgUtil.getPath(this, uri);
                    setImage(requestCode, path);
                }
            }
            // Camera results carry no data to read here; the photo is read from the file chosen
            // when the camera was launched.
            if (requestCode > REQ_PHOTO5) {
                setImage(requestCode, cametaImgFile.getAbsolutePath());
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Deletes this screen's group on the server; a failure only records the error, as the
        // screen is closing.
        HttpManager.cwDelGroup(MainActivity.faceserver,
                MainActivity.faceappid, MainActivity.faceappser, groupId, "android", new HttpManager.DataCallBack() {
                    @Override
                    public void requestSucess(JSONObject object) {
                    }

                    @Override
                    public void requestFailure(String error) {
                        grouprrorMsg = error;
                        groupId = null;
                    }
                });
        // Both bitmaps are recycled and nulled so their pixel memory is released when the screen
        // closes.
        if (face1Bitmap != null) {
            face1Bitmap.recycle();
            face1Bitmap = null;
        }
        if (tempfaceBitmap != null) {
            tempfaceBitmap.recycle();
            tempfaceBitmap = null;
        }
        // Requests a collection, runs pending finalizers, then requests another collection so the
        // memory freed by the finalizers is reclaimed.
        System.gc();
        Runtime.getRuntime().runFinalization();
        System.gc();
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // Back just closes the screen; the group delete happens in onDestroy.
        finish();
    }

    @Override
    public void onLeftClick(View v) {
        onBackPressed();
    }
}
