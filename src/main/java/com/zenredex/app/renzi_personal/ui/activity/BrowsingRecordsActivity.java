/*
 * Shows the user's browsing history as a paged list with pull-to-refresh and pull-up loading, and
 * lets each row send a resume. Refresh and load-more both call recordQuery, which uses the refresh
 * type as the ClientTask task ID, so callResponse and callFailure switch on that same string to
 * tell replies apart. A refresh resets page to 1, replaces itemBeans and recomputes totalPage;
 * load-more appends. setListViewData advances page and keeps pull-up enabled while pages remain.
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
import com.zenredex.app.renzi_personal.adapter.BrowsingRecordsListAdapter;
import com.zenredex.app.renzi_personal.base.BaseActivity;
import com.zenredex.app.renzi_personal.bean.BrowsingRecordsItemBean;
import com.zenredex.app.renzi_personal.bean.BrowsingRecordsResponse;
import com.zenredex.app.renzi_personal.ui.customView.RecyclerViewListDivider;
import com.zenredex.app.renzi_personal.utils.DipToPix;
import com.zenredex.app.renzi_personal.utils.GsonUtil;
import com.zenredex.app.renzi_personal.utils.LogUtil;
import com.zenredex.app.renzi_personal.utils.UserInfoUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

public class BrowsingRecordsActivity extends BaseActivity implements PullToRefreshView.OnRefreshListener {

    PullToRefreshView refreshView;
    RecyclerView listView;
    ImageView closeImage;
    TextView topTitle;
    BrowsingRecordsListAdapter listAdapter;
    BrowsingRecordsResponse browsingRecordsResponse;
    List<BrowsingRecordsItemBean> itemBeans;
    /**
     * Next page number to request. It starts at 1, is reset by refresh and advances only when a
     * page brings records.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * Page count derived from the server's record count. It is set on each refresh and compared
     * with page to decide whether pull-up stays enabled.
     */
    int totalPage = 0;
    /**
     * Row whose send-resume request is pending: set before the request and read when it succeeds.
     */
    int itemPosition = 0;

    @Override
    protected int getContentView() {
        return R.layout.activity_browsing_records;
    }

    @Override
    protected void initView() {
        closeImage = findView(R.id.iv_top_back);
        closeImage.setOnClickListener(this);
        topTitle = findView(R.id.tv_top_title);
        topTitle.setText("浏览记录");
        refreshView = findView(R.id.pull_to_refresh_view);
        refreshView.setOnRefreshListener(this);
        // The parent must be a LinearLayout or this cast throws; the side margins are cleared so
        // the list spans the width.
        LinearLayout.LayoutParams refreshParams = (LinearLayout.LayoutParams) refreshView.getLayoutParams();
        refreshParams.leftMargin = 0;
        refreshParams.rightMargin = 0;
        listView = findView(R.id.pull_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        listView.setLayoutManager(manager);
        // Rows are separated by a 10 dp gap in gray_bg, converted to pixels for this screen.
        listView.addItemDecoration(new RecyclerViewListDivider(this, RecyclerView.VERTICAL, DipToPix.dipToPix(10, this), getResources().getColor(R.color.gray_bg)));
        // Called last, after the listener, layout manager and divider are in place.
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
        if (v.getId() == R.id.iv_top_back) {
            currentActivityFinish();
        }

    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        // Returns to the first page before querying, so the request asks for pageNo 1.
        page = 1;
        recordQuery("refresh");

    }

    @Override
    public void onLoadMore(PullToRefreshView view) {

        // Uses the current page, which setListViewData already advanced after the previous load.
        recordQuery("loadMore");
    }

    @Override
    public void callResponse(String taskid, JSONObject responseBody) {
        super.callResponse(taskid, responseBody);

        switch (taskid) {
            case "refresh":
                // 0 is passed on success here and 1 in callFailure.
                refreshView.refreshFinish(0);
                itemBeans = new ArrayList<>();
                browsingRecordsResponse = GsonUtil.GsonToBean(responseBody.optJSONObject("personagebrowsinghistoryList").toString(), BrowsingRecordsResponse.class);
                // The count divided by pageSize, rounded up: 23 records give 23/10 = 2 with
                // remainder 3, so 3 pages; 20 records give exactly 2; 0 records give 0.
                totalPage = browsingRecordsResponse.getCount() / pageSize;
                totalPage = browsingRecordsResponse.getCount() % pageSize == 0 ? totalPage : ++totalPage;
                setListViewData();
                break;
            case "loadMore":

                refreshView.loadmoreFinish(0);
                // totalPage is not recomputed on load-more; the count from the last refresh
                // stands.
                browsingRecordsResponse = GsonUtil.GsonToBean(responseBody.optJSONObject("personagebrowsinghistoryList").toString(), BrowsingRecordsResponse.class);
                setListViewData();
                break;
            case "sendResume":
                // itemPosition was set when the send started, so this sets isDeliver to "1" on
                // that row and redraws only it.
                itemBeans.get(itemPosition).setIsDeliver("1");
                listAdapter.notifyItemChanged(itemPosition);
              break;
        }
    }

    @Override
    public void callFailure(String taskid, String error) {
        super.callFailure(taskid, error);
        // A sendResume failure needs no list change and matches no case.
        switch (taskid) {
            case "refresh":
                refreshView.refreshFinish(1);
                break;
            case "loadMore":
                refreshView.loadmoreFinish(1);
                break;
        }
    }

    private void setListViewData() {

        // An empty or missing page leaves page and the pull-up state unchanged; it still reaches
        // the adapter, so a refresh without records shows none of the earlier ones.
        if (browsingRecordsResponse.getList() != null && browsingRecordsResponse.getList().size() > 0) {
            itemBeans.addAll(browsingRecordsResponse.getList());
            // The adapter and its send-resume listener are created once; later pages reuse it
            // through dataRefresh with the same, grown list.
            if (listAdapter == null) {
                listAdapter = new BrowsingRecordsListAdapter(itemBeans, this, R.layout.item_recruit_list);
                listAdapter.setSendResumeLisenter(new BrowsingRecordsListAdapter.SendResumeLisenter() {
                    @Override
                    public void sendResume(int position) {
                        itemPosition = position;
                        BrowsingRecordsActivity.this.sendResume(itemBeans.get(position).getRecruitmentInformation().getId(), UserInfoUtils.getUserId(BrowsingRecordsActivity.this));
                    }
                });
                listView.setAdapter(listAdapter);
            } else {
                listAdapter.dataRefresh(itemBeans, listView);
            }

            // page is incremented and then compared. After page 3 of 3 it becomes 4 > 3 and
            // pull-up is disabled; after page 1 of 3 it becomes 2 and pull-up stays on.
            if (++page > totalPage) {

                refreshView.setPullUp(false);
            } else {
                refreshView.setPullUp(true);
            }
        } else if (listAdapter != null) {
            listAdapter.dataRefresh(itemBeans, listView);
        }
    }


    private void recordQuery(String refreshType) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", UserInfoUtils.getUserId(this));
        params.put("pageNo", "" + page);
        params.put("pageSize", "" + pageSize);
        LogUtil.iPrint("recordQuery", "参数---" + params.toString());
        Call<JsonObject> call = HRManageApplication.service.browsingRecords(params);
        // No loading dialog here; the refresh view shows progress for list loads.
        HRManageApplication.getInstance().clientTask.executeJsonObject(refreshType, call, this, false);
    }

    public void sendResume(String recruitmentId, String userId) {

        Map<String, String> params = new HashMap<>();
        params.put("id", recruitmentId);
        params.put("userid", userId);
        Call<JsonObject> call = HRManageApplication.service.sendResume(params);
        // Shows the loading dialog, which ClientTask hosts on this activity because the activity
        // is the listener.
        HRManageApplication.getInstance().clientTask.executeJsonObject("sendResume", call, this, true);

    }

}
