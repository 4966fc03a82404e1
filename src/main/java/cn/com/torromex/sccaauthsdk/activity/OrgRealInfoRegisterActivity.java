/*
 * Collects legal-person details for company registration. onCreate loads the first four company
 * types from config into dataList and wires the views. Tapping the type area opens a SelectDialog
 * over that list; its callback reveals the info area, shows the chosen name and stores its id. The
 * next button checks the agreement box and that the four text fields are not blank. It then starts
 * OrgRegisterActivity with the entered values and the chosen type as extras.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.dialog.SelectDialog;
import cn.com.torromex.sccaauthsdk.domain.CHDialogInfo;
import cn.com.torromex.sccaauthsdk.listener.DialogCallBack;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业认证注册：真实信息核对
 */
public class OrgRealInfoRegisterActivity extends BaseActivity implements View.OnClickListener {
    private Button realPeopleBtn;
    private LinearLayout selectLegalTypeLLayout;
    private TextView legalTypeNameTV;
    private EditText legalNameTX;
    private EditText legalIdCardTX;
    private EditText legalOrgAddressTX;
    private EditText orgIdTX;
    private CheckBox orgAgreeRegister;
    private LinearLayout legalInfoArea;
    /**
     * Holds the name/id pairs built by initData; it is the list the selection dialog displays.
     */
    private List<CHDialogInfo> dataList = new ArrayList<>();
    /**
     * Stays empty until a type is chosen in the dialog, and is forwarded as the "legalTypeId"
     * extra.
     */
    private String legalTypeId = "";

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.realPeopleBtn) {
            clickRealPeopleBtn();
        } else if (v.getId() == R.id.selectLegalTypeLLayout) {
            selectLegalType();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_legal_person_register);
        setTitleText(R.string.legal_person_register_text);
        initData();
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        realPeopleBtn = (Button) findViewById(R.id.realPeopleBtn);
        realPeopleBtn.setOnClickListener(this);

        selectLegalTypeLLayout = (LinearLayout) findViewById(R.id.selectLegalTypeLLayout);
        selectLegalTypeLLayout.setOnClickListener(this);
        legalTypeNameTV = (TextView) findViewById(R.id.legalTypeNameTV);
        legalNameTX = (EditText) findViewById(R.id.legalNameTX);
        legalIdCardTX = (EditText) findViewById(R.id.legalIdCardTX);
        legalOrgAddressTX = (EditText) findViewById(R.id.legalOrgAddressTX);
        orgIdTX = (EditText) findViewById(R.id.orgIdTX);
        this.legalInfoArea = (LinearLayout) findViewById(R.id.legalInfoArea);
        this.legalInfoArea.setOnClickListener(this);;
        orgAgreeRegister = (CheckBox) findViewById(R.id.orgAgreeRegister);
    }

    /**
     * 真实人按钮点击监听
     */
    private void clickRealPeopleBtn() {
        String legalNameTXVal = legalNameTX.getText().toString();
        String legalIdCardTXVal = legalIdCardTX.getText().toString();
        String legalOrgAddressTXVal = legalOrgAddressTX.getText().toString();
        String orgIdTXVal = orgIdTX.getText().toString();
        boolean isOrgAgree = orgAgreeRegister.isChecked();

        // The agreement check comes first, so with the box unchecked the blank-field toast is
        // never reached.
        if (!isOrgAgree) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.register_check_protocal_tips), this);
        } else if (SccaAuthSdkUtils.isAnyBlank(legalNameTXVal, legalIdCardTXVal, legalOrgAddressTXVal, orgIdTXVal)) {
            LogUtils.debug("注册信息不能为空，请检查!");
            SccaAuthSdkUtils.toast(getResources().getString(R.string.register_not_null_tips), this);
        } else {
            // The entered values and the chosen type go on to OrgRegisterActivity's form; it has
            // no address field, so the address is not passed.
            Intent intent = new Intent(this, OrgRegisterActivity.class);
            intent.putExtra("legalName", legalNameTXVal);
            intent.putExtra("legalIdCard", legalIdCardTXVal);
            intent.putExtra("orgId", orgIdTXVal);
            intent.putExtra("legalTypeId", legalTypeId);
            intent.putExtra("legalTypeName", legalTypeNameTV.getText().toString());
            startActivity(intent);
        }
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // The bound of 4 takes the first four entries of ORG_TYPE_SHEET and ORG_TYPE_SHEET_VAL in
        // parallel, so both arrays need at least four aligned items.
        for (int i = 0; i < 4; i++) {
            CHDialogInfo dialogInfo = new CHDialogInfo();
            dialogInfo.setName(SccaAuthConfig.ORG_TYPE_SHEET[i]);
            dialogInfo.setId(SccaAuthConfig.ORG_TYPE_SHEET_VAL[i]);
            dataList.add(dialogInfo);
        }
    }

    /**
     * 选择法人类型
     */
    private void selectLegalType() {
        // dataList is created as an ArrayList, so the raw cast succeeds.
        SelectDialog selectDialog = new SelectDialog(this, (ArrayList) dataList, new DialogCallBack() {
            @Override
            public void dialogCallBack(CHDialogInfo dialogInfo) {
                // The legal-info area appears only once a type is chosen.
                legalInfoArea.setVisibility(View.VISIBLE);
                legalTypeNameTV.setText(dialogInfo.getName());
                // The id stored here, not the displayed name, is the value OrgRegisterActivity
                // receives as "legalTypeId"; the name travels separately as "legalTypeName".
                legalTypeId = dialogInfo.getId();
            }
        });
        selectDialog.show();
    }
}
