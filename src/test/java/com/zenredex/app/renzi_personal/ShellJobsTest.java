/*
 * Tests the app shell under Robolectric: the welcome screen's permission request and the prompt
 * shown when it is refused, the version check against HrStubServer and its update dialog, the main
 * screen's tabs and double back to exit, and the handling of AMap location fixes. Permission
 * replies are delivered by answer(), which imitates the system's reply, and settle() waits for the
 * welcome screen to start its one next screen after the version answer. Static app state that a
 * test changes (the server's version code, the cached city) is put back in a finally block so
 * later tests see the old values.
 */
package com.zenredex.app.renzi_personal;

import static com.zenredex.app.renzi_personal.AppTestSupport.follow;
import static com.zenredex.app.renzi_personal.AppTestSupport.texts;
import static com.zenredex.app.renzi_personal.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.APSService;
import com.zenredex.app.renzi_personal.bean.Datas;
import com.zenredex.app.renzi_personal.ui.activity.FlashScreenActivity;
import com.zenredex.app.renzi_personal.ui.activity.LoginActivity;
import com.zenredex.app.renzi_personal.ui.activity.MainActivity;
import com.zenredex.app.renzi_personal.ui.activity.WelcomeActivity;
import com.zenredex.app.renzi_personal.ui.dialog.PermissionsPromptDialog;
import com.zenredex.app.renzi_personal.ui.dialog.UpdateDialog;
import com.zenredex.app.renzi_personal.ui.fragment.HomePageFragment;
import com.zenredex.app.renzi_personal.ui.fragment.NewsFragment;
import com.zenredex.app.renzi_personal.utils.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import hrserver.HrStubServer;

