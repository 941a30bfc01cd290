/*
 * Displays one job contract from a ContractsBean passed in the intent, filling job, benefit,
 * company and timing details. Tapping the query button requests the contract detail, and the
 * response opens SignContractsActivity with request code SING_CONTRACT. When signing returns
 * RESULT_OK, contractQuery fetches the user's contract record again. That response replaces
 * contractsBean and updates the contract generation time. Both requests report back through
 * callResponse, which routes them by task id.
 */
package com.zenredex.app.renzi_personal.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenredex.app.renzi_personal.HRManageApplication;
import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.base.BaseActivity;
import com.zenredex.app.renzi_personal.bean.ContractsBean;
import com.zenredex.app.renzi_personal.bean.ContractsDetailBean;
import com.zenredex.app.renzi_personal.bean.Datas;
import com.zenredex.app.renzi_personal.bean.UserInfoBean;
import com.zenredex.app.renzi_personal.utils.GsonUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

public class MyContractsActivity extends BaseActivity {

    ImageView closeImage;
    TextView topTitle, tvPost, tvRecruitNumber, tvSex, tvAgeLimit, tvEducationLimit, tvAdress, tvWages, tvJobDescription, tvCompanyName, tvCompanyAddress, tvQueryContracts, tvSendResumeTime, tvEmploymentTime, tvContractGenerationTime;
    LinearLayout fringeBenefitsLayout;
    RelativeLayout companyInfoLayout;

    /**
     * Source of every value shown. It is replaced by the contractQuery response, so later clicks
     * use the refreshed record.
     */
    ContractsBean contractsBean;
    String ontractGenerationTime;
    /**
     * Task id for the detail request. Its value also equals the intent extra key, but newstance
     * and initView write that key as a literal.
     */
    static final String CONTRACTS_DETAILS = "contractsDetail";
    /**
     * Request code given to SignContractsActivity. onActivityResult matches it to decide when to
     * refresh.
     */
    static final int SING_CONTRACT = 100;

    /**
     * The bean is stored under "contractsDetail" and read back with getSerializableExtra in
     * initView, so it must be Serializable and non-null.
     */
    public static void newstance(Context context,ContractsBean contractsBean) {
        Intent intent = new Intent(context, MyContractsActivity.class);
        intent.putExtra("contractsDetail", contractsBean);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_contracts;
    }

    @Override
    protected void initView() {
        // Every setText below dereferences contractsBean and its recruitment information, so both
        // must be present when the activity opens.
        contractsBean = (ContractsBean) getIntent().getSerializableExtra("contractsDetail");
        closeImage = findView(R.id.iv_top_back);
        closeImage.setOnClickListener(this);
        topTitle = findView(R.id.tv_top_title);
        topTitle.setText("我的合同");
        tvPost = findView(R.id.tv_home_post);
        tvRecruitNumber = findView(R.id.tv_recruit_number);
        tvSex = findView(R.id.tv_sex);
        tvAgeLimit = findView(R.id.tv_age_limit);
        tvEducationLimit = findView(R.id.tv_education_limit);
        tvAdress = findView(R.id.tv_home_address);
        tvWages = findView(R.id.tv_home_wages);
        fringeBenefitsLayout = findView(R.id.details_fringe_benefits_layout);
        tvJobDescription = findView(R.id.tv_job_description);
        tvCompanyName = findView(R.id.tv_company_title);
        tvCompanyAddress = findView(R.id.tv_company_address);
        companyInfoLayout = findView(R.id.company_info_layout);
        companyInfoLayout.setOnClickListener(this);
        tvQueryContracts = findView(R.id.tv_query_contracts);
        tvQueryContracts.setOnClickListener(this);
        tvSendResumeTime = findView(R.id.tv_send_resume_time);
        tvEmploymentTime = findView(R.id.tv_employment_time);
        tvContractGenerationTime = findView(R.id.tv_contract_generation_time);

        tvPost.setText(contractsBean.getRecruitmentInformation().getPositionName());
        tvRecruitNumber.setText("招聘" + contractsBean.getRecruitmentInformation().getRecruitingNumbers() + "人");
        tvSex.setText(contractsBean.getRecruitmentInformation().getSex());
        tvAgeLimit.setText(contractsBean.getRecruitmentInformation().getAge() + "岁");
        tvAdress.setText("工作地址：" + contractsBean.getRecruitmentInformation().getWorkAddress());
        tvWages.setText(contractsBean.getRecruitmentInformation().getMonthlyWage() + "/月");
        // Fringe benefits arrive as one comma-separated string and become one tag view each.
        addView(fringeBenefitsLayout, contractsBean.getRecruitmentInformation().getSocialBenefits());
        tvJobDescription.setText(contractsBean.getRecruitmentInformation().getJobDescription());

        tvCompanyName.setText(contractsBean.getRecruitmentInformation().getEnterpriseInformation().companyName);

        // The company address line shows the recruitment's work address, the same value tvAdress
        // shows after its prefix.
        tvCompanyAddress.setText(contractsBean.getRecruitmentInformation().getWorkAddress());

        tvSendResumeTime.setText("简历投递时间：" + contractsBean.getCreateDate());

        tvEmploymentTime.setText("企业聘用时间：" + contractsBean.getRecruitmentTime());
        // A null or empty signing time shows a not-yet-signed placeholder instead of an empty
        // label.
        ontractGenerationTime= TextUtils.isEmpty(contractsBean.getSigningTime())?"暂未签订":contractsBean.getSigningTime();
        tvContractGenerationTime.setText("合同生成时间：" +ontractGenerationTime);

    }

