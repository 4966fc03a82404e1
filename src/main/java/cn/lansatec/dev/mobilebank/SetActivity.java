/*
 * Lets the user view and change the detection settings kept through PreferencesUtils: the face
 * comparison threshold, the live count, the live detection time, the face server, the licence,
 * three OCR score thresholds and two on/off switches. onCreate binds the views, creates a
 * LansatecSDK handle and then calls initData, which loads each value (defaulting to MainActivity's
 * static fields or to fixed numbers) and fills the form. onClick is the one listener for the save
 * button and both switch images. The switches change only in-memory flags, and nothing is written
 * until a save passes every check. The SDK handle is used only for version text and is released in
 * onDestroy.
 */
package cn.lansatec.dev.mobilebank;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.lansatec.BankOcrSDK;
import cn.lansatec.LansatecSDK;
import cn.lansatec.IDCardSDK;
import cn.lansatec.libproject.Bulider;
import cn.lansatec.libproject.TemplatedActivity;
import cn.lansatec.libproject.util.NullUtils;
import cn.lansatec.libproject.util.PreferencesUtils;
import cn.lansatec.libproject.util.ToasterUtil;

public class SetActivity extends TemplatedActivity implements View.OnClickListener {

    /**
     * Keys under which each setting is stored; initData reads them and the save branch of onClick
     * writes them under the same names.
     */
    public static final String PREF_IS_SER_DET = "pref_isServerDet";
    public static final String PREF_IS_SAVEJPG_DET = "pref_isSaveJpg";

    public static final String	PREF_YUZ = "Pref_yuz";
    public static final String	PREF_LIVECOUNT = "pref_livecount";
    public static final String	PREF_AUTOROTATE = "pref_autorotate";
    public static final String	PREF_FACESERVER = "pref_faceserver";
    public static final String	PREF_LIVETIME = "pref_livetime";
    public static final String	PREF_LIVELEVEL = "pref_livelevel";
    protected static final String PREF_LICENCE = "pref_licence";

    Button bt_save;
    public LansatecSDK lansatecSDK;
    /**
     * Result of cwInit; initData treats 0 as success and otherwise shows an authorisation error
     * instead of version text.
     */
    public int initRet;
    EditText et_version;     //输出对应版本
    EditText et_yuz;         // 人脸比对阈值设置
    EditText et_livecount; // 请入活体上传最大数目(0 - 4)
    EditText et_liveTime; // 活体检测时间
    EditText et_faceserver;
    EditText et_licence;

    float yuz;
    int liveCount;
    int liveTime;
    private ImageView iv_switch;//服务器端检测
    private ImageView iv_saveJpg;//保存jpg
    /**
     * Pending switch states that follow the image toggles; they are persisted only by a successful
     * save.
     */
    private boolean isServerDetForSetting;
    private boolean isSaveJpgForSetting;
    String faceserver;
    protected String licence;
    private int livelevel = 1;

    EditText editScoreLow; // 质量分上传阈值1
    EditText editScoreMid; // 质量分上传阈值2
    EditText editScoreHigh; // 质量分上传阈值3
    float scoreLow;
    float scoreHigh;
    float scoreMid;
    static final String PREF_Score_Low = "socre_low";
    static final String PREF_Score_Mid = "socre_mid";
    static final String PREF_Score_High = "socre_high";

    @Override
    public void onLeftClick(View v) {
        onBackPressed();
    }


    /**
     * Returns true when the trimmed text is empty, after showing a toast and moving focus to that
     * field; callers stop on true, so only the first empty field is reported.
     */
    private boolean checkEmpty(EditText text){
        boolean ret = false;
        if(NullUtils.isEmpty(text.getText().toString().trim())){
            ToasterUtil.showToast(this,null,"输入不能为空");
            text.requestFocus();
            ret = true;
        }
        return ret;
    }

