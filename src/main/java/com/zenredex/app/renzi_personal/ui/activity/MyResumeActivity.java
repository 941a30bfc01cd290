/*
 * Loads, edits and saves the signed-in user's resume. On creation it requests the resume for the
 * cached user id, and the "resumeDetail" response fills the header, the job-intention rows, the
 * free-text sections and an optional server video. Text sections are edited through one shared
 * ContentDiaog whose flag sends the text back to the matching TextView. Job intention comes from
 * EmploymentIntentionDiaog into five string fields. A video is recorded or picked through
 * VideoSelectionDiaog and comes back in onActivityResult. Saving reads the TextViews and those
 * fields into a form map and uploads it with the local video as a multipart part.
 */
package com.zenredex.app.renzi_personal.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenredex.app.renzi_personal.HRManageApplication;
import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.base.BaseActivity;
import com.zenredex.app.renzi_personal.bean.Datas;
import com.zenredex.app.renzi_personal.bean.ResumeBean;
import com.zenredex.app.renzi_personal.bean.UserInfoBean;
import com.zenredex.app.renzi_personal.ui.dialog.ContentDiaog;
import com.zenredex.app.renzi_personal.ui.dialog.EmploymentIntentionDiaog;
import com.zenredex.app.renzi_personal.ui.dialog.VideoSelectionDiaog;
import com.zenredex.app.renzi_personal.utils.GsonUtil;
import com.zenredex.app.renzi_personal.utils.ImageSelectiongUtils;
import com.zenredex.app.renzi_personal.utils.LogUtil;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.zcw.togglebutton.ToggleButton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;

public class MyResumeActivity extends BaseActivity implements VideoSelectionDiaog.ItemClickListener {

    ImageView closeImage;
    TextView topTitle;
    TextView tvSave;
    TextView tvPersonName;
    TextView tvCardNumber;
    TextView tvOtherInfo;
    ImageView tvEditPersonInfo;
    ImageView addWorkExperience;
    TextView tvWorkExperience;
    ImageView addEmploymentIntention;
    LinearLayout employmentIntentionLayout;
    LinearLayout educationalExperienceLayout;
    TextView tvEducationalExperience;
    LinearLayout certificateLayout;
    TextView tvCertificate;
    LinearLayout otherLanguageLayout;
    TextView tvOtherLanguage;
    LinearLayout videoLayout;
    TextView tvVideoPrompt;
    NiceVideoPlayer niceVideoPlayer;
    ImageView editSelfEvaluation;
    TextView tvSelfEvaluation;
    ToggleButton englishCertificateTb;
    ToggleButton isEnglishTb;
    ToggleButton teacherCertificateTb;
    /**
     * Request codes that onActivityResult uses to tell a returned video from a returned user-info
     * edit.
     */
    private static final int VIDEO = 100;
    private static final int USER_INFO = 101;
    ContentDiaog contentDiaog;
    VideoSelectionDiaog videoSelectionDiaog;
    /**
     * Last parsed "resumeDetail" response; it is only read while that response is handled.
     */
    ResumeBean resumeBean;
    /**
     * Comes from the resume response or from the edit screen's result, is shown by setUserInfo,
     * and is passed to SavePersonInfoActivity when editing.
     */
    ResumeBean.UserInformation userInformation;
    /**
     * Read from the cache in initView; its id is sent by both the detail request and the save, so
     * it must be cached before this screen opens.
     */
    UserInfoBean userInfoBean;
    TxVideoPlayerController controller;
    private List<String> employmentIntentionList;
    /**
     * The job fields are filled either from the server response or from the intention dialog, and
     * an empty jobStatusId blocks saving. videoLocationUrl is set only by a local pick, so a
     * resume whose video came from the server is saved with an empty video part unless a new one
     * is chosen.
     */
    private String jobStatusId, jobPosition, jobStatus, expectIndustry, expectIndustryId, videoLocationUrl;

    @Override
    protected int getContentView() {
        return R.layout.activity_my_resume;
    }

