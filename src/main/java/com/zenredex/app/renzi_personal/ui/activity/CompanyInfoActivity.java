/*
 * Shows a company's details and its job postings, and opens a posting's details when a row is
 * tapped. Start-up reads the id passed through newstance and the cached user's id, sets up the
 * views and sends the companyInfo request. The reply comes back through callResponse, which fills
 * the text fields, the licence image and the job list. A tapped row sends a second request,
 * recruitDetail, whose reply is parsed and handed to RecruitDetailsActivity. Both replies arrive
 * in the one callResponse and are told apart by the task id string given to executeJsonObject, so
 * those strings and the case labels must stay equal.
 */
package com.zenredex.app.renzi_personal.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenredex.app.renzi_personal.HRManageApplication;
import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.adapter.HomeListAdapter;
import com.zenredex.app.renzi_personal.base.BaseActivity;
import com.zenredex.app.renzi_personal.bean.CompanyBean;
import com.zenredex.app.renzi_personal.bean.Datas;
import com.zenredex.app.renzi_personal.bean.RecruitItemBean;
import com.zenredex.app.renzi_personal.bean.UserInfoBean;
import com.zenredex.app.renzi_personal.utils.GsonUtil;
import com.zenredex.app.renzi_personal.utils.LogUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

public class CompanyInfoActivity extends BaseActivity {

    /**
     * Intent extra key; newstance writes it and initView reads it, so both must use this constant.
     */
    static final String RECRUIT_ID = "recruitId";
    private TextView tvTopTitle;

    String recruitId;
    ImageView ivBack, ivCompany, ivCertified, ivBusinessLicense;
    private TextView tvCompanyName, tvCompanyAddress, tvCompanyProfile;
    ListView recruitListView;
    List<RecruitItemBean> itemBeans;
    HomeListAdapter listAdapter;
    /**
     * Stays an empty string when no user is cached, so the request map then carries "" under
     * userinformationId.
     */
    String userId = "";

    /**
     * Starts this screen from any context; the given id is later sent to the server as the "id"
     * parameter of companyInfo.
     */
    public static void newstance(Context context, String recruitId) {
        Intent intent = new Intent(context, CompanyInfoActivity.class);
        intent.putExtra(RECRUIT_ID, recruitId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_company_info;
    }

    @Override
    protected void initView() {
        // Must be read before companyInfo() at the end of this method, because that request puts
        // it in its map.
        recruitId = getIntent().getStringExtra(RECRUIT_ID);
        UserInfoBean userInfoBean = HRManageApplication.cacheUtils.getAsObject(Datas.USER_INFO, UserInfoBean.class);
        if (userInfoBean != null) {
            userId = userInfoBean.getId();
        }
        ivBack = findView(R.id.iv_top_back);
        ivBack.setOnClickListener(this);
        tvTopTitle = findView(R.id.tv_top_title);
        tvTopTitle.setText("公司详情");
        ivCompany = findView(R.id.iv_person_head_image);
        tvCompanyName = findView(R.id.tv_company_name_details);
        tvCompanyAddress = findView(R.id.tv_company_address);
        tvCompanyProfile = findView(R.id.tv_company_profile);
        ivCertified = findView(R.id.iv_is_certified);
        ivBusinessLicense = findView(R.id.iv_business_license);
        recruitListView = findView(R.id.list_view_job);
        recruitListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the cached user again on each tap instead of using the userId field, so a
                // user cached after the screen opened is also sent.
                UserInfoBean userInfoBean = HRManageApplication.cacheUtils.getAsObject(Datas.USER_INFO, UserInfoBean.class);
                String userId = "";
                if (userInfoBean != null) {
                    userId = userInfoBean.getId();
                }
                // The row position indexes itemBeans directly; this matches the rows because
                // setListViewData gives the adapter that same itemBeans list after each reply.
                recruitDetail(itemBeans.get(position).getId(), userId);
            }
        });
        companyInfo();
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
            default:
                break;
        }
    }

    /**
     * 网络请求成功
     */
    @Override
    public void callResponse(String taskid, JSONObject json) {
        super.callResponse(taskid, json);
        // Task ids here must match those passed to executeJsonObject in companyInfo and
        // recruitDetail; any other id falls to default and is ignored.
        switch (taskid) {
            case "companyInfo":
                LogUtil.iPrint("公司详情", json.toString());
                // The company is read from the enterpriseInformation object of the reply; its
                // recruitment list replaces itemBeans, which the row click handler reads.
                CompanyBean companyBean = GsonUtil.GsonToBean(json.optJSONObject("enterpriseInformation").toString(), CompanyBean.class);
                itemBeans = companyBean.getRecruitmentInformationList();
                tvCompanyName.setText(companyBean.getCompanyName());
                String address = "";
                // With no area the address line is blank; otherwise it shows the area's id field.
                if (companyBean.getArea() == null) {
                    address = "";
                } else {
                    address = companyBean.getArea().id;
                }
                tvCompanyAddress.setText(address);
                tvCompanyProfile.setText(companyBean.getCompanyProfile());
                // The licence image is loaded only when a path is given, so an empty or null value
                // leaves the view as it was.
                if (!TextUtils.isEmpty(companyBean.getBusinessLicenseEnterprise())) {
                    Glide.with(this).load(companyBean.getBusinessLicenseEnterprise()).into(ivBusinessLicense);
                }
                setListViewData();
                break;
            case "recruitDetail":
                // Reads the posting from the recuritmentInformation object and opens
                // RecruitDetailsActivity with the parsed bean.
                JSONObject recruitJson = json.optJSONObject("recuritmentInformation");
                RecruitItemBean recruitItemBean = GsonUtil.GsonToBean(recruitJson.toString(), RecruitItemBean.class);
                RecruitDetailsActivity.newstance(this, recruitItemBean);
                break;
            default:
                break;
        }
    }

    /**
     * 网络请求失败
     */
    @Override
    public void callFailure(String taskid, String errorInfo) {
        super.callFailure(taskid, errorInfo);
    }

    /**
     * Creates the adapter on the first reply and only refreshes it on later ones; a null list
     * leaves the view unchanged.
     */
    private void setListViewData() {
        if (itemBeans != null) {
            if (listAdapter == null) {
                listAdapter = new HomeListAdapter(this, itemBeans, R.layout.item_recruit_list, "companyInfo");
                recruitListView.setAdapter(listAdapter);
            } else {
                listAdapter.refreshData(itemBeans);
            }
        }
    }

    /**
     * Sends the company request with the launch id and the user id read in initView; the reply
     * reaches callResponse under the companyInfo task id.
     */
    public void companyInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("id", recruitId);
        map.put("userinformationId", userId);
        LogUtil.iPrint("公司信息参数", map.toString());
        Call<JsonObject> call = HRManageApplication.service.companyInfo(map);
        HRManageApplication.getInstance().clientTask.executeJsonObject("companyInfo", call, this, true);
    }

    /**
     * Requests one posting by id; the user goes under the userid key here, while companyInfo uses
     * userinformationId. The reply arrives as recruitDetail.
     */
    public void recruitDetail(String id, String userId) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("userid", userId);
        Call<JsonObject> call = HRManageApplication.service.recruitDetail(map);
        HRManageApplication.getInstance().clientTask.executeJsonObject("recruitDetail", call, this, true);
    }
}