    /**
     * Must run after onCreate has bound every view and set initRet, because it writes into those
     * views and branches on initRet.
     */
    private void initData() {
        yuz = PreferencesUtils.getFloat(this, PREF_YUZ, MainActivity.yuz);
        liveCount = PreferencesUtils.getInt(this, PREF_LIVECOUNT,MainActivity.liveCount);
        liveTime = PreferencesUtils.getInt(this, PREF_LIVETIME, MainActivity.liveTime);
        isServerDetForSetting = PreferencesUtils.getBoolean(this, PREF_IS_SER_DET, MainActivity.isServerDet);
        // The activated flag is set along with the image because onClick reads isActivated to
        // decide which way the next tap toggles.
        if (isServerDetForSetting) {
            iv_switch.setImageResource(R.drawable.icon_switch_on);
            iv_switch.setActivated(true);
        }else {
            iv_switch.setImageResource(R.drawable.icon_swith_off);
            iv_switch.setActivated(false);
        }
        isSaveJpgForSetting = PreferencesUtils.getBoolean(this, PREF_IS_SAVEJPG_DET, MainActivity.isSaveJpgDet);
        if (isSaveJpgForSetting) {
            iv_saveJpg.setImageResource(R.drawable.icon_switch_on);
            iv_saveJpg.setActivated(true);
        }else {
            iv_saveJpg.setImageResource(R.drawable.icon_swith_off);
            iv_saveJpg.setActivated(false);
        }
        faceserver = PreferencesUtils.getString(this, PREF_FACESERVER, MainActivity.faceserver);
        licence = PreferencesUtils.getString(this, PREF_LICENCE, MainActivity.licence);

        // Fixed fallbacks apply only when a score key has never been saved; "%.2f" shows two
        // decimals, so 0.6f appears as "0.60".
        scoreLow = PreferencesUtils.getFloat(this, PREF_Score_Low, 0.45f);
        scoreHigh = PreferencesUtils.getFloat(this, PREF_Score_Mid, 0.6f);
        scoreMid = PreferencesUtils.getFloat(this, PREF_Score_High, 0.7f);
        editScoreLow.setText(String.format("%.2f",scoreLow));
        editScoreMid.setText(String.format("%.2f",scoreHigh));
        editScoreHigh.setText(String.format("%.2f",scoreMid));

        // Concatenating with "" gives Java's default number text, so a float threshold of 0.7
        // shows as "0.7".
        et_livecount.setText(""+liveCount);
        et_yuz.setText(""+yuz);
        et_liveTime.setText(""+liveTime);
        et_faceserver.setText(faceserver);
        et_licence.setText(licence);
        // Version lines are gathered only when the handle initialised with 0; the OCR and ID card
        // SDKs are reached through getInstance(this).
        if(0 == initRet) {
            String text = "" + lansatecSDK.cwGetVersionInfo();
            text += "\n";
            text += "CardFront：" + BankOcrSDK.getInstance(this).cwGetCardFrontVersion();
            text += "\n";
            text += "RecogBankcard：" + BankOcrSDK.getInstance(this).cwGetBankCardRecogVersion();
            text += "\n";
            text += "RecogIdcard："+IDCardSDK.getInstance(this).cwGetVersion();
            text += "\n";
            et_version.setText(text);
        }else{
            et_version.setText("句柄初始化失败,请检查授权");
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The three numeric fields are parsed before the click is dispatched; a NumberFormatException
     * shows the matching toast and ends the handler, whichever view was clicked.
     */
    @Override
    public void onClick(View v) {
        try {
            liveCount = Integer.parseInt(et_livecount.getText().toString().trim());
        } catch (NumberFormatException e) {
            ToasterUtil.showToast(SetActivity.this, null, "活体个数输入不合法");
            return;
        }

        try {
            liveTime = Integer.parseInt(et_liveTime.getText().toString().trim());
        } catch (NumberFormatException e) {
            ToasterUtil.showToast(SetActivity.this, null, "活体检测时间输入不合法");
            return;
        }

        try {
            yuz = Float.parseFloat(et_yuz.getText().toString().trim());

        } catch (NumberFormatException e) {
            ToasterUtil.showToast(SetActivity.this, null, "阈值输入不合法");
            return;
        }

        switch (v.getId()) {
            case R.id.bt_save:
                // Empty checks run in the order live count, threshold, face server, licence, live
                // time, and the first empty field stops the save.
                if(checkEmpty(et_livecount)){
                        return;
                }
                if(checkEmpty(et_yuz)){
                        return;
                }
                if(checkEmpty(et_faceserver)){
                        return;
                }
                if(checkEmpty(et_licence)){
                    return;
                }
                if(checkEmpty(et_liveTime)){
                    return;
                }
                // Values are read again here; faceserver and licence keep their untrimmed text,
                // while the numbers are trimmed before parsing.
                liveCount = Integer.parseInt(et_livecount.getText().toString()
                        .trim());
                yuz = Float.parseFloat(et_yuz.getText().toString().trim());
                liveTime = Integer.parseInt(et_liveTime.getText().toString().trim());
                faceserver = et_faceserver.getText().toString();
                licence = et_licence.getText().toString();
                // Bounds are inclusive: a live count of 4 passes and 5 fails, the threshold must
                // lie in 0..1, and the live time must be at least 1.
                if((liveCount>4) || (liveCount<0)){
                    ToasterUtil.showToast(SetActivity.this, null, "活体个数范围为0 - 4");
                    return;
                }
                if((yuz>1.0f) || (yuz<0)){
                    ToasterUtil.showToast(SetActivity.this, null, "人脸阈值范围为0 - 1");
                    return;
                }
                if(liveTime <= 0){
                    ToasterUtil.showToast(SetActivity.this, null, "活体检测时间大于0");
                    return;
                }
                // Scores are parsed in the order low, mid, high; if one fails, the scores parsed
                // before it keep their new values and the rest keep the values from initData or
                // the last save, and the range checks below then run on those.
                try{
                    scoreLow = Float.parseFloat(editScoreLow.getText().toString().trim());
                    scoreMid = Float.parseFloat(editScoreMid.getText().toString().trim());
                    scoreHigh = Float.parseFloat(editScoreHigh.getText().toString().trim());
                }catch(Exception e){
                    e.printStackTrace();
                }
                // Each OCR score must lie in 0..1 inclusive, and all three share one message.
                if((scoreLow>1.0f) || (scoreLow<0)){
                    ToasterUtil.showToast(SetActivity.this, null, "OCR阈值范围为0 - 1");
                    return;
                }
                if((scoreMid>1.0f) || (scoreMid<0)){
                    ToasterUtil.showToast(SetActivity.this, null, "OCR阈值范围为0 - 1");
                    return;
                }
                if((scoreHigh>1.0f) || (scoreHigh<0)){
                    ToasterUtil.showToast(SetActivity.this, null, "OCR阈值范围为0 - 1");
                    return;
                }
                // Preferences are written only after every check has passed, so a rejected save
                // leaves the stored values unchanged even though the fields in memory may already
                // hold new numbers.
                PreferencesUtils.putFloat(SetActivity.this, PREF_YUZ, yuz);
                PreferencesUtils.putInt(SetActivity.this, PREF_LIVECOUNT, liveCount);
                PreferencesUtils.putString(this, PREF_FACESERVER, faceserver);
                PreferencesUtils.putString(this, PREF_LICENCE, licence);
                PreferencesUtils.putInt(SetActivity.this, PREF_LIVETIME, liveTime);

                PreferencesUtils.putFloat(this, PREF_Score_Low, scoreLow);
                PreferencesUtils.putFloat(this, PREF_Score_Mid, scoreMid);
                PreferencesUtils.putFloat(this, PREF_Score_High, scoreHigh);

                PreferencesUtils.putBoolean(this,PREF_IS_SER_DET,isServerDetForSetting);
                PreferencesUtils.putBoolean(this,PREF_IS_SAVEJPG_DET,isSaveJpgForSetting);
                ToasterUtil.showToast(SetActivity.this, null, "设置保存成功!");
                break;
            // The flag, the image and the activated state flip together, keeping the activated
            // state in step for the next tap and for a later save.
            case R.id.iv_switch:
                if (iv_switch.isActivated()) {
                    isServerDetForSetting = false;
                    iv_switch.setImageResource(R.drawable.icon_swith_off);
                    iv_switch.setActivated(false);
                }else {
                    isServerDetForSetting = true;
                    iv_switch.setImageResource(R.drawable.icon_switch_on);
                    iv_switch.setActivated(true);
                }
                break;

            case R.id.iv_saveJpg:
                if (iv_saveJpg.isActivated()) {
                    isSaveJpgForSetting = false;
                    iv_saveJpg.setImageResource(R.drawable.icon_swith_off);
                    iv_saveJpg.setActivated(false);
                }else {
                    isSaveJpgForSetting = true;
                    iv_saveJpg.setImageResource(R.drawable.icon_switch_on);
                    iv_saveJpg.setActivated(true);
                }
                break;
        }
    }

    /**
     * The save button and both switch images all route to this activity's onClick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        setTitle("设置");

        et_version = (EditText) findViewById(R.id.et_version);
        et_livecount = (EditText) findViewById(R.id.et_livecount);
        et_liveTime = (EditText) findViewById(R.id.et_liveTime);
        et_yuz = (EditText) findViewById(R.id.et_yuz);
        et_faceserver = (EditText) findViewById(R.id.et_faceserver);
        et_licence = (EditText) findViewById(R.id.et_licence);
        bt_save = (Button) findViewById(R.id.bt_save);
        iv_switch = (ImageView)findViewById(R.id.iv_switch);
        iv_switch.setOnClickListener(this);
        iv_saveJpg = (ImageView) findViewById(R.id.iv_saveJpg);
        iv_saveJpg.setOnClickListener(this);
        editScoreLow = (EditText) findViewById(R.id.editScoreLow);
        editScoreMid = (EditText) findViewById(R.id.editScoreMid);
        editScoreHigh = (EditText) findViewById(R.id.editScoreHigh);
        bt_save.setOnClickListener(this);

        // The SDK is initialised before initData because initData reads initRet and asks the
        // handle for its version.
        lansatecSDK = new LansatecSDK();
        initRet = lansatecSDK.cwInit(this, Bulider.licence);
        // 加载数据
        initData();
    }

    @Override
    protected void onDestroy() {
        // Releases the detector created in onCreate before the activity itself is torn down.
        lansatecSDK.cwReleaseDetector();
        super.onDestroy();
    }
}
