/*
 * Shows the stored user profile (avatar, sex, nickname) and lets the user change the avatar and
 * sex. onCreate binds the views and listeners, fills them from the locally stored UserInfo, and
 * builds two action-sheet AlertViews whose picks arrive in onItemClick. For the avatar, the camera
 * path saves the returned bitmap as a JPEG and uploads it. The gallery path goes to the system
 * crop intent, and the cropped bitmap is saved as a PNG at headPicturePath and uploaded. A sex
 * pick sets the label, stores the code in pendingSex and sends a signed update. The success
 * handlers write the confirmed value back to the local user database.
 */
package com.dorrolor.zgsc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.activity.PhoneValidateActivity;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.dts.zgsc.R;
import com.dorrolor.view.TopBar;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.RootEntity;
import com.dorrolor.zgsc.bean.UpHeadBean;
import com.dorrolor.zgsc.bean.UserInfo;
import com.dorrolor.zgsc.db.UserInfoDBHelper;
import com.dorrolor.zgsc.https.ApiClient;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.ApiService;
import com.dorrolor.zgsc.view.CircleImageView;
import com.squareup.picasso.Picasso;

import app.helper.ImageLoader;
import app.common.util.LogUtil;
import app.common.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能：我的设置页面
 */
public class MySettingActivity extends BaseActivity implements OnItemClickListener, View.OnClickListener {
    private static final int REQUEST_UNUSED_FIRST = 16;
    private static final int REQUEST_UNUSED_SECOND = 17;
    /**
     * Request codes matched in onActivityResult: a pick leads to a crop, a capture or a crop leads
     * to save and upload, and a nickname edit only updates the label.
     */
    private static final int REQUEST_PICK_IMAGE = 18;
    private static final int REQUEST_CAPTURE_IMAGE = 19;
    private static final int REQUEST_CROP_IMAGE = 20;
    private static final int REQUEST_EDIT_NICKNAME = 21;

    /** 底部单选弹窗 */
    AlertView headPickerDialog;
    AlertView sexPickerDialog;

    String headPicturePath;
    private TopBar topBar;
    private View headLayout;
    private CircleImageView headImage;
    private TextView sexView;
    private TextView nicknameView;
    /**
     * Index of the checked item in showSexDialog; index 0 becomes server code 1 and index 1
     * becomes code 2.
     */
    private int selectedSexIndex;
    private final String imageType = "image/*";
    private Call<UpHeadBean> headUploadCall;
    private Call<RootEntity> sexCall;

