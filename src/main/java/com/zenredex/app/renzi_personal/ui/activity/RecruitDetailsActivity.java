/*
 * Shows one job posting passed in as a serialized RecruitItemBean, filling the text fields and a
 * row of benefit tags from it. From this screen the user can open the company page by posting id,
 * open customer service, or send a resume. Sending goes through isLogin: a user with no cached
 * user info is sent to the login screen; otherwise sendResume posts the posting and user ids. On
 * success, callResponse marks the button as sent and makes it unclickable.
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
import com.zenredex.app.renzi_personal.bean.Datas;
import com.zenredex.app.renzi_personal.bean.RecruitItemBean;
import com.zenredex.app.renzi_personal.bean.UserInfoBean;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

public class RecruitDetailsActivity extends BaseActivity {

    /**
     * Intent key shared by newstance and initView. The two must use the same key for the bean to
     * arrive.
     */
    static final String RECRUIT_DETAILS = "recruitDetail";
    ImageView closeImage;
    TextView topTitle;
    TextView tvPost;
    TextView tvRecruitNumber;
    TextView tvSex;
    TextView tvAgeLimit;
    TextView tvEducationLimit;
    TextView tvAdress;
    TextView tvWages;
    LinearLayout fringeBenefitsLayout;
    TextView tvJobDescription;
    TextView tvCompanyName;
    TextView tvCompanyAddress;
    RelativeLayout companyInfoLayout;
    TextView tvCustomerService;
    TextView tvSendResume;

    RecruitItemBean recruitItemBean;

    /**
     * The bean travels as a Serializable extra, so this screen gets its own deserialized copy
     * rather than the caller's object.
     */
    public static void newstance(Context context, RecruitItemBean recruitItemBean) {
        Intent intent = new Intent(context, RecruitDetailsActivity.class);
        intent.putExtra(RECRUIT_DETAILS, recruitItemBean);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_recruit_details;
    }

    @Override
    protected void initView() {
        // Is null if the activity is started without this extra.
        recruitItemBean = (RecruitItemBean) getIntent().getSerializableExtra(RECRUIT_DETAILS);
        closeImage = findView(R.id.iv_top_back);
        closeImage.setOnClickListener(this);
        topTitle = findView(R.id.tv_top_title);
        topTitle.setText("招聘详情");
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
        tvCustomerService = findView(R.id.tv_consulting_customer_service);
        tvCustomerService.setOnClickListener(this);
        tvSendResume = findView(R.id.tv_send_resume);
        tvSendResume.setOnClickListener(this);

        // From here the bean, and below its enterprise information, must be non-null.
        tvPost.setText(recruitItemBean.getPositionName());
        tvRecruitNumber.setText("招聘" + recruitItemBean.getRecruitingNumbers() + "人");
        tvSex.setText(recruitItemBean.getSex());
        tvAgeLimit.setText(recruitItemBean.getAge() + "岁");
        tvAdress.setText("工作地址：" + recruitItemBean.getWorkAddress());
        tvWages.setText(recruitItemBean.getMonthlyWage() + "/月");
        // The benefits string becomes one tag view per comma-separated entry.
        addView(fringeBenefitsLayout, recruitItemBean.getSocialBenefits());//添加社保布局
        tvJobDescription.setText(recruitItemBean.getJobDescription());//工作内容
        // A posting without enterprise information fails here, since companyName is read from it
        // directly.
        tvCompanyName.setText(recruitItemBean.getEnterpriseInformation().companyName);
        // The company address label shows the posting's work address, the same value as the work
        // address line above.
        tvCompanyAddress.setText(recruitItemBean.getWorkAddress());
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
            case R.id.company_info_layout:
                // The company page is opened with the posting's id, not a separate company id.
                CompanyInfoActivity.newstance(RecruitDetailsActivity.this, recruitItemBean.getId());
                break;
            case R.id.tv_consulting_customer_service:
                Intent intentCustomerService = new Intent(this, CustomerServiceActivity.class);
                startActivity(intentCustomerService);
                break;
            case R.id.tv_send_resume:
                // When no user is cached, isLogin has already started the login screen and nothing
                // is sent.
                if (isLogin()) {
                    UserInfoBean userInfoBean = HRManageApplication.cacheUtils.getAsObject(Datas.USER_INFO, UserInfoBean.class);
                    sendResume(recruitItemBean.getId(), userInfoBean.getId());
                }

                break;
        }
    }

    @Override
    public void callResponse(String taskid, JSONObject resultJsonObject) {
        super.callResponse(taskid, resultJsonObject);
        switch (taskid) {
            case "sendResume":        //简历投递
                // Disabling the button after a successful send blocks repeat sends from this
                // screen while it stays open.
                tvSendResume.setText("已投递");
                tvSendResume.setBackgroundResource(R.drawable.resume_submitted_bg_radius);
                tvSendResume.setClickable(false);
                break;
        }
    }

    @Override
    public void callFailure(String taskid, String errorData) {
        super.callFailure(taskid, errorData);
    }

    /**
     * Clears old tags first, so calling again replaces the row instead of adding to it. An empty
     * or null string falls back to the two default tags. The split is on the ASCII comma only:
     * "A,B,C" gives three tags, while a string joined with a full-width comma stays as one tag.
     */
    private void addView(LinearLayout linearLayout, String s) {
        linearLayout.removeAllViews();
        if (TextUtils.isEmpty(s)) {
            s = "五险,双休";
        }
        String[] socialBenefits = s.split(",");
        for (int i = 0; i < socialBenefits.length; i++) {
            // Inflating with a null parent drops the layout_ attributes on the tag's root. addView
            // then gives the tag the LinearLayout's default layout params.
            View view = LayoutInflater.from(this).inflate(R.layout.details_social_benefits, null);
            TextView textView = view.findViewById(R.id.tv_details_social_benefits_name);
            textView.setText(socialBenefits[i]);
            linearLayout.addView(view);
        }
    }

    /**
     * The request sends the posting id as "id" and the user id as "userid". Its task id
     * "sendResume" must match the case in callResponse.
     */
    public void sendResume(String recruitId, String workerId) {
        Map<String, String> map = new HashMap<>();
        map.put("id", recruitId);
        map.put("userid", workerId);
        Call<JsonObject> call = HRManageApplication.service.sendResume(map);
        HRManageApplication.getInstance().clientTask.executeJsonObject("sendResume", call, this, true);
    }

    /**
     * Reads the same cached user object that the send step uses. A null value counts as logged
     * out, and in that case the login screen is started as a side effect.
     */
    private boolean isLogin() {
        UserInfoBean userInfoBean = HRManageApplication.cacheUtils.getAsObject(Datas.USER_INFO, UserInfoBean.class);
        if (userInfoBean == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return false;
        } else {
            return true;
        }
    }
}
