/*
 * Drives the resume and personal-info screens under Robolectric, checking both what the screens
 * show and what the server answering server(...) stores afterwards. Each test registers a new user
 * through user(...), opens the personal tab, then reaches the resume through openResume, which
 * waits for the resume to load before returning. Dialogs are found as ShadowDialog's latest dialog
 * and drop-downs through the static popup reference in ShowPopupWindow, so each step must finish
 * showing its dialog or popup before the next one is looked up. Helpers from AccountJobsTest and
 * AppTestSupport do the tapping, following and waiting.
 */
package com.zenredex.app.renzi_personal;

import static com.zenredex.app.renzi_personal.AccountJobsTest.cachedUser;
import static com.zenredex.app.renzi_personal.AccountJobsTest.deliver;
import static com.zenredex.app.renzi_personal.AccountJobsTest.freePhone;
import static com.zenredex.app.renzi_personal.AccountJobsTest.personalTab;
import static com.zenredex.app.renzi_personal.AccountJobsTest.pick;
import static com.zenredex.app.renzi_personal.AccountJobsTest.register;
import static com.zenredex.app.renzi_personal.AccountJobsTest.tap;
import static com.zenredex.app.renzi_personal.AccountJobsTest.text;
import static com.zenredex.app.renzi_personal.AccountJobsTest.toast;
import static com.zenredex.app.renzi_personal.AppTestSupport.follow;
import static com.zenredex.app.renzi_personal.AppTestSupport.server;
import static com.zenredex.app.renzi_personal.AppTestSupport.texts;
import static com.zenredex.app.renzi_personal.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenredex.app.renzi_personal.ui.activity.MainActivity;
import com.zenredex.app.renzi_personal.ui.activity.MyResumeActivity;
import com.zenredex.app.renzi_personal.ui.activity.SavePersonInfoActivity;
import com.zenredex.app.renzi_personal.ui.dialog.ShowPopupWindow;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** My resume and personal info; each test on a freshly registered user. */
@RunWith(RobolectricTestRunner.class)
public class ResumeJobsTest {
    /**
     * Field names and values, read two at a time by user(...) to build the edit request, so the
     * length must stay even or INFO[i + 1] runs past the end. The display assertions in the tests
     * repeat these values, so a change here must be made there too.
     */
    static final String[] INFO = {"realName", "赵六", "sex", "男", "age", "28", "workingYears", "5", "graduatedSchool", "同济大学",
            "idCard", "110101199001011234", "plusJobsTime", "2018-07", "currentAddress", "上海市杨浦区", "email", "zhaoliu@example.com"};

    @Before
    public void setUp() {
        // Runs before every test so each one starts from the shared preparation in AppTestSupport,
        // and user(...) then gives it its own user.
        AppTestSupport.prepare();
    }

