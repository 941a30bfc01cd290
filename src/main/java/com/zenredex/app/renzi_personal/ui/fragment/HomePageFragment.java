/*
 * Shows a pull-to-refresh home screen with a horizontal banner strip, a horizontal company strip
 * and a paged recruitment list. A refresh or pull-up calls queryData with the task id "refresh" or
 * "loadMore", and the client task reports back through callResponse or callFailure under that same
 * id. A refresh also resets page to 1 and reloads the company list. setListViewData appends parsed
 * postings to itemBeans, which the list adapter, the row click handler and the send-resume
 * callback all read by position, then advances page against totalPage. The flag field switches
 * between the recommended view and a filtered view picked through newjob or highSalaries, and the
 * back-key handler installed by monitor switches it back.
 */
package com.zenredex.app.renzi_personal.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenredex.app.customview.PullToRefreshView;
import com.zenredex.app.renzi_personal.HRManageApplication;
import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.adapter.CompanyListRecyclerAdapter;
import com.zenredex.app.renzi_personal.adapter.HomeGridViewAdapter;
import com.zenredex.app.renzi_personal.adapter.HomeListAdapter;
import com.zenredex.app.renzi_personal.adapter.HomeRecyclerAdapter;
import com.zenredex.app.renzi_personal.base.BaseFragment;
import com.zenredex.app.renzi_personal.bean.CompanyNameBean;
import com.zenredex.app.renzi_personal.bean.Datas;
import com.zenredex.app.renzi_personal.bean.HomeCompanyBean;
import com.zenredex.app.renzi_personal.bean.RecruitItemBean;
import com.zenredex.app.renzi_personal.bean.UserInfoBean;
import com.zenredex.app.renzi_personal.ui.activity.CitySelectActivity;
import com.zenredex.app.renzi_personal.ui.activity.HomeSearchActivity;
import com.zenredex.app.renzi_personal.ui.activity.JournalismListActivity;
import com.zenredex.app.renzi_personal.ui.activity.LoginActivity;
import com.zenredex.app.renzi_personal.ui.activity.RecruitDetailsActivity;
import com.zenredex.app.renzi_personal.ui.customView.MyRecyclerView;
import com.zenredex.app.renzi_personal.ui.customView.RecyclerViewListDivider;
import com.zenredex.app.renzi_personal.ui.customView.SpacesItemDecoration;
import com.zenredex.app.renzi_personal.utils.DipToPix;
import com.zenredex.app.renzi_personal.utils.GsonUtil;
import com.zenredex.app.renzi_personal.utils.LogUtil;
import com.zenredex.app.renzi_personal.utils.UserInfoUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class HomePageFragment extends BaseFragment implements PullToRefreshView.OnRefreshListener{
    GridView gridView;
    List<HomeCompanyBean> companyBeanList;
    HomeGridViewAdapter gridViewAdapter;
    HomeRecyclerAdapter recyclerAdapter;
    MyRecyclerView recyclerView;
    PullToRefreshView refreshView;
    MyRecyclerView companyRecyclerView;//公司列表
    CompanyListRecyclerAdapter companyListRecyclerAdapter;//公司列表适配器
    ListView recruitListView;
    HomeListAdapter listAdapter;
    private TextView tvSelectAddress;
    private TextView tvSearch;
    /**
     * Next page number to request, starting at 1; onRefresh resets it and setListViewData
     * increments it after every parsed response.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * Page count from the last successful refresh: count divided by pageSize, rounded up. It stays
     * 0 until a refresh succeeds.
     */
    int  totalPage ;
    /**
     * Request code for CitySelectActivity, matched again in onActivityResult.
     */
    public static final int ADDRESS = 100;
    List<RecruitItemBean> itemBeans = new ArrayList<>(); // a load-more after a failed first refresh appends here
    /**
     * Button of the row whose resume send is in flight; the send-resume callback sets it and the
     * "sendResume" response relabels it.
     */
    TextView tvSendResume;
    ImageView ivJournalism;
    LinearLayout home_recycler_viewLin;
    ImageView newjob,highSalaries;
    TextView tvWorkAddress;
    TextView tvIncomeRange;
    TextView tvWorkingHours;
    private TextView topTitle;
    /**
     * Holds the last non-empty company list; a response with an empty or missing array keeps the
     * previous value.
     */
    List<CompanyNameBean> companyNameBeans;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_page;
    }

    @Override
    protected void initViews(View view) {
        refreshView = view.findViewById(R.id.home_page_refresh_view);
        home_recycler_viewLin = view.findViewById(R.id.home_recycler_viewLin);
        refreshView.setOnRefreshListener(this);
        // Horizontal layout for the banner strip; the company strip below gets its own horizontal
        // manager.
        LinearLayoutManager manager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        recyclerView =  view.findViewById(R.id.home_recycler_view);
        topTitle =  view.findViewById(R.id.frag_home_toptitle);
        highSalaries = view.findViewById(R.id.highSalaries);
        newjob = view.findViewById(R.id.newjob);
        newjob.setOnClickListener(this);
        highSalaries.setOnClickListener(this);
        recyclerView.setRefreshView(refreshView);
        // Spacing of 7.5 dp between banners, converted to pixels for the current screen.
        recyclerView.addItemDecoration(new SpacesItemDecoration(DipToPix.dipToPix(7.5f,getContext())));
        recyclerView.setLayoutManager(manager);

        companyRecyclerView = view.findViewById(R.id.company_recycler_view);
        companyRecyclerView.setRefreshView(refreshView);
        companyRecyclerView.addItemDecoration(new RecyclerViewListDivider(getContext(),LinearLayoutManager.HORIZONTAL,
                DipToPix.dipToPix(15,getContext()),getResources().getColor(R.color.white)));
        LinearLayoutManager companylayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        companyRecyclerView.setLayoutManager(companylayoutManager);

        tvSelectAddress = view.findViewById(R.id.tv_current_address);
        tvSelectAddress.setOnClickListener(this);
        tvSearch = view.findViewById(R.id.tv_home_search);
        tvSearch.setOnClickListener(this);
        ivJournalism = view.findViewById(R.id.iv_journalism);
        ivJournalism.setOnClickListener(this);
        recruitListView = view.findViewById(R.id.list_view_home_page);
        // Opens a posting by requesting its details first. Guests send an empty user id. The
        // position indexes itemBeans, so the list must match what the adapter shows.
        recruitListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String userId = "";
                UserInfoBean bean = HRManageApplication.cacheUtils.getAsObject(Datas.USER_INFO, UserInfoBean.class);
                if (bean != null) {
                    userId = bean.getId();
                }
                recruitDetail(itemBeans.get(position).getId(), userId);
            }
        });
        tvWorkAddress = view.findViewById(R.id.tv_work_address);
        tvWorkAddress.setOnClickListener(this);
        tvIncomeRange = view.findViewById(R.id.tv_income_range);
        tvIncomeRange.setOnClickListener(this);
        tvWorkingHours = view.findViewById(R.id.tv_working_hours);
        tvWorkingHours.setOnClickListener(this);
        // The banner adapter is bound before the first automatic refresh starts loading the list.
        setRecyclerView();
        refreshView.autoRefresh();
    }

    @Override
    protected void setupViews() {

    }

    /**
     * Also guards newjob and highSalaries, so a filter can only be picked from the recommended
     * view; only the back key sets it true again.
     */
    private boolean	flag=true; //true 代表当前页面(推荐) ，false 代表不是当前页面
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_home_search:
                Intent searchIntent = new Intent(getContext(), HomeSearchActivity.class);
                startActivity(searchIntent);
                break;
            case R.id.tv_current_address:
                Intent intent = new Intent(getContext(), CitySelectActivity.class);
                startActivityForResult(intent, ADDRESS);
                break;
            case R.id.iv_journalism:
                Intent newsIntent = new Intent(getContext(), JournalismListActivity.class);
                startActivity(newsIntent);
                break;
            // Hides the banner and company strips, sets createTime non-empty and
            // highPayingPositions empty, then refreshes; queryData sends both values as the
            // filter. Nothing happens while a filter is already shown.
            case R.id.newjob:
                if (flag) {
                    topTitle.setText("最新职位");
                    home_recycler_viewLin.setVisibility(View.GONE);
                    companyRecyclerView.setVisibility(View.GONE);
                    flag = false;
                    highPayingPositions="";
                    createTime = "a";
                    refreshView.autoRefresh();
                }
                break;
            // Same as newjob with the two values swapped, so exactly one of highPayingPositions
            // and createTime is non-empty in a filtered view.
            case R.id.highSalaries:
                if (flag) {
                    topTitle.setText("高薪职位");
                    home_recycler_viewLin.setVisibility(View.GONE);
                    companyRecyclerView.setVisibility(View.GONE);
                    flag = false;
                    highPayingPositions="a";
                    createTime = "";
                    refreshView.autoRefresh();
                }
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        // queryData reads page, so it must be reset first. The company list is requested alongside
        // and answers under its own task id.
        page = 1;
        queryData("refresh");
        listcompanyName();
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        // Uses page as the last setListViewData left it, so no reset here.
        queryData("loadMore");
    }

    @Override
    public void callResponse(String taskid, JSONObject jsonObject) throws JSONException {
        super.callResponse(taskid, jsonObject);
        switch (taskid) {
            case "refresh":
                // 0 reports success to refreshView; callFailure passes 1.
                refreshView.refreshFinish(0);
                itemBeans = new ArrayList<>();
                JSONObject listJson = jsonObject.optJSONObject("recruitmentInformationList");
                // Rounded-up page count. A count of 25 gives 25 / 10 = 2 plus 1 for the remainder
                // 5, so totalPage is 3. A count of 0 gives 0, so the following page++ to 2 turns
                // pull-up off.
                int count = listJson.optInt("count");
                totalPage = count / pageSize;
                if(count%pageSize>0){
                    totalPage++;
                }
                itemBeans.clear();
                // A new list was created above; an existing adapter receives it through
                // refreshData in setListViewData.
                setListViewData(jsonObject);
                break;
            case "loadMore":
                // Appends to the list built by the last refresh (an empty one while no refresh has
                // succeeded).
                refreshView.loadmoreFinish(0);
                setListViewData(jsonObject);
                break;
            case "sendResume":
                showToast("投递简历成功");
                tvSendResume.setText("已投递");
                tvSendResume.setBackgroundResource(R.drawable.resume_submitted_bg_radius);
                break;
            case "recruitDetail":
                // Parses the single posting object and opens RecruitDetailsActivity with the
                // resulting bean.
                JSONObject obj = jsonObject.optJSONObject("recuritmentInformation");
                RecruitItemBean item = GsonUtil.GsonToBean(obj.toString(), RecruitItemBean.class);
                RecruitDetailsActivity.newstance(getContext(), item);
                break;
            case "listcompanyName":
                Log.i("xxx", "公司列表: "+jsonObject.toString());
                JSONArray companyList = jsonObject.optJSONArray("data");
                // An empty or missing array leaves companyNameBeans as it was, but a new adapter
                // is still built and bound on every reply.
                if (companyList != null && companyList.length() > 0) {
                     companyNameBeans  = GsonUtil.jsonToList(companyList.toString(), CompanyNameBean.class);
                }
                companyListRecyclerAdapter =new CompanyListRecyclerAdapter(companyNameBeans, context, R.layout.item_home_grid_view);
      companyRecyclerView.setAdapter(companyListRecyclerAdapter);
                break;

        }
    }
    private String highPayingPositions ="";
    private String createTime="";
    @Override
    public void onResume() {
        super.onResume();
        monitor();
    }
    @Override
    public void onHiddenChanged(boolean bln) {
        super.onHiddenChanged(bln);
        LogUtil.iPrint("点击了",bln+"");
        if(!bln){//如果当前fragment可见
            monitor();
        }
    }
    /**
     * 监听手机返回按钮
     */
    private void monitor() {
        //监听返回事件
        getView().setFocusableInTouchMode(true);
        // Without focus the listener set below would never receive the back key.
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is acted on. Other keys, and back on the recommended view, return
                // false so the host handles them.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK){
                        // In a filtered view, back restores the title, both strips and the empty
                        // filters, then refreshes instead of leaving. Returning true consumes the
                        // key.
                        if (!flag) {
                            topTitle.setText("推荐");
                            home_recycler_viewLin.setVisibility(View.VISIBLE);
                            companyRecyclerView.setVisibility(View.VISIBLE);
                            highPayingPositions="";
                            createTime = "";
                            flag = true;
                            refreshView.autoRefresh();
                            return true;
                        }
                    }
                    return false;
                }
                return false;
            }

        });
    }

    @Override
    public void callFailure(String taskid, String e) {
        super.callFailure(taskid, e);
        switch (taskid) {
            case "refresh":
                // 1 reports failure to refreshView; itemBeans, totalPage and the pull-up state
                // stay as they were.
                refreshView.refreshFinish(1);
                break;
            case "loadMore":
                refreshView.loadmoreFinish(1);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the ADDRESS request is applied. The city is shown, stored in
        // the shared Datas.cityName that queryData reads, and the list reloads from page 1 through
        // onRefresh.
        if(requestCode == ADDRESS && resultCode == Activity.RESULT_OK){
            tvSelectAddress.setText(data.getStringExtra("cityName"));
            Datas.cityName = data.getStringExtra("cityName");
            refreshView.autoRefresh();
        }
    }

    /**
     * Builds the paged list query. pageNo is 1-based, positionName is always sent empty and
     * workAddress carries the picked or located city ("" while none is set). The mode comes only
     * from highPayingPositions and createTime.
     */
    private void queryData(String taskId) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", UserInfoUtils.getUserId(getContext()));

        map.put("positionName","");
        map.put("workAddress",Datas.cityName == null ? "" : Datas.cityName);
        map.put("highPayingPositions",highPayingPositions);
        map.put("createTime",createTime);

        map.put("pageNo", "" + page);
        map.put("pageSize", "" + pageSize);
        Log.i("xxx", "招聘: "+map.toString());
        Call<JsonObject> call = HRManageApplication.service.index(map);
        // The reply comes back to callResponse under taskId, so one query serves both refresh and
        // load-more. List loads pass false here, while sendResume and recruitDetail pass true.
        HRManageApplication.getInstance().clientTask.executeJsonObject(taskId, call, this, false);
    }

    /**
     * 设置九宫格
     */
    private void setGridView(){
        // Builds one HomeCompanyBean per fixed name and binds them to gridView through
        // HomeGridViewAdapter.
        companyBeanList = new ArrayList<>();
        List<String> test = Arrays.asList("太原长城有限公司", "太原红星飞鹤有限责任公司", "太原九丛有限公司","马克万飞有限公司","太原实业限公司");
        for(int i = 0; i < test.size(); i++){
            HomeCompanyBean bean = new HomeCompanyBean();
            bean.setName(test.get(i));
            companyBeanList.add(bean);
        }
        gridViewAdapter = new HomeGridViewAdapter(getContext(), companyBeanList, R.layout.item_home_grid_view);
        gridView.setAdapter(gridViewAdapter);
    }

    /**
     * 设置消息流布局
     */
    private void setRecyclerView(){
        // Three local drawables, each wrapped in a map under the key "drawableId", which is the
        // shape HomeRecyclerAdapter takes.
        int drawableIds[] = {R.drawable.test1,R.drawable.test2, R.drawable.test3};
        List<Map<String, Object>> list = new ArrayList<>();
        for(int i = 0; i < drawableIds.length; i++){
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("drawableId", drawableIds[i]);
            list.add(hashMap);
        }
        recyclerAdapter = new HomeRecyclerAdapter(context ,list);
        recyclerAdapter.setOnItemClickListener(new HomeRecyclerAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int posion) {
            }
        });
        recyclerView.setAdapter(recyclerAdapter);
    }

    /**
     * 设置招聘信息列表数据
     */
    private void setListViewData(JSONObject jsonObject) {
        // Reads the same list object that the refresh case counted. An empty or missing "list"
        // array appends nothing, but page still advances below.
        JSONObject listJson = jsonObject.optJSONObject("recruitmentInformationList");
        JSONArray recruitmentInformationList = listJson.optJSONArray("list");
        if (recruitmentInformationList != null && recruitmentInformationList.length() > 0) {
            List<RecruitItemBean> recruitItemBeans = GsonUtil.jsonToList(recruitmentInformationList.toString(), RecruitItemBean.class);
            itemBeans.addAll(recruitItemBeans);
        }
        // The adapter is created once around itemBeans. Later calls pass the current list through
        // refreshData, which matters after a refresh has replaced itemBeans with a new list.
        if (listAdapter == null) {
            listAdapter = new HomeListAdapter(getContext(), itemBeans, R.layout.item_recruit_list, "homepage");
            listAdapter.setSendResumeLisenter(new HomeListAdapter.SendResumeLisenter() {
                @Override
                public void sendResume(int position, TextView tvSend) {
                    // isLogin sends guests to LoginActivity. Otherwise the row's button is kept so
                    // the "sendResume" response can relabel it.
                    if(isLogin()){
                        tvSendResume = tvSend;
                        UserInfoBean bean = HRManageApplication.cacheUtils.getAsObject(Datas.USER_INFO, UserInfoBean.class);
                        // The outer class is named because this anonymous callback's own method is
                        // also called sendResume.
                        HomePageFragment.this.sendResume(itemBeans.get(position).getId(), bean.getId());
                    }
                }
            });
            recruitListView.setAdapter(listAdapter);
        } else {
            listAdapter.refreshData(itemBeans);
        }

        // Disables pull-up once the next page would exceed totalPage. With totalPage 3, the third
        // response makes page 4 and turns load-more off; a later refresh turns it on again.
        page ++;
        if(page > totalPage){
            refreshView.setPullUp(false);
        }else {
            refreshView.setPullUp(true);
        }
    }
    /**
     * 投递简历
     * @param id        招聘信息ID
     * @param userId    用户ID
     */
    public void sendResume(String id, String userId) {
        // Sends the posting id and user id; a success relabels tvSendResume in callResponse, and a
        // failure changes nothing here.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("userid", userId);
        Call<JsonObject> call = HRManageApplication.service.sendResume(map);
        HRManageApplication.getInstance().clientTask.executeJsonObject("sendResume", call, this, true);
    }
   public void listcompanyName(){
        // Takes no parameters; the reply arrives in callResponse as "listcompanyName" and rebuilds
        // the company strip.
        Call<JsonObject> call = HRManageApplication.service.listcompanyName();
        HRManageApplication.getInstance().clientTask.executeJsonObject("listcompanyName", call, this, false);
   }
    /**
     * 招聘详情
     * @param id        招聘信息ID
     * @param userId    个人用户ID
     */
    public void recruitDetail(String id, String userId) {
        // The reply's recruitment object is parsed in callResponse and opens the detail screen.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("userid", userId);
        Call<JsonObject> call = HRManageApplication.service.recruitDetail(map);
        HRManageApplication.getInstance().clientTask.executeJsonObject("recruitDetail", call, this, true);
    }

    /**
     * 用户是否登录
     */
    private boolean isLogin() {
        // Login is judged only by cached user info under Datas.USER_INFO. When it is absent,
        // LoginActivity is opened as a side effect and false is returned.
        UserInfoBean bean = HRManageApplication.cacheUtils.getAsObject(Datas.USER_INFO, UserInfoBean.class);
        if ( bean == null) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
            return false;
        } else {
            return true;
        }
    }

}
