/*
 * Shows one news category as a pull-to-refresh vertical list; the category is the flag argument
 * given to getInstance. A refresh resets page to 1, and newsListQuery requests that page under the
 * task id "refresh" or "loadMore". callResponse parses the newsList object into itemResponse.
 * setRecyclerViewData then appends its items to itemBeanList, updates the adapter and advances
 * page against totalPage. A refresh also computes totalPage and starts a new list, while load-more
 * appends to the existing one.
 */
package com.zenredex.app.renzi_personal.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.app.customview.PullToRefreshView;
import com.zenredex.app.renzi_personal.HRManageApplication;
import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.adapter.JournalismListAdapter;
import com.zenredex.app.renzi_personal.base.BaseFragment;
import com.zenredex.app.renzi_personal.bean.JournalismListItemResponse;
import com.zenredex.app.renzi_personal.ui.activity.JournalismDetailsActivity;
import com.zenredex.app.renzi_personal.ui.customView.RecyclerViewListDivider;
import com.zenredex.app.renzi_personal.utils.DipToPix;
import com.zenredex.app.renzi_personal.utils.GsonUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class JournalismListFragment extends BaseFragment implements PullToRefreshView.OnRefreshListener{
    private static final String FLAG = "flag";
    private static String moreData = "点击查看更多";
    PullToRefreshView refreshView;
    RecyclerView recyclerView;
    JournalismListAdapter adapter;
    int page = 1;
    int pageSize=10;
    int totalPage=0;
    JournalismListItemResponse itemResponse;
    List<JournalismListItemResponse.JournalismListItemBean> itemBeanList;
    private String flag;
    /**
     * Stores the category in the arguments bundle, which Android keeps when it recreates the
     * fragment; initViews reads it back.
     */
    public static JournalismListFragment getInstance(String flag){
        JournalismListFragment fragment = new JournalismListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FLAG, flag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_journalism_lsit;
    }

    @Override
    protected void initViews(View view) {
        // Needs arguments, so the fragment must be created through getInstance.
        flag = getArguments().getString(FLAG);
        refreshView = view.findViewById(R.id.pull_to_refresh_view);
        // The cast requires the refresh view's parent to be a LinearLayout; its side margins are
        // zeroed for this screen.
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams)refreshView.getLayoutParams();
        linearLayoutParams.rightMargin=0;
        linearLayoutParams.leftMargin=0;
        refreshView.setLayoutParams(linearLayoutParams);
        refreshView.setOnRefreshListener(this);

        recyclerView = view.findViewById(R.id.pull_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerViewListDivider(getContext(), LinearLayoutManager.VERTICAL,
                DipToPix.dipToPix(1,getContext()),getResources().getColor(R.color.gray_bg)));
        refreshView.autoRefresh();
    }

    @Override
    protected void setupViews() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        // newsListQuery reads page, so it is reset before the request.
        page = 1;
        newsListQuery("refresh");
    }
    @Override
    public void onLoadMore(PullToRefreshView view) {
        newsListQuery("loadMore");
    }

    @Override
    public void callResponse(String taskid, JSONObject jsonObject) throws JSONException {
        super.callResponse(taskid, jsonObject);
        switch (taskid) {
            case "refresh":
                // Each refresh starts a new list; an existing adapter receives it through
                // refreshData.
                itemBeanList=new ArrayList<>();
                refreshView.refreshFinish(0);
                itemResponse =
                        GsonUtil.GsonToBean(jsonObject.optJSONObject("newsList").toString(), JournalismListItemResponse.class);
                // Rounded-up page count: a count of 21 gives 2 plus 1 for the remainder, so
                // totalPage is 3.
                totalPage = itemResponse.getCount()/pageSize;
                if(itemResponse.getCount()%pageSize!=0){
                     totalPage=totalPage+1;
                }
                setRecyclerViewData();
                break;
            case "loadMore":
                refreshView.loadmoreFinish(0);
                itemResponse =
                        GsonUtil.GsonToBean(jsonObject.optJSONObject("newsList").toString(), JournalismListItemResponse.class);
                setRecyclerViewData();
                break;
        }
    }

    private void setRecyclerViewData() {
        // Skips everything once the fragment is detached, so page does not advance for a late
        // response.
        if (getContext() == null) {
            return;
        }
        // An empty page only hands the current list to the adapter (a refresh without news empties
        // it); page and the pull-up state are still updated below.
        if (itemResponse.getList() != null && itemResponse.getList().size() > 0) {
            itemBeanList.addAll(itemResponse.getList());

            if (adapter == null) {
                adapter = new JournalismListAdapter(getContext(), itemBeanList);
                adapter.setItemClickListener(new JournalismListAdapter.ItemClickListener() {
                    @Override
                    public void itemClick(int position) {
                        // Only the item's content is passed to the details screen.
                        JournalismDetailsActivity.newstance(getContext(), itemBeanList.get(position).getContent());
                    }
                });
                recyclerView.setAdapter(adapter);
            } else {
                adapter.refreshData(itemBeanList);
            }
        } else if (adapter != null) {
            adapter.refreshData(itemBeanList);
        }
        page++;
        // An empty category leaves totalPage 0, so page 2 exceeds it and pull-up is turned off
        // until the next refresh.
        if(page>totalPage){
            refreshView.setPullUp(false);
        }else{
            refreshView.setPullUp(true);
        }
    }

    @Override
    public void callFailure(String taskid, String e) {
        super.callFailure(taskid, e);
        switch (taskid) {
            case "refresh":
                // 1 reports failure; the list, page and pull-up state are left unchanged.
                refreshView.refreshFinish(1);
                break;
            case "loadMore":
                refreshView.loadmoreFinish(1);
                break;
        }
    }

    private void newsListQuery(String taskId) {
        Map<String, String> map = new HashMap<>();
        // newsType is the category from the arguments; pageNo starts at 1.
        map.put("newsType", flag);
        map.put("pageNo", "" + page);
        map.put("pageSize", "" + pageSize);
        Call<JsonObject> call = HRManageApplication.service.newsList(map);
        HRManageApplication.getInstance().clientTask.executeJsonObject(taskId, call, this, false);
    }

}
