/*
 * Serves both password login and registration by phone plus verification code on one screen,
 * switching modes through the flag field. Each mode shows its own input layout and button text.
 * Clicks check the phone number and the field that mode needs, then start network calls tagged
 * "sendCode", "login" or "register", and callResponse acts on the matching tag. A successful login
 * caches the user info and closes the screen, while a successful registration switches back to
 * login mode. A sent code starts a 60-second countdown that onDestroy cancels.
 */
package com.zenredex.app.renzi_personal.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenredex.app.renzi_personal.HRManageApplication;
import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.base.BaseActivity;
import com.zenredex.app.renzi_personal.bean.Datas;
import com.zenredex.app.renzi_personal.bean.UserInfoBean;
import com.zenredex.app.renzi_personal.utils.GsonUtil;
import com.zenredex.app.renzi_personal.utils.LogUtil;
import com.zenredex.app.renzi_personal.utils.UITimeCount;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

public class LoginActivity extends BaseActivity {

    private RelativeLayout rootLayout;
    private LinearLayout llRegister; //注册布局
    private EditText et_phone; //手机号
    private EditText et_code; //验证码
    private LinearLayout llPassword; //登录密码布局
    private EditText etPassword; //登录密码
    private TextView tvTitle;
    private TextView ivFooter;
    private TextView tv_login_send_code; //获取验证码
    private TextView tv_login; //登录按钮
    UITimeCount uiTimeCount; //验证码倒计时
    private TextView tvRegister; //去注册

