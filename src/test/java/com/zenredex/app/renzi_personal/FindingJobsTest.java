/*
 * Exercises the job-finding flows under Robolectric: the home list in MainActivity, city choice,
 * keyword search with history, post details, sending a resume from several screens, customer
 * service and the messages tab. Tests compare what the views show with the JSON the test server
 * returns through AppTestSupport.server; index() builds the home-list query, and a filter string
 * picks the ordering or city. The static helpers (startMain, opened, refreshed, loadAll, pullUp,
 * searchFor, returned, chat) are package-visible and drive paging by dragging the list's parent
 * view. Two tests swap HRManageApplication.service for a client aimed at an unreachable local port
 * to force network failures, then put the live service back before retrying. The screen qualifier
 * makes room for list rows below the home page's fixed header.
 */
package com.zenredex.app.renzi_personal;

import static com.zenredex.app.renzi_personal.AppTestSupport.follow;
import static com.zenredex.app.renzi_personal.AppTestSupport.server;
import static com.zenredex.app.renzi_personal.AppTestSupport.texts;
import static com.zenredex.app.renzi_personal.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.app.renzi_personal.bean.Datas;
import com.zenredex.app.renzi_personal.request.APIService;
import com.zenredex.app.renzi_personal.ui.activity.CitySelectActivity;
import com.zenredex.app.renzi_personal.ui.activity.CompanyInfoActivity;
import com.zenredex.app.renzi_personal.ui.activity.CustomerServiceActivity;
import com.zenredex.app.renzi_personal.ui.activity.HomeSearchActivity;
import com.zenredex.app.renzi_personal.ui.activity.LoginActivity;
import com.zenredex.app.renzi_personal.ui.activity.MainActivity;
import com.zenredex.app.renzi_personal.ui.activity.RecruitDetailsActivity;
import com.zenredex.app.renzi_personal.ui.activity.SearchResultActivity;
import com.zenredex.app.renzi_personal.ui.customView.SideBar;
import com.zenredex.app.renzi_personal.ui.dialog.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** Finding jobs: home list, city, search, job details, sending a resume from the lists, customer service, messages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp") // 常见手机屏幕：首页固定部分之下还留有列表的位置
public class FindingJobsTest {

    @Before
    public void setUp() {
        // Runs before every test; each test then logs in itself if it needs a user.
        AppTestSupport.prepare();
    }

