/*
 * Edits the nine personal-information fields of a resume and saves them to the server. initView
 * takes the user record from the launching intent, or builds an empty one holding the cached
 * user's id, and addInfo turns it into one row per title. The title, prompt, key, content and row
 * lists all share the same index. Picker dialogs fill the sex and work-start rows through the
 * handler. Saving checks the rows in order and sends them, and only the "save" response updates
 * the cache and returns the record to the caller.
 */
package com.zenredex.app.renzi_personal.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenredex.app.renzi_personal.HRManageApplication;
import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.base.BaseActivity;
import com.zenredex.app.renzi_personal.bean.Datas;
import com.zenredex.app.renzi_personal.bean.ResumeBean;
import com.zenredex.app.renzi_personal.bean.UserInfoBean;
import com.zenredex.app.renzi_personal.ui.dialog.OptionsPickerViewDialog;
import com.zenredex.app.renzi_personal.ui.dialog.TimePickerChooseDialog;
import com.zenredex.app.renzi_personal.utils.LogUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import retrofit2.Call;

public class SavePersonInfoActivity extends BaseActivity {

    ImageView ivBack;
    private TextView tvTopTitle;
    private TextView tvSave;
    LinearLayout infoLayout;
    /**
     * Choices handed to the sex picker dialog.
     */
    List<String> sexList = Arrays.asList("男","女");
    /**
     * Row titles; their index is the row index used everywhere else: 1 and 6 are picker rows, 2
     * and 3 are numeric, 5 is the ID card and 8, the last, is the email.
     */
    List<String> titleList = Arrays.asList("姓名","性别","年龄","工作经验（年）","毕业院校","身份证","参加工作时间","现居地址","电子邮箱");
    /**
     * Toast text shown when the row at the same index is left empty on save.
     */
    List<String> promptList = Arrays.asList("请输入姓名","请输入性别","请输入年龄","请输入工作经验","请输入毕业院校","请输入身份证号","请输入参加工作时间","请输入现居地址","请输入电子邮箱");
    OptionsPickerViewDialog optionsPickerViewDialog;
    TimePickerChooseDialog timePickerChooseDialog;
    TextView tvSex;
    TextView tvTime;
    static final String USER_INFO="userInfo";
    ResumeBean.UserInformation userInformation;
    int requestCode;
    /**
     * Starting row values, filled in title order by initView before addInfo reads them.
     */
    List<String> contentList = new ArrayList<>();
    /**
     * Request parameter names, one per row; the save loop walks this list, so its length sets how
     * many rows are checked and sent.
     */
    List<String> mapKeyList = Arrays.asList("realName","sex","age","workingYears","graduatedSchool","idCard","plusJobsTime","currentAddress","email");
    /**
     * One view per row in title order: a TextView for the picker rows and an EditText, a TextView
     * subclass, for the others, so the save loop can read all of them the same way.
     */
    List<TextView> editTextList = new ArrayList<>();

    /**
     * The request code is passed twice: as the request code of startActivityForResult and as an
     * extra that initView reads back, defaulting to 0.
     */
    public static void newstance(Activity context, ResumeBean.UserInformation userInformation,int requstCode) {
        Intent intent = new Intent(context,SavePersonInfoActivity.class);
        intent.putExtra(USER_INFO,userInformation);
        intent.putExtra("requestCode",requstCode);
        context.startActivityForResult(intent,requstCode);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_save_person_info;
    }

