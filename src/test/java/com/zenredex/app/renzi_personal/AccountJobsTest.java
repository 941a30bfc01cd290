/*
 * Drives the login, registration, personal-tab, head-image and certification screens under
 * Robolectric against HrStubServer, and asserts what each screen shows or starts. Each test builds
 * activities, taps and types into views by id, and uses AppTestSupport.waitFor to run the main
 * looper until server answers have arrived. Expected values come from the same server, queried
 * directly through AppTestSupport.server. The static counter behind freePhone gives each test a
 * phone the server has not seen yet. HRManageApplication.cacheUtils holds the logged-in user that
 * the screens read. Image picks follow a fixed order: chooser opens the dialog, pick taps an entry
 * and captures the started PictureSelector intent, and deliver returns a LocalMedia result for
 * that intent.
 */
package com.zenredex.app.renzi_personal;

import static com.zenredex.app.renzi_personal.AppTestSupport.follow;
import static com.zenredex.app.renzi_personal.AppTestSupport.server;
import static com.zenredex.app.renzi_personal.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.zenredex.app.renzi_personal.bean.Datas;
import com.zenredex.app.renzi_personal.bean.UserInfoBean;
import com.zenredex.app.renzi_personal.ui.activity.BrowsingRecordsActivity;
import com.zenredex.app.renzi_personal.ui.activity.CertificationActivity;
import com.zenredex.app.renzi_personal.ui.activity.CollectActity;
import com.zenredex.app.renzi_personal.ui.activity.HeadImageActivity;
import com.zenredex.app.renzi_personal.ui.activity.LawActivity;
import com.zenredex.app.renzi_personal.ui.activity.LoginActivity;
import com.zenredex.app.renzi_personal.ui.activity.MainActivity;
import com.zenredex.app.renzi_personal.ui.activity.MyResumeActivity;
import com.zenredex.app.renzi_personal.ui.activity.PayrollActivity;
import com.zenredex.app.renzi_personal.utils.GsonUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import hrserver.HrStubServer;