    @Override
    protected void initView() {
        // Must run before resumeDetail at the end of initView, which sends this object's id.
        userInfoBean = HRManageApplication.cacheUtils.getAsObject(Datas.USER_INFO, UserInfoBean.class);
        closeImage = findView(R.id.iv_top_back);
        closeImage.setOnClickListener(this);
        topTitle = findView(R.id.tv_top_title);
        topTitle.setText("我的简历");

        tvSave = findView(R.id.tv_top_save);
        tvSave.setOnClickListener(this);
        tvSave.setVisibility(View.VISIBLE);

        tvPersonName = findView(R.id.tv_person_name);
        tvCardNumber = findView(R.id.tv_person_card_number);
        tvOtherInfo = findView(R.id.tv_other_info);
        tvEditPersonInfo = findView(R.id.iv_person_info_edit);
        tvEditPersonInfo.setOnClickListener(this);

        addWorkExperience = findView(R.id.iv_add_work_experience);
        addWorkExperience.setOnClickListener(this);
        tvWorkExperience = findView(R.id.tv_work_experience);

        addEmploymentIntention = findView(R.id.add_employment_intention);
        addEmploymentIntention.setOnClickListener(this);
        employmentIntentionLayout = findView(R.id.employment_intention_layout);
        educationalExperienceLayout = findView(R.id.add_educational_experience);
        educationalExperienceLayout.setOnClickListener(this);
        tvEducationalExperience = findView(R.id.tv_educational_experience);
        certificateLayout = findView(R.id.add_certificate);
        certificateLayout.setOnClickListener(this);
        tvCertificate = findView(R.id.tv_certificate);
        otherLanguageLayout = findView(R.id.add_other_language);
        otherLanguageLayout.setOnClickListener(this);
        tvOtherLanguage = findView(R.id.tv_other_language);
        videoLayout = findView(R.id.add_video);
        videoLayout.setOnClickListener(this);
        tvVideoPrompt = findView(R.id.tv_no_video_resume);

        niceVideoPlayer = findView(R.id.nice_video_player);//注释后不可播放视频
        // Needs niceVideoPlayer to be found first, since the controller is attached to it.
        setVideoPlayer();

        editSelfEvaluation = findView(R.id.iv_self_evaluation);
        editSelfEvaluation.setOnClickListener(this);
        tvSelfEvaluation = findView(R.id.tv_self_evaluation);
        // Runs last, after every view is bound, because the response handler writes into those
        // views.
        resumeDetail();
    }