    /**
     * 弹出性别单选对话框，确定后提交所选性别
     */
    private void showSexDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("选择性别");
        builder.setSingleChoiceItems(R.array.sex, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedSexIndex = which;
            }
        });
        builder.setPositiveButton(" 确 定 ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The label comes from the same R.array.sex that fills the list, so the index and
                // the text stay aligned; any index other than 0 or 1 sets the label but sends
                // nothing.
                String sex = getResources().getStringArray(R.array.sex)[selectedSexIndex];
                sexView.setText(sex);
                if (selectedSexIndex == 0) {
                    updateSex(1);
                } else if (selectedSexIndex == 1) {
                    updateSex(2);
                }
            }
        });
        builder.create().show();
    }

    /**
     * 初始化界面上的控件
     */
    private void initViews() {
        topBar = (TopBar) findViewById(R.id.topbar);
        headLayout = findViewById(R.id.headLayout);
        headImage = (CircleImageView) findViewById(R.id.iv_headPicture);
        sexView = (TextView) findViewById(R.id.tv_sex);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
    }

    /**
     * 加载和显示本地保存的用户信息
     */
    private void loadUserInfo() {
        // With no stored user info the views keep their layout defaults, but both pickers below
        // are still built.
        UserInfo userInfo = AppPreferences.getUserInfo(this.context);
        if (userInfo != null) {
            String url = userInfo.getExt_headpic();
            // A null or empty URL shows the bundled default icon instead of loading remotely.
            if (TextUtils.isEmpty(url)) {
                Picasso.with(context).load(R.drawable.icon_mine_login_pic).into(headImage);
            } else {
                ImageLoader.displayImage(url, headImage);
            }
            // Sex is stored as a string code: "1" shows 男, "2" shows 女, and anything else, null
            // included, shows 保密.
            if (TextUtils.equals("1", userInfo.getSex())) {
                sexView.setText("男");
            } else if (TextUtils.equals("2", userInfo.getSex())) {
                sexView.setText("女");
            } else {
                sexView.setText("保密");
            }
            nicknameView.setText(userInfo.getNickname());
        }
        // Both sheets report to this activity's onItemClick, which tells them apart by comparing
        // the sender with these two references.
        headPickerDialog = new AlertView("上传头像", null, "取消", null, new String[]{"拍照", "从相册中选择"}, this.context, AlertView.Style.ActionSheet, this);
        sexPickerDialog = new AlertView("性别选择", null, "取消", null, new String[]{"男", "女"}, this.context, AlertView.Style.ActionSheet, this);
    }
    /**
     * Code sent by the latest updateSex, read by handleSexResult to decide what to persist; a
     * second request made before the first reply overwrites it.
     */
    int pendingSex;

    /**
     * 调用服务器接口修改用户的性别
     *
     * @param sex
     */
    private void updateSex(int sex) {
        pendingSex = sex;
        Map<String, String> map = new HashMap<>();
        // The same times value goes into the map and into the sign hash, so the uid, the time and
        // the fixed suffix joined by "$" can be checked against the sent fields.
        Long times = System.currentTimeMillis();
        Long userId = AppPreferences.getUserId(context);
        map.put("uid", userId + "");
        map.put("sex", sex + "");
        map.put("times", times + "");
        map.put("sign", ApiConstants.md5(userId + "$" + times + "$" + "YOUR_SIGN_SALT"));
        map.put("customerId", "your_customer_id");
        ApiService apiService = ApiClient.getInstance().create(ApiService.class);
        sexCall = apiService.updateUser(map);
        sexCall.enqueue(new Callback<RootEntity>() {
            @Override
            public void onFailure(Call<RootEntity> call, Throwable t) {
                showToast("网络错误");
            }

            @Override
            public void onResponse(Call<RootEntity> call, Response<RootEntity> response) {
                handleSexResult(response);

            }
        });
    }

    /**
     * 处理图片裁剪
     *
     * @param data
     */
    private void handleCropResult(Intent data) {
        // A missing result Intent or missing extras leaves the avatar unchanged and uploads
        // nothing.
        if (data == null) {
            return;
        }
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            // This must run before uploadHead because it is what sets headPicturePath to the file
            // being uploaded.
            saveBitmapToFile(photo);
            uploadHead(headPicturePath);
            headImage.setImageBitmap(photo);
        }
    }

    /**
     * 绑定监听器事件
     */
    private void addListener() {
        // The left button closes the screen; the right button does nothing.
        topBar.setOnclickListener(new TopBar.TopBarListener() {
            @Override
            public void onLeftClick() {//关闭当前界面
                MySettingActivity.this.finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        headLayout.setOnClickListener(this);
    }

    /**
     * 处理修改性别时，服务器返回的数据
     *
     * @param response
     */
    private void handleSexResult(Response<RootEntity> response) {
        RootEntity rootEntity = response.body();
        // Retrofit gives a null body for a non-success HTTP response, so that case is reported
        // like a network failure.
        if (rootEntity == null) {
            showToast("网络错误");
            return;
        }
        if (rootEntity.isBreturn()) {
            showToast("保存成功");
            UserInfo userInfo = AppPreferences.getUserInfo(getApplicationContext());
            // Only codes 1 and 2 are written; the local copy is updated through UserInfoDBHelper
            // once the server confirms.
            if (userInfo != null && pendingSex == 1) {
                userInfo.setSex("1");
                UserInfoDBHelper.getInstance(context).updateUserInfo(userInfo);
            } else if (userInfo != null && pendingSex == 2) {
                userInfo.setSex("2");
                UserInfoDBHelper.getInstance(context).updateUserInfo(userInfo);
            }
        } else {
            showToast(rootEntity.getErrorinfo());
        }
    }

    /**
     * 处理头像更新的服务器返回的数据
     *
     * @param response
     */
    private void handleHeadUploadResult(Response<UpHeadBean> response) {
        UpHeadBean upHeadBean = response.body();
        if (upHeadBean == null) {
            // Every branch dismisses the loading message shown by uploadHead before it toasts.
            dismissLoading();
            showToast("网络错误");
            return;
        }
        if (upHeadBean.isBreturn()) {
            dismissLoading();
            ToastUtil.show(context, "提交成功");
            UserInfo userInfo = AppPreferences.getUserInfo(getApplicationContext());
            // The server returns the new avatar URL in object, and loadUserInfo displays it on the
            // next visit.
            userInfo.setExt_headpic(upHeadBean.getObject());
            UserInfoDBHelper.getInstance(this.getApplicationContext()).updateUserInfo(userInfo);
        } else {
            dismissLoading();
            ToastUtil.show(context, upHeadBean.getErrorinfo());
        }
    }

    /**
     * 保存拍照的照片的到本地
     *
     * @param data
     */
    private void saveCapturedImage(Intent data) {
        //1.保存图片到磁盘上
        String sdStatus = Environment.getExternalStorageState();
        // When storage is not mounted, the capture is neither saved, shown nor uploaded.
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
            LogUtil.d("TestFile", "SD card is not avaiable/writeable right now.");
            return;
        }
        // The file is named from the capture time with the pattern yyyyMMdd_hhmmss plus ".jpg",
        // under /sdcard/Image/.
        String name = new DateFormat().format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        // With no output URI in the capture intent, the camera returns a small bitmap in the
        // "data" extra, and that bitmap is what gets saved.
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        FileOutputStream b = null;
        new File("/sdcard/Image/").mkdirs();
        String filename = "/sdcard/Image/" + name;
        try {
            b = new FileOutputStream(filename);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The stream is flushed and closed whether or not opening or compressing succeeded.
            try {
                if (b != null) {
                    b.flush();
                    b.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 2.展示到界面
        headImage.setImageBitmap(bitmap);

        //3.上传头像到服务器
        uploadHead(filename);
    }

    /**
     * 打开照相机
     */
    protected void openCamera() {
        String status = Environment.getExternalStorageState();
        // When external storage is not mounted, choosing the camera does nothing.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 开启拍照界面
            startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);// 跳转
        }
    }

    /**
     * 把头像上传到服务器
     *
     * @param fileName 本地图片的路径
     */
    public void uploadHead(String fileName) {
        showLoadingMessage("头像上传中");
        File file = new File(fileName);
        // The whole file is sent as the part body under field name "image", with the full local
        // path as its filename.
        RequestBody fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", fileName, fileRequestBody);
        UserInfo userInfo = AppPreferences.getUserInfo(getApplicationContext());
        // A uid of -1 is sent when no user info is stored.
        long uid = -1;
        if (userInfo != null) {
            uid = userInfo.getId();
        }
        ApiService apiService = ApiClient.getInstance().create(ApiService.class);
        headUploadCall = apiService.uploadHeadPic(part, "" + uid);
        headUploadCall.enqueue(new Callback<UpHeadBean>() {
            @Override
            public void onFailure(Call<UpHeadBean> call, Throwable t) {
                dismissLoading();
                showToast("网络错误");
            }

            @Override
            public void onResponse(Call<UpHeadBean> call, Response<UpHeadBean> response) {
                handleHeadUploadResult(response);
            }
        });
    }

    /**
     * 将bitmap保存本地
     *
     * @param bitmap  头像的bitmap对象
     */
    public void saveBitmapToFile(Bitmap bitmap) {
        // Every crop writes to this one fixed path, replacing the previous cropped avatar.
        headPicturePath = "/sdcard/scfbhead.png";
        File file = new File(headPicturePath);
        FileOutputStream b = null;
        try {
            if (!file.exists()) {
                file.delete();
            }
            file.createNewFile();
            b = new FileOutputStream(file);
            // For PNG the quality argument is ignored, since PNG is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, b); // 把数据写入文件
            return;
        } catch (IOException e) {
        }
        try {
            if (b != null) {
                b.flush();
                b.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用系统自带的裁剪图片功能
     *
     * @param uri
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // return-data makes the crop result carry the bitmap in its "data" extra, which
        // handleCropResult reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    /**
     * 头像上传或者更新性别的底部弹出对话框的监听
     *
     * @param o
     * @param position
     */
    @Override
    public void onItemClick(Object o, int position) {
        // In the avatar sheet, position 0 opens the camera and position 1 opens the gallery.
        if (o == headPickerDialog && position == 0 && position != AlertView.CANCELPOSITION) {
            openCamera();
        } else if (o == headPickerDialog && position == 1 && position != AlertView.CANCELPOSITION) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            // The pick is limited to image types, and its URI then goes to cropImage through
            // onActivityResult.
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageType);
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }
        // In the sex sheet, position 0 shows 男 and sends code 1, and position 1 shows 女 and sends
        // code 2; the label changes before the server replies.
        if (o == sexPickerDialog && position == 0 && position != AlertView.CANCELPOSITION) {
            sexView.setText("男");
            updateSex(1);
        } else if (o == sexPickerDialog && position == 1 && position != AlertView.CANCELPOSITION) {
            sexView.setText("女");
            updateSex(2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely, including the setResult below.
        if (resultCode == RESULT_OK) {//RESULT_CANCELED为0，user quit Activity.
            if (requestCode == REQUEST_PICK_IMAGE) {//选择图片
                cropImage(data.getData());
            } else if (requestCode == REQUEST_CAPTURE_IMAGE) {//拍照修改头像
                saveCapturedImage(data);
            } else if (requestCode == REQUEST_CROP_IMAGE) {
                handleCropResult(data);
            } else if (requestCode == REQUEST_EDIT_NICKNAME) {
                String nickName = data.getStringExtra("nickname");
                nicknameView.setText(nickName);
            }
            // Any OK sub-result, whatever its request code, sets this activity's own result to
            // RESULT_OK for the caller.
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headLayout:
                //修改用户头像
                headPickerDialog.w();
                break;
            case R.id.bt_nickName:
                // Changing the nickname is not supported here; the user only sees a toast.
                showToast("暂不支持修改");
                break;
            case R.id.bt_sex:
                //修改用户性别
                sexPickerDialog.w();
                break;
            // Changing the password starts PhoneValidateActivity through SccaAuthSdkUtils.
            case R.id.bt_updatePasswd:
                //密码修改
                SccaAuthSdkUtils.startActivity(this, PhoneValidateActivity.class);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be found first, because both addListener and loadUserInfo use those fields.
        setContentView(R.layout.activity_my_setting);
        initViews();
        addListener();
        loadUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