/** Login/register, the personal tab, head image, certification; users are fresh phones 13600001000 and up. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Suffix that freePhone appends to "1360000"; it grows on every probe, known numbers included,
     * so a number is not probed twice while this class stays loaded (1000 gives "13600001000").
     */
    private static int next = 1000;

    /**
     * Runs before every test so the server is up, the app's Retrofit services deliver answers on
     * the main looper that waitFor idles, and WelcomeActivity's permissions are granted.
     */
    @Before
    public void setUp() {
        AppTestSupport.prepare();
    }

    @Test
    public void j13RegisterWithSmsCodeThenLoginCachesUserAndCloses() throws Exception {
        // Uses a phone the server does not know, so registration succeeds rather than reporting an
        // existing user.
        String phone = freePhone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the login screen into its registration mode, which the title check confirms.
        tap(login, R.id.tvRegister);
        assertEquals("注册", text(login, R.id.tvTitle));
        type(login, R.id.et_phone, phone);
        tap(login, R.id.tv_login_send_code);
        waitFor(() -> "验证码已发送，请查收".equals(toast()));
        // The countdown label is read right after the send answer arrives; idling the main looper
        // for one second of its clock makes it tick once, from 59 to 58.
        assertEquals("重新获取/59秒", text(login, R.id.tv_login_send_code));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("重新获取/58秒", text(login, R.id.tv_login_send_code));

        // The code comes from HrStubServer for this phone, so it matches whatever the send step
        // issued.
        type(login, R.id.et_code, HrStubServer.smsCode(phone));
        tap(login, R.id.tv_login);
        waitFor(() -> "注册成功,请使用默认密码123456".equals(toast()));
        // A successful registration switches the screen back to login mode and fills the default
        // password, so the same button now logs in.
        assertEquals("登录", text(login, R.id.tvTitle));
        assertEquals("123456", text(login, R.id.etPassword));
        tap(login, R.id.tv_login);
        // The screen finishes only after a successful login, so the cache can be checked once it
        // is finishing.
        waitFor(login::isFinishing);
        // A fresh loginByPwd for the same phone gives the server's id, which must equal the id of
        // the user the screen cached.
        assertEquals(server("hr/loginByPwd?phone=" + phone + "&password=123456").getJSONObject("body")
                .getJSONObject("userInformation").getString("id"), cachedUser().getId());
    }

    /** The form's own checks in both modes, the end of the countdown and the stand-in's refusals. */
    @Test
    public void loginFormChecksPhoneCodeAndPasswordAndShowsRefusals() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty form is rejected locally. The toast is read straight away, with no waitFor,
        // because no request is made.
        tap(login, R.id.tv_login);
        assertEquals("请输入手机号码", toast());
        // One 11-digit number starting with 2 and one 10-digit number: both fail the local format
        // check with the same toast.
        for (String bad : new String[]{"23600001000", "1360000100"}) {
            type(login, R.id.et_phone, bad);
            tap(login, R.id.tv_login);
            assertEquals("请输入正确手机号码", toast());
        }
        // 13800000000 is the number AppTestSupport.loginDemoUser logs in. The wrong password is
        // refused by the server, so that toast needs waitFor, and the screen stays open.
        type(login, R.id.et_phone, "13800000000");
        tap(login, R.id.tv_login);
        assertEquals("请输入密码", toast());
        type(login, R.id.etPassword, "654321");
        tap(login, R.id.tv_login);
        waitFor(() -> "密码错误".equals(toast()));
        assertFalse(login.isFinishing());

        tap(login, R.id.tvRegister);
        // The phone field is cleared first so the send-code button hits its empty-phone check.
        type(login, R.id.et_phone, "");
        tap(login, R.id.tv_login_send_code);
        assertEquals("请输入手机号码", toast());
        type(login, R.id.et_phone, "2360000100");
        tap(login, R.id.tv_login_send_code);
        assertEquals("请输入正确手机号码", toast());
        String phone = freePhone();
        type(login, R.id.et_phone, phone);
        // With a valid phone but no code, the register tap stops at the local code check.
        tap(login, R.id.tv_login);
        assertEquals("请输入验证码", toast());
        tap(login, R.id.tv_login_send_code);
        // The button stops being clickable only once the countdown has started after the send
        // request.
        waitFor(() -> !login.findViewById(R.id.tv_login_send_code).isClickable());
        // Picks a code that is sure to differ from the real one: 111111 when the real code happens
        // to be 000000, otherwise 000000.
        type(login, R.id.et_code, HrStubServer.smsCode(phone).equals("000000") ? "111111" : "000000");
        tap(login, R.id.tv_login);
        waitFor(() -> "验证码错误".equals(toast()));
        // Sixty seconds of looper time run the countdown out, so the label drops its seconds and
        // the button can be tapped again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", text(login, R.id.tv_login_send_code));
        assertTrue(login.findViewById(R.id.tv_login_send_code).isClickable());
    }

    @Test
    public void j14PersonalTabAfterLoginShowsUserEntriesAndLogsOut() throws Exception {
        // Sets a real name and an 18-character ID card on the new user through the server, so the
        // personal tab has both to show; the name is percent-encoded for the query string.
        String phone = freePhone();
        server("hr/resumeInformation/editUserInformation?id=" + register(phone).getString("id")
                + "&realName=%E6%9D%8E%E5%9B%9B&idCard=110101199001011234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no cached user, the personal tab opens LoginActivity, which follow then picks up.
        tap(main, R.id.fourth_tv);
        LoginActivity login = follow(main, LoginActivity.class);
        type(login, R.id.et_phone, phone);
        type(login, R.id.etPassword, "123456");
        tap(login, R.id.tv_login);
        waitFor(login::isFinishing);
        // Leaving the tab and coming back makes it show the user that was just cached; idle lets
        // it finish drawing.
        tap(main, R.id.first_tv);
        tap(main, R.id.fourth_tv);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("李四", text(main, R.id.tv_person_name));
        // The card number keeps its first 14 characters and shows the last four as asterisks:
        // 110101199001011234 becomes 11010119900101****.
        assertEquals("11010119900101****", text(main, R.id.tv_person_card_number));
        assertEquals("1.0", text(main, R.id.tv_version_no));

        // entries and screens are parallel arrays: tapping entries[i] must start screens[i], so
        // both need the same length and order.
        int[] entries = {R.id.iv_person_head_image, R.id.tv_my_resume, R.id.tv_payroll, R.id.tv_certification,
                R.id.tv_browsing_records, R.id.tv_legal_service, R.id.tv_collection};
        Class<?>[] screens = {HeadImageActivity.class, MyResumeActivity.class, PayrollActivity.class, CertificationActivity.class,
                BrowsingRecordsActivity.class, LawActivity.class, CollectActity.class};
        for (int i = 0; i < entries.length; i++) {
            tap(main, entries[i]);
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // start caused by its own tap.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The contract entry waits on a server answer before it reports there is none. The
        // clock-in entry toasts at once because the user has no company.
        tap(main, R.id.tv_my_contract);
        waitFor(() -> "暂无合同".equals(toast()));
        tap(main, R.id.tv_clock_in);
        assertEquals("暂无公司", toast());

        // Logging out must clear the cached user and open LoginActivity.
        tap(main, R.id.tv_login_out);
        assertNull(cachedUser());
        follow(main, LoginActivity.class);
    }

    /** Once logged out, the entries that need a user open the login screen; the others still open their own. */
    @Test
    public void personalEntriesNeedingLoginOpenLoginOnceLoggedOut() throws Exception {
        // personalTab caches the newly registered user, so every entry starts out logged in.
        MainActivity main = personalTab(register(freePhone()));
        tap(main, R.id.tv_login_out);
        // follow takes the login start caused by logging out, so the loop below reads only the
        // starts caused by its own taps.
        follow(main, LoginActivity.class);
        for (int id : new int[]{R.id.tv_my_resume, R.id.tv_my_contract, R.id.tv_payroll, R.id.tv_browsing_records, R.id.tv_certification}) {
            tap(main, id);
            // Certification is the one entry that opens its own screen without a user; all the
            // others open LoginActivity.
            assertEquals((id == R.id.tv_certification ? CertificationActivity.class : LoginActivity.class).getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void j15HeadImagePickedFromGalleryIsShownAndCancelClosesChooser() throws Exception {
        // The head-image screen is reached from the avatar on the personal tab of a logged-in
        // user.
        MainActivity main = personalTab(register(freePhone()));
        tap(main, R.id.iv_person_head_image);
        HeadImageActivity head = follow(main, HeadImageActivity.class);
        ImageView image = head.findViewById(R.id.iv_head);
        // For the head image the chooser hides its video row and offers only image sources.
        Dialog chooser = chooser(head, R.id.iv_top_right);
        assertEquals(View.GONE, chooser.findViewById(R.id.ll_video).getVisibility());
        chooser.findViewById(R.id.tv_dialog_cancel).performClick();
        assertFalse(chooser.isShowing());

        chooser = chooser(head, R.id.iv_top_right);
        // The gallery entry must start PictureSelector's own activity, configured for a single
        // image.
        ShadowActivity.IntentForResult started = pick(head, chooser, R.id.tv_local_image);
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", started.intent.getComponent().getClassName());
        assertEquals(PictureConfig.SINGLE, PictureSelectionConfig.getInstance().selectionMode); // 头像只选一张
        // The media path is a content URI with no file behind it. The cut path is a real PNG, so a
        // bitmap in iv_head shows the cut file was used.
        LocalMedia media = new LocalMedia();
        media.setPath("content://media/external/images/media/5");
        media.setCut(true);
        media.setCutPath(png(head, "cut.png"));
        deliver(head, started, media);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        // Delivering the result also dismisses the chooser that started the pick.
        assertFalse(chooser.isShowing());

        // A separate screen opens its chooser and is then recreated, so the result reaches a new
        // instance that never opened a chooser itself.
        ActivityController<HeadImageActivity> controller = Robolectric.buildActivity(HeadImageActivity.class).setup();
        chooser(controller.get(), R.id.iv_top_right);
        controller.recreate(); // 选图期间界面被重建（例如旋转屏幕），选好的图片交给新界面
        HeadImageActivity restored = controller.get();
        // The result goes straight to onActivityResult with the request code used here, since the
        // recreated instance has no pending start in its shadow.
        restored.onActivityResult(100, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(media))));
        waitFor(() -> ((ImageView) restored.findViewById(R.id.iv_head)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void j16CertificationSlotShowsItsPickedImageAndHidesItsHint() throws Exception {
        // The certification screen has two slots; this test fills only the second one.
        MainActivity main = personalTab(register(freePhone()));
        tap(main, R.id.tv_certification);
        CertificationActivity cert = follow(main, CertificationActivity.class);
        ImageView image2 = cert.findViewById(R.id.iv_id_card2);
        Dialog chooser = chooser(cert, R.id.add_id_card_layout2);
        chooser.findViewById(R.id.tv_dialog_cancel).performClick();
        assertFalse(chooser.isShowing());

        // A cancelled chooser is opened again for the same slot before picking.
        chooser = chooser(cert, R.id.add_id_card_layout2);
        ShadowActivity.IntentForResult started = pick(cert, chooser, R.id.tv_local_image);
        LocalMedia media = new LocalMedia();
        // Here the plain path is itself a readable PNG, with no cut or compressed copy.
        media.setPath(png(cert, "back.png"));
        deliver(cert, started, media);
        waitFor(() -> image2.getDrawable() instanceof BitmapDrawable);
        // Only the slot that received the image hides its hint; the first slot keeps its hint and
        // has no image.
        assertEquals(View.GONE, cert.findViewById(R.id.tv_add_id_card_image2).getVisibility());
        assertEquals(View.VISIBLE, cert.findViewById(R.id.tv_add_id_card_image1).getVisibility());
        assertNull(((ImageView) cert.findViewById(R.id.iv_id_card1)).getDrawable());
        assertFalse(chooser.isShowing());
    }

    /** A camera pick: cancelled it changes nothing; done, the compressed file is shown before the cropped one and the original. */
    @Test
    public void cameraPickCancelledOrCompressed() throws Exception {
        MainActivity main = personalTab(register(freePhone()));
        tap(main, R.id.tv_certification);
        CertificationActivity cert = follow(main, CertificationActivity.class);
        // The camera entry of the first slot's chooser starts PictureSelector's camera activity.
        Dialog chooser = chooser(cert, R.id.add_id_card_layout1);
        ShadowActivity.IntentForResult started = pick(cert, chooser, R.id.tv_open_camera);
        assertEquals("com.luck.picture.lib.PictureSelectorCameraEmptyActivity", started.intent.getComponent().getClassName());
        // A cancelled result leaves the chooser open and the slot's hint shown.
        shadowOf(cert).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertTrue(chooser.isShowing());
        assertEquals(View.VISIBLE, cert.findViewById(R.id.tv_add_id_card_image1).getVisibility());

        LocalMedia media = new LocalMedia();
        media.setPath("content://media/external/images/media/6");
        media.setCut(true);
        // missing.png is never written, so the bitmap can only come from the compressed PNG,
        // though the media is also marked as cut.
        media.setCutPath(new File(cert.getCacheDir(), "missing.png").getPath());
        media.setCompressed(true);
        media.setCompressPath(png(cert, "compressed.png"));
        deliver(cert, started, media);
        ImageView image1 = cert.findViewById(R.id.iv_id_card1);
        waitFor(() -> image1.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, cert.findViewById(R.id.tv_add_id_card_image1).getVisibility());
    }

    /** A phone under this helper's prefix that the stand-in does not know yet. */
    static String freePhone() {
        // Probes loginByPwd with a throwaway password and returns the first number whose answer
        // carries the not-yet-registered message.
        while (true) {
            String phone = "1360000" + next++;
            // optString gives an empty string when there is no message, so such answers never
            // match and the loop moves to the next number.
            if ("该手机号尚未注册".equals(server("hr/loginByPwd?phone=" + phone + "&password=x").optString("message"))) {
                return phone;
            }
        }
    }

    /** Registers the phone on the stand-in with the code it sent; returns the new user. */
    static JSONObject register(String phone) throws Exception {
        // The code is requested first, as the registration screen does, so HrStubServer.smsCode
        // has a code for this phone.
        server("hr/phonenote?phone=" + phone);
        // Returns the userInformation object from the registration answer itself; no login request
        // is made.
        return server("hr/registerByphoneAndCode?phone=" + phone + "&yzCode=" + HrStubServer.smsCode(phone))
                .getJSONObject("body").getJSONObject("userInformation");
    }

    /** The user cached as LoginActivity does, and MainActivity on its personal tab. */
    static MainActivity personalTab(JSONObject user) {
        // The bean is built from the server's JSON with GsonUtil, so screens read it like a user
        // cached after a real login.
        HRManageApplication.cacheUtils.put(Datas.USER_INFO, GsonUtil.GsonToBean(user.toString(), UserInfoBean.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.fourth_tv);
        // Idling after the tab tap lets the personal tab finish drawing before callers read its
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static UserInfoBean cachedUser() {
        // Returns null once logout has cleared the entry, which the logout tests rely on.
        return HRManageApplication.cacheUtils.getAsObject(Datas.USER_INFO, UserInfoBean.class);
    }

    /** Taps the view that opens the image chooser and returns the chooser. */
    static Dialog chooser(Activity activity, int id) {
        tap(activity, id);
        // The tap must show a dialog right away; the most recent dialog Robolectric recorded is
        // taken to be the chooser.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Taps a chooser entry; returns what it started (PictureSelector skips a start within 800 ms of the last). */
    static ShadowActivity.IntentForResult pick(Activity activity, Dialog chooser, int entry) {
        // Setting lastClickTime to 0 makes the last click look long past, so a second pick within
        // one test is not skipped.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        chooser.findViewById(entry).performClick();
        // Gives the intent and request code the entry started, which deliver sends back, or null
        // if the entry started nothing.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** A small PNG file in the app's cache folder. */
    static String png(Activity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        // Writes a 40 by 30 RGB image with the JVM's ImageIO into the activity's cache folder, so
        // the screen has a real file to decode.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    /** Hands the picked media to the screen as PictureSelector's own result Intent. */
    static void deliver(Activity activity, ShadowActivity.IntentForResult started, LocalMedia media) {
        // receiveResult sends the result back for the intent that started the pick, so the
        // activity gets it under the request code of that start.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(media))));
    }

    static String toast() {
        // Text of the most recent toast, or null if none has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        // Returns the view's current text as a String for equality checks.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
