/*
 * Lists recommended lawyers page by page in a RecyclerView inside a PullToRefreshView. initView
 * triggers autoRefresh, and onRefresh then resets page to 1 and sends a "refresh" query. Pulling
 * up sends "loadMore" for the current page. Both replies go through callResponse, which ends the
 * spinner, parses the "attorneys" object and calls setListViewData. That method appends the rows,
 * creates or refreshes the adapter and advances page. page, totalPage and list are shared across
 * these calls, and only a refresh sets totalPage.
 */
package com.zenredex.app.renzi_personal.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.app.customview.PullToRefreshView;
import com.zenredex.app.renzi_personal.HRManageApplication;
import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.adapter.LegalServiceAdapter;
import com.zenredex.app.renzi_personal.base.BaseActivity;
import com.zenredex.app.renzi_personal.bean.LawyerItemResponse;
import com.zenredex.app.renzi_personal.ui.customView.RecyclerViewListDivider;
import com.zenredex.app.renzi_personal.utils.DipToPix;
import com.zenredex.app.renzi_personal.utils.GsonUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

public class LawyerListActivity extends BaseActivity implements PullToRefreshView.OnRefreshListener{
    ImageView ivBack;
    private TextView tvTopTitle;
    LinearLayout topRightLayout;
    PullToRefreshView refreshView;
    RecyclerView recyclerView;

    LawyerItemResponse itemResponse;
    List<LawyerItemResponse.LawyerItemBean> list;
    LegalServiceAdapter adapter;
    /**
     * Next page to request, starting at 1. pageSize is sent with every query and is also used to
     * work out totalPage.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * Page count derived from a refresh reply; it stays 0 until the first one arrives.
     */
    int totalPage = 0;

    @Override
    protected int getContentView() {
        return R.layout.activity_lawyer_lsit;
    }

    @Override
    protected void initView() {
        ivBack = findView(R.id.iv_top_back);
        ivBack.setOnClickListener(this);
        tvTopTitle = findView(R.id.tv_top_title);
        tvTopTitle.setText("推荐律师");
        topRightLayout = findView(R.id.top_right_layout);
        topRightLayout.setOnClickListener(this);
        topRightLayout.setVisibility(View.VISIBLE);
        refreshView = findView(R.id.pull_to_refresh_view);
        refreshView.setOnRefreshListener(this);
        // Both pulls start off. Pull-down is never turned back on here, and setListViewData turns
        // load-more on while pages remain.
        refreshView.setPullDown(false);
        refreshView.setPullUp(false);
        recyclerView = findView(R.id.pull_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        RecyclerViewListDivider itemDecoration = new RecyclerViewListDivider(this, LinearLayoutManager.VERTICAL, DipToPix.dipToPix(1, this), getResources().getColor(R.color.gray_bg));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(manager);
        // Starts the first load through onRefresh, so list and itemResponse are set before
        // setListViewData reads them.
        refreshView.autoRefresh();
    }

    @Override
    protected void initTitle() {

    }

    @Override
    public void threadTask() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_top_back:
                currentActivityFinish();
                break;
        }
    }

    private void setListViewData(){
        // An empty or missing page adds no rows, but page still advances below.
        if (itemResponse.getList()!=null && itemResponse.getList().size()>0){
            list.addAll(itemResponse.getList());
            // The adapter is created on the first non-empty page. Later pages pass the current
            // list to dataRefresh.
            if (adapter == null){
                adapter = new LegalServiceAdapter(list,this, R.layout.item_lawyer_list);
                adapter.setItemClickListener(new LegalServiceAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // position indexes into list, which holds every row loaded so far, in
                        // order.
                        LawyerDetailsActivity.newstance(LawyerListActivity.this,list.get(position).getId());
                    }
                    @Override
                    public void consultation(int position) {

                    }
                });
                recyclerView.setAdapter(adapter);
            }else {
                adapter.dataRefresh(list,recyclerView);
            }
        }
        // With a count of 25 the total is 3 pages. After the refresh, page is 2 and load-more
        // stays on. After the third page, page is 4 and load-more is switched off.
        page++;
        if (page>totalPage){
            refreshView.setPullUp(false);
        }else {
            refreshView.setPullUp(true);
        }
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        // Reset before the query so the refresh asks for page 1.
        page=1;
        lawyerListQuery("refresh");
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        // Asks for page as it stands, which setListViewData has already moved past the last loaded
        // page.
        lawyerListQuery("loadMore");
    }
    @Override
    public void callFailure(String taskid, String errorInfo) {
        super.callFailure(taskid,errorInfo);
        // Task ids double as the request mode. The failure path passes 1 to the finish calls,
        // where success passes 0.
        switch (taskid){
            case "refresh":
                refreshView.refreshFinish(1);
                break;
            case "loadMore":
                refreshView.loadmoreFinish(1);
                break;
        }
    }

    @Override
    public void callResponse(String taskid, JSONObject obj) {
        super.callResponse(taskid,obj);
        switch (taskid){
            case "refresh":
                refreshView.refreshFinish(0);
                // A refresh starts a new list, so rows from earlier loads are dropped.
                list = new ArrayList<>();
                itemResponse = GsonUtil.GsonToBean(obj.optJSONObject("attorneys").toString(),LawyerItemResponse.class);
                // Ceiling division: a count of 25 gives 2 with remainder 5, so 3 pages; 20 gives 2
                // pages; 0 gives 0, which leaves load-more off.
                totalPage = itemResponse.getCount() % pageSize == 0 ? itemResponse.getCount() /pageSize : (itemResponse.getCount()/pageSize)+1;
                setListViewData();
                break;
            case "loadMore":
                refreshView.loadmoreFinish(0);
                // A load-more reply keeps the existing list and totalPage.
                itemResponse = GsonUtil.GsonToBean(obj.optJSONObject("attorneys").toString(),LawyerItemResponse.class);
                setListViewData();
                break;
        }
    }


    /**
     * 推荐律师分页查询
     */
    private void lawyerListQuery(String taskId){
        Map<String,String> map = new HashMap<>();
        // Both values are sent as strings, and pageNo is the page field at the time of the call.
        map.put("pageNo",page+"");
        map.put("pageSize",pageSize+"");
        Call<JsonObject> call = HRManageApplication.service.lawyerList(map);
        HRManageApplication.getInstance().clientTask.executeJsonObject(taskId,call,this,false);
    }
}
