/*
 * A form for filing a new consultation or complaint, with optional photos, that is submitted to
 * the server. The intent's "type" extra sets the heading and the type value sent. Text watchers on
 * the five required inputs keep one flag each, and the submit button is enabled only when all five
 * flags are set. The area comes from CitySelectActivity through onActivityResult. Photos picked
 * through the takePhoto object are added to imagePaths and shown in a horizontal list. Submitting
 * uploads the photos one at a time, chaining each upload from the previous callback, and collects
 * the returned URLs. It then posts the form with those URLs joined by commas.
 */
package com.dorrolor.zgsc.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.helper.IntentUtil;

import com.dts.zgsc.R;
import com.dorrolor.widget.citys.CitySelectActivity;
import com.dorrolor.zgsc.adapter.ImagePathAdapter;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.City;
import com.dorrolor.zgsc.bean.ImageUrlBean;
import com.dorrolor.zgsc.bean.RootEntity;
import com.dorrolor.zgsc.bean.ThemeAreaBean;
import com.dorrolor.zgsc.https.ApiClient;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.ApiService;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.c_2;
import com.jph.takephoto.permission.PermissionManager;

import app.common.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 编辑一个新的问题 activity
 */
public class ComplainEditActivity extends BaseActivity implements View.OnClickListener, com.jph.takephoto.app.a.a_2, com.jph.takephoto.permission.a {

    private static final String TAG = "ComplainEditActivity";
    /**
     * These two values are sent to the server as "1" and "2" in the "type" parameter.
     */
    public static final int TYPE_CONSULT = 1;
    public static final int TYPE_COMPLAIN = 2;
    /**
     * Holds -1 when the "type" extra is present but not an int. In that case neither heading is
     * set and no "type" parameter is sent.
     */
    private int questionType;
    private ImageButton returnBtn;
    private TextView titleTv;
    private EditText titleEt;
    private Button areaBtn;
    private EditText contentEt;
    private EditText nameEt;
    private EditText phoneEt;
    private Button submitBtn;
    /**
     * Each flag is true while its input is non-empty. The area flag follows the button text, which
     * changes only when a city is chosen.
     */
    private boolean hasTitle, hasArea, hasContent, hasName, hasPhone;
    private ThemeAreaBean selectedTheme;
    private City selectedCity;
    private final int REQUEST_THEME = 100;
    private final int REQUEST_CITY = 101;
    Call<RootEntity> submitCall;

    private com.jph.takephoto.app.a takePhoto;
    private CompressConfig compressConfig;
    private ImagePathAdapter imageAdapter;

    /**
     * Saved only when the permission check returns WAIT, so the call can be resumed later.
     */
    private com.jph.takephoto.model.a pendingInvokeParam;
    /**
     * Position in imagePaths of the image being uploaded. The upload callbacks advance it one step
     * at a time.
     */
    private int uploadIndex = 0;
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Filled in upload order and cleared at the start of each submit, so a retry after a failed
     * upload starts from the first image again.
     */
    private List<String> uploadedUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView. It receives the state that onSaveInstanceState saved through
        // getTakePhoto().j.
        getTakePhoto().p(savedInstanceState);
        setContentView(R.layout.activity_edit_problem_layout);
        configCompress();

