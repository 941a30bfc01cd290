/*
 * Shows paged job-search results for a keyword passed in through newstance. search sends the
 * keyword, user id, page and page size, and the task id it is given ("refresh", "loadMore" or
 * "query") decides in callResponse whether the list is rebuilt or extended. setListViewData then
 * advances page and turns pull-up loading on or off against totalPage. Tapping a row fetches its
 * details before opening the detail screen, and the adapter's send button posts a resume and
 * relabels the button that was tapped.
 */
package com.zenredex.app.renzi_personal.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenredex.app.customview.PullToRefreshView;
import com.zenredex.app.renzi_personal.HRManageApplication;
import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.adapter.HomeListAdapter;
import com.zenredex.app.renzi_personal.base.BaseActivity;
import com.zenredex.app.renzi_personal.bean.RecruitItemBean;
import com.zenredex.app.renzi_personal.bean.SearchBean;
import com.zenredex.app.renzi_personal.utils.DipToPix;
import com.zenredex.app.renzi_personal.utils.GsonUtil;
import com.zenredex.app.renzi_personal.utils.UserInfoUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

public class SearchResultActivity extends BaseActivity implements PullToRefreshView.OnRefreshListener{

    ImageView closeImage;
    TextView topTitle;
    PullToRefreshView refreshView;
    ListView listView;
    HomeListAdapter listAdapter;
    /**
     * Rows shown so far; replaced with a new list on each first-page response and appended to on
     * load-more.
     */
    List<RecruitItemBean> itemBeans;
    SearchBean searchBean;
    /**
     * Next page to request, starting at 1; onRefresh resets it and setListViewData advances it
     * after each non-empty page.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * Number of pages, worked out from the total count on each first-page response.
     */
    int totalPage = 0;
    private String content;
    LinearLayout noDataLayout;
    static final String SEARCH_CONTENT = "searchContent";
    /**
     * Send button of the row whose resume request is pending, kept so the "sendResume" response
     * can relabel it.
     */
    TextView tvSendResume;
    public static void newstance(Context context,String content){
        Intent intent = new Intent(context,SearchResultActivity.class);
        intent.putExtra(SEARCH_CONTENT,content);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void initView() {
        content = getIntent().getStringExtra(SEARCH_CONTENT);
        closeImage = findView(R.id.iv_top_back);
        closeImage.setOnClickListener(this);
        topTitle = findView(R.id.tv_top_title);
        topTitle.setText("搜索结果");
        refreshView = findView(R.id.pull_to_refresh_view);
        // The side margins of the refresh view are zeroed through its LinearLayout parameters.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)refreshView.getLayoutParams();
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        refreshView.setOnRefreshListener(this);
        listView = findView(R.id.pull_listview);
        Drawable drawable = getResources().getDrawable(R.drawable.gray_bg);
        listView.setDivider(drawable);
        listView.setDividerHeight(DipToPix.dipToPix(10,this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Nothing opens directly: the details are fetched first, and the detail screen
                // starts from the "recruitDetail" response.
                recruitDetail(itemBeans.get(i).getId(), UserInfoUtils.getUserId(SearchResultActivity.this));
            }
        });
        noDataLayout = findView(R.id.no_data_layout);
        noDataLayout.setOnClickListener(this);
        refreshView.autoRefresh();
    }

    @Override
    protected void initTitle() {

    }

