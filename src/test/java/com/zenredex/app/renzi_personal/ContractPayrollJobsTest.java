/*
 * Drives the personal-tab flows under Robolectric: signing a contract, payroll by month, and
 * browsing records. Each test logs a user into the test server through AppTestSupport, then opens
 * MainActivity on its fourth tab or builds the target activity directly, clicks through it, and
 * checks what the views show against JSON fetched from the same server with server(...). Network
 * answers arrive asynchronously, so checks that depend on them go through waitFor or started,
 * while idle() runs whatever is already queued on the main looper. The private helpers at the
 * bottom stand in for a finger: a drawn stroke, a month-wheel turn and an upward pull.
 */
package com.zenredex.app.renzi_personal;

import static com.zenredex.app.renzi_personal.AppTestSupport.follow;
import static com.zenredex.app.renzi_personal.AppTestSupport.server;
import static com.zenredex.app.renzi_personal.AppTestSupport.texts;
import static com.zenredex.app.renzi_personal.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.app.customview.PullToRefreshView;
import com.zenredex.app.renzi_personal.bean.ContractsDetailBean;
import com.zenredex.app.renzi_personal.ui.activity.BrowsingRecordsActivity;
import com.zenredex.app.renzi_personal.ui.activity.CompanyInfoActivity;
import com.zenredex.app.renzi_personal.ui.activity.MainActivity;
import com.zenredex.app.renzi_personal.ui.activity.MyContractsActivity;
import com.zenredex.app.renzi_personal.ui.activity.PayrollActivity;
import com.zenredex.app.renzi_personal.ui.activity.SignContractsActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;


