/*
 * Exercises the request layer through real screens and direct executeJsonObject calls against the
 * test server. The login test checks the loading dialog, the server's refusal shown as a toast,
 * and that the session cookie in the OkHttp client's jar matches what a new PersistentCookieStore
 * reads. The error test sends one call to a path the server lacks and one to a port with nothing
 * listening, then checks the toast and the log line written under the BaseActivity tag.
 */
package com.zenredex.app.renzi_personal;

import static com.zenredex.app.renzi_personal.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;

import com.zenredex.app.renzi_personal.bean.Datas;
import com.zenredex.app.renzi_personal.request.APIService;
import com.zenredex.app.renzi_personal.request.PersistentCookieStore;
import com.zenredex.app.renzi_personal.ui.activity.LoginActivity;
import com.zenredex.app.renzi_personal.ui.activity.MainActivity;
import com.zenredex.app.renzi_personal.ui.dialog.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/** Request layer: loading dialog, refusals and errors toasted and handed to callFailure, cookies kept across restarts. */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.prepare();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void refusedLoginShowsLoadingThenTheServersMessageAndKeepsTheSessionCookie() throws Exception {
        // Started through ShellJobsTest.laterStart; the fourth tab leads to LoginActivity here.
        MainActivity main = ShellJobsTest.laterStart();
        main.findViewById(R.id.fourth_tv).performClick();
        LoginActivity login = AppTestSupport.follow(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText("13900001999");
        ((EditText) login.findViewById(R.id.etPassword)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());

        waitFor(() -> !loading.isShowing());
        // The expected toast is whatever message the server returns for the same phone and
        // password, not a fixed string.
        String refusal = AppTestSupport.server("hr/loginByPwd?phone=13900001999&password=123456").getString("message");
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        // A refused login keeps the login screen open.
        assertFalse(login.isFinishing());

        HttpUrl api = HttpUrl.get(Datas.commonUrl);
        // Reads the cookies the shared client would send to the API base URL; the first must be
        // the session cookie.
        List<Cookie> kept = HRManageApplication.client.cookieJar().loadForRequest(api);
        assertEquals("SESSIONID", kept.get(0).name());
        assertEquals(kept.toString(), new PersistentCookieStore(app).get(api).toString()); // what a restarted app reads
    }

    @Test
    public void httpErrorsAndUnreachableServerAreToastedAndReportedToCallFailure() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears earlier logs so the first BaseActivity entry is the one this call writes.
        ShadowLog.clear();
        // the file server has no HR calls: 404
        HRManageApplication.getInstance().clientTask.executeJsonObject("missing",
                HRManageApplication.versionService.getJobStatus(), main, true);
        // This call, passed true, opens the loading dialog; the later call passes false and no
        // dialog is checked there.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        waitFor(() -> !loading.isShowing() && !ShadowLog.getLogsForTag("BaseActivity").isEmpty());
        assertEquals("请求失败，错误代码:404", ShadowToast.getTextOfLatestToast());
        // The log line is the call tag, three dashes, the toast text, five dashes, then the
        // response body.
        assertEquals("missing---请求失败，错误代码:404-----内容：{\"success\":false,\"message\":\"接口不存在\"}",
                ShadowLog.getLogsForTag("BaseActivity").get(0).msg);

        // Binding port 0 gets a free port, and the socket closes at once, so later connections to
        // it are refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // A separate Retrofit pointed at the closed port, so only this call fails to connect.
        APIService unreachable = AppTestSupport.retrofit("http://127.0.0.1:" + closedPort + "/web/app/").create(APIService.class);
        ShadowLog.clear();
        HRManageApplication.getInstance().clientTask.executeJsonObject("closed", unreachable.getJobStatus(), main, false);
        waitFor(() -> !ShadowLog.getLogsForTag("BaseActivity").isEmpty());
        assertEquals("网络服务异常，请检查网络设置", ShadowToast.getTextOfLatestToast());
        // A network failure logs the call tag and the exception, here a ConnectException, in place
        // of a status code.
        assertTrue(ShadowLog.getLogsForTag("BaseActivity").get(0).msg.startsWith("closed---java.net.ConnectException"));
    }
}
