package com.zenredex.app.renzi_personal;

import static com.zenredex.app.renzi_personal.AppTestSupport.follow;
import static com.zenredex.app.renzi_personal.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenredex.app.renzi_personal.bean.Datas;
import com.zenredex.app.renzi_personal.ui.activity.FlashScreenActivity;
import com.zenredex.app.renzi_personal.ui.activity.MainActivity;
import com.zenredex.app.renzi_personal.ui.activity.WelcomeActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Start: first start through the guide to the home tab with the server's posts; a second start goes straight to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Builds both Retrofit services again and grants the permissions before every test, so
        // each test starts with main-thread delivery and no permission prompt.
        AppTestSupport.prepare();
    }

    @Test
    public void firstStartShowsGuideThenHomeListsFirstPageAndSecondStartOpensMain() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent next = ShellJobsTest.settle(); // exactly one next screen, on the version answer
        assertEquals(FlashScreenActivity.class.getName(), next.getComponent().getClassName());
        FlashScreenActivity guide = Robolectric.buildActivity(FlashScreenActivity.class, next).setup().get();
        // By the time the guide is up, the cache already marks the first start, and the second
        // WelcomeActivity below must then route straight to MainActivity.
        assertEquals("yes", HRManageApplication.cacheUtils.getAsString(Datas.FIRST_START));

        MainActivity main = tapLastGuidePage(guide);
        ListView list = main.findViewById(R.id.list_view_home_page);
        // The home list fills only when the network answer, posted on the main looper, has been
        // handled.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        // Asks the server for the same page the app loads, so the expected row count and first
        // title come from the server rather than from fixed values.
        JSONArray page1 = AppTestSupport.server("hr/index/index?pageNo=1&pageSize=10")
                .getJSONObject("body").getJSONObject("recruitmentInformationList").getJSONArray("list");
        assertEquals(page1.length(), list.getAdapter().getCount());
        // Builds row 0 straight from the adapter, so the check does not depend on which rows are
        // laid out.
        View firstRow = list.getAdapter().getView(0, null, list);
        assertEquals(page1.getJSONObject(0).getString("positionName"),
                ((TextView) firstRow.findViewById(R.id.tv_item_home_post)).getText().toString());

        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(MainActivity.class.getName(), ShellJobsTest.settle().getComponent().getClassName());
    }

    /** Pages to the last guide image and taps it: that page opens MainActivity and closes the guide. */
    static MainActivity tapLastGuidePage(FlashScreenActivity guide) {
        ViewPager pager = guide.findViewById(R.id.viewpager_flash_screen);
        // Jumps without smooth scrolling, so no animation has to run before the last page is
        // current.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        // Waits for layout, since getLeft and getScrollX are only meaningful once the pager has a
        // width.
        waitFor(() -> pager.getChildCount() > 0 && pager.getWidth() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager keeps neighbouring pages as children too, so child order does not tell
            // which page is shown; the shown one starts where the pager is scrolled to. With three
            // pages of width W, the last one sits at left 2W and scrollX is 2W.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        // The last page's click must also finish the guide, not only start MainActivity.
        assertTrue(guide.isFinishing());
        return follow(guide, MainActivity.class);
    }
}