    private void setVideoPlayer() {
        // 播放器类型
        niceVideoPlayer.setPlayerType(111);
// 最外层自定义控制条
        controller = new TxVideoPlayerController(this);
        controller.setPlayModeChangedListener(new TxVideoPlayerController.PlayModeChangedListener() {
            @Override
            public void ModeChanged(int currentMode) {
                // 11 为全屏模式
                if (currentMode == 11) {
                    // In full screen the status-bar padding goes onto the player itself; otherwise
                    // the default white bars with dark icons and system-window fitting come back.
                    ImmersionBar.with(MyResumeActivity.this)
                            .reset()
                            .titleBar(niceVideoPlayer)
                            .navigationBarColor(R.color.white)
                            .init();
                } else {
                    ImmersionBar.with(MyResumeActivity.this)
                            .reset()
                            .statusBarColor(R.color.white)
                            .navigationBarColor(R.color.white)
                            .statusBarDarkFont(true)
                            .fitsSystemWindows(true)
                            .init();
                }
            }
        });
        controller.setPlayCompletedListener(new TxVideoPlayerController.PlayCompletedListener() {
            @Override
            public void playCompleted() {

            }
        });
        controller.setTitle("");
        // The cover image stays over the player until it is tapped, and is shown again after a new
        // video is picked.
        Glide.with(this)
                .load(R.drawable.video_map)
                .placeholder(R.drawable.video_map)
                .into(controller.imageView());

        // Playback starts only from this tap, which hides the cover first.
        controller.imageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.iPrint("controllerStart", "开始播放");
                controller.hideImageView();
                videoPlay();
            }
        });
        niceVideoPlayer.setController(controller);
    }

    /**
     * An idle player starts directly. Otherwise the player held by NiceVideoPlayerManager is
     * released first, so start begins from a fresh state.
     */
    public void videoPlay() {
        if (niceVideoPlayer.isIdle()) {
            niceVideoPlayer.start();
        } else {
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
            niceVideoPlayer.start();
        }
        //设置弹幕以及速度
        TxVideoPlayerController.setBarrageData(null, false);
    }

    /**
     * Builds three "label-value" rows, e.g. jobStatus "A" gives "求职状态-A". The layout is cleared
     * first, so later calls (server load, then each dialog confirm) replace the rows instead of
     * adding more.
     */
    private void addEmploymentIntention() {
        employmentIntentionList = new ArrayList<>();
        employmentIntentionList.add("求职状态-" + jobStatus);
        employmentIntentionList.add("期望行业-" + expectIndustry);
        employmentIntentionList.add("求职岗位-" + jobPosition);
        employmentIntentionLayout.removeAllViews();
        for (int i = 0; i < employmentIntentionList.size(); i++) {
            // Inflated with no parent, then attached through addView below.
            View view = LayoutInflater.from(this).inflate(R.layout.textview, null);
            TextView textView = view.findViewById(R.id.tv_example);
            textView.setText(employmentIntentionList.get(i));
            employmentIntentionLayout.addView(view);
        }
    }

    @Override
    protected void initTitle() {
    }

    @Override
    public void threadTask() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_back:
                currentActivityFinish();
                break;
            case R.id.tv_top_save:
                // Checks run in order: job intention first, then personal info. tvPersonName only
                // has text after setUserInfo has run. Either failure shows a toast and sends
                // nothing.
                if (TextUtils.isEmpty(jobStatusId)) {
                    showToast("请选择求职意向");
                    return;
                }
                if (TextUtils.isEmpty(tvPersonName.getText().toString())) {
                    showToast("请首先完善个人信息");
                    return;
                }

                // The TextViews hold the current text sections: the content dialog writes into
                // them and the save reads from them, so unsaved edits live only in these views.
                String workExperience = tvWorkExperience.getText().toString();
                String ducationalExperience = tvEducationalExperience.getText().toString();
                String certificate = tvCertificate.getText().toString();
                String otherLanguage = tvOtherLanguage.getText().toString();
                String selfEvaluation = tvSelfEvaluation.getText().toString();

                // Keys are sent as the server's form field names; values may be null when the
                // dialog or response did not supply them.
                Map<String, String> map = new HashMap<>();
                map.put("userInformation.id", userInfoBean.getId());
                map.put("jobSearchingStatus.id", jobStatusId);
                map.put("expectIndustry.id", expectIndustryId);
                map.put("jobPosts", jobPosition);

                map.put("educationExperience", ducationalExperience);
                map.put("workExperience", workExperience);
                map.put("professionalSkill", certificate);
                map.put("languageSkills", otherLanguage);

                map.put("selfEvaluation", selfEvaluation);
                saveResume(map);
                //保存功能
                break;
            case R.id.iv_person_info_edit:
                //修改个人信息
                SavePersonInfoActivity.newstance(this, userInformation, USER_INFO);
                break;
            case R.id.iv_add_work_experience:
                showContentDilog("编辑工作经历", tvWorkExperience.getText().toString(), "work");
                break;
            case R.id.add_employment_intention:
                // A new dialog is built on each tap and prefilled with the current five values.
                // Its confirm overwrites those fields and redraws the rows.
                EmploymentIntentionDiaog employmentIntentionDiaog = new EmploymentIntentionDiaog(MyResumeActivity.this);
                employmentIntentionDiaog.setSureListener(new EmploymentIntentionDiaog.SureListener() {
                    @Override
                    public void setContent(String jobStatus, String jobStatusId, String expectIndustry, String expectIndustryId, String jobPosition) {
                        MyResumeActivity.this.jobStatus = jobStatus;
                        MyResumeActivity.this.jobStatusId = jobStatusId;
                        MyResumeActivity.this.expectIndustry = expectIndustry;
                        MyResumeActivity.this.expectIndustryId = expectIndustryId;
                        MyResumeActivity.this.jobPosition = jobPosition;
                        addEmploymentIntention();
                    }
                });
                employmentIntentionDiaog.showDialog(jobStatus, jobStatusId, expectIndustry, expectIndustryId, jobPosition);
                break;
            case R.id.add_educational_experience:
                showContentDilog("编辑教育经历", tvEducationalExperience.getText().toString(), "educational");
                break;
            case R.id.add_certificate:
                showContentDilog("新增其他资格", tvCertificate.getText().toString(), "certificate");
                break;
            case R.id.add_other_language:
                showContentDilog("新增其他语言", tvOtherLanguage.getText().toString(), "language");
                break;
            case R.id.add_video:
                // Built once and reused. The activity is its item listener, so its two choices
                // call onpenVideo and videoSelection.
                if (videoSelectionDiaog == null) {
                    videoSelectionDiaog = new VideoSelectionDiaog(this);
                    videoSelectionDiaog.setItemClickListener(this);
                }
                videoSelectionDiaog.showDialog();
                break;

            case R.id.iv_self_evaluation:
                showContentDilog("自我评价", tvSelfEvaluation.getText().toString(), "selfEvaluation");
                break;
        }
    }

    @Override
    public void onpenVideo() {
        // Recording and picking both use the VIDEO request code, so onActivityResult handles both
        // results the same way.
        ImageSelectiongUtils.recordVideo(this, 180, VIDEO);
    }

    @Override
    public void videoSelection() {
        ImageSelectiongUtils.videoSelection(this, VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case VIDEO:
                if (resultCode == RESULT_OK) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the last selected item's file is kept (getPath() is a content:// address
                    // on Android 10+, the file is getRealPath()). An empty list leaves
                    // videoLocationUrl at its previous value, which is then loaded again.
                    for (LocalMedia media : selectList) {
                        videoLocationUrl = media.getRealPath();
                    }
                    // VIDEO requests are only started from the dialog's two callbacks, but an
                    // activity recreated meanwhile has no dialog to close.
                    if (videoSelectionDiaog != null) {
                        videoSelectionDiaog.dialogCancel();
                    }
                    // Hides the empty-video prompt, drops any earlier source, loads the chosen
                    // path and shows the cover so the next tap plays the new video.
                    tvVideoPrompt.setVisibility(View.GONE);
                    niceVideoPlayer.setVisibility(View.VISIBLE);
                    niceVideoPlayer.releasePlayer();
                    niceVideoPlayer.setUp(videoLocationUrl, null);
                    controller.showImageView();
                }
                break;
            case USER_INFO:
                if (resultCode == RESULT_OK) {
                    showToast("用户信息修改成功");
                    // The edit screen returns the updated object under the "userInfo" extra, which
                    // replaces the one shown in the header.
                    userInformation = (ResumeBean.UserInformation) data.getSerializableExtra("userInfo");
                    setUserInfo();
                }
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only while playing, so a paused or idle player is left as it is.
        if (niceVideoPlayer.isPlaying()) {
            niceVideoPlayer.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the manager's player whenever the screen is no longer visible, so playback does
        // not carry on after it.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // When the player manager reports that it handled back, the activity stays open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

    @Override
    public void callResponse(String taskid, JSONObject jsonObject) {
        super.callResponse(taskid, jsonObject);
        // Task ids are the strings passed to executeJsonObject in resumeDetail and saveResume.
        switch (taskid) {
            case "resumeDetail":
                // The resume object sits under "maxResumeInformation" in the response.
                String resumeData = jsonObject.optJSONObject("maxResumeInformation").toString();
                resumeBean = GsonUtil.GsonToBean(resumeData, ResumeBean.class);
                userInformation = resumeBean.getUserInformation();
                if (userInformation != null) {
                    setUserInfo();
                }
                //判断简历是否存在。如果不存在，不执行
                jobPosition = resumeBean.getJobPosts();
                // A non-empty jobPosts is taken to mean a resume exists. Only then are status and
                // industry read, so for a new user the intention fields stay null and saving is
                // blocked until the dialog fills them.
                if (!TextUtils.isEmpty(jobPosition)) {
                    jobStatus = resumeBean.getJobSearchingStatus().name;
                    jobStatusId = resumeBean.getJobSearchingStatus().id;
                    expectIndustry = resumeBean.getExpectIndustry().name;
                    expectIndustryId = resumeBean.getExpectIndustry().id;
                    addEmploymentIntention();
                }
                // The server video is only loaded into the player and never copied into
                // videoLocationUrl.
                if (!TextUtils.isEmpty(resumeBean.getVideoResume())) {
                    tvVideoPrompt.setVisibility(View.GONE);
                    niceVideoPlayer.setVisibility(View.VISIBLE);
                    niceVideoPlayer.setUp(resumeBean.getVideoResume(), null);
                }
                // The text sections are overwritten with the server values, replacing anything
                // shown before.
                tvWorkExperience.setText(resumeBean.getWorkExperience());
                tvEducationalExperience.setText(resumeBean.getEducationExperience());
                tvCertificate.setText(resumeBean.getProfessionalSkill());
                tvOtherLanguage.setText(resumeBean.getLanguageSkills());
                tvSelfEvaluation.setText(resumeBean.getSelfEvaluation());
                break;
            case "saveResume":
                // Success only shows a toast; the screen is not reloaded from the server.
                showToast("简历保存成功");
                break;
        }
    }

    @Override
    public void callFailure(String taskid, String resultInfo) {
        // No task-specific failure handling is added beyond the base class.
        super.callFailure(taskid, resultInfo);
    }

    public void showContentDilog(String name, String content, final String flag) {
        // One dialog and one listener are created on first use. The listener switches on the flag
        // the dialog passes back, which shadows the outer parameter, so routing depends on that
        // returned value. For example, opening with "work" and getting "work" back writes into
        // tvWorkExperience. An unknown flag changes nothing.
        if (contentDiaog == null) {
            contentDiaog = new ContentDiaog(this);
            contentDiaog.setSureListener(new ContentDiaog.SureListener() {
                @Override
                public void setContent(String content, String flag) {
                    switch (flag) {
                        case "work":
                            tvWorkExperience.setText(content);
                            break;
                        case "educational":
                            tvEducationalExperience.setText(content);
                            break;
                        case "certificate":
                            tvCertificate.setText(content);
                            break;
                        case "language":
                            tvOtherLanguage.setText(content);
                            break;
                        case "selfEvaluation":
                            tvSelfEvaluation.setText(content);
                            break;
                    }
                }
            });
        }
        contentDiaog.showDilog(name, content, flag);
    }

    /**
     * 获取简历详情
     */
    public void resumeDetail() {
        // The detail request carries only "userid".
        Map<String, String> map = new HashMap<>();
        map.put("userid", userInfoBean.getId());
        LogUtil.iPrint("userId", userInfoBean.getId());
        Call<JsonObject> jsonObjectCall = HRManageApplication.service.resumeDetail(map);
        // The "resumeDetail" task id must match the case in callResponse for the result to be
        // shown.
        HRManageApplication.getInstance().clientTask.executeJsonObject("resumeDetail", jsonObjectCall, this, true);
    }

    public void saveResume(Map<String, String> map) {

        MultipartBody.Part body;
        // With no local video, a "video" field with an empty value is still sent. Otherwise the
        // file at the picked path is uploaded under its own file name.
        if (TextUtils.isEmpty(videoLocationUrl)) {
            body = MultipartBody.Part.createFormData("video", "");
        } else {
            File file = new File(videoLocationUrl);
            RequestBody videoBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            body = MultipartBody.Part.createFormData("video", file.getName(), videoBody);
        }

        Call<JsonObject> jsonObjectCall = HRManageApplication.service.saveResume(map, body);
        // "saveResume" is the task id that callResponse answers with the success toast.
        HRManageApplication.getInstance().clientTask.executeJsonObject("saveResume", jsonObjectCall, this, true);
    }

    /**
     * 设置简历顶部的用户数据
     */
    private void setUserInfo() {
        // The real name is set as given.
        tvPersonName.setText(userInformation.realName);
        // Masks the last four characters of a non-empty ID number, e.g. an 18-character number
        // keeps its first 14 characters and ends in "****". An empty ID number leaves the previous
        // text in place.
        if (!TextUtils.isEmpty(userInformation.idCard)) {
            tvCardNumber.setText(userInformation.idCard.substring(0, userInformation.idCard.length() - 4) + "****");
        }
        // Joins working years and age with bullet separators, e.g. 3 and 28 give "3年经验 ● 28岁 ●
        // 本科".
        tvOtherInfo.setText(userInformation.workingYears + "年经验" + " ●" +
                " " + userInformation.age + "岁" + " ● 本科");
    }

}
