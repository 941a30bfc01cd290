/*
 * Base for fragments. onAttach stores the context, and onCreateView inflates the subclass layout
 * and then calls initViews with the root and setupViews. The default network callbacks only log.
 */
package com.zenredex.app.renzi_personal.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zenredex.app.renzi_personal.request.CallResponseListener;
import com.zenredex.app.renzi_personal.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有 Fragment 的基类：onCreateView 中加载 getLayoutId()，再调用 initViews(root)、setupViews()。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, CallResponseListener {
    private static final String TAG = "BaseFragment";
    /**
     * Null until onAttach runs; showToast depends on it.
     */
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container.
        View root = inflater.inflate(getLayoutId(), container, false);
        // The root is passed in because getView() stays null until onCreateView returns.
        initViews(root);
        setupViews();
        return root;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    protected abstract void setupViews();

    protected void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    // 子类的重写声明了 throws JSONException，所以这里也要声明
    @Override
    public void callResponse(String taskid, JSONObject responseBody) throws JSONException {
        LogUtil.iPrint(TAG, taskid + "---" + responseBody);
    }

    @Override
    public void callFailure(String taskid, String error) {
        LogUtil.ePrint(TAG, taskid + "---" + error);
    }
}
