/*
 * Edits a job-seeking intention made of a status, an expected industry and a free-text position,
 * and returns both display names and their ids through SureListener. Each showDialog call builds a
 * new dialog and seeds the two selector views with a name as text and an id as tag. Tapping a
 * selector opens a dropdown from a cached list. If that list is not loaded yet, the tap requests
 * it from the server, and callResponse caches the parsed list and opens the dropdown, so later
 * taps reuse the cache. Confirm checks the three fields in order and only then reports them.
 */
package com.zenredex.app.renzi_personal.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenredex.app.renzi_personal.HRManageApplication;
import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.bean.LeaveTypeItemBean;
import com.zenredex.app.renzi_personal.request.CallResponseListener;
import com.zenredex.app.renzi_personal.utils.GsonUtil;
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class EmploymentIntentionDiaog implements View.OnClickListener, CallResponseListener {

    private Context context;
    private Dialog dialog;
    private EditText etJobPosition;
    private TextView tvJobstatus, tvExpectedIndustry, tvSure;
    private LayoutInflater inflater;
    /**
     * Filled by callResponse and kept for the life of this object; when it is null or empty, the
     * next tap fetches it again.
     */
    List<LeaveTypeItemBean> statusList;
    List<LeaveTypeItemBean> expectedIndustryList;

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    public SureListener sureListener;

    String flag;

    public EmploymentIntentionDiaog(Context context) {
        this.context=context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A new Dialog is created on every call, and dialogCancel reaches only the most recent one.
     * The width is 80% of the screen, for example 864 on a 1080-wide display, while the height
     * follows the layout.
     */
    public void showDialog(String jobStatus,String jobStatusId ,String expectedIndustry,String expectedIndustryId,String jobPosition) {
        dialog = new Dialog(context,R.style.BottomDialog);
        View contentView = inflater.inflate(R.layout.dialog_employment_intention, null);
        dialog.setContentView(contentView);
        etJobPosition = contentView.findViewById(R.id.et_job_position);
        tvJobstatus = contentView.findViewById(R.id.tv_job_status);
        tvJobstatus.setOnClickListener(this);
        tvExpectedIndustry = contentView.findViewById(R.id.tv_expected_industry);
        tvExpectedIndustry.setOnClickListener(this);
        tvSure = contentView.findViewById(R.id.tv_employment_sure);
        tvSure.setOnClickListener(this);

        tvJobstatus.setText(jobStatus);
        // The id travels in the tag so onClick can return it with the text; picking a dropdown
        // item overwrites both.
        tvJobstatus.setTag(jobStatusId);
        tvExpectedIndustry.setText(expectedIndustry);
        tvExpectedIndustry.setTag(expectedIndustryId);
        etJobPosition.setText(jobPosition);

        Window dialogWindow = dialog.getWindow();
        WindowManager manager = ((Activity) context).getWindowManager();
        Display display = manager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = (int) (size.x * 0.8);
        dialogWindow.setAttributes(params);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.showdialog_bottom_to_top);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_employment_sure) {
            String jobStatus = tvJobstatus.getText().toString();
            String expectedIndustry = tvExpectedIndustry.getText().toString();
            String jobPosition = etJobPosition.getText().toString().trim();

            // Each check shows a long toast and returns without closing. The first empty field, in
            // the order status, industry, position, blocks the confirm.
            if (TextUtils.isEmpty(jobStatus)){
                Toast.makeText(context,"请选择求职状态",Toast.LENGTH_LONG).show();
                return;
            }

            if (TextUtils.isEmpty(expectedIndustry)){
                Toast.makeText(context,"请选择期望行业",Toast.LENGTH_LONG).show();
                return;
            }

            if (TextUtils.isEmpty(jobPosition)){
                Toast.makeText(context,"请填写求职岗位",Toast.LENGTH_LONG).show();
                return;
            }

            // Relies on each selector carrying a tag, set either by showDialog or by the dropdown.
            String jobStatusId = tvJobstatus.getTag().toString();
            String expectedIndustryId = tvExpectedIndustry.getTag().toString();
            if (sureListener!=null)
                sureListener.setContent(jobStatus,jobStatusId,expectedIndustry,expectedIndustryId,jobPosition);
            dialog.dismiss();

        }else if (id == R.id.tv_expected_industry) {
            // An empty cached list counts as missing and triggers a new request.
            if (expectedIndustryList!=null&&expectedIndustryList.size()!=0){
                showDropDownList(expectedIndustryList,tvExpectedIndustry);
            }else {
                getExpectedIndustryList();
            }

        }else if (id == R.id.tv_job_status) {
            if (statusList!=null&&statusList.size()!=0){
                showDropDownList(statusList,tvJobstatus);
            }else {
                getStatusList();
            }

        }
    }

    @Override
    public void callResponse(String taskid, JSONObject json) throws JSONException {
        // taskid is the first argument given to executeJsonObject in getStatusList or
        // getExpectedIndustryList, so each response fills the list for the selector that asked for
        // it.
        switch (taskid){
            case "status":
                // Status items are read from the dictValueList array and industry items from
                // jobClassificationList; both are parsed into LeaveTypeItemBean.
                statusList = GsonUtil.jsonToList(json.optJSONArray("dictValueList").toString(), LeaveTypeItemBean.class);
                showDropDownList(statusList,tvJobstatus);
                break;
            case "expectedIndustry":
                expectedIndustryList = GsonUtil.jsonToList(json.optJSONArray("jobClassificationList").toString(), LeaveTypeItemBean.class);
                showDropDownList(expectedIndustryList,tvExpectedIndustry);
        }
    }

    @Override
    public void callFailure(String taskid, String reason) {

    }

    public void dialogCancel(){
        if (dialog!=null&&dialog.isShowing())
            dialog.dismiss();
    }

    public interface  SureListener{
        void setContent(String jobStatus,String jobStatusId,String expectedIndustry,String expectedIndustryId,String jobPosition);
    }

    /**
     * 获取状态列表
     */
    private void getStatusList() {
        Call<JsonObject> call = HRManageApplication.service.getJobStatus();
        // Passing this as the listener routes the result to callResponse under the "status" task
        // id.
        HRManageApplication.getInstance().clientTask.executeJsonObject("status", call, this,false);
    }

    /**
     * 获取期望行业列表
     */
    private void getExpectedIndustryList() {
        Call<JsonObject> call = HRManageApplication.service.getExpectedIndustry();
        // The "expectedIndustry" task id selects the industry branch in callResponse.
        HRManageApplication.getInstance().clientTask.executeJsonObject("expectedIndustry", call, this,false);
    }

    //弹出下拉列表
    private void showDropDownList(List<LeaveTypeItemBean> typeList,TextView textView){
        // A new popup is made on each tap; picking an item sets the view's text to the item name
        // and its tag to the item id, which onClick later reads.
        ShowPopupWindow popupWindow = new ShowPopupWindow(context);
        popupWindow.showPopupWindow(typeList,textView,null,null);
    }
}
