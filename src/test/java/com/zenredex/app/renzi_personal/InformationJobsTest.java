/*
 * Drives the news, legal-service, lawyer and collection screens under Robolectric and compares
 * what they show with the JSON the test server returns for the same queries. Each test opens a
 * screen by building an activity or clicking an entry, then moves on through follow. Expected
 * titles, counts and labels are fetched from the server with AppTestSupport.server and newsList,
 * so they come from the same data the screens load. The private helpers find the pager's current
 * fragment page, its list and a row, and fake a user's pull-up with raw touch events.
 */
package com.zenredex.app.renzi_personal;

import static com.zenredex.app.renzi_personal.AppTestSupport.follow;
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
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenredex.app.customview.PullToRefreshView;
import com.zenredex.app.renzi_personal.ui.activity.CollectActity;
import com.zenredex.app.renzi_personal.ui.activity.JournalismDetailsActivity;
import com.zenredex.app.renzi_personal.ui.activity.JournalismListActivity;
import com.zenredex.app.renzi_personal.ui.activity.LawActivity;
import com.zenredex.app.renzi_personal.ui.activity.LawyerDetailsActivity;
import com.zenredex.app.renzi_personal.ui.activity.LawyerListActivity;
import com.zenredex.app.renzi_personal.ui.activity.LegalServiceActivity;
import com.zenredex.app.renzi_personal.ui.activity.LegalServiceTypeActivity;
import com.zenredex.app.renzi_personal.ui.activity.MainActivity;
import com.zenredex.app.renzi_personal.ui.dialog.LoadingDialog;
import com.zenredex.app.renzi_personal.ui.fragment.JournalismListFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;


/** News, the legal web page, legal service and lawyers, collection. */
@RunWith(RobolectricTestRunner.class)
public class InformationJobsTest {

    @Before
    public void setUp() {
        // Called before each test so every test starts from the same prepared state, not one left
        // by an earlier test.
        AppTestSupport.prepare();
    }

