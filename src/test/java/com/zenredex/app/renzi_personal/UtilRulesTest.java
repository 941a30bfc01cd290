package com.zenredex.app.renzi_personal;

import static com.zenredex.app.renzi_personal.AppTestSupport.texts;
import static com.zenredex.app.renzi_personal.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.app.renzi_personal.adapter.CityRecyclerAdapter;
import com.zenredex.app.renzi_personal.bean.Datas;
import com.zenredex.app.renzi_personal.bean.LeaveTypeItemBean;
import com.zenredex.app.renzi_personal.bean.UserInfoBean;
import com.zenredex.app.renzi_personal.ui.activity.CitySelectActivity;
import com.zenredex.app.renzi_personal.ui.activity.HomeSearchActivity;
import com.zenredex.app.renzi_personal.ui.customView.FlowLayout;
import com.zenredex.app.renzi_personal.ui.customView.SideBar;
import com.zenredex.app.renzi_personal.utils.CacheUtils;
import com.zenredex.app.renzi_personal.utils.ChineseToFirstCharUtil;
import com.zenredex.app.renzi_personal.utils.DateUtils;
import com.zenredex.app.renzi_personal.utils.GsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Rules under the jobs: the disk cache, search history read back, month paging, province order and letter index. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Before
    public void setUp() {
        AppTestSupport.prepare();
    }

    /** CacheUtils is instrumented here so its System.currentTimeMillis() reads Robolectric's clock, which the test moves on. */
    @Test
    @Config(instrumentedPackages = "com.zenredex.app.renzi_personal.utils.CacheUtils")
    public void cacheExpiresRoundTripsObjectsAndRemoves() {
        // Uses the application's shared cache, so keys carry a rules- prefix.
        CacheUtils cache = HRManageApplication.cacheUtils;
        // The entry lives 60 s from now on the instrumented clock.
        cache.put("rules-life", "v", 60);
        // 59 s later it is still inside its 60 s lifetime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("v", cache.getAsString("rules-life"));
        // 59 + 2 = 61 s is past the 60 s lifetime, so the value reads as null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(cache.getAsString("rules-life"));
        assertNull(cache.getAsString("rules-missing"));

        UserInfoBean user = GsonUtil.GsonToBean(
                "{\"id\":\"7\",\"realName\":\"张三\",\"idCard\":\"110101\",\"headPortrait\":\"a.png\"}", UserInfoBean.class);
        cache.put("rules-user", user);
        // Every one of the four fields must survive the write to the cache and the read back.
        UserInfoBean back = cache.getAsObject("rules-user", UserInfoBean.class);
        assertEquals(Arrays.asList("7", "张三", "110101", "a.png"),
                Arrays.asList(back.getId(), back.getRealName(), back.getIdCard(), back.getHeadPortrait()));
        cache.remove("rules-user");
        // After remove, reading the object gives null rather than a stale copy.
        assertNull(cache.getAsObject("rules-user", UserInfoBean.class));
    }

    /** History is stored as JSON and read back with jsonToList (a keyword holding ", " stays one); a repeated keyword moves to the front. */
    @Test
    public void searchHistoryIsReadBackAndReordered() {
        // Clears the stored history so the expected order depends only on the searches below.
        HRManageApplication.cacheUtils.remove(Datas.SEARCH_HISTORY);
        HomeSearchActivity first = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
        first.findViewById(R.id.tv_search).performClick();
        // An empty field only shows this toast.
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        // This keyword holds a comma and a space, so reading it back as two entries would show up
        // here.
        search(first, "java, 工程师");
        search(first, "北京");

        // A fresh screen can only show the earlier searches by reading them from the cache. The
        // newest comes first, and "java, 工程师" comes back as one entry.
        HomeSearchActivity again = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
        FlowLayout history = again.findViewById(R.id.fl_search_history);
        assertEquals(Arrays.asList("北京", "java, 工程师"), texts(history));
        search(again, "java, 工程师");
        // Searching an existing keyword again moves it to the front and does not add a copy, so
        // there are still two entries.
        assertEquals(Arrays.asList("java, 工程师", "北京"), texts(history));

        List<LeaveTypeItemBean> list = GsonUtil.jsonToList("[{\"id\":\"1\",\"name\":\"a\"}]", LeaveTypeItemBean.class);
        // remove followed by add only works on a modifiable list; with one element the list ends
        // as it began, so the element checked below is still "a".
        list.add(list.remove(0));
        assertEquals("a", list.get(0).getName());
    }

    private static void search(HomeSearchActivity activity, String keyword) {
        ((EditText) activity.findViewById(R.id.et_search_content)).setText(keyword);
        activity.findViewById(R.id.tv_search).performClick();
        // Each search must start the result screen with the keyword in the searchContent extra;
        // reading the next started activity consumes it, so each call checks its own search.
        assertEquals(keyword, shadowOf(activity).getNextStartedActivity().getStringExtra("searchContent"));
    }

    @Test
    public void monthPagingCrossesYearEnds() {
        // One month on from 2024-12-15 rolls the year over to 2025-01-15.
        assertEquals("2025-01-15", DateUtils.getSomeMonthDay("2024-12-15", 1));
        // One month back from 2025-01-31 lands in the previous year, on 2024-12-31, which has the
        // same day number.
        assertEquals("2024-12-31", DateUtils.getSomeMonthDay("2025-01-31", -1));
        // Reformats a full date to year and month only.
        assertEquals("2025-03", DateUtils.formatDate("2025-03-31", "yyyy-MM"));
    }

    /** Provinces sorted by the first letter of their initials; the side bar finds a letter's first row and leaves the list for a missing one. */
    @Test
    public void provincesSortedByInitialsAndSideBarFindsFirstRow() {
        // Takes the first letter of each character, so 北京 gives B and J.
        assertEquals("BJ", ChineseToFirstCharUtil.getFirstSpell("北京"));
        assertEquals("NMG", ChineseToFirstCharUtil.getFirstSpell("内蒙古"));
        assertEquals("HLJ", ChineseToFirstCharUtil.getFirstSpell("黑龙江"));

        CitySelectActivity activity = Robolectric.buildActivity(CitySelectActivity.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler_all_city);
        CityRecyclerAdapter adapter = (CityRecyclerAdapter) recycler.getAdapter();
        // The adapter must hold every entry of the provinces array, none dropped or added.
        String[] provinces = activity.getResources().getStringArray(R.array.provinces);
        assertEquals(provinces.length, adapter.getItemCount());
        // Starts at A, the lowest letter, so the first row passes whatever it is.
        String prev = "A";
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row's first initial must not come before the previous row's.
            String letter = ChineseToFirstCharUtil.getFirstSpell(name(recycler, i)).substring(0, 1);
            assertTrue(name(recycler, i) + " after " + prev, letter.compareTo(prev) >= 0);
            prev = letter;
        }
        // 安徽 (AH) and 澳门 (AM) share the letter A and still come in initials order, ahead of 北京
        // (BJ).
        assertEquals(Arrays.asList("安徽", "澳门", "北京"), Arrays.asList(name(recycler, 0), name(recycler, 1), name(recycler, 2)));

        // Returns the first row whose initials start with the letter; the check two lines on
        // confirms that the row above is not an X row.
        int x = adapter.getPositionForSection("X");
        assertEquals("西藏", name(recycler, x));
        assertTrue(!ChineseToFirstCharUtil.getFirstSpell(name(recycler, x - 1)).startsWith("X"));
        // No province starts with W, so the lookup gives -1.
        assertEquals(-1, adapter.getPositionForSection("W"));

        SideBar sideBar = activity.findViewById(R.id.contact_sidebar);
        // The bar is split into 27 equal letter slots, and X is slot 23 counting A as 0, so
        // 23.5/27 hits its middle. On a 540 px tall bar that is y = 470.
        touch(sideBar, 23.5f / 27); // X
        // Touching a letter scrolls the list so that its first row is the top visible one.
        waitFor(() -> ((LinearLayoutManager) recycler.getLayoutManager()).findFirstVisibleItemPosition() == x);
        touch(sideBar, 22.5f / 27); // W: no row, the list stays
        // Runs pending main-thread work, so any scroll that a W touch started would already show
        // in the check below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(x, ((LinearLayoutManager) recycler.getLayoutManager()).findFirstVisibleItemPosition());
    }

    private static String name(RecyclerView recycler, int position) {
        // The cast gives access to createViewHolder and bindViewHolder, which need the holder
        // type.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) recycler.getAdapter();
        // Builds a detached holder with view type 0 and binds it, so any position can be read
        // whether or not it is on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, 0);
        adapter.bindViewHolder(holder, position);
        // The first shown text of a bound row is the province name.
        return texts(holder.itemView).get(0);
    }

    private static void touch(SideBar sideBar, float fraction) {
        // Touches 5 px in from the bar's left edge, at the given fraction of its height.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, sideBar.getHeight() * fraction, 0);
        sideBar.dispatchTouchEvent(down);
        // Returns the event to the pool once dispatched.
        down.recycle();
    }
}
