/*
 * Shows the payroll for the cached user for one month, starting from the current month in
 * "yyyy-MM" form. payrollQuery sends the user id and currentMonth under the task id
 * "salaryDetail", and callResponse fills the payable and net salary fields from the reply. Tapping
 * the month row opens a month picker whose handler writes the chosen month into currentMonth,
 * updates the label and runs payrollQuery again. currentMonth is the one piece of state shared by
 * initView, the picker handler and every query.
 */
package com.zenredex.app.renzi_personal.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenredex.app.renzi_personal.HRManageApplication;
import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.base.BaseActivity;
import com.zenredex.app.renzi_personal.bean.Datas;
import com.zenredex.app.renzi_personal.bean.PayrollResponse;
import com.zenredex.app.renzi_personal.bean.UserInfoBean;
import com.zenredex.app.renzi_personal.ui.dialog.TimePickerChooseDialog;
import com.zenredex.app.renzi_personal.utils.DateUtils;
import com.zenredex.app.renzi_personal.utils.GsonUtil;
import com.zenredex.app.renzi_personal.utils.LogUtil;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

public class PayrollActivity extends BaseActivity {
    TimePickerChooseDialog timePickerChooseDialog;
    /**
     * One pattern serves both the first month and the picker, so every dateStr sent has the same
     * year-month form.
     */
    String timeFormat = "yyyy-MM";
    ImageView ivBack;
    LinearLayout monthLayout;
    /**
     * The month that is both shown and sent as dateStr. It is set in initView and replaced by
     * MyHandler after each pick.
     */
    String currentMonth;
    private TextView tvTopTitle;
    private TextView tvMonth;
    private TextView tvNetSalary;
    private TextView tvWages1;
    private TextView tvWages2;
    private TextView tvWages3;
    private TextView tvWages4;
    private TextView tvWages5;
    private TextView tvWages6;
    private TextView tvWages7;
    private TextView tvWages8;
    private TextView tvWages9;
    private TextView tvWages10;
    private TextView tvWages11;
    private TextView tvWages12;
    private TextView tvWages13;
    private TextView tvWages14;
    private TextView tvWages15;
    private TextView tvWages16;
    private TextView tvWages17;
    private TextView tvWages18;
    private TextView tvWages19;
    private TextView tvWages20;
    private TextView tvWages21;
    private TextView tvWages22;
    private TextView tvWages23;
    private TextView tvWages24;
    private TextView tvWages25;
    private TextView tvWagesPayable;
    private TextView tvCompanyName;
    private TextView tvEmployeeName;
    private TextView tvJobNo;

    @Override
    protected int getContentView() {
        return R.layout.activity_payroll;
    }

    @Override
    protected void initView() {
        ivBack = findView(R.id.iv_top_back);
        ivBack.setOnClickListener(this);
        tvTopTitle = findView(R.id.tv_top_title);
        tvTopTitle.setText("工资表");
        monthLayout = findView(R.id.month_layout);
        monthLayout.setOnClickListener(this);
        tvMonth = findView(R.id.tv_month);
        tvNetSalary = findView(R.id.tv_net_salary);
        tvWagesPayable = findView(R.id.tv_wages_payable);
        tvCompanyName = findView(R.id.tv_on_duty_company_name);
        tvEmployeeName = findView(R.id.tv_employee_name);
        tvJobNo = findView(R.id.tv_employee_job_no);

        // The label adds 月 after the year-month string, while the request sends the bare string.
        currentMonth = DateUtils.getCurrDate(timeFormat);
        tvMonth.setText(currentMonth + "月");
    }

    @Override
    protected void initTitle() {
        ImmersionBar.with(this).statusBarColor(R.color.gray_bg).init();
    }

    @Override
    public void threadTask() {
        payrollQuery();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_back:
                currentActivityFinish();
                break;
            case R.id.month_layout:
                // The dialog and its handler are built on the first tap and reused after that.
                // Each later tap only reopens the picker, so no second handler is made.
                if (timePickerChooseDialog == null) {
                    MyHandler handler = new MyHandler(this);
                    timePickerChooseDialog = new TimePickerChooseDialog(this, handler, new boolean[]{true, true, false, false, false, false}, timeFormat, 0);
                }
                timePickerChooseDialog.setTimePicker();
                break;
        }
    }

    @Override
    public void callResponse(String taskid, JSONObject resultJsonObject) {
        super.callResponse(taskid, resultJsonObject);
        switch (taskid) {
            case "salaryDetail":
                LogUtil.iPrint("工资查询",resultJsonObject.toString());
                // A reply without a "bySalary" object (a month with no payroll) keeps the shown
                // figures.
                if (resultJsonObject.optJSONObject("bySalary") == null) {
                    break;
                }
                // Only salary and netPayroll are read from the parsed bean. Other payroll figures
                // in the reply are not shown here.
                PayrollResponse payrollResponse = GsonUtil.GsonToBean(resultJsonObject.optJSONObject("bySalary").toString(),PayrollResponse.class);
                tvWagesPayable.setText(payrollResponse.getSalary());
                tvNetSalary.setText(payrollResponse.getNetPayroll());
                break;
        }
    }

    @Override
    public void callFailure(String taskid, String errorData) {
        super.callFailure(taskid, errorData);
    }

    public void payrollQuery() {
        // A user object must already be cached, because its id is read with no null check.
        UserInfoBean userInfoBean = HRManageApplication.cacheUtils.getAsObject(Datas.USER_INFO, UserInfoBean.class);
        Map<String, String> map = new HashMap<>();
        map.put("userid", userInfoBean.getId());
        map.put("dateStr", currentMonth);
        LogUtil.iPrint("工资", map.toString());
        Call<JsonObject> call = HRManageApplication.service.salaryDetail(map);
        // The task id must match the "salaryDetail" case in callResponse, or the reply is never
        // shown.
        HRManageApplication.getInstance().clientTask.executeJsonObject("salaryDetail", call, this, true);
    }

    /**
     * The weak reference means a pending picker message does not keep a closed activity alive.
     * Once the activity is collected, the message is dropped.
     */
    static class MyHandler extends Handler {
        private WeakReference<PayrollActivity> activityWeakReference;

        public MyHandler(PayrollActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PayrollActivity activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }
            // Message 0 carries the chosen month in obj; that month is then queried.
            if (msg.what == 0) {
                activity.currentMonth = msg.obj.toString();
                activity.tvMonth.setText(activity.currentMonth + "月");
                activity.payrollQuery();
            }
        }
    }
}