    /** Home 新闻 icon → one tab per category; a tab pages its category (three row layouts, images); a row → its HTML;
     *  a refresh without news empties the list. */
    @Test
    public void newsIconShowsCategoryTabsPagedListsAndDetails() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_journalism).performClick();
        JournalismListActivity news = follow(main, JournalismListActivity.class);
        TabLayout tabs = news.findViewById(R.id.tb_news_list);
        // Category labels come from body.dictValues of the header call; the tab count must reach
        // its length before the loop compares each label in order.
        JSONArray header = AppTestSupport.server("hr/news/header").getJSONObject("body").getJSONArray("dictValues");
        waitFor(() -> tabs.getTabCount() == header.length());
        for (int i = 0; i < header.length(); i++) {
            assertEquals(header.getJSONObject(i).getString("label"), tabs.getTabAt(i).getText().toString());
        }
        // Opened from the home icon, the bottom bar stays hidden; opened from a legal-service
        // shortcut, the other test expects it visible.
        assertEquals(View.GONE, news.findViewById(R.id.journalism_bottom_layout).getVisibility());

        String type = header.getJSONObject(0).getString("label");
        // Page 1 with size 100 fetches the whole first category in one call; the count check
        // proves there is more than one page of 10.
        JSONObject all = newsList(type, 1, 100);
        JSONArray items = all.getJSONArray("list");
        assertTrue(all.getInt("count") > 10);
        RecyclerView list = currentList(news);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // The first load shows only one page, 10 rows, although count is larger.
        assertEquals(10, list.getAdapter().getItemCount());
        // Lets layout run so rows 0 to 2 have view holders; findViewHolderForAdapterPosition gives
        // null for positions not laid out.
        idle();
        // 行布局按位置循环：0 带大图，1 带小图（无图时隐藏），2 仅文字
        View row0 = row(list, 0), row1 = row(list, 1), row2 = row(list, 2);
        assertEquals(Arrays.asList(items.getJSONObject(0).getString("title"), items.getJSONObject(0).getString("updateDate")), texts(row0));
        ImageView image = row0.findViewById(R.id.iv_journalism);
        waitFor(() -> image.getDrawable() != null);
        // Confirms the data has no image for item 1, so the hidden view below really tests the
        // no-image case.
        assertEquals("", items.getJSONObject(1).getString("image"));
        assertEquals(View.GONE, row1.findViewById(R.id.iv_journalism1).getVisibility());
        assertEquals(items.getJSONObject(1).getString("title"), ((TextView) row1.findViewById(R.id.tv_item_journalism1_content)).getText().toString());
        assertEquals(items.getJSONObject(2).getString("title"), ((TextView) row2.findViewById(R.id.tv_item_journalism2_content)).getText().toString());

        // The first pull-up after 10 rows must start loading, and the wait then expects the
        // adapter to grow to the server's full count.
        assertTrue(pullUp(news.findViewById(R.id.pull_to_refresh_view), list));
        waitFor(() -> list.getAdapter().getItemCount() == all.getInt("count"));
        assertFalse(pullUp(news.findViewById(R.id.pull_to_refresh_view), list)); // 最后一页之后不再加载

        // Back to the top so row 0 is laid out again before it is clicked.
        list.scrollToPosition(0);
        idle();
        row(list, 0).performClick();
        JournalismDetailsActivity details = follow(news, JournalismDetailsActivity.class);
        assertEquals("新闻详情", ((TextView) details.findViewById(R.id.tv_top_title)).getText().toString());
        String shown = shadowOf((WebView) details.findViewById(R.id.web_journalis)).getLastLoadDataWithBaseURL().data;
        String html = items.getJSONObject(0).getString("content");
        // Only the text between the first <p> and its </p> is searched for, so the check holds
        // whatever the activity adds around the HTML; for content "<p>abc</p>", indexOf("<p>") + 3
        // points after the tag and the substring is "abc". The shown page is the failure message.
        assertTrue(shown, shown.contains(html.substring(html.indexOf("<p>") + 3, html.indexOf("</p>"))));

        // FragmentPagerAdapter tags each page fragment android:switcher:<pager id>:<position>, so
        // position 0 is the first category's page.
        JournalismListFragment page = (JournalismListFragment) news.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_journalism + ":0");
        // The refresh callback is fed a response with count 0 directly, without the network, and
        // the same list must then drop every row.
        page.callResponse("refresh", new JSONObject("{\"newsList\":{\"count\":0,\"list\":[]}}")); // 刷新后这一类已没有新闻
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Personal tab 法律服务 → LawActivity: page in the WebView, loading dialog until it is loaded. */
    @Test
    public void legalEntryOpensWebPageWithLoadingDialog() {
        // Logs in and opens the entry from the personal tab; see fromPersonalTab.
        LawActivity law = fromPersonalTab(R.id.tv_legal_service, LawActivity.class);
        assertEquals("法律服务", ((TextView) law.findViewById(R.id.tv_top_title)).getText().toString());
        // The latest dialog at this point must be the loading dialog the activity opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog && dialog.isShowing());
        WebView web = law.findViewById(R.id.wv_service);
        assertEquals("https://legal-service.example/appflfw/", shadowOf(web).getLastLoadedUrl());
        // Progress below 100 keeps the dialog open; only 100 closes it, as the two steps show.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
        assertTrue(dialog.isShowing());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertFalse(dialog.isShowing());
        law.findViewById(R.id.iv_top_back).performClick();
        assertTrue(law.isFinishing());
    }

    /** Personal tab 关注/收藏 → CollectActity, its views bound by the committed binding; back closes it. */
    @Test
    public void collectionEntryShowsTitleAndBackCloses() {
        CollectActity collect = fromPersonalTab(R.id.tv_collection, CollectActity.class);
        assertEquals("我的收藏", ((TextView) collect.findViewById(R.id.tv_top_title)).getText().toString());
        collect.findViewById(R.id.iv_top_back).performClick();
        assertTrue(collect.isFinishing());
    }

    /** Shortcuts and 全部 open the sub-category tabs; a lawyer of the first page opens its details; 更多 pages to the end. */
    @Test
    public void legalServiceOpensCategoriesLawyerDetailsAndPagedLawyers() throws Exception {
        // Built directly with an explicit intent rather than reached through MainActivity.
        LegalServiceActivity legal = Robolectric.buildActivity(LegalServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LegalServiceActivity.class)).setup().get();
        assertEquals("法律服务", text(legal, R.id.tv_top_title));
        TextView left = legal.findViewById(R.id.tv_left), right = legal.findViewById(R.id.tv_right1);
        assertEquals("合同审查及制定", left.getText().toString());
        assertEquals("合规及风险防范", right.getText().toString());

        // The left shortcut opens the news list with two contract tabs and the bottom bar visible,
        // unlike the home entry.
        left.performClick();
        JournalismListActivity contracts = follow(legal, JournalismListActivity.class);
        assertEquals(Arrays.asList("合同范本", "合同案例"), tabTexts(contracts));
        assertEquals(View.VISIBLE, contracts.findViewById(R.id.journalism_bottom_layout).getVisibility());
        RecyclerView contractNews = currentList(contracts);
        waitFor(() -> contractNews.getAdapter() != null);
        // The adapter must hold exactly the server's count for that category, so with 10 rows to a
        // page the category has to fit in one page.
        assertEquals(newsList("合同范本", 1, 10).getInt("count"), contractNews.getAdapter().getItemCount());
        contracts.findViewById(R.id.tv_find_lawyer).performClick(); // 应用里进入法律服务的路径
        // Only the transition is checked here; the returned activity is not used and the test goes
        // on with legal.
        follow(contracts, LegalServiceActivity.class);
        right.performClick();
        assertEquals(Arrays.asList("案例", "政策文件", "财税合规", "知识产权", "投融资风险"),
                tabTexts(follow(legal, JournalismListActivity.class)));

        // Opens the category list; row 1 holds the second group with its grid of sub-categories.
        legal.findViewById(R.id.tv_right2).performClick();
        LegalServiceTypeActivity types = follow(legal, LegalServiceTypeActivity.class);
        RecyclerView typeList = types.findViewById(R.id.recycler_legal_service_type);
        idle();
        View second = row(typeList, 1);
        assertEquals("合规及风险防范", ((TextView) second.findViewById(R.id.item_type_name)).getText().toString());
        GridView grid = second.findViewById(R.id.item_grid_list);
        // Clicks grid cell 2 (position and id both 2); the new list must open with tab 2 selected
        // and the pager on page 2, the cell's place in its group.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        JournalismListActivity tax = follow(types, JournalismListActivity.class);
        TabLayout taxTabs = tax.findViewById(R.id.tb_news_list);
        assertEquals("财税合规", taxTabs.getTabAt(taxTabs.getSelectedTabPosition()).getText().toString());
        assertEquals(2, ((ViewPager) tax.findViewById(R.id.vp_journalism)).getCurrentItem());

        // All lawyers in one call (page size 100), used both for the first row's fields and for
        // the final count after paging.
        JSONObject lawyers = AppTestSupport.server("hr/attorney/list?pageNo=1&pageSize=100").getJSONObject("body").getJSONObject("attorneys");
        assertTrue(lawyers.getInt("count") > 10);
        RecyclerView lawyerList = legal.findViewById(R.id.recycler_view_lawyer);
        waitFor(() -> lawyerList.getAdapter() != null);
        assertEquals(10, lawyerList.getAdapter().getItemCount());
        idle();
        JSONObject first = lawyers.getJSONArray("list").getJSONObject(0);
        // personalLabel is comma-separated; a row shows its first two entries after name and
        // address, while the details show all of them.
        String[] labels = first.getString("personalLabel").split(",");
        assertEquals(Arrays.asList(first.getString("attorneyName"), first.getString("address"), labels[0], labels[1]),
                texts(row(lawyerList, 0)).subList(0, 4));
        row(lawyerList, 0).performClick();
        LawyerDetailsActivity details = follow(legal, LawyerDetailsActivity.class);
        TextView name = details.findViewById(R.id.tv_details_lawyer_name);
        waitFor(() -> name.getText().length() > 0);
        assertEquals(first.getString("attorneyName"), name.getText().toString());
        assertEquals(first.getString("address"), text(details, R.id.tv_details_law_firm_name));
        assertEquals("执业证：" + first.getString("license"), text(details, R.id.tv_lawyer_card_no));
        assertEquals(Arrays.asList(labels), texts(details.findViewById(R.id.lawyer_label_layout)));
        // Profile and success cases are HTML on the server; the details show the plain text
        // Html.fromHtml makes of them.
        assertEquals(android.text.Html.fromHtml(first.getString("attorneyProfile")).toString(), text(details, R.id.tv_lawyer_introduce));
        assertEquals(android.text.Html.fromHtml(first.getString("successCase")).toString(), text(details, R.id.tv_success_stories));

        // The more button opens the paged list: 10 rows at first, one pull-up loads up to the full
        // count, and a further pull-up starts nothing.
        legal.findViewById(R.id.tv_more).performClick();
        LawyerListActivity more = follow(legal, LawyerListActivity.class);
        RecyclerView moreList = more.findViewById(R.id.pull_recycler_view);
        waitFor(() -> moreList.getAdapter() != null);
        assertEquals(10, moreList.getAdapter().getItemCount());
        assertTrue(pullUp(more.findViewById(R.id.pull_to_refresh_view), moreList));
        waitFor(() -> moreList.getAdapter().getItemCount() == lawyers.getInt("count"));
        assertFalse(pullUp(more.findViewById(R.id.pull_to_refresh_view), moreList));
    }

    /** Error paths: an unknown lawyer gets the server's refusal; a category without news stays empty with load-more off. */
    @Test
    public void unknownLawyerShowsRefusalAndEmptyCategoryStaysEmpty() throws Exception {
        // An id the server does not know; the activity must toast the server's message and leave
        // the name empty.
        LawyerDetailsActivity details = Robolectric.buildActivity(LawyerDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LawyerDetailsActivity.class).putExtra("lawyerId", "no-such")).setup().get();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("律师不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(details, R.id.tv_details_lawyer_name));

        LegalServiceActivity legal = Robolectric.buildActivity(LegalServiceActivity.class).setup().get();
        legal.findViewById(R.id.tv_left).performClick();
        JournalismListActivity contracts = follow(legal, JournalismListActivity.class);
        ((TabLayout) contracts.findViewById(R.id.tb_news_list)).getTabAt(1).select();
        idle();
        assertEquals(0, newsList("合同案例", 1, 10).getInt("count"));
        PullToRefreshView refresh = currentPage(contracts).findViewById(R.id.pull_to_refresh_view);
        // Waits until the first text in the refresh view reads the success text, so the empty
        // response has been handled before the list is checked.
        waitFor(() -> "刷新成功".equals(texts(refresh).get(0)));
        RecyclerView empty = refresh.findViewById(R.id.pull_recycler_view);
        // With no items no adapter is set, so pullUp skips scrolling and must report that no
        // loading started.
        assertNull(empty.getAdapter());
        assertFalse(pullUp(refresh, empty));
    }

    /**
     * Logs in the demo user, opens MainActivity, switches to the tab behind fourth_tv and lets it
     * lay out with idle so the entry view exists, then clicks the entry and returns the activity
     * it starts.
     */
    private static <T extends Activity> T fromPersonalTab(int entry, Class<T> cls) {
        AppTestSupport.loginDemoUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fourth_tv).performClick();
        idle();
        main.findViewById(entry).performClick();
        return follow(main, cls);
    }

    /**
     * Builds the list query from page, size and the category URL-encoded as UTF-8, and returns
     * body.newsList with its count and list.
     */
    private static JSONObject newsList(String type, int page, int size) throws Exception {
        return AppTestSupport.server("hr/news/list?pageNo=" + page + "&pageSize=" + size + "&newsType="
                + java.net.URLEncoder.encode(type, "UTF-8")).getJSONObject("body").getJSONObject("newsList");
    }

    /**
     * Reads every tab label, in tab order, into a fixed-size list.
     */
    private static List<String> tabTexts(JournalismListActivity activity) {
        TabLayout tabs = activity.findViewById(R.id.tb_news_list);
        String[] out = new String[tabs.getTabCount()];
        for (int i = 0; i < out.length; i++) {
            out[i] = tabs.getTabAt(i).getText().toString();
        }
        return Arrays.asList(out);
    }

    /** The view of the pager's current page (the fragment FragmentPagerAdapter shows there). */
    private static View currentPage(JournalismListActivity activity) {
        // Idles a full second first so the pager has created and attached its current fragment
        // before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int position = ((ViewPager) activity.findViewById(R.id.vp_journalism)).getCurrentItem();
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_journalism + ":" + position).getView();
    }

    private static RecyclerView currentList(JournalismListActivity activity) {
        return currentPage(activity).findViewById(R.id.pull_recycler_view);
    }

    private static View row(RecyclerView list, int position) {
        // Throws NullPointerException when the position has no view holder, which is why callers
        // idle first to lay the rows out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the frames due in the next 100 ms (layout, posted work). */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A user's pull-up: scrolls the list to its end, drags the refresh view upwards and lets go; true when loading began. */
    private static boolean pullUp(PullToRefreshView refresh, RecyclerView list) {
        // A null adapter, as for an empty category, cannot be scrolled, so only the gesture is
        // sent.
        if (list.getAdapter() != null) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        }
        idle();
        // Every event shares one time; the finger goes down at y 300, moves up in 20-pixel steps
        // from 280 to -200 (25 moves) and lifts at -200.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        for (int y = 280; y >= -200; y -= 20) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, -200, 0));
        // Loading is detected by the list having been moved upward, a negative translationY, after
        // the finger is lifted.
        return list.getTranslationY() < 0;
    }
}