    @Test
    public void j17ResumeEditedWithIntentionAndVideoIsSavedAndReloaded() throws Exception {
        // With the info stored, the resume header can show the name, the masked ID card and the
        // experience and age line checked below.
        JSONObject user = user(true);
        MainActivity main = personalTab(user);
        MyResumeActivity resume = openResume(main);
        assertEquals("赵六", text(resume, R.id.tv_person_name));
        // The header masks the last four characters of the ID card: 110101199001011234 shows as
        // 11010119900101****.
        assertEquals("11010119900101****", text(resume, R.id.tv_person_card_number));
        assertEquals("5年经验 ● 28岁 ● 本科", text(resume, R.id.tv_other_info));

        // Each pair is a text section's add button and the TextView that shows its content; the
        // loop writes "内容0" to "内容4" in order, and the check after the reload looks for the same
        // strings.
        int[][] sections = {{R.id.iv_add_work_experience, R.id.tv_work_experience}, {R.id.add_educational_experience, R.id.tv_educational_experience},
                {R.id.add_certificate, R.id.tv_certificate}, {R.id.add_other_language, R.id.tv_other_language},
                {R.id.iv_self_evaluation, R.id.tv_self_evaluation}};
        for (int i = 0; i < sections.length; i++) {
            tap(resume, sections[i][0]);
            // Tapping the add button opens a new dialog, so the latest dialog is this section's
            // editor.
            Dialog edit = ShadowDialog.getLatestDialog();
            ((EditText) edit.findViewById(R.id.et_content)).setText("内容" + i);
            edit.findViewById(R.id.tv_sure).performClick();
            assertFalse(edit.isShowing());
            assertEquals("内容" + i, text(resume, sections[i][1]));
        }

        tap(resume, R.id.add_employment_intention);
        Dialog intention = ShadowDialog.getLatestDialog();
        // Picks item 1 of the job-status list and item 2 of the industry list; the returned JSON
        // items give the names checked in the intention layout and the ids checked on the server
        // after saving.
        JSONObject status = dropDownPick(intention.findViewById(R.id.tv_job_status), "careerObjective", "dictValueList", 1);
        JSONObject industry = dropDownPick(intention.findViewById(R.id.tv_expected_industry), "jobSearchIndustry", "jobClassificationList", 2);
        ((EditText) intention.findViewById(R.id.et_job_position)).setText("测试工程师");
        intention.findViewById(R.id.tv_employment_sure).performClick();
        // The intention layout lists its three lines in this order, each one as label, hyphen and
        // value.
        assertEquals(Arrays.asList("求职状态-" + status.getString("name"), "期望行业-" + industry.getString("name"), "求职岗位-测试工程师"),
                texts(resume.findViewById(R.id.employment_intention_layout)));

        tap(resume, R.id.add_video);
        Dialog videoChooser = ShadowDialog.getLatestDialog();
        ShadowActivity.IntentForResult started = pick(resume, videoChooser, R.id.tv_dialog_video_select);
        // A real file is written to the cache directory so the picked media has an existing path
        // and a non-zero length to pass as its size.
        File clip = new File(resume.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), "mp4 clip bytes".getBytes("UTF-8"));
        // as the library's gallery loader builds it on Android 10+: a content:// path, the file as realPath
        LocalMedia video = LocalMedia.parseLocalMedia(7, "content://media/external/video/media/7", clip.getPath(), "clip.mp4",
                "Camera", 3000, PictureMimeType.ofVideo(), "video/mp4", 640, 360, clip.length(), 1, 1700000000);
        // Hands the LocalMedia back as the result of the picker launch captured by pick, which
        // should close the chooser and show the player in place of the empty-video text.
        deliver(resume, started, video);
        assertFalse(videoChooser.isShowing());
        assertEquals(View.GONE, resume.findViewById(R.id.tv_no_video_resume).getVisibility());
        assertEquals(View.VISIBLE, resume.findViewById(R.id.nice_video_player).getVisibility());

        tap(resume, R.id.tv_top_save);
        // Saving is asynchronous, so the test waits for the success toast before asking the server
        // what it stored.
        waitFor(() -> "简历保存成功".equals(toast()));
        JSONObject saved = resumeOnServer(user);
        assertEquals(status.getString("id"), saved.getJSONObject("jobSearchingStatus").getString("id"));
        assertEquals(industry.getString("id"), saved.getJSONObject("expectIndustry").getString("id"));
        assertTrue(saved.getString("videoResume").endsWith(".mp4"));