    @Override
    protected void initView() {
        // Starts as cancelled; only a successful save replaces this with RESULT_OK and the edited
        // data.
        setResult(RESULT_CANCELED);
        // Without an extra a blank record is made, so every row starts empty and only the id,
        // taken from the cached user, is set.
        userInformation = (ResumeBean.UserInformation)getIntent().getSerializableExtra(USER_INFO);
        if (userInformation == null){
            userInformation = new ResumeBean.UserInformation();
            UserInfoBean userInfoBean = HRManageApplication.cacheUtils.getAsObject(Datas.USER_INFO, UserInfoBean.class);
            userInformation.id = userInfoBean.getId();
        }
        contentList.add(userInformation.realName);
        contentList.add(userInformation.sex);
        contentList.add(userInformation.age);
        contentList.add(userInformation.workingYears);
        contentList.add(userInformation.graduatedSchool);
        contentList.add(userInformation.idCard);
        contentList.add(userInformation.plusJobsTime);
        contentList.add(userInformation.currentAddress);
        contentList.add(userInformation.email);
        requestCode = getIntent().getIntExtra("requestCode",0);
        ivBack = findView(R.id.iv_top_back);
        ivBack.setOnClickListener(this);
        tvTopTitle = findView(R.id.tv_top_title);
        tvTopTitle.setText("个人信息");
        tvSave = findView(R.id.tv_top_save);
        tvSave.setOnClickListener(this);
        tvSave.setVisibility(View.VISIBLE);
        infoLayout = findView(R.id.info_layout);
        addInfo();
    }

