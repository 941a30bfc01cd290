/*
 * Base for activities. onCreate registers the activity with AppManager and runs the subclass hooks
 * in a fixed order; onDestroy unregisters it. The default network callbacks only log the task id
 * with the body or error.
 */
package com.zenredex.app.renzi_personal.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenredex.app.renzi_personal.request.CallResponseListener;
import com.zenredex.app.renzi_personal.utils.AppManager;
import com.zenredex.app.renzi_personal.utils.LogUtil;

import org.json.JSONObject;

import butterknife.ButterKnife;

/**
 * 所有界面的基类：onCreate 中依次 setContentView、ButterKnife 绑定、initView、initTitle、threadTask。
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, CallResponseListener {
    private static final String TAG = "BaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any subclass hook runs, and paired with the removal in onDestroy.
        AppManager.getAppManager().addActivity(this);
        setContentView(getContentView());
        // Must follow setContentView, since binding looks the views up in the content; initView
        // can then use the bound fields.
        ButterKnife.bind(this);
        initView();
        initTitle();
        threadTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }

    protected abstract int getContentView();

    protected abstract void initView();

    protected abstract void initTitle();

    public abstract void threadTask();

    protected <T extends View> T findView(int id) {
        return findViewById(id);
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void currentActivityFinish() {
        finish();
    }

    /**
     * extras may be null, in which case the intent carries no extras.
     */
    protected void toNextActivity(Context context, Bundle extras, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    @Override
    public void callResponse(String taskid, JSONObject responseBody) {
        LogUtil.iPrint(TAG, taskid + "---" + responseBody);
    }

    @Override
    public void callFailure(String taskid, String error) {
        LogUtil.ePrint(TAG, taskid + "---" + error);
    }
}
