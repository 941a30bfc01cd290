/*
 * Builds the legal-service home screen from six fixed main categories, each with its own
 * sub-category names, and loads a short lawyer list. initTypeData turns the types and titles
 * tables into LegalServicesTypeBean objects. The first two beans label and drive the two shortcut
 * buttons, and the whole list is passed to the category screen. initView also starts an
 * asynchronous request for page 1 of lawyers, with 10 per page, under the task id "lawyerList".
 * callResponse parses the reply and fills the RecyclerView, and tapping a row opens that lawyer's
 * details.
 */
package com.zenredex.app.renzi_personal.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.app.renzi_personal.HRManageApplication;
import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.adapter.LegalServiceAdapter;
import com.zenredex.app.renzi_personal.base.BaseActivity;
import com.zenredex.app.renzi_personal.bean.LawyerItemResponse;
import com.zenredex.app.renzi_personal.bean.LegalServicesTypeBean;
import com.zenredex.app.renzi_personal.ui.customView.RecyclerViewListDivider;
import com.zenredex.app.renzi_personal.utils.DipToPix;
import com.zenredex.app.renzi_personal.utils.GsonUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

public class LegalServiceActivity extends BaseActivity {
    private TextView tvTopTitle; //标题
    private TextView tvLeft; // 合同审查及制定布局
    private TextView tvRight1; // 合规及风险防范布局
    private TextView tvRight2; // 全部分类布局
    ImageView ivBack; //返回
    LinearLayout screenLayout; //筛选
    private TextView tvMore; //更多
    RecyclerView recyclerView; //律师列表控件
    LegalServiceAdapter adapter;
    LawyerItemResponse itemResponse;
    List<LawyerItemResponse.LawyerItemBean> list;

    /**
     * Filled by initTypeData with one bean per entry of types, in the same order; row i of titles
     * holds the sub-category names for types.get(i), so both tables must keep the same length
     * (six).
     */
    List<LegalServicesTypeBean> typeBeanList;
    // 主要分类
    List<String> types = Arrays.asList("合同审查及制定",
            "合规及风险防范", "公司治理", "企业破产重组", "法律援助", "企业家权益保护");
    // 主要分类对应的子分类名称
    String[][] titles ={
            {"合同范本", "合同案例"}, // 合同审查及制定
            {"案例", "政策文件", "财税合规", "知识产权", "投融资风险"}, // 合规及风险防范
            {"股权设计", "高新技术认定", "股改", "章程", "三会"},  // 公司治理
            {"企业破产重组"}, // 企业破产重组
            {"政策", "条件", "程序"}, // 法律援助
            {"案例"}  // 企业家权益保护
    };


    @Override
    protected int getContentView() {
        return R.layout.activity_legal_service;
    }

