/*
 * Hosts the app's four main tabs in one container and switches between them by hiding and showing
 * fragments rather than rebuilding them. MainBotoomFragment.Callbacks delivers the tapped index to
 * onButtonClick, which picks or creates the cached fragment and a status bar color and then calls
 * swichFrament. The personal tab is shown only when user info is cached. The activity also samples
 * the notification setting on resume, exits on a quick double back press, and forwards activity
 * results to the personal tab.
 */
package com.zenredex.app.renzi_personal.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenredex.app.renzi_personal.HRManageApplication;
import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.base.BaseActivity;
import com.zenredex.app.renzi_personal.bean.Datas;
import com.zenredex.app.renzi_personal.bean.UserInfoBean;
import com.zenredex.app.renzi_personal.ui.fragment.CustomerServicePageFragment;
import com.zenredex.app.renzi_personal.ui.fragment.HomePageFragment;
import com.zenredex.app.renzi_personal.ui.fragment.MainBotoomFragment;
import com.zenredex.app.renzi_personal.ui.fragment.NewsFragment;
import com.zenredex.app.renzi_personal.ui.fragment.PersonalFragment;
import com.zenredex.app.renzi_personal.utils.LogUtil;
import com.zenredex.app.renzi_personal.utils.MobileTerminalUtils;
import com.gyf.immersionbar.ImmersionBar;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements MainBotoomFragment.Callbacks {

    // 要申请的权限
    private String[] permissionApplys = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };

    /**
     * Each tab fragment is created on first use and then kept, so returning to a tab shows the
     * same instance with its state instead of a new one.
     */
    private HomePageFragment homePageFragment;
    private CustomerServicePageFragment customerServicePageFragment;
    private NewsFragment newsFragment;
    private PersonalFragment personalFragment;
    /**
     * toFragment is the last tab requested and fromFragment the one currently shown. swichFrament
     * hides fromFragment, so fromFragment must be updated only after a switch actually happens.
     */
    private Fragment toFragment;
    private Fragment fromFragment;
    /**
     * Color resource id for the status bar. onButtonClick sets it and swichFrament reads it, so it
     * must be assigned before each switch.
     */
    int statusBarColor;

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Opens the home tab at start. fromFragment is still null here, so swichFrament puts it in
        // the empty (or restored) container without hiding anything.
        onButtonClick(0);//默认配置
    }

    @Override
    protected void initTitle() {

    }

    @Override
    public void threadTask() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void callFailure(String taskid, String state) {
        super.callFailure(taskid, state);
    }

    @Override
    public void callResponse(String taskid, JSONObject datas) {
        super.callResponse(taskid, datas);
    }

    @Override
    public void onButtonClick(int index) {
        // For an index outside 0–3 no case matches, so toFragment and statusBarColor keep their
        // previous values and the current tab is passed to swichFrament again.
        switch (index) {
            case 0:
                statusBarColor = R.color.white;
                if (null == homePageFragment) {

                    homePageFragment = new HomePageFragment();
                }
                toFragment = homePageFragment;
                break;
            case 1:
                statusBarColor = R.color.white;
                if (null == customerServicePageFragment) {
                    customerServicePageFragment = CustomerServicePageFragment.newstance("MainActivity");
                }
                toFragment = customerServicePageFragment;

                break;
            case 2:
                statusBarColor = R.color.gray_bg;
                if (null == newsFragment) {
                    newsFragment = new NewsFragment();
                }
                toFragment = newsFragment;
                break;
            case 3:
                // The personal tab needs cached user info. Without it, isLogin opens LoginActivity
                // and the previous tab stays shown; toFragment is set below to the personal fragment,
                // which is not added until a switch after login.
                if (isLogin()) {
                    statusBarColor = R.color.white;
                    if (null == personalFragment) {
                        personalFragment = new PersonalFragment();
                    }
                    toFragment = personalFragment;

                }
                break;
        }
        // Tabs 0–2 switch at once and then record the new tab as the shown one.
        if (index != 3) {
            swichFrament(fromFragment, toFragment);
            fromFragment = toFragment;
        } else {
            // User info is read again here rather than reusing isLogin's result. When it is
            // missing, the personal fragment is prepared as toFragment, but fromFragment stays on
            // the visible tab, so the next switch still hides the right fragment.
            UserInfoBean bean = HRManageApplication.cacheUtils.getAsObject(Datas.USER_INFO, UserInfoBean.class);
            if (null == bean) {
                statusBarColor = R.color.white;
                if (null == personalFragment) {
                    personalFragment = new PersonalFragment();
                }
                toFragment = personalFragment;
            } else {
                swichFrament(fromFragment, toFragment);
                fromFragment = toFragment;
            }
        }
    }

    /**
     * 是否登陆
     *
     * @return ：是或者不是
     */
    private boolean isLogin() {
        UserInfoBean userInfoBean = HRManageApplication.cacheUtils.getAsObject(Datas.USER_INFO, UserInfoBean.class);
        if (null == userInfoBean) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * Shows toFragment in R.id.content_frame and then applies statusBarColor through ImmersionBar.
     * Later calls hide fromfragment and either add toFragment the first time it is shown or just
     * show it, so every visited tab stays attached. commitAllowingStateLoss lets the switch run
     * even after the activity state is saved, at the cost that such a change may not be restored.
     */
    public void swichFrament(Fragment fromfragment, Fragment toFragment, Object... object) {
        if (null != toFragment) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // 没有当前fragment时直接放入 (replace, so tabs that a recreated activity restored are dropped)
            if (null == fromfragment) {
                ft.replace(R.id.content_frame, toFragment).commitAllowingStateLoss();
            } else if (!toFragment.isAdded()) {
                ft.hide(fromfragment).add(R.id.content_frame, toFragment)
                        .commitAllowingStateLoss();
            } else {
                ft.hide(fromfragment).show(toFragment).commitAllowingStateLoss();
            }
            ImmersionBar.with(this)
                    .statusBarColor(statusBarColor)
                    .navigationBarColor(R.color.white)
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(true)
                    .init();
        } else {
            // A null target changes nothing, not even the status bar.
            LogUtil.ePrint(getClass().getSimpleName(), "目标ParentFragment为空");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The notification setting is sampled only on API levels above 19 (KITKAT), and only while
        // no ISNOTIFICATTON entry is cached.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            if (HRManageApplication.cacheUtils.getAsString(Datas.ISNOTIFICATTON) == null) {
                if (MobileTerminalUtils.isNotificationEnabled(this)) {
                    HRManageApplication.cacheUtils.put(Datas.ISNOTIFICATTON, "true");
                } else {
                    // A disabled result is stored with a third argument of 604800 (60*60*24*7),
                    // which is a week if counted in seconds. An enabled result is stored without
                    // one.
                    HRManageApplication.cacheUtils.put(Datas.ISNOTIFICATTON, "false", 60 * 60 * 24 * 7);
                }
            }
        }
    }

    long currentTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses less than 2000 ms apart exit the app. A press at 10000 ms stores
            // currentTime, and one at 11500 ms gives 1500 < 2000, so AppExit is called. The first
            // press compares against 0, so it shows the toast.
            if (System.currentTimeMillis() - currentTime < 2000) {
                HRManageApplication.getInstance().appManager.AppExit(MainActivity.this);
            } else {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_LONG).show();
            }
            // Updated on every back press, so a third slow press starts a new two-second window.
            currentTime = System.currentTimeMillis();
            // Back is consumed here. Other keys return false as unhandled, without going through
            // the superclass.
            return true;
        }
        return false;
    }

    /**
     * reset() clears the settings swichFrament applied, including statusBarColor, before padding
     * the bar for titleView. The next tab switch sets them again.
     */
    public void setStatusBar(View titleView) {
        ImmersionBar.with(this)
                .reset()
                .titleBar(titleView)
                .navigationBarColor(R.color.white)
                .init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only when the last requested tab is the personal one. After a tab
        // 3 request without user info, toFragment points to it even though it is not shown.
        if (toFragment instanceof PersonalFragment) {
            toFragment.onActivityResult(requestCode, resultCode, data);
        }

    }
}