        initViews();
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().j(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Created lazily on first use and cached. onCreate calls this first, so takePhoto is already
     * set by the time configCompress checks it for null.
     */
    public com.jph.takephoto.app.a getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (com.jph.takephoto.app.a) com.jph.takephoto.permission.b.b(this)
                    .a(new com.jph.takephoto.app.b(this, this));
        }
        return takePhoto;
    }

    @Override
    public PermissionManager.TPermissionType g(com.jph.takephoto.model.a invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.a(c_2.c(this),
                invokeParam.b());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.pendingInvokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void d() {
    }

    @Override
    public void p(com.jph.takephoto.model.e_2 result, String msg) {
    }

    /**
     * Appends the string from each returned image to imagePaths. uploadImage later opens these
     * strings as file paths. The adapter shares this list, so a refresh is enough to show the new
     * entries.
     */
    @Override
    public void s(com.jph.takephoto.model.e_2 result) {
        List<TImage> images = result.b();
        if (images != null && images.size() > 0) {
            for (TImage img : images) {
                imagePaths.add(img.a());
            }
            imageAdapter.notifyDataSetChanged();
        }

        LogUtil.log(TAG, "result.getImages().size()" + imagePaths.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded before the result-code check, so the photo helper also sees cancelled results.
        getTakePhoto().a(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        // Setting the button text fires areaWatcher, which updates hasArea and the submit button
        // state.
        if (requestCode == REQUEST_CITY) {
            if (data.hasExtra("data")) {
                selectedCity = (City) data.getSerializableExtra("data");
                if (selectedCity != null) {
                    areaBtn.setText(selectedCity.getName());
                }
            }
        }
    }

    private void initViews() {
        returnBtn = (ImageButton) findViewById(R.id.return_bt);
        titleTv = (TextView) findViewById(R.id.title_tv);
        titleEt = (EditText) findViewById(R.id.title_et);
        areaBtn = (Button) findViewById(R.id.diYu_et);
        contentEt = (EditText) findViewById(R.id.content_et);
        nameEt = (EditText) findViewById(R.id.name_et);
        phoneEt = (EditText) findViewById(R.id.phone_et);
        submitBtn = (Button) findViewById(R.id.submit_btn);

        // The adapter is handed the same list object that s() appends to, so both always see the
        // same entries.
        imageAdapter = new ImagePathAdapter(this, imagePaths);
        RecyclerView ivRecyclerView = (RecyclerView) findViewById(R.id.iv_recycler);
        ivRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        ivRecyclerView.setAdapter(imageAdapter);

        View addBtn = findViewById(R.id.complain_edit_ib_add);
        addBtn.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("type")) {
            questionType = intent.getIntExtra("type", -1);
        } else {
            questionType = TYPE_CONSULT;
        }
        // With no "type" extra the form defaults to a consultation.
        if (questionType != -1 && questionType == TYPE_COMPLAIN) {
            titleTv.setText("我要投诉");
            titleEt.setHint("投诉标题");
        } else if (questionType != -1 && questionType == TYPE_CONSULT) {
            titleEt.setHint("咨询标题");
            titleTv.setText("我要咨询");
        }

        returnBtn.setOnClickListener(this);

        // The submit button starts in whatever enabled state the layout gives it. The flags only
        // change when one of these watched texts changes.
        titleEt.addTextChangedListener(titleWatcher);
        areaBtn.addTextChangedListener(areaWatcher);
        contentEt.addTextChangedListener(contentWatcher);
        nameEt.addTextChangedListener(nameWatcher);
        phoneEt.addTextChangedListener(phoneWatcher);
        submitBtn.setOnClickListener(this);
        areaBtn.setOnClickListener(this);
    }

    /**
     * Does nothing while takePhoto is null. It is called again before each image pick, so the
     * compression settings are applied every time.
     */
    private void configCompress() {
        if(takePhoto != null) {
            // 配置压缩
            compressConfig = new CompressConfig.b()
                    .f(100 * 1024)
                    .e(800)
                    .d(true)
                    .a();
            takePhoto.c(compressConfig, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_bt:
                finish();
                break;
            case R.id.submit_btn: // 提交问答
                onSubmitClick();
                break;
            // 选择地域
            case R.id.diYu_et:
                Intent intent = new Intent(context, CitySelectActivity.class);
                intent.putExtra("type", CitySelectActivity.TYPE_PICK_WITH_DATA);
                startActivityForResult(intent, REQUEST_CITY);
                break;
            // 选择提问主题
            case R.id.theme_et:
                String areaText = areaBtn.getText().toString();
                // Needs both visible area text and a chosen City object, because the City itself
                // is sent to the theme screen.
                if (!TextUtils.isEmpty(areaText) && selectedCity != null) {
                    Intent i = new Intent(context, ThemeAreaActivity.class);
                    i.putExtra("area", selectedCity);
                    i.putExtra("type", ThemeAreaActivity.MODE_SELECT_RESULT);
                    startActivityForResult(i, REQUEST_THEME);
                } else {
                    showToast("请先选择地域,在进行主题选择!!");
                }
                break;
            case R.id.complain_edit_ib_add: // 添加图片
                // At most 9 images in total. The remaining room is passed on, for example 3
                // already chosen leaves 6.
                if(imagePaths.size() < 9) {
                    configCompress();
                    takePhoto.m(9 - imagePaths.size());
                }else{
                    showToast("图片数量已达上限");
                }
                break;
        }
    }

    /**
     * Upload starts at index 0 with an empty URL list. With no images the form is posted straight
     * away.
     */
    private void onSubmitClick() {
        if(imagePaths.size() > 0) {
            uploadIndex = 0;
            uploadedUrls.clear();
            String path = imagePaths.get(0);
            uploadImage(0, path);
        } else {
            submitComplaint();
        }
    }

    private TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            hasTitle = !TextUtils.isEmpty(s);
            updateSubmitState();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    private TextWatcher themeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSubmitState();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    private TextWatcher areaWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            hasArea = !TextUtils.isEmpty(s);
            updateSubmitState();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            hasContent = !TextUtils.isEmpty(s);
            updateSubmitState();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            hasName = !TextUtils.isEmpty(s);
            updateSubmitState();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            hasPhone = !TextUtils.isEmpty(s);
            updateSubmitState();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * All five inputs must be non-empty. Any empty one disables the button again.
     */
    private void updateSubmitState() {
        if (hasTitle && hasArea && hasContent && hasName && hasPhone) {
            submitBtn.setEnabled(true);
        } else {
            submitBtn.setEnabled(false);
        }
    }

    /**
     * Each successful upload adds the body's info value as a URL and starts the next upload. With
     * 3 paths, the index goes 0 to 1 to 2, then 2 < 2 fails and the form is submitted. A failed or
     * empty response stops the chain at that image and shows a toast.
     */
    private void onImageUploaded(Response<ImageUrlBean> response) {
        dismissLoading();
        if(response != null && response.isSuccessful() && response.body() != null) {
            String info = response.body().getInfo();
            uploadedUrls.add(info);
            if(uploadIndex < (imagePaths.size() - 1)) {
                uploadIndex = uploadIndex + 1;
                String p = imagePaths.get(uploadIndex);
                uploadImage(uploadIndex, p);
            } else {
                submitComplaint();
            }
        } else {
            showToast("图片上传失败，请重试");
        }
    }


    /**
     * Sends one file as the multipart part "image", with its path as the file name. The callbacks
     * pass a null response on transport failure, so onImageUploaded treats both kinds of failure
     * the same way.
     */
    private void uploadImage(final int index, String path) {
        try {
            showLoadingMessage( "正在提交第" + ( index + 1 ) +"张图片");
            final File file = new File(path);
            // A missing file shows a toast and does not call onImageUploaded, so the chain ends at
            // that image.
            if (file.exists()) {
                // 创建 RequestBody，用于封装构建RequestBody
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // MultipartBody.Part，这里的partName是用image
                MultipartBody.Part body = MultipartBody.Part.createFormData("image", path, requestFile);

                ApiService apiService = ApiClient.getInstance().create(ApiService.class);
                apiService.uploadImage(body).enqueue(new Callback<ImageUrlBean>() {
                    @Override
                    public void onResponse(Call<ImageUrlBean> call, Response<ImageUrlBean> response) {
                        onImageUploaded(response);
                    }

                    @Override
                    public void onFailure(Call<ImageUrlBean> call, Throwable t) {
                        onImageUploaded(null);
                    }
                });
            } else {
                showToast("文件不存在");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the current field values at submit time and builds the request from them. The phone
     * value is sent under both "telephone" and "mobiles".
     */
    private void submitComplaint() {
        showLoadingMessage("正在提交,请稍后...");
        String title = titleEt.getText().toString();
        String areaName = areaBtn.getText().toString();
        String content = contentEt.getText().toString();
        String name = nameEt.getText().toString();
        String phone = phoneEt.getText().toString();

        Map<String, String> params = new HashMap<String, String>();
        // The area id and department id are added only when a city or theme object is set. The
        // area name is always sent as the button text.
        if (selectedCity != null) {
            params.put("areaid", "" + selectedCity.getId());
        }
        if(selectedTheme != null){
            params.put("departid",selectedTheme.getId()+"");
        }
        params.put("areaname", areaName);
        params.put("title", title);
        params.put("detail", content);
        params.put("telephone", phone);
        params.put("linkman", name);
        params.put("mobiles",phone);
        if (questionType != -1 && questionType == TYPE_COMPLAIN) {
            params.put("type", "2");
        } else if (questionType != -1 && questionType == TYPE_CONSULT) {
            params.put("type", "1");
        }
        // Sends 0 as the user id when no stored user info exists.
        params.put("uid", "" + (AppPreferences.getUserInfo(getApplicationContext()) == null ? 0 : AppPreferences.getUserInfo(getApplicationContext()).getId()));
        params.put("platform", "2");
        params.put("mobiles",phone);
        params.put("customerId", "zgsc");

        // Joins the uploaded URLs with commas and skips empty entries, so ["u1", "u2"] becomes
        // "u1,u2". With no images this is an empty string.
        StringBuilder picurl = new StringBuilder();
        for(int i =0;i<uploadedUrls.size();i++) {
            String url = uploadedUrls.get(i);
            if(!TextUtils.isEmpty(url)) {
                picurl.append(url);
                if(i != (uploadedUrls.size() - 1)) {
                    picurl.append(",");
                }
            }
        }
        params.put("picurls", picurl.toString());

        LogUtil.log(TAG,"picurl.toString() = " + picurl.toString());

        // As in the detail request, one timestamp feeds both "times" and the MD5 input for "sign".
        long time = System.currentTimeMillis();
        params.put("times", "" + time);

        String sign = ApiConstants.md5(time + "$YOUR_SIGN_SECRET");
        params.put("sign", sign);

        ApiService apiService = ApiClient.getInstance().create(ApiService.class);
        submitCall = apiService.addQuestion(params);
        submitCall.enqueue(new Callback<RootEntity>() {
            @Override
            public void onFailure(Call<RootEntity> call, Throwable t) {
                dismissLoading();
                showToast("网络错误");
            }

            @Override
            public void onResponse(Call<RootEntity> call, Response<RootEntity> response) {
                onSubmitResponse(response);
            }
        });
        IntentUtil.record(params, submitCall);
    }

    /**
     * A null body shows a network-error toast. A false breturn shows the server's error text and
     * keeps the form open. Success sets RESULT_OK and closes the screen.
     */
    private void onSubmitResponse(Response<RootEntity> response) {
        dismissLoading();
        RootEntity rootEntity = response.body();
        if (rootEntity == null) {
            showToast("网络错误");
            return;
        }
        if (rootEntity.isBreturn()) {
            showToast("提交成功!");
            setResult(RESULT_OK);
            finish();
        } else {
            showToast(rootEntity.getErrorinfo());
        }
    }
}