/** Contract and signing, payroll, browsing records, started from the personal tab. */
@RunWith(RobolectricTestRunner.class)
public class ContractPayrollJobsTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test begins from the state AppTestSupport.prepare sets
        // up and then logs in on its own.
        AppTestSupport.prepare();
    }

    /** The only test that signs the demo user's contract (once per JVM). */
    @Test
    public void contractFromPersonalTabIsSignedWithDrawnSignature() throws Exception {
        AppTestSupport.loginDemoUser();
        MainActivity main = personalTab();
        main.findViewById(R.id.tv_my_contract).performClick();
        MyContractsActivity contracts = started(main, MyContractsActivity.class);
        // The assertions compare against this server record instead of fixed strings; the id of
        // RecruitmentAndUser is the hire id that the detail request below uses.
        JSONObject hire = server("hr/contract/recruitmentInformation?userid=u1").getJSONObject("body").getJSONObject("RecruitmentAndUser");
        List<String> shown = texts(contracts.getWindow().getDecorView());
        assertTrue(shown.contains(hire.getJSONObject("recruitmentInformation").getString("positionName")));
        // Before signing, the generation-time line reads 暂未签订; after signing, the end of the test
        // expects it to read the server's signingTime.
        assertTrue(shown.contains("合同生成时间：暂未签订"));

        contracts.findViewById(R.id.company_info_layout).performClick();
        CompanyInfoActivity company = follow(contracts, CompanyInfoActivity.class);
        // The company screen receives the recruitment post's id, not the hire id.
        assertEquals(hire.getJSONObject("recruitmentInformation").getString("id"), company.getIntent().getStringExtra("recruitId"));

        contracts.findViewById(R.id.tv_query_contracts).performClick();
        // started is needed because the sign screen opens only after MyContractsActivity's request
        // has been answered.
        SignContractsActivity sign = started(contracts, SignContractsActivity.class);
        JSONObject detail = server("hr/contract/detail?id=" + hire.getString("id")).getJSONObject("body");
        assertEquals("为期：" + detail.getString("contractTime"), text(sign, R.id.tv_contract_period));
        assertEquals(detail.getString("contract"), text(sign, R.id.tv_contract_content));

        sign.findViewById(R.id.tv_signed_contracts).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The stroke has to land on the pad; the test below shows that confirming a blank pad is
        // refused.
        draw(dialog.findViewById(R.id.signature_view));
        dialog.findViewById(R.id.tv_signature_sure).performClick();
        // The upload is asynchronous; the screen finishing is the sign of success, and the toast
        // is checked only after that.
        waitFor(sign::isFinishing);
        assertEquals("合同签订成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // Reads the first four bytes of signature.png in the files dir. A file shorter than four
        // bytes fails the read count, and the expected bytes are the standard PNG signature.
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(new File(sign.getFilesDir(), "signature.png"))) {
            assertEquals(4, in.read(head));
        }
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);

        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        // Robolectric does not deliver the result by itself, so it is handed to
        // MyContractsActivity here, and the screen then shows the signing time.
        shadowOf(contracts).receiveResult(sign.getIntent(), Activity.RESULT_OK, null);
        // Read after signing, so this is the time the server recorded for the signature.
        String signed = server("hr/contract/recruitmentInformation?userid=u1").getJSONObject("body")
                .getJSONObject("RecruitmentAndUser").getString("signingTime");
        waitFor(() -> ("合同生成时间：" + signed).equals(text(contracts, R.id.tv_contract_generation_time)));
    }

    /** Branches: no hire record gives 暂无合同; the sign button hides for a signed contract;
     *  confirming a blank or reset pad gives 您没有签名~; a refused upload toasts the server's text and keeps the screen. */
    @Test
    public void contractWithoutHireOrSignatureIsRefused() throws Exception {
        AppTestSupport.login("13700000001");
        MainActivity main = personalTab();
        main.findViewById(R.id.tv_my_contract).performClick();
        // With no hire record on the server, a toast appears and no screen is started.
        waitFor(() -> "暂无合同".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());

        // isSignContract "1" stands for an already signed contract, and the sign button is then
        // GONE.
        assertEquals(View.GONE, signScreen("1").findViewById(R.id.tv_signed_contracts).getVisibility());

        SignContractsActivity sign = signScreen("0");
        sign.findViewById(R.id.tv_signed_contracts).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming before any stroke is refused.
        dialog.findViewById(R.id.tv_signature_sure).performClick();
        assertEquals("您没有签名~", ShadowToast.getTextOfLatestToast());
        draw(dialog.findViewById(R.id.signature_view));
        // Reset has to empty the pad again. The toast is cleared so that the next assertion cannot
        // pass on the earlier toast.
        dialog.findViewById(R.id.tv_signature_reset).performClick();
        ShadowToast.reset();
        dialog.findViewById(R.id.tv_signature_sure).performClick();
        assertEquals("您没有签名~", ShadowToast.getTextOfLatestToast());

        draw(dialog.findViewById(R.id.signature_view));
        dialog.findViewById(R.id.tv_signature_sure).performClick();
        // The bean names hire h1 and post p1, which the server does not match to this user, so the
        // upload is refused with the server's text.
        waitFor(() -> "未找到对应的聘用记录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sign.isFinishing());
        assertTrue(dialog.isShowing());
        // A result code of 0 (RESULT_CANCELED) means no result was set, because the screen stayed
        // open.
        assertEquals(0, shadowOf(sign).getResultCode());
    }

    /** The current month's pay, then a month picked in the picker. */
    @Test
    public void payrollShowsCurrentMonthThenPickedMonth() throws Exception {
        AppTestSupport.loginDemoUser();
        MainActivity main = personalTab();
        main.findViewById(R.id.tv_payroll).performClick();
        PayrollActivity payroll = follow(main, PayrollActivity.class);
        // The screen opens on the current month, so the first check uses today's month.
        Calendar month = Calendar.getInstance();
        assertShowsPay(payroll, month);

        // Calendar.add rolls across years: month 0 minus one becomes month 11 of the year before,
        // and the picker then has to turn both wheels.
        month.add(Calendar.MONTH, -1);
        pickMonth(payroll, month);
        assertShowsPay(payroll, month);
    }

    /** Error path: a month the server has no record for shows the server's message. */
    @Test
    public void payrollMonthWithoutRecordShowsServerMessage() throws Exception {
        AppTestSupport.loginDemoUser();
        // Built directly, because the error path does not need the personal tab.
        PayrollActivity payroll = Robolectric.buildActivity(PayrollActivity.class).setup().get();
        Calendar month = Calendar.getInstance();
        // Ten years back lies outside the server's salary records.
        month.add(Calendar.YEAR, -10);
        pickMonth(payroll, month);
        String ym = new SimpleDateFormat("yyyy-MM").format(month.getTime());
        // The month label follows the pick even when no record exists.
        assertEquals(ym + "月", text(payroll, R.id.tv_month));
        waitFor(() -> (ym + " 暂无工资记录").equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A fresh user views 11 posts; the records list them newest first, 10 a page; sending from a row marks it 已投递. */
    @Test
    public void browsingRecordsPageNewestFirstAndSendResume() throws Exception {
        // Each detail request made with this userid records a view, and those views fill the
        // browsing records.
        String uid = AppTestSupport.login("13700000002").getId();
        List<String> viewed = new ArrayList<>();
        for (int i = 1; i <= 11; i++) {
            // Inserting at index 0 keeps viewed newest first: index 0 ends as p11's position and
            // index 10 as p1's.
            viewed.add(0, server("hr/recruitmentInformation/detail?id=p" + i + "&userid=" + uid).getJSONObject("body")
                    .getJSONObject("recuritmentInformation").getString("positionName"));
        }
        MainActivity main = personalTab();
        main.findViewById(R.id.tv_browsing_records).performClick();
        BrowsingRecordsActivity records = follow(main, BrowsingRecordsActivity.class);
        RecyclerView list = records.findViewById(R.id.pull_recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // One page holds 10 rows, so only 10 of the 11 views show at first.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(viewed.subList(0, 2), Arrays.asList(position(list.getChildAt(0)), position(list.getChildAt(1))));

        TextView send = list.getChildAt(0).findViewById(R.id.tv_item_send_resume);
        send.performClick();
        // The row is looked up again on each poll, since the adapter can rebind row 0 to a new
        // view.
        waitFor(() -> "已投递".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_item_send_resume)).getText().toString()));

        // Scrolling to the last loaded row and idling for layout comes before the pull, so the
        // pull loads more rows instead of doing nothing.
        list.scrollToPosition(9);
        idle();
        pullUp(records.findViewById(R.id.pull_to_refresh_view));
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(10);
        idle();
        // Position 10 is the oldest view, p1.
        assertEquals(viewed.get(10), position(list.getLayoutManager().findViewByPosition(10)));
    }

    /** Branch: a post the user already sent to shows 已投递, and tapping it sends nothing (no loading dialog). */
    @Test
    public void browsingRecordsRowAlreadySentSendsNothing() throws Exception {
        String uid = AppTestSupport.login("13700000003").getId();
        // The view and the send are both done on the server, so the list loads p3 already marked
        // as sent.
        server("hr/recruitmentInformation/detail?id=p3&userid=" + uid);
        server("hr/recruitmentInformation/sendResume?id=p3&userid=" + uid);
        BrowsingRecordsActivity records = Robolectric.buildActivity(BrowsingRecordsActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.pull_recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        TextView send = list.getChildAt(0).findViewById(R.id.tv_item_send_resume);
        assertEquals("已投递", send.getText().toString());
        // A real send would show a loading dialog; the latest dialog staying the same object shows
        // that no request was made.
        Dialog before = ShadowDialog.getLatestDialog();
        send.performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    // ---- steps ----

    private static MainActivity personalTab() {
        // setup() takes the activity through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fourth_tv).performClick();
        // Lets the tab switch's queued work run before callers look up views on the personal tab.
        idle();
        return main;
    }

    /** The activity {@code from} starts once the server answered. */
    private static <T extends Activity> T started(Activity from, Class<T> cls) {
        // peekNextStartedActivity leaves the intent in place, so follow can still take it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, cls);
    }

    /** SignContractsActivity as MyContractsActivity starts it, for post p1 (hire h1). */
    private static SignContractsActivity signScreen(String isSigned) {
        ContractsDetailBean bean = new ContractsDetailBean();
        bean.setId("h1");
        bean.setRecruitId("p1");
        bean.setIsSignContract(isSigned);
        bean.setContract("合同");
        // The bean travels under the extra key "contractsDetailBean".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignContractsActivity.class).putExtra("contractsDetailBean", bean);
        return Robolectric.buildActivity(SignContractsActivity.class, intent).setup().get();
    }

    private static void assertShowsPay(PayrollActivity payroll, Calendar month) throws Exception {
        // MM is 1-based, so Calendar month index 2 formats as "-03", and the label adds 月.
        String ym = new SimpleDateFormat("yyyy-MM").format(month.getTime());
        assertEquals(ym + "月", text(payroll, R.id.tv_month));
        // u1 is the demo user's id, the same id the contract test queries.
        JSONObject pay = server("hr/salary/detail?userid=u1&dateStr=" + ym).getJSONObject("body").getJSONObject("bySalary");
        // Net pay is awaited because the salary request is asynchronous; once it shows, payable is
        // already bound and can be checked directly.
        waitFor(() -> pay.getString("netPayroll").equals(text(payroll, R.id.tv_net_salary)));
        assertEquals(pay.getString("salary"), text(payroll, R.id.tv_wages_payable));
    }

    /** Taps the month row, turns the year and month wheels as a finger would, and confirms. */
    private static void pickMonth(PayrollActivity payroll, Calendar month) {
        payroll.findViewById(R.id.month_layout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The wheels and the 确定 button are found by walking the dialog's view tree, so their order
        // is the tree order, with the year wheel before the month wheel.
        List<View> all = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), all);
        List<NumberPicker> wheels = new ArrayList<>();
        View submit = null;
        for (View v : all) {
            if (v instanceof NumberPicker) {
                wheels.add((NumberPicker) v);
            } else if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                submit = v;
            }
        }
        // The year wheel counts from 1900, so 1900 is value 0 and 1901 is value 1. Calendar.MONTH
        // is already 0-based, which matches a month wheel whose value 0 is month 1.
        turn(wheels.get(0), month.get(Calendar.YEAR) - 1900); // 年、月两列，从 1900 年、1 月起
        turn(wheels.get(1), month.get(Calendar.MONTH));
        submit.performClick();
        idle();
    }

    private static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        // setValue does not notify the listener, so the listener is called here by hand, as a turn
        // by finger would call it.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    /**
     * Pre-order walk: a parent comes before its children, and children stay in index order.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** A stroke on the view with the finger: down, two moves, up. */
    private static void draw(View pad) {
        long t = SystemClock.uptimeMillis();
        float[][] points = {{10, 10}, {60, 40}, {120, 20}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        // Down at 0 ms and moves at 10 ms and 20 ms, all sharing one down time so the pad sees
        // them as a single stroke.
        for (int i = 0; i < 3; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], points[i][0], points[i][1], 0));
        }
        // The up event repeats the last move's point (120, 20) at 40 ms to close the stroke.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 120, 20, 0));
    }

    /** Drags upward on the pull view past its threshold and lets go. */
    private static void pullUp(PullToRefreshView view) {
        long t = SystemClock.uptimeMillis();
        // Starts at the horizontal middle, 10 px above the bottom edge.
        float x = view.getWidth() / 2f, y = view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 40 px each and 10 ms apart, carry the finger 400 px up, and the up event is
        // sent at that final point.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    private static String position(View row) {
        return ((TextView) row.findViewById(R.id.tv_item_home_post)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs every task already queued on the main looper, such as pending layouts and fragment
        // transactions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