    /** Page 1 and the company strip on start, load-more to the count, 最新职位 / 高薪职位 and back to 推荐. */
    @Test
    public void homeListPagesToTheCountAndFiltersChangeTitleAndOrderUntilBack() throws Exception {
        MainActivity main = startMain();
        ListView list = main.findViewById(R.id.list_view_home_page);
        TextView title = main.findViewById(R.id.frag_home_toptitle);
        // An empty filter gives the recommended page: page 1, 10 per page.
        JSONObject recommended = index("");
        assertEquals(recommended.getJSONArray("list").length(), list.getCount());
        assertEquals(firstPost(recommended), rowPost(list, 0));
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.home_recycler_view)).getAdapter().getItemCount());

        RecyclerView companies = main.findViewById(R.id.company_recycler_view);
        // The company strip fills from its own request, so it is awaited separately from the list.
        waitFor(() -> companies.getChildCount() > 0);
        JSONArray names = server("hr/enterpriseInformation/listcompanyName").getJSONObject("body").getJSONArray("data");
        assertEquals(names.length(), companies.getAdapter().getItemCount());
        assertEquals(names.getJSONObject(0).getString("name"), texts(companies.getChildAt(0)).get(0));

        // count is the total the server reports; loading all of it means the last page has been
        // reached.
        int count = recommended.getInt("count");
        loadAll(list, count);
        // A pull at the end must not start another load, so the loading footer text 正在加载 must be
        // absent.
        pullUp(list); // 已到最后一页：不再加载
        assertFalse(texts((View) list.getParent()).contains("正在加载"));

        main.findViewById(R.id.newjob).performClick();
        assertEquals("最新职位", title.getText().toString());
        // Choosing a filter hides the banner area and the company strip, and starts a refresh of
        // the list.
        assertEquals(View.GONE, main.findViewById(R.id.home_recycler_viewLin).getVisibility());
        assertEquals(View.GONE, companies.getVisibility());
        // refreshed expects the refresh to be running already, so it has to come right after the
        // click that starts it.
        refreshed(list);
        // &createTime=a is the query that returns the 最新职位 order.
        assertEquals(firstPost(index("&createTime=a")), rowPost(list, 0));
        loadAll(list, count); // 一次刷新后又能加载到最后一页
        // With one filter active, tapping the other leaves the title unchanged.
        main.findViewById(R.id.highSalaries).performClick(); // 筛选中另一个筛选不起作用
        assertEquals("最新职位", title.getText().toString());

        // Back while a filter is active returns to 推荐, shows the strip again and reloads the
        // unfiltered page.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("推荐", title.getText().toString());
        assertEquals(View.VISIBLE, companies.getVisibility());
        refreshed(list);
        assertEquals(firstPost(recommended), rowPost(list, 0));
        assertNull(ShadowToast.getTextOfLatestToast()); // 返回键被首页消费，没有“再按一次退出”

        main.findViewById(R.id.highSalaries).performClick();
        assertEquals("高薪职位", title.getText().toString());
        refreshed(list);
        // &highPayingPositions=a is the query for the 高薪职位 list.
        assertEquals(firstPost(index("&highPayingPositions=a")), rowPost(list, 0));
    }

    /** 地址 opens CitySelectActivity; a hot city, or a province reached by its side letter, comes back as cityName. */
    @Test
    public void cityPickFromHotGridOrSideLetterReturnsCityNameAndHomeShowsItAndReloads() throws Exception {
        try {
            // Datas.cityName is static and would outlast this test, so the finally block clears it
            // even when an assertion fails.
            pickCitiesAndReload();
        } finally {
            Datas.cityName = null;
        }
    }

    private void pickCitiesAndReload() throws Exception {
        MainActivity main = startMain();
        TextView address = main.findViewById(R.id.tv_current_address);
        address.performClick();
        CitySelectActivity city = follow(main, CitySelectActivity.class);
        GridView hot = city.findViewById(R.id.grid_view_hot_city);
        // More than five children are needed so that indexes 2 and 5 exist.
        waitFor(() -> hot.getChildCount() > 5);
        assertEquals("杭州", texts(hot.getChildAt(2)).get(0));
        assertEquals("成都", texts(hot.getChildAt(5)).get(0));
        // position 2 and id 2 pick 杭州, the third hot city.
        hot.performItemClick(hot.getChildAt(2), 2, 2);
        Intent picked = returned(city);
        assertEquals("杭州", picked.getStringExtra("cityName"));

        ListView list = main.findViewById(R.id.list_view_home_page);
        // Robolectric does not deliver results itself, so the picked intent is handed back to
        // MainActivity here.
        shadowOf(main).receiveResult(new Intent(main, CitySelectActivity.class), Activity.RESULT_OK, picked);
        assertEquals("杭州", address.getText().toString());
        assertEquals("杭州", Datas.cityName);
        refreshed(list);
        // The server is queried with the city URL-encoded as UTF-8, so the expected count is that
        // of the filtered page.
        assertEquals(index("&workAddress=" + URLEncoder.encode("杭州", "UTF-8")).getJSONArray("list").length(), list.getCount());
        for (int i = 0; i < list.getCount(); i++) { // 只有这个城市的职位
            // A null convertView makes the adapter build every row, including rows that are off
            // screen.
            View row = list.getAdapter().getView(i, null, list);
            assertTrue(((TextView) row.findViewById(R.id.tv_item_home_address)).getText().toString().startsWith("杭州"));
        }

        address.performClick();
        city = follow(main, CitySelectActivity.class);
        SideBar side = city.findViewById(R.id.contact_sidebar);
        RecyclerView provinces = city.findViewById(R.id.recycler_all_city);
        waitFor(() -> side.getHeight() > 0 && provinces.getChildCount() > 0);
        // The sidebar splits its height evenly among 27 entries, A to Z and then #. S has index
        // 18, so y = height × 18.5 / 27, the middle of the S band.
        float y = side.getHeight() * ("ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf('S') + 0.5f) / 27;
        long t = SystemClock.uptimeMillis();
        side.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        // While the finger is down, the overlay shows the touched letter.
        assertEquals("S", ((TextView) city.findViewById(R.id.contact_dialog)).getText().toString());
        side.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
        // After the touch ends, the province list scrolls so that its first visible row is 山西, the
        // first province under S.
        waitFor(() -> "山西".equals(((TextView) provinces.getChildAt(0)).getText().toString()));
        provinces.getChildAt(0).performClick();
        picked = returned(city);
        assertEquals("山西", picked.getStringExtra("cityName"));
        shadowOf(main).receiveResult(new Intent(main, CitySelectActivity.class), Activity.RESULT_OK, picked);
        assertEquals("山西", address.getText().toString());
    }

    /** History newest first without repeats, kept for the next visit, a tap re-searches, clear; results paged. */
    @Test
    public void searchKeepsHistoryNewestFirstAndShowsPagedResults() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.tv_home_search).performClick();
        HomeSearchActivity search = follow(main, HomeSearchActivity.class);
        // Each search returns the trimmed keyword, so " 有限公司 " starts the result screen with 有限公司.
        assertEquals("司机", searchFor(search, "司机"));
        assertEquals("有限公司", searchFor(search, " 有限公司 "));
        // Searching 司机 again moves it to the front instead of adding a copy, which leaves two
        // entries.
        assertEquals("司机", searchFor(search, "司机"));
        View history = search.findViewById(R.id.fl_search_history);
        assertEquals(Arrays.asList("司机", "有限公司"), texts(history));

        // A new instance has to read the saved history, which shows that it persists.
        search = Robolectric.buildActivity(HomeSearchActivity.class).setup().get(); // 再次进入
        history = search.findViewById(R.id.fl_search_history);
        // Child 1 of the history is 有限公司, so the tap below searches for it again.
        assertEquals(Arrays.asList("司机", "有限公司"), texts(history));
        ((android.view.ViewGroup) history).getChildAt(1).performClick();
        SearchResultActivity result = follow(search, SearchResultActivity.class);
        ListView list = result.findViewById(R.id.pull_listview);
        // The same first-page query the result screen makes, so the expected counts and rows match
        // it.
        JSONObject found = server("hr/searchRecord/search?keyword=" + java.net.URLEncoder.encode("有限公司", "UTF-8")
                + "&pageNo=1&pageSize=10").getJSONObject("body").getJSONObject("recruitmentInformationList");
        waitFor(() -> list.getCount() > 0);
        assertEquals("搜索结果", ((TextView) result.findViewById(R.id.tv_top_title)).getText().toString());
        assertEquals(found.getJSONArray("list").length(), list.getCount());
        assertEquals(firstPost(found), rowPost(list, 0));
        loadAll(list, found.getInt("count"));
        // A null view is enough, because the click is handled by position.
        list.performItemClick(null, 0, 0);
        assertEquals(firstPost(found), text(opened(result, RecruitDetailsActivity.class), R.id.tv_home_post));

        // Clearing empties the shown history and the stored one, as the fresh instance below
        // shows.
        search.findViewById(R.id.iv_clear).performClick();
        assertEquals(0, texts(history).size());
        search = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
        assertEquals(0, texts(search.findViewById(R.id.fl_search_history)).size());
    }

    /** Error paths: an empty keyword is refused; a failed search shows the retry layout and a tap on it searches again;
     *  a refresh without results empties the list. */
    @Test
    public void emptyKeywordIsRefusedAndFailedSearchOffersRetry() throws Exception {
        HomeSearchActivity search = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search_content)).setText("   ");
        // A keyword of only spaces is treated as empty, so nothing starts.
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        APIService live = HRManageApplication.service;
        // Nothing is expected to listen on port 1 of the loopback, so every request made through
        // this client fails.
        HRManageApplication.service = AppTestSupport.retrofit("http://127.0.0.1:1/").create(APIService.class); // 连不上的服务器
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(search, SearchResultActivity.class).putExtra("searchContent", "司机")).setup().get();
        // no_data_layout is the retry view that replaces the list after a failure.
        View retry = result.findViewById(R.id.no_data_layout);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("网络服务异常，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, result.findViewById(R.id.pull_to_refresh_view).getVisibility());

        // The live service has to be back before the tap, so that the retry reaches the server.
        HRManageApplication.service = live;
        retry.performClick();
        ListView list = result.findViewById(R.id.pull_listview);
        // On the test server, a search for 司机 returns exactly one post.
        waitFor(() -> list.getCount() == 1);
        assertEquals("货车司机", rowPost(list, 0));
        assertEquals(View.VISIBLE, result.findViewById(R.id.pull_to_refresh_view).getVisibility());
        assertEquals(View.GONE, retry.getVisibility());

        // Feeds an empty page straight to the activity's response handler under the "refresh" key,
        // with no network; the list must then empty.
        result.callResponse("refresh", new JSONObject("{\"recruitmentInformationList\":{\"count\":0,\"list\":[]}}")); // 刷新后没有结果
        assertEquals(0, list.getCount());
    }

    /** Error path: the first page fails to load; a pull-up afterwards loads the page instead of crashing. */
    @Test
    public void homeLoadMoreAfterFailedFirstRefreshLoadsThePage() throws Exception {
        APIService live = HRManageApplication.service;
        HRManageApplication.service = AppTestSupport.retrofit("http://127.0.0.1:1/").create(APIService.class); // 连不上的服务器
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.list_view_home_page);
        // The failure shows 刷新失败 in the pull-to-refresh around the list.
        waitFor(() -> texts((View) list.getParent()).contains("刷新失败"));
        HRManageApplication.service = live;
        // With the first page never loaded, the pull has to load page 1, as the row check below
        // confirms.
        pullUp(list);
        waitFor(() -> list.getCount() > 0);
        assertEquals(firstPost(index("")), rowPost(list, 0));
    }

    /** A post opens its details; 投递简历 needs login, then turns to 已投递; 咨询客服; company info and its posts. */
    @Test
    public void detailsShowThePostSendNeedsLoginAndCompanyRowListsItsPosts() throws Exception {
        MainActivity main = startMain();
        ListView list = main.findViewById(R.id.list_view_home_page);
        list.performItemClick(null, 0, 0);
        RecruitDetailsActivity details = opened(main, RecruitDetailsActivity.class);
        // Details are fetched for the id of the first row of the unfiltered home page, which is
        // the row just tapped.
        JSONObject post = server("hr/recruitmentInformation/detail?id=" + index("").getJSONArray("list").getJSONObject(0)
                .getString("id")).getJSONObject("body").getJSONObject("recuritmentInformation");
        // The first eight texts in layout order: title, position, monthly wage, openings, sex,
        // age, education and address.
        assertEquals(Arrays.asList("招聘详情", post.getString("positionName"), post.getString("monthlyWage") + "/月",
                "招聘" + post.getString("recruitingNumbers") + "人", post.getString("sex"), post.getString("age") + "岁", "学历不限",
                "工作地址：" + post.getString("workAddress")), texts(details.getWindow().getDecorView()).subList(0, 8));
        // socialBenefits is a comma-separated string, and each part becomes one label.
        assertEquals(Arrays.asList(post.getString("socialBenefits").split(",")), texts(details.findViewById(R.id.details_fringe_benefits_layout)));
        assertEquals(post.getString("jobDescription"), text(details, R.id.tv_job_description));
        assertEquals(post.getJSONObject("enterpriseInformation").getString("companyName"), text(details, R.id.tv_company_title));

        TextView send = details.findViewById(R.id.tv_send_resume);
        // Without a login, the tap opens LoginActivity and the button keeps its label.
        send.performClick(); // 未登录
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        assertEquals("投递简历", send.getText().toString());
        // The login is done directly, and the same button then sends.
        AppTestSupport.login("13500000001");
        send.performClick();
        waitFor(() -> "已投递".equals(send.getText().toString()));

        details.findViewById(R.id.tv_consulting_customer_service).performClick();
        assertEquals(CustomerServiceActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        details.findViewById(R.id.company_info_layout).performClick();
        CompanyInfoActivity company = follow(details, CompanyInfoActivity.class);
        ListView posts = company.findViewById(R.id.list_view_job);
        waitFor(() -> posts.getAdapter() != null);
        // The company request uses the post's id, and the company's post list must begin with this
        // post.
        JSONObject info = server("hr/enterpriseInformation/detail?id=" + post.getString("id")).getJSONObject("body")
                .getJSONObject("enterpriseInformation");
        assertEquals(info.getString("companyName"), text(company, R.id.tv_company_name_details));
        assertEquals(info.getString("companyProfile"), text(company, R.id.tv_company_profile));
        assertEquals(info.getJSONArray("recruitmentInformationList").length(), posts.getCount());
        assertEquals(post.getString("positionName"), rowPost(posts, 0));

        posts.performItemClick(null, 0, 0);
        RecruitDetailsActivity again = opened(company, RecruitDetailsActivity.class);
        assertEquals(post.getString("positionName"), text(again, R.id.tv_home_post));
        // A second screen for the same post is refused by the server; the toast carries its text,
        // and the label stays 投递简历.
        again.findViewById(R.id.tv_send_resume).performClick(); // 同一职位第二次投递
        waitFor(() -> "您已投递过该职位".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("投递简历", text(again, R.id.tv_send_resume));
    }

    /** The send button of a home row (login first) and of a search-result row marks that row 已投递. */
    @Test
    public void sendButtonOfHomeRowAndSearchResultRowMarksTheRowSent() {
        MainActivity main = startMain();
        ListView list = main.findViewById(R.id.list_view_home_page);
        // On this screen size the rows are laid out, so a child view can be clicked.
        waitFor(() -> list.getChildCount() > 0);
        TextView send = list.getChildAt(0).findViewById(R.id.tv_item_send_resume);
        send.performClick(); // 未登录：打开登录页，不投递
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.login("13500000002");
        send.performClick();
        waitFor(() -> "已投递".equals(send.getText().toString()));
        assertEquals("投递简历成功", ShadowToast.getTextOfLatestToast());
        // Row 0's view, now reading 已投递, is passed as convertView for row 1; a correct rebind
        // resets the label because that post is unsent.
        View recycled = list.getAdapter().getView(1, list.getChildAt(0), list); // 复用的行：未投递的职位
        assertEquals("投递简历", ((TextView) recycled.findViewById(R.id.tv_item_send_resume)).getText().toString());

        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(main, SearchResultActivity.class).putExtra("searchContent", "司机")).setup().get();
        ListView found = result.findViewById(R.id.pull_listview);
        waitFor(() -> found.getChildCount() > 0);
        TextView sendFound = found.getChildAt(0).findViewById(R.id.tv_item_send_resume);
        assertEquals("投递简历", sendFound.getText().toString());
        sendFound.performClick();
        waitFor(() -> "已投递".equals(sendFound.getText().toString()));
    }

    /** The 客服 tab and CustomerServiceActivity show the four-message sample chat and the web chat page under a loading dialog. */
    @Test
    public void customerServiceTabAndActivityShowSampleChatAndWebChat() {
        MainActivity main = startMain();
        main.findViewById(R.id.second_tv).performClick();
        // The tab's fragment is added asynchronously, so its views may not exist yet.
        waitFor(() -> main.findViewById(R.id.wv_service) != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_title).getVisibility());
        assertEquals(Arrays.asList("您需要什么帮助？", "7:20 AM", "我想咨询一下这个工作需要什么资格证么？", "7:30 AM",
                "需要这个教室资格证哦", "7:20 AM", "好的，了解了。", "7:30 AM"), chat(main));
        WebView web = main.findViewById(R.id.wv_service);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://chat56.live800.com/live800/chatClient/chatbox.jsp"));
        // The loading dialog stays up while the page loads.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        // Progress 100 hides the dialog; a later lower value shows it again, as when the page
        // loads inside itself.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertFalse(loading.isShowing());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 30); // 页面内再次加载
        assertTrue(loading.isShowing());

        ActivityController<CustomerServiceActivity> controller = Robolectric.buildActivity(CustomerServiceActivity.class,
                new Intent(main, CustomerServiceActivity.class)).setup();
        CustomerServiceActivity service = controller.get();
        // The activity hosts the same chat view as the tab, but with its fragment title hidden and
        // its own top title.
        waitFor(() -> service.findViewById(R.id.wv_service) != null);
        assertEquals("客服", text(service, R.id.tv_top_title));
        assertEquals(View.GONE, service.findViewById(R.id.fragment_title).getVisibility());
        assertEquals(chat(main), chat(service));
        ListView rows = service.findViewById(R.id.pull_listview);
        // Row 0 is the other side's message and row 1 the user's own; rebinding must switch to row
        // 1's texts.
        View reused = rows.getAdapter().getView(1, rows.getAdapter().getView(0, null, rows), rows); // 对方消息的行复用为自己的消息
        assertEquals(Arrays.asList("我想咨询一下这个工作需要什么资格证么？", "7:30 AM"), texts(reused));

        // recreate() takes the activity through destroy and a new create with its saved state,
        // after which there must be only one fragment.
        controller.recreate(); // 例如旋转屏幕：恢复的客服页之上不再加第二个
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    /** The 消息 tab shows its no-data view. */
    @Test
    public void messagesTabShowsNoDataView() {
        MainActivity main = startMain();
        main.findViewById(R.id.third_tv).performClick();
        waitFor(() -> main.findViewById(R.id.news_nodata) != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.news_nodata).getVisibility());
        assertEquals("暂无消息", text(main, R.id.news_nodata));
        assertEquals(View.GONE, main.findViewById(R.id.refresh_news).getVisibility());
        assertFalse(main.findViewById(R.id.third_tv).isEnabled());
    }

    /** The texts of the customer-service chat rows, in order. */
    static List<String> chat(Activity activity) {
        ListView list = activity.findViewById(R.id.pull_listview);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // A null convertView builds each row fresh, including rows that are off screen.
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /** Opens MainActivity as WelcomeActivity does on a later start, and waits for the first page of posts. */
    static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.list_view_home_page);
        // Waits for the first page of the home list before returning.
        waitFor(() -> list.getCount() > 0);
        return main;
    }

    /** The activity {@code from} starts once a network answer arrived. */
    static <T extends Activity> T opened(Activity from, Class<T> cls) {
        // peekNextStartedActivity leaves the intent for follow to take.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, cls);
    }

    static JSONObject index(String filter) throws Exception {
        // filter is appended to the query as it stands, so it has to start with '&'; an empty
        // filter gives the recommended list.
        return server("hr/index/index?pageNo=1&pageSize=10" + filter).getJSONObject("body").getJSONObject("recruitmentInformationList");
    }

    static String firstPost(JSONObject page) throws Exception {
        return page.getJSONArray("list").getJSONObject(0).getString("positionName");
    }

    static String rowPost(ListView list, int row) {
        // Builds a fresh row for the position instead of reading a view on screen, so any row can
        // be read.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_item_home_post)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the pull-to-refresh around the list to report its refresh done. */
    static void refreshed(ListView list) {
        // The pull-to-refresh is the list's direct parent. It must already show 正在刷新, so this has
        // to be called right after whatever started the refresh.
        View refresh = (View) list.getParent();
        assertTrue(texts(refresh).contains("正在刷新"));
        waitFor(() -> texts(refresh).contains("刷新成功"));
    }

    /** Pulls up page after page until the list holds all {@code count} rows. */
    static void loadAll(ListView list, int count) {
        // Each pull waits for the count to grow; if the list ever passes count, the loop ends and
        // the assertion below fails.
        while (list.getCount() < count) {
            int before = list.getCount();
            pullUp(list);
            waitFor(() -> list.getCount() > before);
        }
        assertEquals(count, list.getCount());
    }

    /** Scrolls the list to its end and drags the pull-to-refresh around it up past its threshold. */
    static void pullUp(ListView list) {
        View refresh = (View) list.getParent();
        // The drag only counts once the last row is really visible, so the test waits for layout
        // after setSelection.
        list.setSelection(list.getCount() - 1);
        waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        long t = SystemClock.uptimeMillis();
        // One move 400 px up from 5 px above the bottom edge, with no time between events.
        float y = refresh.getHeight() - 5;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5, y - 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y - 400, 0));
    }

    /** Types the keyword, taps 搜索 and returns the keyword the result screen was started with. */
    static String searchFor(HomeSearchActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.et_search_content)).setText(keyword);
        search.findViewById(R.id.tv_search).performClick();
        // getNextStartedActivity takes the intent, so each call sees only the latest search's
        // intent.
        return shadowOf(search).getNextStartedActivity().getStringExtra("searchContent");
    }

    static Intent returned(CitySelectActivity city) {
        // The city screen must finish with RESULT_OK; the returned data intent is what the test
        // hands back to MainActivity.
        assertTrue(city.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
        return shadowOf(city).getResultIntent();
    }
}