    @Override
    protected void initView() {
        // Must run before the setText calls below, which read typeBeanList.get(0) and get(1); both
        // exist because types has six entries.
        initTypeData();
        ivBack = findView(R.id.iv_top_back);
        ivBack.setOnClickListener(this);
        tvTopTitle = findView(R.id.tv_top_title);
        tvTopTitle.setText("法律服务");
        tvLeft = findView(R.id.tv_left);
        tvLeft.setText(typeBeanList.get(0).getTypeName());
        tvLeft.setOnClickListener(this);
        tvRight1 = findView(R.id.tv_right1);
        tvRight1.setText(typeBeanList.get(1).getTypeName());
        tvRight1.setOnClickListener(this);
        tvRight2 = findView(R.id.tv_right2);
        // tvRight2 keeps the text from the layout; its click opens the full category list rather
        // than one category.
        tvRight2.setOnClickListener(this);
        screenLayout = findView(R.id.screen_layout);
        screenLayout.setOnClickListener(this);
        tvMore = findView(R.id.tv_more);
        tvMore.setOnClickListener(this);
        recyclerView = findView(R.id.recycler_view_lawyer);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        // Draws a 1 dp line, converted to pixels for this screen, in gray_bg between lawyer rows.
        RecyclerViewListDivider itemDecoration = new RecyclerViewListDivider(this,LinearLayoutManager.VERTICAL, DipToPix.dipToPix(1,this),getResources().getColor(R.color.gray_bg));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The request is asynchronous, so the list stays empty until callResponse handles the
        // "lawyerList" reply.
        lawyerListQuery(); // 获取律师列表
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
            case R.id.iv_top_back: //返回
                currentActivityFinish();
                break;
            case R.id.tv_left: //合同审查及制定
                // Hands over the first category's sub-items (the two names from titles[0]) with
                // position 0; the second shortcut does the same for titles[1], which has five
                // names.
                JournalismListActivity.newstance(this,typeBeanList.get(0).getDictValues(),0);
                break;
            case R.id.tv_right1: //合规及风险防范
                JournalismListActivity.newstance(this,typeBeanList.get(1).getDictValues(),0);
                break;
            case R.id.tv_right2: //全部
                // Passes all six categories; LegalServiceTypeActivity stores them as a
                // Serializable extra, which works because initTypeData builds an ArrayList.
                LegalServiceTypeActivity.newstance(this,typeBeanList);
                break;
            case R.id.tv_more: //更多
                Intent intent = new Intent(LegalServiceActivity.this, LawyerListActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void callResponse(String taskid, JSONObject jsonObject) {
        super.callResponse(taskid, jsonObject);
        switch (taskid) {
            case "lawyerList": //律师列表数据
                // The paged lawyer data sits under "attorneys"; it is turned back into text so
                // Gson can map it onto LawyerItemResponse.
                JSONObject lawyerObj = jsonObject.optJSONObject("attorneys");
                itemResponse = GsonUtil.GsonToBean(lawyerObj.toString(), LawyerItemResponse.class);
                // Each reply replaces the list field, and the row click listener reads this same
                // field by position, so the rows and the lookups stay aligned.
                list = itemResponse.getList();
                setListViewData();
                break;
        }
    }

    @Override
    public void callFailure(String taskid, String errorInfo) {
        super.callFailure(taskid, errorInfo);
    }

    /**
     * 初始化法律服务列表数据
     */
    private void initTypeData() {
        // A fresh list on each call means a rebuild replaces the beans instead of appending a
        // second set.
        typeBeanList = new ArrayList<>();
        for (int i = 0; i < this.types.size(); i++) {
            LegalServicesTypeBean typeBean = new LegalServicesTypeBean();
            typeBean.setTypeName(types.get(i));
            List<LegalServicesTypeBean.LeagalServicesItem> value = new ArrayList<>();
            // Each sub-name becomes one item whose label and value are the same string; for i = 0
            // this gives two items, for i = 3 just one.
            for (int j = 0; j < this.titles[i].length; j++) {
                LegalServicesTypeBean.LeagalServicesItem item = new LegalServicesTypeBean.LeagalServicesItem();
                item.setLabel(titles[i][j]);
                item.setValue(titles[i][j]);
                value.add(item);
            }
            typeBean.setDictValues(value);
            typeBeanList.add(typeBean);
        }
    }

    /**
     * 加载律师列表数据
     */
    private void setListViewData() {
        // On a null or empty list no adapter is set, so the RecyclerView keeps whatever it showed
        // before.
        if (list != null && list.size() > 0) {
            adapter = new LegalServiceAdapter(list, this, R.layout.item_lawyer_list);
            adapter.setItemClickListener(new LegalServiceAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The adapter position indexes list to fetch the id that the details screen is
                    // opened with.
                    LawyerDetailsActivity.newstance(LegalServiceActivity.this,list.get(position).getId());
                }
                @Override
                public void consultation(int position) {

                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * 获取律师列表
     */
    private void lawyerListQuery(){
        Map<String,String> map = new HashMap<>();
        // Only the first page of ten is requested here; the parameters are sent as strings in a
        // plain map.
        map.put("pageNo", "1");
        map.put("pageSize", "10");
        Call<JsonObject> call = HRManageApplication.service.lawyerList(map);
        // "lawyerList" is the tag that callResponse switches on to recognise this reply.
        HRManageApplication.getInstance().clientTask.executeJsonObject("lawyerList",call,this,true);
    }
}
