/*
 * Shows a pull-to-refresh message list. initViews turns off pull-up and starts a refresh, but
 * onRefresh sends no request: it ends the refresh and shows the no-data view. A load-more calls
 * userMessageQuery, which posts the user id and page values through the shared client task tagged
 * "loadMore". Replies and failures come back to callResponse and callFailure keyed by that tag,
 * and each path there hides the list and shows the no-data view. setListViewData builds the
 * adapter on first use and only refreshes its data after that.
 */
package com.zenredex.app.renzi_personal.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenredex.app.customview.PullToRefreshView;
import com.zenredex.app.renzi_personal.HRManageApplication;
import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.adapter.NewsListAdapter;
import com.zenredex.app.renzi_personal.base.BaseFragment;
import com.zenredex.app.renzi_personal.bean.Datas;
import com.zenredex.app.renzi_personal.bean.NewsItemBean;
import com.zenredex.app.renzi_personal.bean.UserInfoBean;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Function: 消息列表
 */
public class NewsFragment extends BaseFragment implements PullToRefreshView.OnRefreshListener {

    PullToRefreshView refreshView;

    TextView noData;

    ListView newsListView;

    /**
     * Starts empty and is filled by isLogin from the cached user, so a query made before that
     * sends an empty user id.
     */
    private String userId = "";

    List<NewsItemBean> itemBeans;

    NewsListAdapter adapter;

    /**
     * Page number sent as pageNo; it starts at 1 and nothing shown here changes it.
     */
    int page = 1;

    int pageSize = 10;

    int totalPage = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initViews(View view) {
        refreshView = view.findViewById(R.id.refresh_news);
        noData = view.findViewById(R.id.news_nodata);
        refreshView.setOnRefreshListener(this);
        // Turns off the pull-up load for this list.
        refreshView.setPullUp(false);
        newsListView = view.findViewById(R.id.list_view_news_page);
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
        // Passes 1, the same code callFailure uses on a failed refresh, while callResponse passes
        // 0 on success.
        refreshView.refreshFinish(1);
        refreshView.setVisibility(View.GONE);
        noData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        userMessageQuery("loadMore");
    }

    @Override
    public void callFailure(String taskid, String errorInfo) {
        super.callFailure(taskid, errorInfo);
        refreshView.setVisibility(View.GONE);
        noData.setVisibility(View.VISIBLE);
        switch (taskid) {
            case "refresh":
                refreshView.refreshFinish(1);
                break;
            case "loadMore":
                refreshView.loadmoreFinish(1);
                break;
        }
    }

    @Override
    public void callResponse(String taskid, JSONObject response) throws JSONException {
        super.callResponse(taskid, response);
        // The response body is not read; each tag only ends its spinner with 0 and shows the
        // no-data view.
        switch (taskid) {
            case "refresh":
                refreshView.refreshFinish(0);
                refreshView.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
                break;
            case "loadMore":
                refreshView.loadmoreFinish(0);
                refreshView.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setListViewData() {
        // The adapter is built once and bound to the list; later calls hand it the current
        // itemBeans.
        if (adapter == null) {
            adapter = new NewsListAdapter(getContext(), itemBeans, R.layout.item_news_list);
            newsListView.setAdapter(adapter);
        } else {
            adapter.refreshData(itemBeans);
        }
    }

    /**
     * flag is used as the task tag, and it must be "refresh" or "loadMore" for a reply to end a
     * spinner. With the defaults the map holds pageNo "1" and pageSize "10".
     */
    private void userMessageQuery(String flag) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("pageNo", page + "");
        params.put("pageSize", pageSize + "");
        Call<JsonObject> call = HRManageApplication.service.userMessage(params);
        HRManageApplication.getInstance().clientTask.executeJsonObject(flag, call, this, false);
    }

    /**
     * Returns true when a user is cached and, as a side effect, copies that user's id into userId
     * for later queries.
     */
    private boolean isLogin() {
        UserInfoBean userInfoBean = HRManageApplication.cacheUtils.getAsObject(Datas.USER_INFO, UserInfoBean.class);
        if (userInfoBean != null) {
            userId = userInfoBean.getId();
            return true;
        }
        return false;
    }
}