        // Opening the resume again from the same main activity reloads it from the server, so
        // these checks see only what was saved.
        MyResumeActivity reloaded = openResume(main);
        List<String> shown = texts(reloaded.getWindow().getDecorView());
        assertTrue(shown.containsAll(Arrays.asList("内容0", "内容1", "内容2", "内容3", "内容4", "求职岗位-测试工程师")));
        assertEquals(View.VISIBLE, reloaded.findViewById(R.id.nice_video_player).getVisibility());
    }

    /** Saving needs an intention, then personal info; the intention dialog asks for status, industry and position in turn. */
    @Test
    public void resumeSaveAndIntentionDialogChecks() throws Exception {
        // No personal info is stored, so the last save attempt can reach the personal-info check.
        MyResumeActivity resume = openResume(personalTab(user(false)));
        tap(resume, R.id.tv_top_save);
        assertEquals("请选择求职意向", toast());

        tap(resume, R.id.add_employment_intention);
        Dialog intention = ShadowDialog.getLatestDialog();
        View sure = intention.findViewById(R.id.tv_employment_sure);
        // The dialog checks status, industry and position in that order and stops at the first one
        // missing, so each tap here expects the next prompt.
        sure.performClick();
        assertEquals("请选择求职状态", toast());
        dropDownPick(intention.findViewById(R.id.tv_job_status), "careerObjective", "dictValueList", 0);
        sure.performClick();
        assertEquals("请选择期望行业", toast());
        dropDownPick(intention.findViewById(R.id.tv_expected_industry), "jobSearchIndustry", "jobClassificationList", 0);
        ((EditText) intention.findViewById(R.id.et_job_position)).setText("   ");
        sure.performClick();
        assertEquals("请填写求职岗位", toast());
        assertTrue(intention.isShowing());
        ((EditText) intention.findViewById(R.id.et_job_position)).setText("司机");
        sure.performClick();
        assertFalse(intention.isShowing());

        // With an intention chosen, saving now fails on the missing personal info.
        tap(resume, R.id.tv_top_save);
        assertEquals("请首先完善个人信息", toast());
    }

    @Test
    public void j18PersonInfoPickedAndTypedRowsAreSavedAndShownOnResume() throws Exception {
        JSONObject user = user(true);
        MyResumeActivity resume = openResume(personalTab(user));
        tap(resume, R.id.iv_person_info_edit);
        SavePersonInfoActivity info = follow(resume, SavePersonInfoActivity.class);
        // The form lists its title and save button, then a label and value for each of the nine
        // rows in INFO's order, with the middle of the ID card masked.
        assertEquals(Arrays.asList("个人信息", "保存", "姓名", "赵六", "性别", "男", "年龄", "28", "工作经验（年）", "5", "毕业院校", "同济大学",
                "身份证", "110101********11234", "参加工作时间", "2018-07", "现居地址", "上海市杨浦区", "电子邮箱", "zhaoliu@example.com"),
                texts(info.getWindow().getDecorView()));

        // Rows 1 (sex) and 6 (start of work) are picker rows: pickWheels(1) selects the second sex
        // option, and wheel values 115 (2015 − 1900) and 2 are expected to show as 2015-03.
        row(info, 1).performClick();
        pickWheels(1);
        row(info, 6).performClick();
        pickWheels(2015 - 1900, 2);
        assertEquals("女", row(info, 1).getText().toString());
        assertEquals("2015-03", row(info, 6).getText().toString());
        // Row 0 is a typed row, so row() returns its EditText and the new name can be set
        // directly.
        row(info, 0).setText("王五");
        tap(info, R.id.tv_top_save);
        // The form finishes itself after a successful save, so isFinishing marks the save as done.
        waitFor(info::isFinishing);

        JSONObject saved = resumeOnServer(user).getJSONObject("userInformation");
        // The server keeps the full ID card number from INFO, not the masked text shown in the
        // form.
        assertEquals(Arrays.asList("王五", "女", "2015-03", "110101199001011234"), Arrays.asList(saved.getString("realName"),
                saved.getString("sex"), saved.getString("plusJobsTime"), saved.getString("idCard")));
        assertEquals("王五", cachedUser().getRealName());
        // Robolectric does not hand a finished activity's result back by itself, so the form's
        // result code and intent are passed to the resume here to run its result handling.
        shadowOf(resume).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertEquals("用户信息修改成功", toast());
        assertEquals("王五", text(resume, R.id.tv_person_name));
        tap(resume, R.id.iv_person_info_edit); // 再次打开：每一行都是保存过的内容
        assertEquals(Arrays.asList("个人信息", "保存", "姓名", "王五", "性别", "女", "年龄", "28", "工作经验（年）", "5", "毕业院校", "同济大学",
                "身份证", "110101********11234", "参加工作时间", "2015-03", "现居地址", "上海市杨浦区", "电子邮箱", "zhaoliu@example.com"),
                texts(follow(resume, SavePersonInfoActivity.class).getWindow().getDecorView()));
    }

    /** The form's checks in row order: an empty row gives its prompt, a typed ID must have 18 characters, the email must
     *  match (a hyphened domain and a four-letter suffix do). */
    @Test
    public void personInfoEmptyRowIdLengthAndEmailChecks() throws Exception {
        MyResumeActivity resume = openResume(personalTab(user(true)));
        tap(resume, R.id.iv_person_info_edit);
        SavePersonInfoActivity info = follow(resume, SavePersonInfoActivity.class);
        row(info, 4).setText("");
        tap(info, R.id.tv_top_save);
        assertEquals("请输入毕业院校", toast());
        row(info, 4).setText("复旦大学");
        row(info, 5).setText("11010119900101123");
        row(info, 8).setText("zhaoliu@example");
        tap(info, R.id.tv_top_save);
        assertEquals("请输入正常的身份证号码", toast());
        row(info, 5).setText("11010119900101123X");
        tap(info, R.id.tv_top_save);
        assertEquals("请输入正确的邮箱地址", toast());
        assertFalse(info.isFinishing());
        assertEquals(0, shadowOf(info).getResultCode());
        row(info, 8).setText("zhaoliu@mail-box.info");
        tap(info, R.id.tv_top_save);
        waitFor(info::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
    }

    /** A freshly registered user, with the personal info above stored on the stand-in when asked. */
    static JSONObject user(boolean withInfo) throws Exception {
        // Each call registers a new phone number, so tests never share a user.
        JSONObject user = register(freePhone());
        if (withInfo) {
            // The edit request carries the user id and then every INFO pair, each value
            // URL-encoded as UTF-8 since several are Chinese.
            StringBuilder q = new StringBuilder("hr/resumeInformation/editUserInformation?id=" + user.getString("id"));
            for (int i = 0; i < INFO.length; i += 2) {
                q.append('&').append(INFO[i]).append('=').append(URLEncoder.encode(INFO[i + 1], "UTF-8"));
            }
            // With info, the returned object is the stored userInformation and not the
            // registration result; callers read its id for later server queries.
            user = server(q.toString()).getJSONObject("body").getJSONObject("userInformation");
        }
        return user;
    }

    /** 我的简历 from the personal tab, once the stand-in's resume is shown. */
    static MyResumeActivity openResume(MainActivity main) {
        tap(main, R.id.tv_my_resume);
        MyResumeActivity resume = follow(main, MyResumeActivity.class);
        // The resume fills its header from a server answer, so the method waits until the
        // experience line is non-empty before returning the activity.
        waitFor(() -> !text(resume, R.id.tv_other_info).isEmpty());
        return resume;
    }

    static JSONObject resumeOnServer(JSONObject user) throws Exception {
        // Reads the user's resume as the server holds it, under body.maxResumeInformation,
        // whatever the screens show.
        return server("hr/resumeInformation/detail?userid=" + user.getString("id")).getJSONObject("body").getJSONObject("maxResumeInformation");
    }

    /** Taps a drop-down, checks it lists the stand-in's items, picks one: the field then holds its name and id. */
    static JSONObject dropDownPick(TextView field, String call, String key, int index) throws Exception {
        // Fetches the list the popup should show from hr/index/<call>, under the given key in
        // body.
        JSONArray items = server("hr/index/" + call).getJSONObject("body").getJSONArray(key);
        // The popup reference is static and still holds any earlier popup, so the old one is kept
        // to tell a newly shown popup from a stale one.
        PopupWindow before = ShowPopupWindow.mPopWindow;
        field.performClick();
        waitFor(() -> ShowPopupWindow.mPopWindow != before && ShowPopupWindow.mPopWindow.isShowing());
        ListView list = ShowPopupWindow.mPopWindow.getContentView().findViewById(R.id.popwindow_listview);
        List<String> names = new ArrayList<>(), shown = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            names.add(items.getJSONObject(i).getString("name"));
            // Builds each adapter row with getView to read its name, so the check does not depend
            // on the ListView having laid out its rows.
            shown.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_adapter_pop_name)).getText().toString());
        }
        assertEquals(names, shown);
        // Clicking position index with id index should close the popup, put the item's name in the
        // field and its id in the field's tag.
        list.performItemClick(null, index, index);
        assertFalse(ShowPopupWindow.mPopWindow.isShowing());
        assertEquals(names.get(index), field.getText().toString());
        assertEquals(items.getJSONObject(index).getString("id"), field.getTag());
        return items.getJSONObject(index);
    }

    /** The input of row i of the personal info form (picker rows are TextViews). */
    static TextView row(SavePersonInfoActivity info, int i) {
        // The form's rows are the children of info_layout in display order, so i counts from 0 for
        // the name row.
        View row = ((ViewGroup) info.findViewById(R.id.info_layout)).getChildAt(i);
        TextView typed = row.findViewById(R.id.et_content);
        // Every row holds both an EditText and a TextView; a visible EditText marks a typed row,
        // and otherwise the TextView filled by a picker is the input.
        return typed.getVisibility() == View.VISIBLE ? typed : row.findViewById(R.id.tv_content);
    }

    /** Turns the shown picker's first wheels to these positions and taps its 确定. */
    static void pickWheels(int... values) {
        Dialog picker = ShadowDialog.getLatestDialog();
        // Walks the dialog's view tree breadth-first: the list grows while it is read, so the
        // index loop also visits the children added along the way.
        List<View> views = new ArrayList<>(Arrays.asList(picker.getWindow().getDecorView()));
        for (int i = 0, wheel = 0; i < views.size(); i++) {
            View v = views.get(i);
            for (int c = 0; v instanceof ViewGroup && c < ((ViewGroup) v).getChildCount(); c++) {
                views.add(((ViewGroup) v).getChildAt(c));
            }
            // Wheels are set in the order the walk finds them, and NumberPickers beyond the given
            // values are left as they are.
            if (v instanceof NumberPicker && wheel < values.length) {
                ((NumberPicker) v).setValue(values[wheel++]);
            }
        }
        for (View v : views) {
            // Every TextView reading 确定 is clicked, and only after all the wheels are set.
            if (v instanceof TextView && "确定".equals(((TextView) v).getText().toString())) {
                v.performClick();
            }
        }
        assertFalse(picker.isShowing());
        // Idling the main looper lets the picker's callback update the row before the caller reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