    /**
     * Inflates one row per title into infoLayout and fills editTextList in the same order; it must
     * run after contentList is filled, and tvSex and tvTime can only be taken once all nine rows
     * exist.
     */
    private void addInfo(){
        for (int i = 0;i<titleList.size();i++){
            View view = LayoutInflater.from(this).inflate(R.layout.info_item_layout,null);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            EditText etContent = view.findViewById(R.id.et_content);
            TextView tvContent = view.findViewById(R.id.tv_content);
            TextView tvLine = view.findViewById(R.id.tv_line);
            // The divider under the last row is hidden.
            if (i == (titleList.size()-1)){
                tvLine.setVisibility(View.GONE);
            }
            tvTitle.setText(titleList.get(i));
            // Rows 1 and 6 show a clickable TextView instead of the text box; each dialog is
            // created on the first click and then kept, and it receives the row index and the
            // handler that writes the choice back.
            if (i == 1 || i == 6){
                etContent.setVisibility(View.GONE);
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(contentList.get(i));
                editTextList.add(tvContent);
                final int finalI = i;
                tvContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (finalI == 1){
                            if (optionsPickerViewDialog == null){
                                optionsPickerViewDialog = new OptionsPickerViewDialog(SavePersonInfoActivity.this,sexList,handler,finalI);
                            }
                            optionsPickerViewDialog.setpickerView();
                        }else {
                            if (timePickerChooseDialog == null){
                                // Only year and month are enabled, matching the yyyy-MM format.
                                timePickerChooseDialog = new TimePickerChooseDialog(SavePersonInfoActivity.this,handler,new boolean[]{true,true,false,false,false,false},"yyyy-MM",finalI);
                            }
                            timePickerChooseDialog.setTimePicker();
                        }

                    }
                });
            }else {
                etContent.setVisibility(View.VISIBLE);
                tvContent.setVisibility(View.GONE);
                // Age and years of experience accept numbers only.
                if (i == 2 || i == 3){
                    etContent.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
                }
                if (!TextUtils.isEmpty(contentList.get(i))){
                    // An 18-character stored ID card number is shown masked: its first six
                    // characters, eight asterisks, then everything from index 13. The save step
                    // recognizes this masked text by its asterisks.
                    if (i == 5 && contentList.get(i).length() == 18){
                        etContent.setText(contentList.get(i).substring(0,6) + "********" +  contentList.get(i).substring(13));
                    }else {
                        etContent.setText(contentList.get(i));
                    }
                }
                editTextList.add(etContent);
            }
            infoLayout.addView(view);
        }
        // Indices 1 and 6 are the picker rows, so these are the TextViews the handler writes into.
        tvSex = editTextList.get(1);
        tvTime = editTextList.get(6);
    }

    /**
     * Cases 1 and 6 equal the row indices given to the two dialogs; the text of the message object
     * becomes that row's value.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:

                    tvSex.setText(msg.obj.toString());
                    break;
                case 6:
                    tvTime.setText(msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void initTitle() {

    }

    @Override
    public void threadTask() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_top_back:
                currentActivityFinish();
                break;
            case R.id.tv_top_save:
                Map<String,String> map = new HashMap<>();
                // Allows one '_', '|' or '.' between letter or digit runs on each side of '@' (also '-'
                // after it), and needs a final suffix of 2 or more letters.
                String emailStandard = "^([a-zA-Z0-9]+[_|\\_|\\.]?)*[a-zA-Z0-9]+@([a-zA-Z0-9]+[_|\\-|\\.]?)*[a-zA-Z0-9]+\\.[a-zA-Z]{2,}$";
                // Rows are checked in order, and the first failure shows a toast and returns
                // before anything is sent; for example, an empty name stops at row 0 with the name
                // prompt even if later rows are also wrong.
                for (int i =0;i<mapKeyList.size();i++){
                    if (TextUtils.isEmpty(editTextList.get(i).getText().toString())){
                        showToast(promptList.get(i));
                        return;
                    }
                    // The last row is the email; stringChecked shows its own toast when the regex
                    // does not match the whole text.
                    if (i == (editTextList.size()-1) && !stringChecked(editTextList.get(i).getText().toString(),emailStandard,"请输入正确的邮箱地址")){
                        return;
                    }
                    if (i == 5 && editTextList.get(i).getText().toString().contains("*")){
                        // a masked ID card number is left unchanged, so the stored one is sent
                        map.put(mapKeyList.get(i),userInformation.idCard);
                    }else {
                        // A typed ID card number must be exactly 18 characters; its content is not
                        // checked further.
                        if (i == 5 && editTextList.get(i).getText().toString().length() != 18){
                            showToast("请输入正常的身份证号码");
                            return ;
                        }else {
                            map.put(mapKeyList.get(i),editTextList.get(i).getText().toString());
                        }
                    }
                }
                // The record id is sent along with the nine fields; for a record built in initView
                // it is the cached user's id.
                map.put("id",userInformation.id);
                // Every sent row is copied back so the cache update and the returned result use
                // what was sent.
                userInformation.realName = map.get("realName");
                userInformation.sex = map.get("sex");
                userInformation.age = map.get("age");
                userInformation.workingYears = map.get("workingYears");
                userInformation.graduatedSchool = map.get("graduatedSchool");
                userInformation.idCard = map.get("idCard");
                userInformation.plusJobsTime = map.get("plusJobsTime");
                userInformation.currentAddress = map.get("currentAddress");
                userInformation.email = map.get("email");
                LogUtil.iPrint("userInfo",map.toString());
                Call<JsonObject> call = HRManageApplication.service.saveUserInfo(map);
                // The reply is handled in callResponse under the task id "save".
                HRManageApplication.getInstance().clientTask.executeJsonObject("save",call,this,true);
                break;
        }
    }

    @Override
    public void callResponse(String taskid, JSONObject jsonObject) {
        super.callResponse(taskid, jsonObject);
        switch (taskid){
            case "save":
                // On success the cached user's name and ID number are updated, and the edited info
                // is returned to the caller with RESULT_OK.
                Datas.isSavePersonInfo = true;
                // The cached user is read again here, so only its name and ID card number change.
                UserInfoBean userInfoBean = HRManageApplication.cacheUtils.getAsObject(Datas.USER_INFO, UserInfoBean.class);
                userInfoBean.setIdCard(userInformation.idCard);
                userInfoBean.setRealName(userInformation.realName);
                HRManageApplication.cacheUtils.put(Datas.USER_INFO,userInfoBean);
                Intent intent = new Intent();
                intent.putExtra(USER_INFO,userInformation);
                setResult(RESULT_OK,intent);
                currentActivityFinish();
                break;
        }
    }

    @Override
    public void callFailure(String taskid, String errorInfo) {
        super.callFailure(taskid, errorInfo);
    }

    /**
     * Matches the whole of checkStr against standardStr, compiling the pattern on each call; on a
     * mismatch it shows errorPrompt as a short toast and returns false.
     */
    public boolean stringChecked(String checkStr,String standardStr,String errorPrompt){
        Pattern pattern = Pattern.compile(standardStr);
        Matcher matcher = pattern.matcher(checkStr);
        boolean result = false;
        if (matcher.matches()){
            result = true;
        }else {
            Toast.makeText(this, errorPrompt, Toast.LENGTH_SHORT).show();
        }
        return result;
    }
}