    @Override
    protected void initTitle() {

    }

    @Override
    public void threadTask() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                currentActivityFinish();
                break;
            case R.id.company_info_layout:
                CompanyInfoActivity.newstance(MyContractsActivity.this, contractsBean.getRecruitmentInformation().getId());
                break;
            case R.id.tv_query_contracts:
                contractsDetail();
                break;
        }
    }

    @Override
    public void callResponse(String taskid, JSONObject datas) {
        super.callResponse(taskid, datas);
        // taskid tells the two requests apart: CONTRACTS_DETAILS comes from contractsDetail and
        // "contractQuery" comes from contractQuery.
        switch (taskid) {
            case CONTRACTS_DETAILS:
                ContractsDetailBean contractsDetailBean = GsonUtil.GsonToBean(datas.toString(), ContractsDetailBean.class);
                // The recruitment id, contract id and sign state are copied from contractsBean
                // onto the parsed detail before it is passed to SignContractsActivity with
                // SING_CONTRACT.
                contractsDetailBean.setRecruitId(contractsBean.getRecruitmentInformation().getId());
                contractsDetailBean.setId(contractsBean.getId());
                contractsDetailBean.setIsSignContract(contractsBean.getIsSignContract());
                SignContractsActivity.newstance(MyContractsActivity.this, contractsDetailBean, SING_CONTRACT);
                break;
            case "contractQuery":
                // The response must carry a RecruitmentAndUser object. It replaces contractsBean,
                // but only the generation time label is refreshed, and unlike initView an empty
                // signing time is shown as it is.
                JSONObject RecruitmentAndUser=datas.optJSONObject("RecruitmentAndUser");
                contractsBean = GsonUtil.GsonToBean(RecruitmentAndUser.toString(), ContractsBean.class);
                tvContractGenerationTime.setText("合同生成时间：" +contractsBean.getSigningTime());
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only when SignContractsActivity comes back with RESULT_OK under SING_CONTRACT.
        // Any other result leaves the page unchanged.
        if (requestCode == SING_CONTRACT && resultCode == RESULT_OK) {
            contractQuery();
        }
    }

    @Override
    public void callFailure(String taskid, String state) {
        super.callFailure(taskid, state);
    }

    /**
     * Rebuilds the benefit tags from scratch, and removeAllViews keeps repeated calls from
     * stacking duplicates. A null or empty string falls back to the default pair. The split is on
     * the ASCII comma only, so "五险,双休" yields two tags while a full-width comma would leave one.
     */
    private void addView(LinearLayout fringeLayout, String fringe) {
        fringeLayout.removeAllViews();
        if (TextUtils.isEmpty(fringe)) {
            fringe = "五险,双休";
        }
        String[] strings = fringe.split(",");
        for (int i = 0; i < strings.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.details_social_benefits, null);
            TextView textView = view.findViewById(R.id.tv_details_social_benefits_name);
            textView.setText(strings[i]);
            fringeLayout.addView(view);
        }
    }

    /**
     * 获取合同详情
     */
    public void contractsDetail() {
        Map<String, String> map = new HashMap<>();
        // The request carries only the contract id, and its result arrives in callResponse under
        // CONTRACTS_DETAILS.
        map.put("id", contractsBean.getId());
        Call<JsonObject> call = HRManageApplication.service.contractDetail(map);
        HRManageApplication.getInstance().clientTask.executeJsonObject(CONTRACTS_DETAILS, call, this, true);
    }

    public void contractQuery() {
        // Needs cached user info, because its id fills the userid parameter. The task id
        // "contractQuery" must match the case in callResponse.
        UserInfoBean userInfoBean = HRManageApplication.cacheUtils.getAsObject(Datas.USER_INFO, UserInfoBean.class);
        Map<String, String> map = new HashMap<>();
        map.put("userid", userInfoBean.getId());
        Call<JsonObject> call = HRManageApplication.service.contractQuery(map);
        HRManageApplication.getInstance().clientTask.executeJsonObject("contractQuery", call, this, true);
    }
}
