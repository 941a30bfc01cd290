/*
 * Shows one contract passed in through the Intent and lets the user sign it by drawing a
 * signature. Callers start it through newstance for a result, and the result stays RESULT_CANCELED
 * unless the server confirms the signing. Tapping the sign button opens a SignatureDialog that is
 * given signatureImagePath, and its completion callback calls contractsSign. contractsSign uploads
 * that image file with the recruit id and user id under task id "sign". callResponse then closes
 * the dialog, sets RESULT_OK and finishes.
 */
package com.zenredex.app.renzi_personal.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenredex.app.renzi_personal.HRManageApplication;
import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.base.BaseActivity;
import com.zenredex.app.renzi_personal.bean.ContractsDetailBean;
import com.zenredex.app.renzi_personal.bean.Datas;
import com.zenredex.app.renzi_personal.bean.UserInfoBean;
import com.zenredex.app.renzi_personal.ui.dialog.SignatureDialog;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;

public class SignContractsActivity extends BaseActivity {
    private static final String CONTRACTS_DETAILS = "contractsDetailBean";
    ContractsDetailBean contractsDetailBean;
    String userId;
    ImageView     closeImage;
    TextView      topTitle;
    TextView      tvContractPeriod;
    TextView      tvContractContent;
    TextView      tvSignedContracts;
    SignatureDialog signatureDialog;
    // Kept in the app's own files folder, where other apps can neither read nor replace it before upload.
    private String signatureImagePath;

    /**
     * Uses startActivityForResult so the caller learns in onActivityResult whether signing
     * succeeded; the bean travels under CONTRACTS_DETAILS, the key initView reads back.
     */
    public static void newstance(Activity activity, ContractsDetailBean contractsDetailBean, int requestCode) {
        Intent intent = new Intent(activity, SignContractsActivity.class);
        intent.putExtra(CONTRACTS_DETAILS, contractsDetailBean);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_query_contracts;
    }

    @Override
    protected void initView() {
        // Set first so that leaving through the back arrow or any other path reports cancelled;
        // only the "sign" response in callResponse changes it to RESULT_OK.
        setResult(RESULT_CANCELED);
        contractsDetailBean = (ContractsDetailBean) getIntent().getSerializableExtra(CONTRACTS_DETAILS);
        // The id comes from the cached user info under Datas.USER_INFO and is sent as "userid" in
        // contractsSign.
        UserInfoBean userInfoBean = HRManageApplication.cacheUtils.getAsObject(Datas.USER_INFO, UserInfoBean.class);
        userId = userInfoBean.getId();
        // The dialog writes to this path and contractsSign reads the same path, so both must get
        // this exact value.
        signatureImagePath = getFilesDir() + "/signature.png";
        closeImage = findView(R.id.iv_top_back);
        closeImage.setOnClickListener(this);
        topTitle = findView(R.id.tv_top_title);
        topTitle.setText("我的合同");
        tvContractPeriod = findView(R.id.tv_contract_period);
        tvContractContent = findView(R.id.tv_contract_content);
        tvSignedContracts = findView(R.id.tv_signed_contracts);
        tvSignedContracts.setOnClickListener(this);
        // A value of "1" marks the contract as signed, and hiding the button then makes the sign
        // branch of onClick unreachable.
        if (contractsDetailBean.getIsSignContract().equals("1")) {
            tvSignedContracts.setVisibility(View.GONE);
        }
        // When the period or the content is empty, the layout's own text stays in place.
        if (!TextUtils.isEmpty(contractsDetailBean.getContractTime())) {
            tvContractPeriod.setText("为期：" + contractsDetailBean.getContractTime());
        }
        if (!TextUtils.isEmpty(contractsDetailBean.getContract())) {
            tvContractContent.setText(contractsDetailBean.getContract());
        }
    }

    @Override
    protected void initTitle() {

    }

    @Override
    public void threadTask() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_back:
                currentActivityFinish();
                break;
            case R.id.tv_signed_contracts:
                // A new dialog is made on each tap, and the field keeps the latest one so
                // callResponse can dismiss it.
                signatureDialog = new SignatureDialog(this, signatureImagePath);
                signatureDialog.setSignatureListener(new SignatureDialog.SignatureListener() {
                    @Override
                    public void completed() {
                        // The upload starts only when the dialog reports completion through this
                        // callback.
                        contractsSign();
                    }
                });
                signatureDialog.showSignatureDialog();
                break;
        }
    }

    @Override
    public void callResponse(String taskid, JSONObject jsonObject) {
        super.callResponse(taskid, jsonObject);
        // Only the "sign" task id is handled, and it matches the id passed in contractsSign.
        switch (taskid) {
            case "sign":
                showToast("合同签订成功");
                // The dialog stays open while the upload runs and is closed only after the server
                // confirms.
                signatureDialog.dialogCancel();
                tvSignedContracts.setVisibility(View.GONE);
                // The result is set before finishing so that it reaches the caller.
                setResult(RESULT_OK);
                currentActivityFinish();
                break;
        }
    }

    @Override
    public void callFailure(String taskid, String backinfo) {
        // Only the base handling runs here, so the dialog stays open and the result stays
        // RESULT_CANCELED.
        super.callFailure(taskid, backinfo);
    }

    public void contractsSign() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("id", contractsDetailBean.getRecruitId());
        paramMap.put("userid", userId);
        //创建文件
        File file = new File(signatureImagePath);
        // The whole file is the part body, and its form-field file name is taken from the path,
        // which is "signature.png".
        RequestBody imgBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part imgPart = MultipartBody.Part.createFormData("signaturePic", file.getName(), imgBody);
        Call<JsonObject> call = HRManageApplication.service.contractSign(paramMap, imgPart);
        // The "sign" id routes the reply back to callResponse on this activity.
        HRManageApplication.getInstance().clientTask.executeJsonObject("sign", call, this, true);
    }
}
