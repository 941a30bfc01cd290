/*
 * Runs the personal centre page: a header with the cached user's name, masked ID card number and
 * avatar, and rows that open feature screens. Rows that need an account call isLogin, which opens
 * the login screen when no user is cached. The contract row sends a request tagged
 * "contractQuery", and callResponse then either opens the contract screen or shows a toast. The
 * header is filled when the view is built, and again on resume or on being shown only when the
 * shared Datas.isSavePersonInfo flag is set, which is then cleared. Logging out removes the cached
 * user, resets the header and opens login.
 */
package com.zenredex.app.renzi_personal.ui.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenredex.app.renzi_personal.HRManageApplication;
import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.base.BaseFragment;
import com.zenredex.app.renzi_personal.bean.ContractsBean;
import com.zenredex.app.renzi_personal.bean.Datas;
import com.zenredex.app.renzi_personal.bean.UserInfoBean;
import com.zenredex.app.renzi_personal.ui.activity.BrowsingRecordsActivity;
import com.zenredex.app.renzi_personal.ui.activity.CertificationActivity;
import com.zenredex.app.renzi_personal.ui.activity.CollectActity;
import com.zenredex.app.renzi_personal.ui.activity.HeadImageActivity;
import com.zenredex.app.renzi_personal.ui.activity.LawActivity;
import com.zenredex.app.renzi_personal.ui.activity.LoginActivity;
import com.zenredex.app.renzi_personal.ui.activity.MyContractsActivity;
import com.zenredex.app.renzi_personal.ui.activity.MyResumeActivity;
import com.zenredex.app.renzi_personal.ui.activity.PayrollActivity;
import com.zenredex.app.renzi_personal.ui.dialog.ImageSelectionDiaog;
import com.zenredex.app.renzi_personal.utils.Config;
import com.zenredex.app.renzi_personal.utils.GsonUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class PersonalFragment extends BaseFragment {
    private static String TAG = "PersonalFragment";

    private ImageView ivHeadImage;
    private TextView tvPersonName, tvIdCard, tvMyResume, tvMyContract, tvPayroll, tvCertification, tvBrowsingRecords,
            tvLegalService, tvCollection, tvClockIn, tvVersionNo, tvLoginOut;
    private Config config; //获取当前版本的对象

    private static final int CAMERA = 100;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    protected void initViews(View view) {
        ivHeadImage = view.findViewById(R.id.iv_person_head_image);  // 头像
        ivHeadImage.setOnClickListener(this);
        tvPersonName = view.findViewById(R.id.tv_person_name); // 姓名
        tvIdCard = view.findViewById(R.id.tv_person_card_number); // 身份证
        tvMyResume = view.findViewById(R.id.tv_my_resume); // 我的简历
        tvMyResume.setOnClickListener(this);
        tvMyContract = view.findViewById(R.id.tv_my_contract); // 我的合同
        tvMyContract.setOnClickListener(this);
        tvPayroll = view.findViewById(R.id.tv_payroll); // 我的工资条
        tvPayroll.setOnClickListener(this);
        tvCertification = view.findViewById(R.id.tv_certification); // 技能认证
        tvCertification.setOnClickListener(this);
        tvBrowsingRecords = view.findViewById(R.id.tv_browsing_records); // 浏览记录
        tvBrowsingRecords.setOnClickListener(this);
        tvLegalService = view.findViewById(R.id.tv_legal_service); // 法律服务
        tvLegalService.setOnClickListener(this);
        tvCollection = view.findViewById(R.id.tv_collection);  // 关注/收藏
        tvCollection.setOnClickListener(this);
        tvClockIn = view.findViewById(R.id.tv_clock_in);  // 我的考勤
        tvClockIn.setOnClickListener(this);
        tvVersionNo = view.findViewById(R.id.tv_version_no); // 版本信息
        tvLoginOut = view.findViewById(R.id.tv_login_out); // 退出登录
        tvLoginOut.setOnClickListener(this);
        // Reads the app's version name; if the package lookup throws, the label keeps its text
        // from the layout.
        config = new Config(getContext());
        try {
            tvVersionNo.setText(config.getVersionName());   // 获取当前的版本名称
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Fills the header once when the view is built; later changes come through onResume or
        // onHiddenChanged.
        setUserInfo(); // 设置用户信息
    }

    @Override
    protected void setupViews() {

    }

    ImageSelectionDiaog selectionDiaog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The avatar, certification, legal service and collection rows open without a login
            // check.
            case R.id.iv_person_head_image:
                startActivity(new Intent(getContext(), HeadImageActivity.class));
                break;
            case R.id.tv_my_resume:
                // On false, isLogin has already opened the login screen, so nothing more is needed
                // here.
                if (isLogin()) {
                    startActivity(new Intent(getContext(), MyResumeActivity.class));
                }
                break;
            case R.id.tv_my_contract:
                if (isLogin()) {
                    // Only sends the request; the contract screen is opened later from
                    // callResponse.
                    contractQuery();
                }
                break;
            case R.id.tv_payroll:
                if (isLogin()) {
                    startActivity(new Intent(getContext(), PayrollActivity.class));
                }
                break;
            case R.id.tv_certification:
                startActivity(new Intent(getContext(), CertificationActivity.class));
                break;
            case R.id.tv_browsing_records:
                if (isLogin()) {
                    startActivity(new Intent(getContext(), BrowsingRecordsActivity.class));
                }
                break;
            case R.id.tv_legal_service:
                startActivity(new Intent(getContext(), LawActivity.class));
                break;
            case R.id.tv_collection:
                startActivity(new Intent(getContext(), CollectActity.class));
                break;
            case R.id.tv_clock_in:
                // This row does not open a screen; it only shows a toast.
                showToast("暂无公司");
                break;
            case R.id.tv_login_out:
                // Once the cached user is removed, isLogin returns false and setUserInfo finds no
                // user.
                HRManageApplication.cacheUtils.remove(Datas.USER_INFO);
                // The header goes back to the layout's values, so no one's data stays on screen.
                tvPersonName.setText("姓名");
                tvIdCard.setText("");
                ivHeadImage.setImageResource(R.drawable.ava);
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static flag is cleared after use, so one change set elsewhere updates the header
        // only once.
        if (Datas.isSavePersonInfo) {
            setUserInfo();
            Datas.isSavePersonInfo = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers fragments shown or hidden by a transaction, where onResume is not called again,
        // with the same check and clear as onResume.
        if (!hidden && Datas.isSavePersonInfo) {
            setUserInfo();
            Datas.isSavePersonInfo = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void callResponse(String taskid, JSONObject response) throws JSONException {
        super.callResponse(taskid, response);
        switch (taskid) {
            case "contractQuery":
                // The reply's "RecruitmentAndUser" object is turned into a ContractsBean, and a
                // missing recruitment entry is shown as having no contract.
                ContractsBean contractsBean = GsonUtil.GsonToBean(response.optJSONObject("RecruitmentAndUser").toString(), ContractsBean.class);
                if (contractsBean.getRecruitmentInformation() == null) {
                    showToast("暂无合同");
                } else {
                    MyContractsActivity.newstance(getContext(), contractsBean);
                }
                break;
        }
    }

    @Override
    public void callFailure(String taskid, String errorInfo) {
        super.callFailure(taskid, errorInfo);
    }

    /**
     * Login state is just whether a UserInfoBean is in the cache under Datas.USER_INFO.
     */
    private boolean isLogin() {
        UserInfoBean userInfoBean = HRManageApplication.cacheUtils.getAsObject(Datas.USER_INFO, UserInfoBean.class);
        if (userInfoBean == null) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * 我的合同
     */
    public void contractQuery() {
        // Expects a cached user; onClick only calls this after isLogin returns true.
        UserInfoBean userInfoBean = HRManageApplication.cacheUtils.getAsObject(Datas.USER_INFO, UserInfoBean.class);
        Map<String, String> params = new HashMap<>();
        params.put("userid", userInfoBean.getId());
        Call<JsonObject> call = HRManageApplication.service.contractQuery(params);
        // The tag "contractQuery" must match the case in callResponse for the reply to be handled.
        HRManageApplication.getInstance().clientTask.executeJsonObject("contractQuery", call, this, true);
    }

    /**
     * 设置用户信息
     */
    private void setUserInfo() {
        // Each field is set only when its value is non-empty, so an empty value leaves whatever
        // the view showed before.
        UserInfoBean userInfoBean = HRManageApplication.cacheUtils
                .getAsObject(Datas.USER_INFO, UserInfoBean.class);
        if (userInfoBean != null) {
            if (!TextUtils.isEmpty(userInfoBean.getRealName()))
                tvPersonName.setText(userInfoBean.getRealName());
            // Keeps the first 14 characters and adds four asterisks, so an 18-character number
            // shows its first 14 and hides the last 4.
            if (!TextUtils.isEmpty(userInfoBean.getIdCard()))
                tvIdCard.setText(userInfoBean.getIdCard().substring(0, 14) + "****");
            if (!TextUtils.isEmpty(userInfoBean.getHeadPortrait())) {
                // Placeholder, fallback and error all use the same default avatar that logout
                // sets.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.ava)
                        .fallback(R.drawable.ava)
                        .error(R.drawable.ava);
                Glide.with(getContext())
                        .load(userInfoBean.getHeadPortrait())
                        .apply(options)
                        .into(ivHeadImage);
            }
        }
    }
}