    /**
     * Only 0 and 1 are used; every branch that reads flag checks for these two values.
     */
    private int flag = 0; // 0 登录状态  1 注册状态

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        rootLayout = findView(R.id.login_root_layout);
        llRegister = findView(R.id.llRegister);
        llPassword = findView(R.id.llPassword);
        tvTitle = findView(R.id.tvTitle);
        et_phone = findView(R.id.et_phone);
        et_code = findView(R.id.et_code);
        tv_login = findView(R.id.tv_login);
        etPassword = findView(R.id.etPassword);
        tv_login_send_code = findView(R.id.tv_login_send_code);
        tvRegister = findView(R.id.tvRegister);
        ivFooter = findView(R.id.ivFooter);
        tv_login_send_code.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tvTitle.setText("登录");
        // The screen always opens in login mode: password row shown, code row hidden.
        flag = 0;
        tvRegister.setText("去注册");
        llPassword.setVisibility(View.VISIBLE);
        llRegister.setVisibility(View.GONE);
    }

    @Override
    protected void initTitle() {
        ImmersionBar.with(this)
                .reset()
                .titleBar(rootLayout)
                .navigationBarColor(R.color.white)
                .init();
    }

    @Override
    public void threadTask() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_send_code: //获取验证码
                String codePhone = et_phone.getText().toString();
                if (TextUtils.isEmpty(codePhone)) {
                    showToast("请输入手机号码");
                } else {
                    // Only the leading "1" and a length of 11 are checked; "1" followed by ten
                    // digits passes, while a 10-digit number or one starting with "2" is rejected.
                    if (codePhone.startsWith("1") && codePhone.length() == 11) {
                        sendCode(codePhone); // 获取验证码
                    } else {
                        showToast("请输入正确手机号码");
                    }
                }
                break;
            case R.id.tv_login:
                String phone = et_phone.getText().toString();
                String code = et_code.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号码");
                    // This return leaves onClick entirely, so no request is sent while a check
                    // fails.
                    return;
                }
                if (!(phone.startsWith("1") && phone.length() == 11)) {
                    showToast("请输入正确手机号码");
                    return;
                }
                // The required field depends on the mode: the password in login mode, the
                // verification code in register mode.
                if (flag == 0) {
                    if (TextUtils.isEmpty(etPassword.getText().toString())) {
                        showToast("请输入密码");
                        return;
                    }
                    toLogin(); // 登录操作
                } else if (flag == 1) {
                    if (TextUtils.isEmpty(code)) {
                        showToast("请输入验证码");
                        return;
                    }
                    toRegister(); // 注册操作
                }
                break;
            case R.id.tvRegister:
                // Each tap flips flag and swaps the two input rows; the footer is hidden only in
                // register mode.
                if (flag == 0) {
                    tvRegister.setText("去登录");
                    tvTitle.setText("注册");
                    flag = 1;
                    tv_login.setText("注册");
                    llPassword.setVisibility(View.GONE);
                    llRegister.setVisibility(View.VISIBLE);
                    ivFooter.setVisibility(View.GONE);
                } else if (flag == 1) {
                    tvRegister.setText("去注册");
                    tvTitle.setText("登录");
                    flag = 0;
                    tv_login.setText("登录");
                    llPassword.setVisibility(View.VISIBLE);
                    llRegister.setVisibility(View.GONE);
                    ivFooter.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void callResponse(String taskid, JSONObject jsonObject) {
        super.callResponse(taskid, jsonObject);
        switch (taskid) {
            case "sendCode": //获取验证码
                // The countdown is created once and reused on later sends: 60,000 ms total,
                // ticking every 1,000 ms on the send-code button.
                if (uiTimeCount == null) {
                    uiTimeCount = new UITimeCount(60 * 1000, 1000, tv_login_send_code, LoginActivity.this, "login");
                }
                uiTimeCount.start();
                showToast("验证码已发送，请查收");
                break;
            case "login": // 登录
                Datas.isSavePersonInfo = true;
                // The "userInformation" object is mapped to UserInfoBean, isApprove is forced to
                // "true", and the bean is cached under Datas.USER_INFO before the screen closes.
                UserInfoBean userInfoBean = GsonUtil.GsonToBean(jsonObject.optJSONObject("userInformation").toString(), UserInfoBean.class);
                userInfoBean.setIsApprove("true");
                HRManageApplication.cacheUtils.put(Datas.USER_INFO,userInfoBean); //本地保存用户信息
                currentActivityFinish();
                break;
            case "register": // 注册
                LogUtil.iPrint("注册", "" + jsonObject.toString());
                // Registration success puts the UI back into login mode, as the tvRegister toggle
                // does, and fills the password field with the value named in the toast.
                showToast("注册成功,请使用默认密码123456");
                tvRegister.setText("去注册");
                etPassword.setText("123456");
                tvTitle.setText("登录");
                flag = 0;
                tv_login.setText("登录");
                llPassword.setVisibility(View.VISIBLE);
                llRegister.setVisibility(View.GONE);
                ivFooter.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void callFailure(String taskid, String errorInfo) {
        super.callFailure(taskid, errorInfo);
    }

    /**
     * 根据手机号码获取验证码
     *
     * @param phone 手机号码
     */
    public void sendCode(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        Call<JsonObject> call = HRManageApplication.service.sendCodeEnterprise(map);
        HRManageApplication.getInstance().clientTask.executeJsonObject("sendCode", call, this, true);
    }

    /**
     * 登录
     */
    public void toLogin() {
        Map<String, String> map = new HashMap<>();
        // Reads the fields at call time; onClick has already checked that the phone and password
        // are not empty.
        map.put("phone", et_phone.getText().toString());
        map.put("password", etPassword.getText().toString());
        Call<JsonObject> call = HRManageApplication.service.loginEnterprise(map);
        HRManageApplication.getInstance().clientTask.executeJsonObject("login", call, this, true);
    }

    /**
     * 注册
     */
    public void toRegister(){
        Map<String, String> map = new HashMap<>();
        map.put("phone", et_phone.getText().toString());
        // The server expects the typed code under the key "yzCode".
        map.put("yzCode", et_code.getText().toString());
        Call<JsonObject> call = HRManageApplication.service.registerByPhoneAndCode(map);
        HRManageApplication.getInstance().clientTask.executeJsonObject("register", call, this, true);
    }

    @Override
    protected void onDestroy() {
        // The countdown stops with the screen, so it does not update a closed login page.
        if (uiTimeCount != null) {
            uiTimeCount.cancel();
        }
        super.onDestroy();
    }
}
