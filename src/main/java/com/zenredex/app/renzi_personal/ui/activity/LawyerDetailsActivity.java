/*
 * Shows one lawyer's profile. newstance puts the lawyer id into the Intent, initView reads it and
 * finds the views, and threadTask sends the "lawyerDetail" request with that id. callResponse
 * parses the "attorney" object of the reply and fills the avatar, name, address, licence, label
 * row and two HTML text blocks. The label row is rebuilt by flowAddView from the label field.
 */
package com.zenredex.app.renzi_personal.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenredex.app.renzi_personal.HRManageApplication;
import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.base.BaseActivity;
import com.zenredex.app.renzi_personal.bean.LawyerItemResponse;
import com.zenredex.app.renzi_personal.ui.customView.FlowLayout;
import com.zenredex.app.renzi_personal.ui.customView.MyImageView;
import com.zenredex.app.renzi_personal.utils.DipToPix;
import com.zenredex.app.renzi_personal.utils.GsonUtil;
import com.zenredex.app.renzi_personal.utils.ImageUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

public class LawyerDetailsActivity extends BaseActivity {
    ImageView ivBack;
    private TextView tvTopTitle;

    MyImageView headImage;
    TextView tvLawyerName;
    TextView tvLawFirmName;
    TextView tvCardNo;
    LinearLayout lawyerLabelLayout;
    TextView tvIntroduce;
    TextView tvSuccessStories;

    /**
     * Intent extra key shared by newstance and initView.
     */
    static final String LAWYER_ID = "lawyerId";
    String lawyerId;
    LawyerItemResponse.LawyerItemBean lawyerBean;
    /**
     * Labels split from personalLabel in callResponse and read by flowAddView.
     */
    String[] label;

    public static void newstance(Context context, String id) {
        Intent intent = new Intent(context, LawyerDetailsActivity.class);
        intent.putExtra(LAWYER_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_lawyer_details;
    }

    @Override
    protected void initView() {
        // The id is stored here so that lawyerDetailQuery can send it.
        lawyerId = getIntent().getStringExtra(LAWYER_ID);
        ivBack = findView(R.id.iv_top_back);
        ivBack.setOnClickListener(this);
        tvTopTitle = findView(R.id.tv_top_title);
        tvTopTitle.setText("推荐律师");
        headImage = findView(R.id.iv_details_lawyer_head_image);
        // The default head image shows until the avatar from the reply is loaded over it.
        headImage.setImageResource(R.drawable.lawyaer_head_image);
        headImage.setProportion(0.85f);
        lawyerLabelLayout = findView(R.id.lawyer_label_layout);
        tvLawyerName = findView(R.id.tv_details_lawyer_name);
        tvLawFirmName = findView(R.id.tv_details_law_firm_name);
        tvCardNo = findView(R.id.tv_lawyer_card_no);
        tvIntroduce = findView(R.id.tv_lawyer_introduce);
        tvSuccessStories = findView(R.id.tv_success_stories);
    }

    @Override
    protected void initTitle() {

    }

    @Override
    public void threadTask() {
        lawyerDetailQuery();
    }

    @Override
    public void callFailure(String taskid, String errorInfo) {
        super.callFailure(taskid,errorInfo);
    }

    @Override
    public void callResponse(String taskid, JSONObject obj) {
        super.callResponse(taskid,obj);
        switch (taskid){
            case "lawyerDetail":
                lawyerBean = GsonUtil.GsonToBean(obj.optJSONObject("attorney").toString(),LawyerItemResponse.LawyerItemBean.class);
                // Loads the avatar with 5 passed as the corner argument, and keeps the default
                // head image as a fallback.
                ImageUtils.setImageCorners(this, lawyerBean.getAvatar(), R.drawable.lawyaer_head_image,5,headImage);
                tvLawyerName.setText(lawyerBean.getAttorneyName());
                tvLawFirmName.setText(lawyerBean.getAddress());
                tvCardNo.setText("执业证："+lawyerBean.getLicense());
                // String.split always returns at least one element, so flowAddView runs for any
                // non-null personalLabel. "a,b" gives two labels and "" gives one empty label.
                label = lawyerBean.getPersonalLabel().split(",");
                if (label!=null && label.length>0) {
                    flowAddView();
                }
                // Html.fromHtml turns the markup in the profile and case texts into styled text.
                tvIntroduce.setText(Html.fromHtml(lawyerBean.getAttorneyProfile()));
                tvSuccessStories.setText(Html.fromHtml(lawyerBean.getSuccessCase()));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_top_back:
                currentActivityFinish();
                break;
        }
    }

    /**
     * 推荐律师详情查询
     */
    private void lawyerDetailQuery(){
        Map<String,String> map = new HashMap<>();
        map.put("id",lawyerId);
        Call<JsonObject> call = HRManageApplication.service.lawyerDetail(map);
        // The reply comes back to callResponse under "lawyerDetail".
        HRManageApplication.getInstance().clientTask.executeJsonObject("lawyerDetail",call,this,true);
    }


    /**
     * 添加标签内容
     */
    public void flowAddView() {
        // Clearing first keeps a repeated reply from adding the labels twice.
        lawyerLabelLayout.removeAllViews();
        // 10 dp right margin after each label, converted to pixels for this screen's density.
        int vWidth = DipToPix.dipToPix(10, this);
        // One LayoutParam instance is shared by every label view, so all labels get the same size
        // and margins.
        FlowLayout.LayoutParam params = new FlowLayout.LayoutParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, vWidth,0);
        for (int i = 0; i < label.length; i++) {
            TextView view = new TextView(this);
            view.setTextSize(14);
            view.setText(label[i]);
            view.setTextColor(getResources().getColor(R.color.s99));
            view.setLayoutParams(params);
            lawyerLabelLayout.addView(view);
        }
    }
}