/** Permission refused, version check, main tabs and exit, location (the start is in StartTest). */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {
    /**
     * The two permissions the welcome screen is expected to request, in this order.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;

    /**
     * The application under test, fetched again in setUp for each test.
     */
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.prepare();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void refusedPermissionShowsPromptWhoseSureAsksAgain() {
        shadowOf(app).denyPermissions(STORAGE, LOCATION);
        // With a rationale to show, the prompt's 确定 asks again instead of exiting, unlike the
        // no-rationale case in the next test.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertArrayEquals(new String[]{STORAGE, LOCATION}, shadowOf(welcome).getLastRequestedPermission().requestedPermissions);
        answer(welcome, PackageManager.PERMISSION_DENIED);

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof PermissionsPromptDialog && prompt.isShowing());
        assertEquals(Arrays.asList("温馨提示", "为正常使用APP各项功能，请确认开启存储空间、位置信息权限", "取消", "确  定"),
                texts(prompt.getWindow().getDecorView()));
        // tapSure returns null when the click did not call System.exit.
        assertNull("no exit", tapSure(prompt));
        assertFalse(prompt.isShowing());

        // The permissions are granted on the application first, so any check the welcome screen
        // makes after the reply sees them granted.
        shadowOf(app).grantPermissions(STORAGE, LOCATION);
        answer(welcome, PackageManager.PERMISSION_GRANTED); // only a request asked again takes this answer
        assertLocationClientStarted();
        // No first-start mark is cached in this test, so the single screen started is
        // FlashScreenActivity and not MainActivity.
        assertEquals(FlashScreenActivity.class.getName(), settle().getComponent().getClassName());
    }

    @Test
    public void refusalWithoutRationaleSureOpensAppSettingsAndLeaves() {
        // Only location is denied and no rationale is set, so only location is requested and the
        // prompt's 确定 takes the settings route.
        shadowOf(app).denyPermissions(LOCATION);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertArrayEquals(new String[]{LOCATION}, shadowOf(welcome).getLastRequestedPermission().requestedPermissions);
        answer(welcome, PackageManager.PERMISSION_DENIED);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof PermissionsPromptDialog && prompt.isShowing());

        // Exit status 0 shows that 确定 called System.exit(0), and it also started the settings
        // screen checked below.
        assertEquals("the welcome screen exits", Integer.valueOf(0), tapSure(prompt));
        Intent settings = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void newerVersionShowsUpdateDialogWhoseConfirmInstallsTheApkAndCancelCloses() throws Exception {
        int appVersion = new Config(app).getVersionCode();
        // Announcing a version one above the installed code makes the version check show the
        // update dialog instead of leading on.
        HrStubServer.setVersionCode(appVersion + 1);
        try {
            Robolectric.buildActivity(WelcomeActivity.class).setup();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            Dialog update = ShadowDialog.getLatestDialog();
            // While the update dialog is up, no next screen has been started.
            assertNull("no next screen", shadowOf(app).getNextStartedActivity());
            // The dialog's title and content come from the version XML at this address, and the
            // same file's path element names the APK to download.
            String xml = fetch(Datas.appBasicUrl + "renzigerenduan/verson.xml");
            assertEquals(Arrays.asList(tag(xml, "title"), tag(xml, "content"), "取消", "立即更新"),
                    texts(update.getWindow().getDecorView()));
            update.findViewById(R.id.versionchecklib_version_dialog_commit).performClick();
            // The download runs in the background, so the test polls until the next started
            // activity is a VIEW intent.
            waitFor(() -> {
                Intent i = shadowOf(app).peekNextStartedActivity();
                return i != null && Intent.ACTION_VIEW.equals(i.getAction());
            });
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The install intent's data points to the downloaded file, whose bytes must equal the
            // body served at the XML's path.
            byte[] apk = Files.readAllBytes(new File(install.getData().getPath()).toPath());
            assertEquals(fetch(tag(xml, "path")), new String(apk, "UTF-8"));

            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            // The second welcome screen shows its own dialog; comparing it with the first makes
            // sure the new one is the one inspected.
            waitFor(() -> ShadowDialog.getLatestDialog() != update && ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            Dialog second = ShadowDialog.getLatestDialog();
            assertFalse(welcome.isFinishing());
            second.findViewById(R.id.versionchecklib_version_dialog_cancel).performClick();
            assertFalse(second.isShowing());
            shadowOf(Looper.getMainLooper()).idle(); // the dialog's cancel listener runs from its handler
            // Cancelling the update should close the welcome screen.
            assertTrue(welcome.isFinishing());
        } finally {
            // Restores the server's version code so later tests get no update.
            HrStubServer.setVersionCode(appVersion);
        }
    }

    @Test
    public void tabsSwitchFragmentsPersonalAsksLoginAndBackTwiceExits() {
        MainActivity main = laterStart();
        Fragment home = fragment(main, HomePageFragment.class);
        // The home tab uses a white status bar and the news tab uses gray_bg.
        assertEquals(main.getColor(R.color.white), main.getWindow().getStatusBarColor());

        main.findViewById(R.id.third_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment news = fragment(main, NewsFragment.class);
        assertTrue(home.isHidden());
        assertTrue(news.isVisible());
        // The selected tab's button is disabled, so tapping it again does nothing.
        assertFalse(main.findViewById(R.id.third_tv).isEnabled());
        assertEquals(main.getColor(R.color.gray_bg), main.getWindow().getStatusBarColor());

        main.findViewById(R.id.first_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(news.isHidden());
        assertTrue(home.isVisible());
        assertEquals(main.getColor(R.color.white), main.getWindow().getStatusBarColor());

        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        again.get().findViewById(R.id.third_tv).performClick();
        again.recreate(); // 例如旋转屏幕：恢复的各页换成首页，不再叠放
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate only one fragment is attached to content_frame, so restored pages are not
        // stacked over the home page.
        assertEquals(1, again.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.content_frame).count());

        main.findViewById(R.id.fourth_tv).performClick();
        // The personal tab with no logged-in user opens the login screen.
        LoginActivity login = follow(main, LoginActivity.class);

        // The first back press only shows a toast; a second press finishes the main activity, and
        // the login screen with it.
        back(main);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void locationClientStartsAfterPermissionsAndAFixSetsTheCity() {
        laterStart();
        assertLocationClientStarted();

        // Datas.cityName and cityCode are static, so their values are kept here and restored in
        // finally for other tests.
        String city = Datas.cityName;
        String cityCode = Datas.cityCode;
        try {
            AMapLocation fix = new AMapLocation("lbs");
            // Error code 0 marks a good fix, whose city and city code are copied into Datas.
            fix.setErrorCode(0);
            fix.setCity("杭州市");
            fix.setCityCode("0571");
            HRManageApplication.getInstance().mLocationListener.onLocationChanged(fix);
            assertEquals("杭州市", Datas.cityName);
            assertEquals("0571", Datas.cityCode);

            AMapLocation failure = new AMapLocation("lbs");
            // A non-zero code leaves the city unchanged even though this fix names another city,
            // and logs the code and error info under the AmapErr tag.
            failure.setErrorCode(12);
            failure.setErrorInfo("缺少定位权限");
            failure.setCity("上海市");
            HRManageApplication.getInstance().mLocationListener.onLocationChanged(failure);
            assertEquals("杭州市", Datas.cityName);
            assertEquals("定位失败,12: " + failure.getErrorInfo(), ShadowLog.getLogsForTag("AmapErr").get(0).msg);
        } finally {
            Datas.cityName = city;
            Datas.cityCode = cityCode;
        }
    }

    /** The AMap client, once started, starts its location service (from its own thread). */
    private void assertLocationClientStarted() {
        // The service is started from the client's own thread, so the test polls instead of
        // checking once.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(APSService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** A later start (first-start mark cached): WelcomeActivity with the permissions granted leads on to MainActivity. */
    static MainActivity laterStart() {
        // Caching the first-start mark makes the welcome screen lead on to MainActivity instead of
        // the guide.
        HRManageApplication.cacheUtils.put(Datas.FIRST_START, "yes");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // MainActivity is built from the very intent the welcome screen started, so it gets the
        // same extras.
        return Robolectric.buildActivity(MainActivity.class, settle()).setup().get();
    }

    /**
     * WelcomeActivity leads on (to the guide or MainActivity) once its permissions are granted, on the version answer.
     * Waits until that answer is handled and returns the one screen started.
     */
    static Intent settle() {
        List<Intent> started = new ArrayList<>();
        waitFor(() -> {
            // Drains every started activity; intents with no component are the system's permission
            // screen and are skipped.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null) { // not the system's permission screen
                    started.add(i);
                }
            }
            // Waits until at least one screen has started and the app's HTTP client has no running
            // calls, so the version answer has been handled.
            return !started.isEmpty() && HRManageApplication.client.dispatcher().runningCallsCount() == 0;
        });
        // Idling afterwards lets any posted work run, so a second screen started late fails the
        // assertion below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("one next screen", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(1, started.size());
        return started.get(0);
    }

    /** Answers the pending permission request the way the system does, the same answer for each permission asked. */
    private static void answer(WelcomeActivity welcome, int result) {
        ShadowActivity.PermissionsRequest asked = shadowOf(welcome).getLastRequestedPermission();
        // One result per requested permission, all with the same value.
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, result);
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // Calls Activity's dispatchRequestPermissionsResult by reflection with the request code
        // and an intent holding the names and results, as the system's reply does.
        ReflectionHelpers.callInstanceMethod(Activity.class, welcome, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, asked.requestCode), ClassParameter.from(Intent.class, data));
        // Idling lets work posted by the result handler run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment fragment(MainActivity main, Class<? extends Fragment> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        // Fails the test when no fragment of that class is attached.
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static void back(MainActivity main) {
        // Only the key-down event is sent, and the double-back handling is expected to act on it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static String fetch(String url) throws Exception {
        // The \A delimiter makes the whole stream a single token; an empty body would make next()
        // throw.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }

    private static String tag(String xml, String name) {
        // Takes the text between the first opening and closing tag of that name, and that text may
        // not contain another '<'.
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        assertTrue(m.find());
        return m.group(1);
    }

    /** Taps 确定 of the prompt with System.exit turned into an exception; returns the exit status asked for, or null. */
    private static Integer tapSure(Dialog prompt) {
        SecurityManager previous = System.getSecurityManager();
        // checkPermission allows everything so the test can go on and later put the old manager
        // back; only checkExit is blocked, and it carries the status in the exception message.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException(String.valueOf(status));
            }
        });
        try {
            prompt.findViewById(R.id.sure_button).performClick();
            return null;
        } catch (SecurityException e) {
            // The exit status was carried as the exception message and is parsed back here.
            return Integer.valueOf(e.getMessage());
        } finally {
            // The previous manager is restored whether or not exit was called.
            System.setSecurityManager(previous);
        }
    }
}