    @Override
    public void threadTask() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_top_back:
                currentActivityFinish();
                break;
            // Tapping the empty layout retries with a loading dialog, using the current page
            // value.
            case R.id.no_data_layout:
                search("query");
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        page = 1;
        search("refresh");
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        // Requests the page that setListViewData last advanced to.
        search("loadMore");
    }

    @Override
    public void callFailure(String taskid, String errorInfo) {
        super.callFailure(taskid, errorInfo);
        switch (taskid){
            // A failed refresh swaps the list for the no-data layout, which can be tapped to
            // search again.
            case "refresh":
                refreshView.refreshFinish(1);
                refreshView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                break;
            case "loadMore":
                // A failed load-more only ends the loading state; page is unchanged, so the next
                // pull asks for the same page.
                refreshView.loadmoreFinish(1);
                break;
        }
    }

    @Override
    public void callResponse(String taskid, JSONObject jsonObject) {
        super.callResponse(taskid, jsonObject);
        switch (taskid){
            case "refresh":
                refreshView.refreshFinish(0);
                // falls through: a refresh reloads the first page like a query
            case "query":
                // A successful search puts the list back in place of the retry layout.
                refreshView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                String data = jsonObject.optJSONObject("recruitmentInformationList").toString();
                searchBean = GsonUtil.GsonToBean(data,SearchBean.class);
                // Rounds up: a count of 25 with pageSize 10 gives 25/10 = 2 with remainder 5, so 3
                // pages.
                totalPage = searchBean.getCount()/pageSize;
                totalPage = (searchBean.getCount()%pageSize)==0 ? totalPage : (totalPage+1);
                // Starting from an empty list makes a refresh or retry replace the old rows rather
                // than add to them.
                itemBeans = new ArrayList<>();
                setListViewData(searchBean.getList());
                break;
            case "loadMore":
                // These rows are appended to the current ones by setListViewData.
                data = jsonObject.optJSONObject("recruitmentInformationList").toString();
                searchBean = GsonUtil.GsonToBean(data,SearchBean.class);
                setListViewData(searchBean.getList());
                break;
            case "sendResume":
                showToast("投递简历成功");
                tvSendResume.setText("已投递");
                tvSendResume.setBackgroundResource(R.drawable.resume_submitted_bg_radius);
                break;
            case "recruitDetail":
                // The key is read as written here, and differs from the list key used for search
                // results.
                data = jsonObject.optJSONObject("recuritmentInformation").toString();
                RecruitItemBean recruitItemBean = GsonUtil.GsonToBean(data,RecruitItemBean.class);
                RecruitDetailsActivity.newstance(this,recruitItemBean);
                break;
        }
    }

    private void setListViewData(List<RecruitItemBean> list){
        // An empty or missing page leaves page and pull-up state unchanged; the adapter still gets
        // the current list, so a refresh without results shows none of the earlier rows.
        if (list == null || list.size() <= 0){
            if (listAdapter != null){
                listAdapter.refreshData(itemBeans);
            }
            return;
        }
        itemBeans.addAll(list);
        if (listAdapter == null){
            // The adapter is created once around the same list object; later pages only refresh
            // it.
            listAdapter = new HomeListAdapter(this,itemBeans,R.layout.item_recruit_list,"browsingRecords");
            listAdapter.setSendResumeLisenter(new HomeListAdapter.SendResumeLisenter() {
                @Override
                public void sendResume(int position, TextView tvSendResume) {
                    SearchResultActivity.this.tvSendResume = tvSendResume;
                    if (UserInfoUtils.isLogin(SearchResultActivity.this)){
                        // Nothing is sent when the user is not logged in.
                        SearchResultActivity.this.sendResume(itemBeans.get(position).getId(),UserInfoUtils.getUserId(SearchResultActivity.this));
                    }
                }
            });
            listView.setAdapter(listAdapter);
        }else {
            listAdapter.refreshData(itemBeans);
        }
        // With 3 pages, the first page moves page to 2 and pull-up stays on; after the third page,
        // page is 4, which is greater than 3, so pull-up is turned off.
        page++;
        if (page > totalPage){
            refreshView.setPullUp(false);
        }else {
            refreshView.setPullUp(true);
        }
    }

    public void search(String taskId){
        // Only the retry path shows a loading dialog.
        boolean isShowLoadingDialog = false;
        if (taskId.equals("query")){
            isShowLoadingDialog = true;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("keyword", content);
        paramsMap.put("userid", UserInfoUtils.getUserId(this));
        paramsMap.put("pageNo",page+"");
        paramsMap.put("pageSize",pageSize+"");
        Call<JsonObject> call = HRManageApplication.service.search(paramsMap);
        HRManageApplication.getInstance().clientTask.executeJsonObject(taskId,call,this,isShowLoadingDialog);
    }

    /**
     * Posts the resume for a job id; success is handled by the "sendResume" case, which relabels
     * the remembered button.
     */
    public void sendResume(String id,String userid){
        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        map.put("userid",userid);
        Call<JsonObject> call = HRManageApplication.service.sendResume(map);
        HRManageApplication.getInstance().clientTask.executeJsonObject("sendResume",call,this,true);
    }

    public void recruitDetail(String id,String userId){
        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        map.put("userid",userId);
        Call<JsonObject> call = HRManageApplication.service.recruitDetail(map);
        HRManageApplication.getInstance().clientTask.executeJsonObject("recruitDetail",call,this,true);
    }
}
